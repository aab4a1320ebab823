/*
 * Slim view of the firmware answer that parses nothing but the isNew flag.
 */
package com.galteLix.app.http.bean;

/**
 * Firmware answer read for its "isNew" flag only; the same JSON as FirmwareBean, so the key must
 * stay the same.
 */
public class UpgradeFirmwareBean {
    private boolean isNew;

    public boolean isNew() {
        return isNew;
    }
}
