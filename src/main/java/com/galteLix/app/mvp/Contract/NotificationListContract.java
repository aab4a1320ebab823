package com.galteLix.app.mvp.Contract;

import com.galteLix.app.base.IModel;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.base.IView;
import com.galteLix.app.bean.NotificationPackBean;

import java.util.List;

/**
 * 描   述：获取消息提醒列表
 */

public class NotificationListContract {

    //presenter
    public interface INotificationListPresenter extends IPresenter{

        /**
         * 获取消息提醒列表
         */
        void requestNotificationAppData();
    }

    //view
    public interface INotificationListView extends IView {

        /**
         * 获取数据
         * @param notificationPackBeans list
         */
        void onResponseNotificationAppList(List<NotificationPackBean> notificationPackBeans);

        /**
         * 获取数据为空
         */
        void onResponseEmptyAppList();
    }

    //model
    public interface INotificationListModel extends IModel{

    }
}
