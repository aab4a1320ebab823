/*
 * Lists the runtime permission groups the app still lacks and requests the ones the user ticks,
 * one group at a time. initData builds mPermissionList with a row for each missing group, plus a
 * select-all header at index 0, and onItemClick keeps the header and row ticks consistent. The
 * agree button turns ticked rows into mRequestPermissionList, and requestPermission walks that
 * queue through mRequestIndex. Each success removes the matching row in requestPermissionSuccess,
 * each failure simply moves on, and both paths request the next group. On Android 11 and later,
 * storage goes through PermissionManger's storage route and returns via onActivityResult with
 * REQUEST_WRITE.
 */
package com.galteLix.app.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.adapter.PermissionAgreeAdapter;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.bean.PermissionBean;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.manager.PermissionManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PermissionActivity extends BaseActivity implements PermissionAgreeAdapter.OnItemClickListener{

    public static void startPermissionActivity(Context context){
        context.startActivity(new Intent(context,PermissionActivity.class));
    }

    private RecyclerView mRecyclerView;

    private TextView mNoDataTv;

    private Button mAgreeButton;

    /**
     * Rows shown by the adapter. Type 1 is the select-all header and type 2 a permission row. For
     * type 2, permissionType picks the group: 1 location, 2 storage, 3 camera, 4 phone, 5 SMS, 6
     * contacts, 7 Bluetooth.
     */
    private final ArrayList<PermissionBean> mPermissionList = new ArrayList<>();
    private PermissionAgreeAdapter mAgreeAdapter;
    /**
     * Permission arrays queued by the agree button in list order; mRequestIndex points at the
     * group currently being requested.
     */
    private final List<String[]> mRequestPermissionList = new ArrayList<>();
    private int mRequestIndex;

    private static final String TAG = "PermissionActivity";


    /**
     * Request code passed to requestAndroidRWriteStorage and matched in onActivityResult.
     */
    private static final int REQUEST_WRITE = 101;

    @Override
    protected int getLayout() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.permission_recyclerView);
        mNoDataTv = findViewById(R.id.permission_no_data);
        mAgreeButton = findViewById(R.id.permission_agree);
        mAgreeAdapter = new PermissionAgreeAdapter(mContext,mPermissionList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAgreeAdapter);
        // The activity itself is the click listener; the tap is handled in onClickView.
        findViewById(R.id.permission_agree).setOnClickListener(this);
        mAgreeAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.string_permission_manager));
        // Cleared so each build starts from an empty list.
        mPermissionList.clear();
        int sdkInt =  Build.VERSION.SDK_INT;
        // The Bluetooth row is added only on Android 12 (API 31) and later, when either connect or
        // scan is missing.
        if (sdkInt >= Build.VERSION_CODES.S && ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)){
            PermissionBean item = new PermissionBean();
            item.setType(2);
            item.setPermissionType(7);
            mPermissionList.add(item);
            item.setCheck(false);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            PermissionBean item = new PermissionBean();
            item.setType(2);
            item.setPermissionType(1);
            item.setCheck(false);
            mPermissionList.add(item);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            PermissionBean item = new PermissionBean();
            item.setType(2);
            item.setPermissionType(3);
            item.setCheck(false);
            mPermissionList.add(item);
        }

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)  || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED){
            PermissionBean item = new PermissionBean();
            item.setType(2);
            item.setPermissionType(5);
            item.setCheck(false);
            mPermissionList.add(item);
        }

        // Starts at 0, the value of PERMISSION_GRANTED, so below Android 8 the missing
        // ANSWER_PHONE_CALLS check never marks the phone group as missing.
        int publishGranted = 0;
        if (sdkInt >= Build.VERSION_CODES.O) {
            publishGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED || publishGranted != PackageManager.PERMISSION_GRANTED){
            PermissionBean item = new PermissionBean();
            item.setType(2);
            item.setPermissionType(4);
            item.setCheck(false);
            mPermissionList.add(item);
        }

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)){
            PermissionBean item = new PermissionBean();
            item.setType(2);
            item.setPermissionType(6);
            item.setCheck(false);
            mPermissionList.add(item);
        }

        // The header goes in at index 0 only when at least one group is missing. For example, two
        // missing groups give a three-item list with the header first.
        if (mPermissionList.size() > 0){
            // Header item used for "select all"
            PermissionBean item = new PermissionBean();
            item.setType(1);
            item.setCheck(false);
            mPermissionList.add(0,item);
            mAgreeAdapter.notifyItemRangeChanged(0,mPermissionList.size());
            mAgreeButton.setEnabled(true);
            mAgreeButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_write));
        }else {
            // With nothing missing, the list is hidden, the empty text is shown and the agree
            // button is disabled and greyed.
            mRecyclerView.setVisibility(View.INVISIBLE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mAgreeButton.setEnabled(false);
            mAgreeButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter; this screen calls PermissionManger directly.
        return null;
    }


    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        int id = view.getId();
        if (id == R.id.permission_agree){
            // The queue is rebuilt on each tap, so rows unticked since the last tap are not
            // requested again.
            mRequestPermissionList.clear();
            for (PermissionBean permissionBean:mPermissionList) {
                // The header (type 1) is skipped; only ticked type-2 rows produce an array.
                if (permissionBean.getType() == 2 && permissionBean.isCheck()){
                    String permissionArray[];
                    if (permissionBean.getPermissionType() == 1){
                        // An exact match, so only API 29 adds background location; later versions
                        // request just the foreground pair.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            // On API 29 background location is requested together with the
                            // foreground pair.
                            permissionArray = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                        }else {
                            permissionArray = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

                        }
                        mRequestPermissionList.add(permissionArray);
                    }else if (permissionBean.getPermissionType() == 7){
                        permissionArray = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
                        mRequestPermissionList.add(permissionArray);
                    }else if (permissionBean.getPermissionType() == 2){
                        permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        mRequestPermissionList.add(permissionArray);
                    }else if (permissionBean.getPermissionType() == 3){
                        permissionArray = new String[]{Manifest.permission.CAMERA};
                        mRequestPermissionList.add(permissionArray);
                    }else if (permissionBean.getPermissionType() == 5){
                        permissionArray = new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS};
                        mRequestPermissionList.add(permissionArray);
                    }else if (permissionBean.getPermissionType() == 4){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            permissionArray = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS};
                        }else {
                            permissionArray = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
                        }
                        mRequestPermissionList.add(permissionArray);
                    }else if (permissionBean.getPermissionType() == 6){
                        permissionArray = new String[]{Manifest.permission.READ_CONTACTS};
                        mRequestPermissionList.add(permissionArray);
                    }
                }
            }
            // With nothing ticked, tapping agree just closes the screen.
            if (mRequestPermissionList.size() > 0){
                mRequestIndex = 0;
                // Starts the chain at index 0. Later groups are requested from the success or
                // failure callbacks, not from this loop.
                requestPermission(mRequestPermissionList.get(0));
            }else {
                finish();
            }
        }
    }


    private void requestPermission(String[] permissionArray){
        // On Android 11 and later, a group whose first entry is a storage permission takes the
        // storage route instead of a runtime request. Its result arrives in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (permissionArray[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissionArray[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE))){
             PermissionManger.get().requestAndroidRWriteStorage(this,REQUEST_WRITE);
        }else {
            PermissionManger.get().requestPermission(PermissionActivity.this, new PermissionManger.onRequestPermissionListener() {
                @Override
                public void onSuccess() {
                    int permissionType = 0;
                    // Maps the group back to its row type by its first entry, which is why each
                    // array built in onClickView starts with a permission unique to its group. For
                    // example, a location array starts with ACCESS_COARSE_LOCATION and maps to 1.
                    // Any other first entry leaves 0.
                    switch (permissionArray[0]){
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            permissionType = 1;
                            break;
                        case Manifest.permission.CAMERA:
                            permissionType = 3;
                            break;
                        case Manifest.permission.READ_CALL_LOG:
                            permissionType = 4;
                            break;
                        case Manifest.permission.READ_SMS:
                            permissionType = 5;
                            break;
                        case Manifest.permission.READ_CONTACTS:
                            permissionType = 6;
                            break;
                        case Manifest.permission.BLUETOOTH_CONNECT:
                            permissionType = 7;
                            break;
                    }
                    requestPermissionSuccess(permissionType);
                }

                @Override
                public void onFail() {
                    requestPermissionFail();
                }
            }, permissionArray);
        }


    }


    @Override
    public void onItemClick(ArrayList<PermissionBean> list, int position) {
        // A header tap sets every item, header included, to the opposite of the header's current
        // state. For example, an unticked header makes all items ticked.
        if (position == 0 && mPermissionList.get(position).getType() == 1){
            boolean checkAll = mPermissionList.get(0).isCheck();
            for (PermissionBean permissionBean:mPermissionList) {
                permissionBean.setCheck(!checkAll);
            }
            // Passes the tapped position as a payload so the adapter can do a partial rebind.
            mAgreeAdapter.notifyItemRangeChanged(0,mPermissionList.size(),String.valueOf(position));
        }else {
            PermissionBean item = mPermissionList.get(position);
            boolean isCheck = item.isCheck();
            item.setCheck(!item.isCheck());
            mAgreeAdapter.notifyItemChanged(position,String.valueOf(position));
            // Unticking any row while the header is ticked clears the header. Ticking the last
            // unticked row does not tick the header.
            if (isCheck && mPermissionList.get(0).isCheck()){
                mPermissionList.get(0).setCheck(false);
                mAgreeAdapter.notifyItemChanged(0,String.valueOf(position));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_WRITE on Android 11 and later is acted on; other results are ignored.
        if (requestCode == REQUEST_WRITE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Log initialisation runs once all-files access is confirmed, before the
                    // storage row is removed.
                    GalteLixApp.getInstance().initializationLog();
                    requestPermissionSuccess(2);
                }else {
                    requestPermissionFail();
                }
            }
        }
    }


    /**
     * Removes the first row whose permissionType matches. If only the header then remains, it
     * empties the list, shows the empty state and posts "permission_manager_no_permission". In
     * every case it then advances to the next queued group.
     */
    private void requestPermissionSuccess(int permissionType) {
        for (int i=0;i<mPermissionList.size();i++) {
            PermissionBean permissionBean = mPermissionList.get(i);
            if (permissionBean.getPermissionType() == permissionType){
                // Stops after the first match, so the loop never continues indexing a list it has
                // just shortened.
                mPermissionList.remove(i);
                mAgreeAdapter.notifyItemRemoved(i);
                mAgreeAdapter.notifyItemRangeChanged(0,mPermissionList.size());
                break;
            }
        }
        // Only the header item is left
        if (mPermissionList.size() == 1){
            mPermissionList.remove(0);
            mAgreeAdapter.notifyItemRemoved(0);
            mAgreeAdapter.notifyItemRangeChanged(0,mPermissionList.size());
            mRecyclerView.setVisibility(View.INVISIBLE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mAgreeButton.setEnabled(false);
            mAgreeButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
            EventBus.getDefault().post(new MessageEvent("permission_manager_no_permission"));
        }
        // Advancing both here and in requestPermissionFail keeps the chain going whatever each
        // outcome. Once mRequestIndex reaches the queue size, nothing more is requested and the
        // screen stays open.
        mRequestIndex++;
        if (mRequestPermissionList.size() > mRequestIndex){
            requestPermission(mRequestPermissionList.get(mRequestIndex));
        }
    }

    /**
     * A failed group's row stays in the list with its tick, so tapping agree again retries it.
     */
    private void requestPermissionFail() {
        mRequestIndex++;
        if (mRequestPermissionList.size() > mRequestIndex){
            requestPermission(mRequestPermissionList.get(mRequestIndex));
        }
    }
}
