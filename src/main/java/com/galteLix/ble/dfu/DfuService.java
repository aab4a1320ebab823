/*
 * Nordic DFU service subclass; the only change is the activity its progress notification opens, so
 * tapping it returns to the firmware upgrade screen.
 */
package com.galteLix.ble.dfu;

import android.app.Activity;

import com.galteLix.app.mvp.view.activity.FirmwareUpgradeActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that FirmwareUpgradeActivity starts; its notification opens that screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FirmwareUpgradeActivity.class;
    }
}
