/*
 * Lists the saved alarms, lets the user add, edit, toggle or delete them, and pushes the whole
 * list to the band after each change. Adding and editing go through AddAlarmClockActivity and come
 * back in onActivityResult; toggles and deletes go through the presenter and come back in its
 * callbacks. Each successful change ends in sendAndSave, which rebuilds the full 25-byte payload
 * from mList rather than sending a single alarm.
 */
package com.galteLix.app.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galteLix.app.R;
import com.galteLix.app.adapter.AlarmClockReminderAdapter;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.Contract.AlarmClockReminderContract;
import com.galteLix.app.mvp.presenter.AlarmClockReminderPresenter;
import com.galteLix.app.tool.SpacesItemDecoration;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.app.widgets.SlideRecyclerView;
import com.galteLix.ble.CoolBandManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmClockReminderActivity extends BaseActivity<AlarmClockReminderContract.IAlarmClockReminderPresenter>
        implements AlarmClockReminderContract.IAlarmClockReminderView, AlarmClockReminderAdapter.OnItemClickListener,
        AlarmClockReminderAdapter.OnChildItemClickListener {
    private SlideRecyclerView mRecyclerView;
    /**
     * This list is handed to the adapter in initData, so every change to it must be followed by a
     * notify call for the rows to update.
     */
    private List<AlarmClockData> mList = new ArrayList<>();
    private AlarmClockReminderAdapter mAdapter;
    /**
     * These request codes route AddAlarmClockActivity results in onActivityResult.
     */
    private static final int REQUEST_EDIT_ALARM_CLOCK = 101;
    private static final int REQUEST_ADD_ALARM_CLOCK = 102;

    /**
     * 启动界面
     *
     * @param context
     */
    public static void startAlarmClockReminderActivity(Context context) {
        context.startActivity(new Intent(context, AlarmClockReminderActivity.class));
    }

    @Override
    public boolean isIvRightVisibility() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_alarm_clock_reminder;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.alarm_clock_reminder_no_alarm_layout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.alarm_clock_reminder));
        mAdapter = new AlarmClockReminderAdapter(mContext, mList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChildItemClickListener(this);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(WindowUtils.dipToPx(this, 8)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // Loads the stored alarms once; the results land in onResponseAlarmClockDataList and are
        // appended to mList.
        if (mPresenter != null) {
            mPresenter.requestAlarmClockData();
        }
    }

    @Override
    protected AlarmClockReminderContract.IAlarmClockReminderPresenter createPresenter() {
        return new AlarmClockReminderPresenter(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.alarm_clock_reminder_no_alarm_layout) {
            // Five is also the number of slots in the payload built by sendAndSave, so adding is
            // refused once five alarms exist.
            if (mList.size() >= 5) {
                Toast.makeText(mContext, R.string.save_last_to_five, Toast.LENGTH_SHORT).show();
            } else {
                AddAlarmClockActivity.startAddAlarmClockActivityForResult(AlarmClockReminderActivity.this, null, REQUEST_ADD_ALARM_CLOCK);
            }
        }
    }

    @Override
    public void onResponseAlarmClockDataList(List<AlarmClockData> alarmClockDataList) {
        if (alarmClockDataList != null && alarmClockDataList.size() > 0) {
            mList.addAll(alarmClockDataList);
            mAdapter.notifyItemChanged(0, alarmClockDataList.size());
        }
    }

    @Override
    public void onResponseSaveResultSuccess(AlarmClockData clockData) {
        // This is reached after a switch toggle saves a record. That record is the same object
        // held in mList, so resending the list carries its new type.
        sendAndSave();
    }

    @Override
    public void onResponseSaveResultFail() {

    }

    @Override
    public void onResponseDeleteResultSuccess(AlarmClockData alarmClockData) {
        if (mList.contains(alarmClockData)) {
            int position = mList.indexOf(alarmClockData);
            mList.remove(position);
            mAdapter.notifyItemRemoved(position);
            // Rebinding the rows after the removed one keeps the positions reported by their click
            // callbacks in step with mList.
            mAdapter.notifyItemRangeChanged(position, mList.size() - position);
            sendAndSave();
            // Closes the recycler view's swipe menu.
            mRecyclerView.closeMenu();
        }
    }

    @Override
    public void onResponseDeleteResultFail() {

    }

    @Override
    public void onItemClick(List<AlarmClockData> alarmClockData, int position) {
        AddAlarmClockActivity.startAddAlarmClockActivityForResult(AlarmClockReminderActivity.this, alarmClockData.get(position), REQUEST_EDIT_ALARM_CLOCK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_ALARM_CLOCK && resultCode == RESULT_OK) {
            if (data != null) {
                AlarmClockData clockData = (AlarmClockData) data.getSerializableExtra("alarmClock");
                if (clockData != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        // Matches by id. Entries without an id are skipped, and if nothing
                        // matches, the list is neither changed nor sent.
                        if (mList.get(i).getId() != null && mList.get(i).getId().equals(clockData.getId())) {
                            mList.set(i, clockData);
                            mAdapter.notifyItemChanged(i);
                            sendAndSave();
                            return;
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_ADD_ALARM_CLOCK && resultCode == RESULT_OK) {
            if (data != null) {
                AlarmClockData clockData = (AlarmClockData) data.getSerializableExtra("alarmClock");
                if (clockData != null) {
                    // New alarms are appended at the end, so their payload slot follows the
                    // existing ones.
                    mList.add(clockData);
                    mAdapter.notifyDataSetChanged();
                    sendAndSave();
                }
            }
        }
    }

    private void sendAndSave() {
        // Only sent while connected; otherwise local changes are not pushed to the band.
        if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            // 5 alarms, 5 bytes each: hour, minute, cycle, 1, type
            byte[] commonCmd = new byte[5 * 5];
            // Slots past mList.size() stay zero; with two alarms, bytes 0–9 are filled and bytes
            // 10–24 stay 0. For example, an alarm at 07:30 with type "1" fills its slot as 7, 30,
            // its cycle byte, 1, 1.
            for (int i = 0; i < mList.size(); i++) {
                commonCmd[i * 5] = Byte.parseByte(mList.get(i).getTime().split(":")[0]);
                commonCmd[i * 5 + 1] = Byte.parseByte(mList.get(i).getTime().split(":")[1]);
                commonCmd[i * 5 + 2] = Utils.getFbyte(mList.get(i).getCycle());
                commonCmd[i * 5 + 3] = 1;
                commonCmd[i * 5 + 4] = Byte.parseByte(mList.get(i).getType());
            }
            // Sends the payload with the fixed bytes 2 and 33 that the band call takes ahead of
            // the data, then posts an event so other subscribers learn that the alarms changed.
            CoolBandManager.getInstance().sendNotify((byte) 2, (byte) 33, commonCmd);
            EventBus.getDefault().post(new MessageEvent("receive_change_alarm_clock"));
        }
    }


    @Override
    public void onChildItemClick(View view, List<AlarmClockData> alarmClockDataList, int position, boolean checked) {
        int id = view.getId();
        if (id == R.id.alarm_clock_reminder_item_switch) {
            AlarmClockData clockData = mList.get(position);
            // The switch state is written as type "1" when checked or "0" when not, into the
            // list's own object, which the presenter then saves.
            clockData.setType(checked ? "1" : "0");
            if (mPresenter != null) {
                mPresenter.saveAlarmClockData(clockData);
            }
        } else if (id == R.id.txt_delete) {
            if (mPresenter != null) {
                // Removal from the list waits for onResponseDeleteResultSuccess.
                mPresenter.deleteAlarmClockData(mList.get(position));
            }
        }
    }


    @Override
    public void onResponseEmptyAlarmClock() {

    }
}
