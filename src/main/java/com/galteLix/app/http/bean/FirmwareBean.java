/*
 * Server record of the newest firmware; only isNew has a setter, so it is the one field the app
 * changes after parsing.
 */
package com.galteLix.app.http.bean;

/**
 * Newest firmware of a model (firmware/new). path is the file name that
 * firmware/ftp/download/firmwares serves; isTactics marks a forced upgrade. isNew is set by the
 * app after comparing versions and is cached with the rest under FIRMWARE_INFO_SERVICE.
 */
public class FirmwareBean {
    private String version;
    private String path;
    private boolean isNew;
    private boolean isTactics;

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Read alone it says nothing about whether an upgrade is due; that is isNew's job.
     */
    public boolean isTactics() {
        return isTactics;
    }
}
