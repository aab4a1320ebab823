/*
 * Device tab model; adds a synchronous lookup of the switched-on alarms of one band.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.db.AlarmClockDataDao;
import com.galteLix.app.mvp.Contract.DeviceContract;

import java.util.List;

/**
 * Model for the device tab.
 */
public class DeviceModel extends BluetoothDataModel implements DeviceContract.IDeviceModel {

    public DeviceModel(Context context) {
        super(context);
    }

    /**
     * The alarms of the band with this MAC whose switch is on (type "1").
     */
    @Override
    public List<AlarmClockData> getAlarmClockOpenData(String mac) {
        // The two where calls are joined with AND, and type is compared as the string "1", so a
        // row must match both; runs on the calling thread.
        return getDB().getAlarmClockDataDao().queryBuilder()
                .where(AlarmClockDataDao.Properties.Mac.eq(mac))
                .where(AlarmClockDataDao.Properties.Type.eq("1"))
                .build().forCurrentThread().list();
    }
}
