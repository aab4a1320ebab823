/*
 * Shows a paged three-column grid of watch dials and streams a chosen dial to the connected band
 * over Bluetooth. Pages come from the presenter through onResponseDialBean; the list always ends
 * with a footer item or holds a single empty item. A click that passes the checks downloads two
 * files, a dial file and a language file. The band is then asked for its flash version, a start
 * command is sent per file, and the file is written in MTU-sized packets, each sent from the
 * success callback of the previous one. Progress is stored on the clicked DialBean, and resetData
 * clears all transfer state on success, failure, timeout or disconnect.
 */
package com.galteLix.app.mvp.view.fragment;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteLix.app.R;
import com.galteLix.app.adapter.DialLoadMoreAdapter;
import com.galteLix.app.adapter.EndlessRecyclerOnScrollListener;
import com.galteLix.app.adapter.decoration.DialRecoration;
import com.galteLix.app.base.BaseBluetoothDataFragment;
import com.galteLix.app.bean.FlashDeviceResponse;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.http.bean.DialBean;
import com.galteLix.app.mvp.Contract.NewDialContract;
import com.galteLix.app.mvp.presenter.NewDialPresenter;
import com.galteLix.app.mvp.view.activity.CustomerDialActivity;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.NetWorkUtils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class NewDialFragment extends BaseBluetoothDataFragment<NewDialContract.IDialPresenter> implements NewDialContract.IDialView {

    private static final String TAG = NewDialFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Bound to the looper of the thread that builds the fragment; it carries the start and install
     * timeouts and the retry after a failed write.
     */
    private final Handler mHandler = new Handler();
    /**
     * Backs the adapter: real dials followed by one footer bean, or only one empty-state bean
     * after onResponseDialEmpty.
     */
    private final List<DialBean> mDialBeanList = new ArrayList<>();
    /**
     * Filled with the dial file and then the language file, so index 0 is the dial and index 1 is
     * the language; mCurrentIndex walks it.
     */
    private final List<byte[]> mFileByteList = new ArrayList<>();
    private DialLoadMoreAdapter mDialLoadMoreAdapter;

    /**
     * Page to request next; a refresh resets it to 1 and each load-more raises it by one.
     */
    private int pageNum = 1;
    /**
     * Server-side item count from the last page response, compared with the list size minus the
     * footer.
     */
    private int totalSize;

    /**
     * Transfer cursor: which list item shows progress, which file and packet are being sent, and
     * where in the current file the next slice starts.
     */
    private int mDialPosition;
    private int mCurrentIndex;
    private int mCurrentPacket;
    private int mDialFileLength;
    private int mDialFileStart;
    /**
     * Bytes acknowledged so far over both files against their combined length; the two give the
     * percentage shown on the item.
     */
    private int mCurrentProgressLength;
    private int mMaxProgressLength;
    private int mSumPacket;
    /**
     * Payload size of one packet, read once per download from the Bluetooth manager.
     */
    private int mtuSize;
    private int mSenDialByteLength;

    private byte[] mDialByte;
    /**
     * Time of the last click that passed the connection, sync and battery checks, used to ignore
     * repeat taps within one second.
     */
    private long mLastClickTime;

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void initData() {
        // Shows the spinner before the first page request; onResponseDialBean or a failure
        // callback turns it off.
        mRefreshLayout.setRefreshing(true);
        if (mPresenter != null) {
            mPresenter.requestDialBean(pageNum, false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_dial;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = mView.findViewById(R.id.dial_recyclerView);
        TextView titleView = mView.findViewById(R.id.dial_title);
        TextView customerView = mView.findViewById(R.id.dial_customer);
        mRefreshLayout = mView.findViewById(R.id.dial_swipeRefreshLayout);

        // The status bar height is added to the top padding of the title and the custom-dial
        // button, and to the title's 50 dp height, so the header stays below the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());

        customerView.setPadding(customerView.getPaddingLeft(), customerView.getPaddingTop() + statusBarHeight,
                customerView.getPaddingRight(), customerView.getPaddingBottom());

        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        layoutParams.height = WindowUtils.dipToPx(mContext, 50) + statusBarHeight;

        mDialLoadMoreAdapter = new DialLoadMoreAdapter(mContext, mDialBeanList, statusBarHeight);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new DialRecoration(mContext));
        mRecyclerView.setItemViewCacheSize(6);
        mRecyclerView.setAdapter(mDialLoadMoreAdapter);

        // Pull-to-refresh always restarts at page 1 with isLoadMore false, so onResponseDialBean
        // clears the list instead of appending.
        mRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            if (mPresenter != null) {
                mPresenter.requestDialBean(pageNum, false);
            }
        });

        mView.findViewById(R.id.dial_customer).setOnClickListener(this);
        customerView.setVisibility(View.VISIBLE);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 1: loading
                mDialLoadMoreAdapter.setLoadState(1);
                // The minus one skips the footer: with total 10 and six dials loaded the list
                // holds 7, 6 < 10, so page 2 is requested.
                if (mDialBeanList.size() - 1 < totalSize) {
                    pageNum++;
                    if (mPresenter != null) {
                        mPresenter.requestDialBean(pageNum, true);
                    }
                } else {
                    // 3: no more data
                    mDialLoadMoreAdapter.setLoadState(3);
                }
            }
        });

        mDialLoadMoreAdapter.setOnChildItemClickListener((list, position, itemView) -> {
            if (NetWorkUtils.isConnect(mContext)) {
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    if (!AutoSynHealthData.get(mContext).isSynData()) {
                        // The stored battery level defaults to 0 when absent, which fails the 30
                        // percent check and shows the low-battery toast.
                        int mCurrentBattery = (int) SPUtils.get(mContext, "battery", 0);
                        if (mCurrentBattery >= 30) {
                            if (!AutoSynHealthData.get(mContext).isSynDial()) {

                                long currentTime = System.currentTimeMillis();
                                // Clicks within one second of the previous passing click are
                                // ignored; the time is still updated below, so a burst of taps
                                // keeps being ignored.
                                if (Math.abs(currentTime - mLastClickTime) > 1000) {
                                    mDialPosition = position;
                                    // Progress -2 is set before the download starts; the download
                                    // result sets 0, and a failed download sets -1.
                                    mDialBeanList.get(position).setProgress(-2);
                                    mDialLoadMoreAdapter.notifyItemChanged(position, position);
                                    // 下载表盘升级文件
                                    mRefreshLayout.setEnabled(false);
                                    if (mPresenter != null) {
                                        // Set before the download so a second click sees isSynDial
                                        // and gets the already-upgrading toast.
                                        AutoSynHealthData.get(mContext).setSynDial(true);
                                        mPresenter.downloadDialZipFile(mDialBeanList.get(position).getResource(), position);
                                    }
                                }
                                mLastClickTime = currentTime;

                            } else {
                                Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.string_low_battery_to_upgrade_firmware), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        showToast(getString(R.string.is_sya_data_wait_tip));
                    }
                } else {
                    showToast(getString(R.string.please_connect_device_first));
                }
            } else {
                showToast(getString(R.string.string_connect_net));
            }
        });

        // The custom-dial button is shown only when a device is connected and its name is IW300 or
        // LW25, ignoring case; the earlier VISIBLE call is overridden here.
        if (CoolBandManager.getInstance().getConnectDevice() != null) {
            if ("IW300".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()) || "LW25".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName())) {
                customerView.setVisibility(View.VISIBLE);
            } else {
                customerView.setVisibility(View.GONE);
            }
        } else {
            customerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected NewDialContract.IDialPresenter createPresenter() {
        return new NewDialPresenter(this);
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view.getId() == R.id.dial_customer) {
            // The same device-name test as in initView is repeated, since the connected device may
            // have changed after the view was built.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothGatt.STATE_CONNECTED) {
                if (CoolBandManager.getInstance().getConnectDevice() != null && ("IW300".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()) || "LW25".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName()))) {
                    CustomerDialActivity.startCustomerDialActivity(mContext);
                } else {
                    Toast.makeText(mContext, getString(R.string.string_device_is_not_support), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending timeouts, retries and the install step so none of them touch views after
        // the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        // A lost connection or unbind stops the transfer and restores every item's progress.
        resetData();
    }

    @Override
    public void onResponseUnbind() {
        super.onResponseUnbind();
        resetData();
    }

    /**
     * Puts a page into the list. A refresh replaces the list; a load-more removes the old footer
     * and appends. Either way one new footer is added at the end.
     */
    @Override
    public void onResponseDialBean(List<DialBean> dialBeans, int total, boolean isLoadMore) {
        mRefreshLayout.setRefreshing(false);
        totalSize = total;
        int notifyStart = 0;
        if (!isLoadMore) {
            // Restores the grid, because an empty response switches the list to a single-column
            // layout.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            int size = mDialBeanList.size();
            if (size > 0) {
                mDialBeanList.clear();
                mDialLoadMoreAdapter.notifyItemRangeRemoved(0, size);
            }
        } else {
            notifyStart = mDialBeanList.size();
            if (mDialBeanList.size() > 0) {
                // The old footer is the last item; removing it first keeps a single footer after
                // the new page and its footer are appended.
                mDialBeanList.remove(notifyStart - 1);
                mDialLoadMoreAdapter.notifyItemRemoved(notifyStart - 1);
            }
        }

        DialBean dialBean = new DialBean();
        dialBean.setFooter(true);
        // The footer is added to the list the presenter passed in, so that list changes too.
        dialBeans.add(dialBean);

        mDialBeanList.addAll(dialBeans);
        LogUtil.e(TAG, "notifyStart = " + notifyStart);
        // Only the new range is announced: on page 2 with 6 dials kept and 4 new ones plus the
        // footer, items 6 to 10 are inserted.
        mDialLoadMoreAdapter.notifyItemRangeInserted(notifyStart, mDialBeanList.size() - notifyStart);

        // Because the footer is counted, size > total means every dial is loaded: total 10, 10
        // dials plus footer gives 11, so load state 3 stops further paging.
        if (mDialBeanList.size() > total) {
            mDialLoadMoreAdapter.setLoadState(3);
        }
    }

    @Override
    public void onResponseDialBeanFail(boolean isLoadMore) {
        LogUtil.e(TAG, "onResponseDialBeanFail");
        mRefreshLayout.setRefreshing(false);
        // Load state 2 is shown on the footer for both a refresh failure and a load-more failure;
        // the isLoadMore flag is not read.
        mDialLoadMoreAdapter.setLoadState(2);
    }

    @Override
    public void onResponseDialEmpty() {
        mRefreshLayout.setRefreshing(false);
        // The empty item takes the full width in a linear layout; the next non-empty refresh
        // switches back to the grid.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mDialBeanList.size() > 0) {
            int size = mDialBeanList.size();
            mDialBeanList.clear();
            mDialLoadMoreAdapter.notifyItemRangeRemoved(0, size);
        }

        DialBean dialBean = new DialBean();
        dialBean.setEmpty(true);
        mDialBeanList.add(dialBean);
        mDialLoadMoreAdapter.notifyItemChanged(0);
    }

    @Override
    public void onResponseDownloadUpgradeResult(byte[] dialByte, byte[] langByte) {
        // Both file lengths are added to the progress denominator, so the percentage covers the
        // whole two-file transfer.
        mFileByteList.add(dialByte);
        mMaxProgressLength += dialByte.length;
        mFileByteList.add(langByte);
        mMaxProgressLength += langByte.length;

        // Read here so each download uses the MTU negotiated for the current connection when
        // slicing packets.
        mtuSize = CoolBandManager.getInstance().getMtuSize();
        LogUtil.e(TAG, "mMaxProgressLength = " + mMaxProgressLength);

        // Asks for the flash version; the receive_flash_version_response event then sends the
        // start command for the first file.
        AutoSynHealthData.get(mContext).setSynDial(true);
        // send flash version
        CoolBandManager.getInstance().sendFlashVersion(3);

        LogUtil.e(this.getClass().getSimpleName(), "mDialPosition = " + mDialPosition);

        mDialBeanList.get(mDialPosition).setProgress(0);
        mDialLoadMoreAdapter.notifyItemChanged(mDialPosition, mDialPosition);
    }

    @Override
    public void onResponseDownloadFail(int position) {
        mRefreshLayout.setEnabled(true);
        AutoSynHealthData.get(mContext).setSynDial(false);

        mDialBeanList.get(position).setProgress(-1);
        mDialLoadMoreAdapter.notifyItemChanged(position, position);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String message = event.getMessage();
        if ("receive_flash_start_response".equals(message)) {
            // A start response arrived, so the 24-second start timeout is cancelled before it can
            // reset the transfer.
            mHandler.removeCallbacks(mStartDialUpgradeRunnable);

            FlashDeviceResponse response = (FlashDeviceResponse) event.getObject();

            int mFlashType = response.getFlashType();
            int mCurrentFlashVersion = response.getFlashVersion();
            int mFlashStatus = response.getFlashStatus();

            LogUtil.e(TAG, "mFlashType = " + mFlashType + " ; mCurrentFlashVersion = " + mCurrentFlashVersion + " ; mFlashStatus = " + mFlashStatus);

            // Status 0x01 prepares the file at mCurrentIndex and sends its first packet. After the
            // first file completes, this branch starts the second one.
            if (mFlashStatus == 0x01) {
                if (mCurrentIndex < mFileByteList.size()) {
                    AutoSynHealthData.get(mContext).setSynDial(true);

                    mDialByte = mFileByteList.get(mCurrentIndex);
                    mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                    mDialFileStart = 0;
                    LogUtil.e(TAG, "mDialFileLength = " + mDialFileLength + " ; mtuSize = " + mtuSize);
                    // Packet count rounds up: a 500-byte file with mtuSize 244 gives 500 / 244 = 2
                    // plus 1 for the 12-byte remainder, so 3 packets.
                    mSumPacket = mDialFileLength / mtuSize + (mDialFileLength % mtuSize == 0 ? 0 : 1);
                    LogUtil.e(TAG, "mSumPacket = " + mSumPacket + " ; mCurrentPacket = " + mCurrentPacket);
                    sendDialData();
                }
            } else {

                // Any other status clears the sync flag and resends the start command for the same
                // file, re-arming the timeout.
                AutoSynHealthData.get(mContext).setSynDial(false);

                // 固件状态返回失败
                if (mCurrentIndex < mFileByteList.size()) {
                    mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                    CoolBandManager.getInstance().sendStartFlashCommand(mCurrentIndex + 2, mCurrentFlashVersion, mDialFileLength, 0);
                    // 500 * 48 is 24000 ms; if no start response arrives by then,
                    // mStartDialUpgradeRunnable resets the transfer.
                    mHandler.postDelayed(mStartDialUpgradeRunnable, 500 * 48);
                }
            }
        } else if ("receive_flash_data_response".equals(message)) {
            FlashDeviceResponse response = (FlashDeviceResponse) event.getObject();
            // 接收到了固件序号返回错误的指令
            if (response.getFlashStatus() == 0x00) {
                // Status 0x00 in a data response ends the transfer and restores the list.
                resetData();
            } else if (response.getFlashStatus() == 0x02) {
                // Packet numbers start at 0, so when the acknowledged packet equals sumPacket - 1
                // and every file has been written, the last packet has landed. The UI work is moved
                // to the main thread because this event may come from the Bluetooth side.
                if (response.getSumPacket() == response.getPacket() + 1
                        && mFileByteList.size() > 0 && mCurrentIndex >= mFileByteList.size()) {
                    if (getLifecycleActivity() != null) {
                        getLifecycleActivity().runOnUiThread(() -> {
                            resetData();

                            Toast.makeText(mContext, getString(R.string.string_dial_upgrade_success), Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            }
        } else if ("receive_flash_version_response".equals(message)) {
            FlashDeviceResponse response = (FlashDeviceResponse) event.getObject();

            int mFlashType = response.getFlashType();
            int mCurrentFlashVersion = response.getFlashVersion();

            LogUtil.e(TAG, "mFlashType = " + mFlashType + " ; mCurrentFlashVersion = " + mCurrentFlashVersion);

            // 收到版本号后发送开始升级指令
            if (mCurrentIndex < mFileByteList.size()) {
                // Re-marks the dial sync as running in case it was cleared.
                AutoSynHealthData.get(mContext).setSynDial(true);

                mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                // The first argument is mCurrentIndex + 2, so the dial file is announced as 2 and
                // the language file as 3; the version just received is passed back.
                CoolBandManager.getInstance().sendStartFlashCommand(mCurrentIndex + 2, mCurrentFlashVersion, mDialFileLength, 0);
                mHandler.postDelayed(mStartDialUpgradeRunnable, 500 * 48);
            }
        }
    }

    /**
     * Timeout action shared by the start command and the install wait; it simply runs resetData.
     */
    private final Runnable mStartDialUpgradeRunnable = this::resetData;

    /**
     * Runs one second after progress reaches 100: it sets progress -3 on the item and gives the
     * band 19 seconds before the flow is reset.
     */
    private final Runnable mInstallRunnable = () -> {
        mDialBeanList.get(mDialPosition).setProgress(-3);
        mDialLoadMoreAdapter.notifyItemChanged(mDialPosition, mDialPosition);

        // 开始倒计时，超时后退出升级流程
        mHandler.postDelayed(mStartDialUpgradeRunnable, 19000);
    };

    private void sendDialData() {
        if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            // The last slice is whatever remains: with length 500, mtuSize 244 and start 488, 12
            // bytes are sent instead of 244.
            if (mDialFileStart + mtuSize > mDialFileLength) {
                mSenDialByteLength = mDialFileLength - mDialFileStart;
            } else {
                mSenDialByteLength = mtuSize;
            }
            byte[] bytes = new byte[mSenDialByteLength];
            System.arraycopy(mDialByte, mDialFileStart, bytes, 0, mSenDialByteLength);
            // Packets go out one at a time. The next packet is only sent from this success
            // callback, so at most one write is pending. A failed write resets the upgrade on the
            // main thread.
            CoolBandManager.getInstance().sendFlashData(mCurrentPacket, mSumPacket, bytes, device -> {
                LogUtil.d(TAG, "onReceive bytes = " + bytes.length);
                // Packet number, file offset and total progress advance only after the write is
                // confirmed, so a failed write leaves them unchanged.
                mCurrentPacket++;
                mDialFileStart += mSenDialByteLength;

                mCurrentProgressLength += mSenDialByteLength;

                LogUtil.d(TAG, "onRequestCompleted mDialFileStart = " + mDialFileStart + " ; mDialFileLength = " + mDialFileLength);
                mHandler.sendEmptyMessage(1);
                // The file is fully sent: move to the next file and restart the packet number and
                // offset at 0 for it.
                if (mDialFileStart >= mDialFileLength) {
                    mCurrentIndex++;
                    mDialFileStart = 0;
                    mCurrentPacket = 0;
                    if (mCurrentIndex < mFileByteList.size()) {
                        mDialFileLength = mFileByteList.get(mCurrentIndex).length;
                        // Announces the next file with version 0; the start response then sets its
                        // length and packet count and resumes sending.
                        CoolBandManager.getInstance().sendStartFlashCommand(mCurrentIndex + 2, 0, mDialFileLength, 0);
                    } else {

                        // Done in double to avoid integer truncation before scaling: 750 of 1000
                        // bytes gives 0.75 * 100 = 75.
                        int progress = (int) (((double) mCurrentProgressLength * 1 / mMaxProgressLength) * 100);

                        LogUtil.d(TAG, "finish mCurrentProgressLength = " + mCurrentProgressLength + " ; mMaxProgressLength = " + mMaxProgressLength + " ; progress = " + progress);

                        mDialBeanList.get(mDialPosition).setProgress(progress);
                        mDialLoadMoreAdapter.notifyItemChanged(mDialPosition, mDialPosition);
                        if (progress == 100) {
                            // The install step is scheduled only when the rounded percentage is
                            // exactly 100.
                            mHandler.postDelayed(mInstallRunnable, 1000);
                        }
                    }
                } else {

                    // Mid-file progress is computed the same way and shown after every confirmed
                    // packet before the next slice is sent.
                    int progress = (int) (((double) mCurrentProgressLength * 1 / mMaxProgressLength) * 100);
                    LogUtil.d(TAG, "mCurrentProgressLength = " + mCurrentProgressLength + " ; mMaxProgressLength = " + mMaxProgressLength + " ; progress = " + progress);

                    AutoSynHealthData.get(mContext).setSynDial(true);

                    mDialBeanList.get(mDialPosition).setProgress(progress);
                    mDialLoadMoreAdapter.notifyItemChanged(mDialPosition, mDialPosition);

                    sendDialData();
                }
            }, (exception, errorCode) -> {
                mHandler.post(this::resetData);
            });
        } else {
            LogUtil.d(TAG, "the bluetooth is not connected");
        }
    }

    /**
     * Returns the fragment to idle: cancels the install step, sets every item's progress to -1,
     * refreshes the item that was being upgraded, zeroes all transfer counters and re-enables
     * pull-to-refresh.
     */
    private void resetData() {
        mHandler.removeCallbacks(mInstallRunnable);
        for (DialBean dialBean : mDialBeanList) {
            dialBean.setProgress(-1);
        }
        // Only the upgraded item is redrawn here, before mDialPosition is reset to 0.
        mDialLoadMoreAdapter.notifyItemChanged(mDialPosition, mDialPosition);
        mDialFileLength = 0;
        mSumPacket = 0;
        mDialFileStart = 0;
        mDialPosition = 0;
        mCurrentIndex = 0;
        mCurrentPacket = 0;
        mCurrentProgressLength = 0;
        mMaxProgressLength = 0;
        // Cleared so the next download starts with an empty list and a zero progress total.
        mFileByteList.clear();

        AutoSynHealthData.get(mContext).setSynDial(false);
        mRefreshLayout.setEnabled(true);
    }
}
