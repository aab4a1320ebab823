/*
 * Shows a three-column grid of watch dials loaded by the presenter and uploads two asset files for
 * a tapped dial to a connected IW300 or LW25 band. A tap reads both files into mFileByteList and
 * asks for the flash version. Each band reply arrives as a message event: the version reply sends
 * a start command for the current file, and a start reply with status 1 begins sendDialData.
 * sendDialData sends MTU-sized packets one after another from its success callback, moves on to
 * the next file, and at 100% runs mInstallRunnable. All transfer state lives in shared fields that
 * resetData clears after failure, timeout, unbind or success.
 */
package com.galteLix.app.mvp.view.fragment;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.adapter.DialAdapter;
import com.galteLix.app.adapter.decoration.DialRecoration;
import com.galteLix.app.base.BaseBluetoothDataFragment;
import com.galteLix.app.bean.DownloadDialBean;
import com.galteLix.app.bean.FlashDeviceResponse;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.Contract.DialContract;
import com.galteLix.app.mvp.presenter.DialPresenter;
import com.galteLix.app.mvp.view.activity.CustomerDialActivity;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DialFragment extends BaseBluetoothDataFragment<DialContract.IDialPresenter> implements DialContract.IDialView {
    private static final String TAG = "DialFragment";
    private RecyclerView mRecyclerView;
    /**
     * Runs the delayed list reveal, the 24-second start timeout and the install delay;
     * onDestroyView removes every pending callback.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout mEmptyLayout, mLoadingLayout;
    private DialAdapter mDialAdapter;
    private List<DownloadDialBean> mDialList = new ArrayList<>();
    /**
     * mDialPosition is the adapter row being upgraded; mCurrentIndex picks the entry of
     * mFileByteList being sent, 0 for the normal file and then 1 for the dynamic one.
     */
    private int mDialPosition,mCurrentIndex;
    private int mCurrentProgressLength;//当前进度所在的长度
    private int mMaxProgressLength;//最大进度所在的长度
    private int mSenDialByteLength;//单次传输表盘的数据长度
    private int mCurrentPacket;//当前第几包
    private int mSumPacket;//总包数
    /**
     * Byte count of the file currently being sent; mDialFileStart is the offset of the next packet
     * inside it.
     */
    private int mDialFileLength;
    private int mDialFileStart;
    /**
     * Packet payload size, read from CoolBandManager each time an upgrade starts and used both to
     * slice packets and to count them.
     */
    private int mtuSize;
    /**
     * The file being sliced, taken from mFileByteList when the band accepts a start command.
     */
    private byte[] mDialByte;
    /**
     * Files in send order, filled by getDialLocalFile and emptied only by resetData.
     */
    private List<byte[]> mFileByteList=new ArrayList<>();
    private long mLastClickTime;//最后一次点击表盘时间

    @Override
    protected void initData() {
        if (null != mPresenter) {
            mPresenter.requestDialBean();
        }
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mDialAdapter.setOnChildItemClickListener((list, position, view) -> {
            // The connected state is the only one that allows a dial upgrade or opening the custom
            // dial screen.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                // Only device names IW300 or LW25, compared case-insensitively, pass. The checks
                // then run in order: no health-data sync running, stored "battery" value of at
                // least 30, and no dial upgrade already running.
                if (CoolBandManager.getInstance().getConnectDevice() != null && ("IW300".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()) || "LW25".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()))) {
                    if(!AutoSynHealthData.get(mContext).isSynData()){
                        if ((int)SPUtils.get(mContext,"battery",0)>= 30){
                            if(AutoSynHealthData.get(mContext).isSynDial()){
                                Toast.makeText(mContext,getString(R.string.string_is_upgrading_dial),Toast.LENGTH_SHORT).show();
                            }else {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Taps within 1000 ms of the previous tap are ignored, and
                                // mLastClickTime updates even for ignored taps. For example, taps
                                // at 0, 800 and 1600 ms: only the first starts an upload, because
                                // each later gap is 800 ms.
                                if (Math.abs(currentTimeMillis - mLastClickTime) > 1000) {
                                    mDialPosition = position;
                                    getDialLocalFile(mDialList.get(position));
                                }
                                mLastClickTime = currentTimeMillis;
                            }
                        }else {
                            Toast.makeText(mContext,getString(R.string.string_low_battery_to_upgrade_firmware),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(mContext,getString(R.string.is_sya_data_wait_tip),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext,getString(R.string.string_device_is_not_support),Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext,getString(R.string.please_connect_device_first),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dial;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = mView.findViewById(R.id.dial_recyclerView);
        mEmptyLayout = mView.findViewById(R.id.dial_layout_empty);
        mLoadingLayout = mView.findViewById(R.id.dial_layout_loading);
        TextView foldTitleTextView=mView.findViewById(R.id.dial_title);
        TextView foldCustomerTextView=mView.findViewById(R.id.dial_customer);
        // The title and custom-dial label are pushed down by the status bar height, and the title
        // height becomes 50 dp plus that height, so they clear the status bar.
        int statusHeight= ImmersionBar.getStatusBarHeight(this);
        foldTitleTextView.setPadding(foldTitleTextView.getPaddingLeft(),
                statusHeight+foldTitleTextView.getPaddingTop(),
                foldTitleTextView.getPaddingRight(),foldTitleTextView.getPaddingBottom());
        foldCustomerTextView.setPadding(foldCustomerTextView.getPaddingLeft(),
                statusHeight+foldCustomerTextView.getPaddingTop(),
                foldCustomerTextView.getPaddingRight(),foldCustomerTextView.getPaddingBottom());
        //根据手机的分辨率从 dp 的单位 转成为 px
        foldTitleTextView.getLayoutParams().height= WindowUtils.dipToPx(mContext,50)+statusHeight;
        mDialAdapter = new DialAdapter(mContext,mDialList,statusHeight);
        // Three dials per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        mRecyclerView.addItemDecoration(new DialRecoration(mContext));
        mRecyclerView.setAdapter(mDialAdapter);
        mView.findViewById(R.id.dial_customer).setOnClickListener(this);
        foldCustomerTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected DialContract.IDialPresenter createPresenter() {
        return new DialPresenter(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // Uses the same connection and model checks as a dial tap, but opens CustomerDialActivity
        // without the battery or sync checks.
        if (view.getId() == R.id.dial_customer) {
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                if (CoolBandManager.getInstance().getConnectDevice() != null && ("IW300".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()) || "LW25".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()))) {
                    CustomerDialActivity.startCustomerDialActivity(mContext);
                } else {
                    Toast.makeText(mContext,getString(R.string.string_device_is_not_support),Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext,getString(R.string.please_connect_device_first),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();
        if (null != mPresenter) {
            mPresenter.requestDialBean();
        }
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        // Reloads the list and then clears any upgrade that was running when the connection
        // failed.
        if (null != mPresenter) {
            mPresenter.requestDialBean();
        }
        resetData();
    }

    @Override
    public void onResponseUnbind() {
        super.onResponseUnbind();
        // Unbinding drops any upgrade in progress.
        resetData();
    }

    @Override
    public void onResponseDialBean(List<DownloadDialBean> dialList) {
        // The old items are removed and the new ones notified as inserted. The list is shown only
        // after a 1-second delay, and the delay is cancelled in onDestroyView.
        int oldSize = mDialList.size();
        // The whole old range is reported as removed before the new items are reported as
        // inserted, so the adapter never sees stale positions.
        mDialList.clear();
        mDialAdapter.notifyItemRangeRemoved(0,oldSize);
        mDialList.addAll(dialList);
        mDialAdapter.notifyItemRangeInserted(0,mDialList.size());
        mHandler.postDelayed(() -> {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
        }, 1000);
    }

    /**
     * 从 assets 读取表盘文件
     */
    private void getDialLocalFile(DownloadDialBean downloadDialBean){
        // Reads each asset whole, using available() as its length and a single read() call. Normal
        // file first, then dynamic, which fixes the order sendDialData follows. Both lengths add
        // to mMaxProgressLength, the denominator of every progress value.
        InputStream inputStream;
        InputStream inputStreamDynamic;
        try {
            inputStream = mContext.getAssets().open(downloadDialBean.getmFilePath());
            inputStreamDynamic = mContext.getAssets().open(downloadDialBean.getmFileTwoPath());
            int lengthNormal = inputStream.available();
            byte[] buffer = new byte[lengthNormal];
            inputStream.read(buffer);
            mFileByteList.add(buffer);
            mMaxProgressLength+=lengthNormal;
            int lengthDynamic = inputStreamDynamic.available();
            byte[] bufferDynamic = new byte[lengthDynamic];
            inputStreamDynamic.read(bufferDynamic);
            mFileByteList.add(bufferDynamic);
            mMaxProgressLength+=lengthDynamic;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mtuSize = CoolBandManager.getInstance().getMtuSize();
        LogUtil.e(TAG,"mMaxProgressLength = "+mMaxProgressLength);
        AutoSynHealthData.get(mContext).setSynDial(true);
        // Starts the handshake; the band's answer comes back as "receive_flash_version_response"
        // in onMessageEvent.
        CoolBandManager.getInstance().sendFlashVersion(3);
        // Row progress values used here are 0 at start, a percentage while sending, -2 from
        // mInstallRunnable and -1 after resetData.
        mDialList.get(mDialPosition).setProgress(0);
        mDialAdapter.notifyItemChanged(mDialPosition, mDialPosition);
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        String message = messageEvent.getMessage();
        if ("receive_flash_start_response".equals(message)) {
            // Any start reply cancels the 24-second timeout armed when the start command was sent.
            mHandler.removeCallbacks(mStartDialUpgradeRunnable);
            FlashDeviceResponse flashResponseStart = (FlashDeviceResponse) messageEvent.getObject();
            int flashTypeStart = flashResponseStart.getFlashType();
            int mCurrentFlashVersion = flashResponseStart.getFlashVersion();
            int flashStatus = flashResponseStart.getFlashStatus();
            LogUtil.e(TAG,"mFlashType = "+flashTypeStart+" ; mCurrentFlashVersion = "+mCurrentFlashVersion+" ; mFlashStatus = "+flashStatus);
            // Status 1 means the band accepted the start command, so the current file is selected
            // and sending begins at offset 0.
            if (flashStatus == 1) {
                if (mCurrentIndex < mFileByteList.size()) {
                    AutoSynHealthData.get(mContext).setSynDial(true);
                    mDialByte = mFileByteList.get(mCurrentIndex);
                    mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                    mDialFileStart = 0;
                    LogUtil.e(TAG,"mDialFileLength = "+mDialFileLength+" ; mtuSize = "+mtuSize);
                    // Ceiling division. For example, 1000 bytes with an MTU of 244 gives 4 full
                    // packets plus 1 for the 24-byte rest, so 5 packets.
                    mSumPacket = mDialFileLength / mtuSize + (mDialFileLength % mtuSize != 0 ? 1 : 0);
                    LogUtil.e(TAG,"mSumPacket = "+mSumPacket+" ; mCurrentPacket = "+mCurrentPacket);
                    sendDialData();
                }
            } else {
                // Any other status clears the upgrading flag, sends the start command again with
                // the version the band just reported, and re-arms the 24-second timeout.
                AutoSynHealthData.get(mContext).setSynDial(false);
                if (mCurrentIndex < mFileByteList.size()) {
                    mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                    // The file type sent is mCurrentIndex + 2, so 2 for the normal file and 3 for
                    // the dynamic one.
                    CoolBandManager.getInstance().sendStartFlashCommand(mCurrentIndex + 2, mCurrentFlashVersion, mDialFileLength, 0);
                    mHandler.postDelayed(mStartDialUpgradeRunnable,24*1000);
                }
            }
        } else if ("receive_flash_data_response".equals(message)) {
            FlashDeviceResponse flashResponseData = (FlashDeviceResponse) messageEvent.getObject();
            int mFlashStatus = flashResponseData.getFlashStatus();
            // Status 0 clears all transfer state at once.
            if (mFlashStatus == 0) {//升级失败
                resetData();
            } else if (mFlashStatus == 2) {//升级成功
                int mCurrentSumPacket = flashResponseData.getSumPacket();
                int mPacket = flashResponseData.getPacket();
                // Fires when the band reports its packet index one below its packet total. The
                // reset and toast then run on the UI thread, and the handler returns if the
                // fragment has no activity.
                if (mCurrentSumPacket == mPacket + 1) {
                    if(null==getLifecycleActivity()){
                        return;
                    }
                    getLifecycleActivity().runOnUiThread(() -> {
                        resetData();
                        Toast.makeText(mContext,getString(R.string.string_dial_upgrade_success),Toast.LENGTH_SHORT).show();
                    });
                }
            }
        } else if ("receive_flash_version_response".equals(message)) {
            // Answer to sendFlashVersion. It sends the start command for the current file with the
            // reported version and arms the timeout, which calls resetData if no start reply
            // arrives within 24 seconds.
            FlashDeviceResponse flashResponseStart = (FlashDeviceResponse) messageEvent.getObject();
            int mFlashTypeStart = flashResponseStart.getFlashType();
            int mCurrentFlashVersion = flashResponseStart.getFlashVersion();
            LogUtil.e(TAG,"mFlashType = "+mFlashTypeStart+" ; mCurrentFlashVersion = "+mCurrentFlashVersion);
            if (mCurrentIndex < mFileByteList.size()) {
                AutoSynHealthData.get(mContext).setSynDial(true);
                mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                CoolBandManager.getInstance().sendStartFlashCommand(mCurrentIndex + 2, mCurrentFlashVersion, mDialFileLength, 0);
                mHandler.postDelayed(mStartDialUpgradeRunnable,24*1000);
            }
        }
    }

    /**
     * 开始分段传输
     */
    private void sendDialData() {
        // Without a connection it returns, leaving offsets, counters and the upgrading flag as
        // they were.
        if (CoolBandManager.getInstance().getConnectState() != BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG,"the bluetooth is not connected");
            return;
        }
        int length;
        //判断剩余的字节数是否大于mtuSize
        if (mDialFileStart + mtuSize > mDialFileLength) {//如果不大于，则表示这次传完加剩余的字节
            length = mDialFileLength - mDialFileStart;
        } else {//如果大于，这这次可以传mtuSize个字节
            length = mtuSize;
        }
        // Kept in a field so the success callback can advance the offset and progress by the size
        // actually sent.
        mSenDialByteLength=length;
        //截取字节数组
        final byte[] bytes = new byte[length];
        System.arraycopy(mDialByte, mDialFileStart, bytes, 0, length);
        // The next packet is sent only from the success callback, so at most one packet is in
        // flight. A failed write stops the chain and resets the upgrade state.
        CoolBandManager.getInstance().sendFlashData(mCurrentPacket, mSumPacket, bytes, device -> {
            LogUtil.d(TAG,"onReceive bytes = "+bytes.length);
            mCurrentPacket++;
            mDialFileStart = mDialFileStart + mSenDialByteLength;
            mCurrentProgressLength+=mSenDialByteLength;
            LogUtil.d(TAG,"onRequestCompleted mDialFileStart = "+mDialFileStart+" ; mDialFileLength = "+mDialFileLength);
            mHandler.sendEmptyMessage(1);
            //判断是否传输完毕
            if (mDialFileStart >= mDialFileLength) {
                mCurrentIndex = mCurrentIndex + 1;
                mDialFileStart = 0;
                mCurrentPacket = 0;
                if (mCurrentIndex < mFileByteList.size()) {
                    mDialFileLength = mFileByteList.get(mCurrentIndex).length; //0是正常的，1是动态的
                    // The next file's start command uses version 0 and arms no timeout, unlike the
                    // start commands sent from onMessageEvent.
                    CoolBandManager.getInstance().sendStartFlashCommand(mCurrentIndex + 2, 0, mDialFileLength, 0);
                } else {
                    // Progress covers both files together. For example, 3000 of 4000 bytes gives
                    // 75; the int cast truncates, so 100 is reached only when every byte is sent.
                    double totalProgress = (double) mCurrentProgressLength * 1.0 / mMaxProgressLength * 100;
                    int currentProgress= (int) totalProgress;
                    LogUtil.d(TAG,"finish mCurrentProgressLength = "+mCurrentProgressLength+" ; mMaxProgressLength = "+mMaxProgressLength+" ; progress = "+currentProgress);
                    mDialList.get(mDialPosition).setProgress(currentProgress);
                    mDialAdapter.notifyItemChanged(mDialPosition, mDialPosition);
                    if (currentProgress==100){
                        // Waits one second at 100% before marking the row as installing.
                        mHandler.postDelayed(mInstallRunnable,1000);
                    }
                }
            } else {
                //计算下载进度
                double totalProgress =(double)mCurrentProgressLength*1.0/mMaxProgressLength*100;
                int currentProgress= (int) totalProgress;
                LogUtil.d(TAG,"mCurrentProgressLength = "+mCurrentProgressLength+" ; mMaxProgressLength = "+mMaxProgressLength+" ; progress = "+currentProgress);
                AutoSynHealthData.get(mContext).setSynDial(true);
                mDialList.get(mDialPosition).setProgress(currentProgress);
                mDialAdapter.notifyItemChanged(mDialPosition, mDialPosition);
                //递归，发送剩余的字节
                sendDialData();
            }
        }, (device, errorCode) -> {
            // A failed write ends the chain; resetData runs on the handler's thread rather than
            // inside the callback.
            mHandler.post(this::resetData);
        });
    }

    /**
     * Used as the 24-second start-command timeout, and again 19 seconds after the install state is
     * shown.
     */
    private Runnable mStartDialUpgradeRunnable=()-> resetData();

    private Runnable mInstallRunnable=()->{
        // Marks the row as installing; mStartDialUpgradeRunnable later clears it through
        // resetData.
        mDialList.get(mDialPosition).setProgress(-2);
        mDialAdapter.notifyItemChanged(mDialPosition, mDialPosition);
        mHandler.postDelayed(mStartDialUpgradeRunnable,19000);
    };

    /**
     * Cancels the pending install step, returns every row to -1 and zeroes every offset, counter
     * and progress total, so the next tap starts from the first file.
     */
    private void resetData(){
        mHandler.removeCallbacks(mInstallRunnable);
        for (DownloadDialBean downloadDialBean:mDialList) {
            downloadDialBean.setProgress(-1);
        }
        // Notifies from the upgraded row over the list size, while mDialPosition still holds the
        // upgraded row; it is zeroed only afterwards.
        mDialAdapter.notifyItemRangeChanged(mDialPosition, mDialList.size(), mDialPosition);
        mDialFileLength = 0;
        mSumPacket = 0;
        mDialFileStart = 0;
        mDialPosition = 0;
        mCurrentIndex = 0;
        mCurrentPacket = 0;
        mCurrentProgressLength = 0;
        mMaxProgressLength = 0;
        mFileByteList.clear();
        // Clearing this flag lets dial taps start an upload again.
        AutoSynHealthData.get(mContext).setSynDial(false);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

}
