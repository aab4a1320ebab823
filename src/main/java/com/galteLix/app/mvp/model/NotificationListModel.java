/*
 * Notification-list model with no members of its own; all of its behaviour comes from
 * BluetoothDataModel via the constructor.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.mvp.Contract.NotificationListContract;

public class NotificationListModel extends BluetoothDataModel implements NotificationListContract.INotificationListModel {

    public NotificationListModel(Context context) {
        super(context);
    }

}
