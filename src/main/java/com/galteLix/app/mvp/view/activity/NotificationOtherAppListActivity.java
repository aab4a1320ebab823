/*
 * Shows a list of notification apps supplied by a presenter and lets the user reach the system
 * notification-listener settings. initView builds the RecyclerView and adapter over mList.
 * initData then attaches the adapter's dialog listener and asks the presenter for data. The
 * presenter answers through onResponseNotificationAppList, which appends to that same list. When
 * the user comes back from the settings screen, onActivityResult checks whether notification
 * access is now enabled and broadcasts the outcome over EventBus.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.NotificationListAdapter;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.bean.NotificationPackBean;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.Contract.NotificationListContract;
import com.galteLix.app.mvp.presenter.NotificationListPresenter;
import com.galteLix.app.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationOtherAppListActivity extends BaseActivity<NotificationListContract.INotificationListPresenter> implements NotificationListContract.INotificationListView  {

    /**
     * Backing list shared with the adapter by reference, so rows appended here appear once the
     * adapter is notified.
     */
    private List<NotificationPackBean> mList = new ArrayList<>();
    private NotificationListAdapter mAdapter;


    public static void startNotificationOtherAppListActivity(Context context){
        Intent intent = new Intent(context,NotificationOtherAppListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Request code passed with the settings intent and matched in onActivityResult to recognise
     * the return from the notification-listener screen.
     */
    private static final int REQUEST_NOTIFICATION = 104;



    @Override
    protected int getLayout() {
        return R.layout.activity_notification_other_app_list;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.notification_other_app_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run before initData, which attaches the dialog listener to mAdapter.
        mAdapter = new NotificationListAdapter(this,mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.notification_other));
        // Called by the adapter when notification access is needed; the prompt's only button
        // dismisses it and opens the system notification-listener settings.
        mAdapter.setOnOpenNotificationDialogListener(() -> {
            // 创建AlertDialog对象
            AlertDialog.Builder builder = new AlertDialog.Builder(NotificationOtherAppListActivity.this);
            builder.setTitle(R.string.notificationListener_prompt_title);
            builder.setMessage(R.string.notificationListener_prompt_content);
            builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_NOTIFICATION);
            });
            // With cancel disabled and only a positive button, the dialog is left only by going on
            // to the settings screen.
            builder.setCancelable(false);
            // 显示对话框
            builder.create().show();
        });
        // Guarded so that no request is made if the base class has no presenter set.
        if (mPresenter != null){
            mPresenter.requestNotificationAppData();
        }
    }

    @Override
    protected NotificationListContract.INotificationListPresenter createPresenter() {
        return new NotificationListPresenter(this);
    }

    @Override
    public void onResponseNotificationAppList(List<NotificationPackBean> packList) {
        // Appends rather than replaces, so each response adds its rows after any already shown.
        mList.addAll(packList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseEmptyAppList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code is not used; the current access state is read directly
        // instead.
        if (requestCode == REQUEST_NOTIFICATION){
            if (Utils.isNotificationEnabled(getViewContext())){
                // Subscribers receive "open_notification" or "close_notification" according to
                // whether access is enabled now, whatever the user did in settings.
                EventBus.getDefault().post(new MessageEvent("open_notification"));
            }else {
                EventBus.getDefault().post(new MessageEvent("close_notification"));
            }
        }

    }
}
