/*
 * Flashes a list of dial resource files to the connected band as a chain of replies: band answers
 * arrive through onMessageEvent and pick the next command, while write completions from
 * sendFlashData step through the packets of the current file. flash resets the run state held in
 * mFiles through mTotal; mFlashing and the shared isSynDial flag gate clicks, events and
 * callbacks. A timer guards each wait for a version or open answer, and every run ends in
 * onUpgradeSuccess or onUpgradeFail.
 */
package com.galteLix.app.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.FlashDeviceResponse;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.Contract.DialUpgradeContract;
import com.galteLix.app.mvp.presenter.DialUpgradePresenter;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.widgets.DashBoardView;
import com.galteLix.ble.CoolBandManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Dial resource upgrade (the Device tab's dial row, hidden there): downloads the band's dial
 * resource package through DialUpgradePresenter, which unzips it, and flashes its files in order
 * with the band's flash commands as the dial screens do: 14/05 asks the flash version, 14/01 opens
 * each file (flash type 2, 3, ...), 14/03 sends it in MTU-sized packets. Progress shows on the dial.
 */
public class DialUpgradeActivity extends BaseBluetoothDataActivity<DialUpgradeContract.IDialUpgradePresenter>
        implements DialUpgradeContract.IDialUpgradeView {

    /** The resource package that Api.getDeviceResZip() downloads. */
    private static final String RES_NAME = "CH920_RES_DT_IW300_V1.1.0_20200403";
    /**
     * Milliseconds, as postDelayed takes them: the band has 24 seconds to answer each version or
     * open request.
     */
    private static final long START_TIMEOUT = 24000;

    public static void startDialUpgradeActivity(Context context) {
        context.startActivity(new Intent(context, DialUpgradeActivity.class));
    }

    protected TextView mMessageTv;
    protected Button mStartButton;
    protected TextView mFilePathTv;
    protected Button mFilePathButton;
    private DashBoardView mDashBoardView;

    private final Handler mHandler = new Handler();
    private final List<byte[]> mFiles = new ArrayList<>();
    /** This screen's own flash under way: the dial tab behind it clears the shared flag on the same answers. */
    private boolean mFlashing;
    private int mFirstType;
    /**
     * Index of the file being flashed; it equals mFiles.size() once the last file's final packet
     * has been written.
     */
    private int mIndex;
    /**
     * Byte offset of the next packet in the current file; mPacket is that packet's zero-based
     * number and mSumPacket the file's packet count.
     */
    private int mOffset;
    private int mPacket;
    private int mSumPacket;
    private int mMtu;
    /**
     * Bytes written and bytes to write across all files, feeding the percentage.
     */
    private int mSent;
    private int mTotal;

    @Override
    protected int getLayout() {
        return R.layout.activity_firmware_upgrade;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setBackgroundResource(R.drawable.bg_device_title);
        mToolBarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_write));
        mMessageTv = findViewById(R.id.firmware_upgrade_message);
        mDashBoardView = findViewById(R.id.firmware_upgrade_bg);
        mStartButton = findViewById(R.id.firmware_upgrade_start);
        mFilePathTv = findViewById(R.id.firmware_upgrade_file_text_1);
        mFilePathButton = findViewById(R.id.firmware_upgrade_file_button_1);
        findViewById(R.id.firmware_upgrade_tip_layout).setVisibility(View.GONE);
        mFilePathTv.setVisibility(View.GONE);
        mFilePathButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setToolbarTitle(getString(R.string.string_dial_upgrade));
        mMessageTv.setText(getString(R.string.string_dial_upgrade_message));
        mStartButton.setText(getString(R.string.string_stat_dial_upgrade));
        mDashBoardView.setProgress(0);
        mStartButton.setOnClickListener(this);
    }

    @Override
    protected DialUpgradeContract.IDialUpgradePresenter createPresenter() {
        return new DialUpgradePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A run cut short by leaving still lowers the shared flag, else other screens would keep
        // seeing a dial flash under way.
        if (mFlashing) {
            mFlashing = false;
            AutoSynHealthData.get(mContext).setSynDial(false);
        }
        // Drops a pending timeout so it cannot touch views after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Leaving or starting again is refused while a file is being flashed.
        if (mFlashing || AutoSynHealthData.get(mContext).isSynDial()) {
            // isSynDial is shared, so a flash started by another screen also blocks this one.
            Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.firmware_upgrade_start) {
            // Only a connected band starts a run; the download comes first, so the check guards it
            // too.
            if (CoolBandManager.getInstance().getConnectState() != BluetoothProfile.STATE_CONNECTED) {
                Toast.makeText(mContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
            } else {
                startUpgrade();
            }
        } else {
            super.onClick(v);
        }
    }

    /** Gets the files to flash: here the dial resource package from the server. */
    protected void startUpgrade() {
        // The button stays disabled from here on; only a failure enables it again.
        mStartButton.setEnabled(false);
        mStartButton.setText(getString(R.string.string_dial_download_file));
        mPresenter.getDialResZip(RES_NAME);
    }

    @Override
    public void onDownloadDialResFileSuccess(List<File> result) {
        List<byte[]> files = new ArrayList<>();
        for (File file : result) {
            // Only regular files are read, in the order the presenter gave them; that order
            // decides each file's flash type, e.g. three files open as types 2, 3 and 4.
            if (file.isFile()) {
                files.add(FileIOUtils.readFile2BytesByChannel(file.getPath()));
            }
        }
        flash(files, 2);
    }

    @Override
    public void onDownloadDialResFileFail(String errorMsg) {
        onUpgradeFail(R.string.string_request_dial_res_fail);
    }

    @Override
    public void onDownloadDialResFileEmpty() {
        onUpgradeFail(R.string.string_request_dial_res_fail);
    }

    /** Flashes the files in order, the first as flash type firstType, the next as firstType + 1 and so on. */
    protected void flash(List<byte[]> files, int firstType) {
        mFiles.clear();
        mFiles.addAll(files);
        mFirstType = firstType;
        // Counters restart so a run after a failure begins at the first file with zero progress.
        mIndex = mSent = mTotal = 0;
        for (byte[] file : files) {
            mTotal += file.length;
        }
        mMtu = CoolBandManager.getInstance().getMtuSize();
        mFlashing = true;
        AutoSynHealthData.get(mContext).setSynDial(true);
        mStartButton.setEnabled(false);
        onUpgradeProgress();
        CoolBandManager.getInstance().sendFlashVersion(3);
        mHandler.postDelayed(mFailRunnable, START_TIMEOUT);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // While no run is active, flash answers meant for other screens are ignored.
        if (event == null || !mFlashing) {
            return;
        }
        FlashDeviceResponse response = event.getObject() instanceof FlashDeviceResponse ? (FlashDeviceResponse) event.getObject() : null;
        if ("receive_flash_version_response".equals(event.getMessage())) {
            startFile(response.getFlashVersion());
        } else if ("receive_flash_start_response".equals(event.getMessage())) {
            // The band answered, so the open timeout is cancelled; no timer runs while packets go
            // out, where failure comes from a status 0 answer, a failed write or a lost
            // connection.
            mHandler.removeCallbacks(mFailRunnable);
            if (response.getFlashStatus() == 1) {
                // the band opened the file: send it packet by packet
                int length = mFiles.get(mIndex).length;
                mOffset = mPacket = 0;
                // Ceiling division: 1000 bytes at an MTU of 244 give 4 full packets plus one of 24
                // bytes, so 5.
                mSumPacket = length / mMtu + (length % mMtu == 0 ? 0 : 1);
                sendPacket();
            } else {
                // the band named its own flash version: open the file again with it
                startFile(response.getFlashVersion());
            }
        } else if ("receive_flash_data_response".equals(event.getMessage())) {
            // Status 0 on any packet ends the whole run; the success branch also needs mIndex at
            // the end, so an earlier file's last packet does not count.
            if (response.getFlashStatus() == 0) {
                onUpgradeFail(R.string.string_upgrade_firmware_fail);
            } else if (response.getSumPacket() == response.getPacket() + 1 && mIndex == mFiles.size()) {
                // the band answers 2 once, when the last file is whole, as to the dial screens
                onUpgradeSuccess();
            }
        }
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        // A lost connection fails the run at once instead of waiting for the timer.
        if (mFlashing) {
            onUpgradeFail(R.string.string_upgrade_firmware_fail);
        }
    }

    private void startFile(int version) {
        mHandler.removeCallbacks(mFailRunnable);
        // Raised again on every open, as the dial tab may have lowered it on the previous answer.
        AutoSynHealthData.get(mContext).setSynDial(true);
        CoolBandManager.getInstance().sendStartFlashCommand(mFirstType + mIndex, version, mFiles.get(mIndex).length, 0);
        mHandler.postDelayed(mFailRunnable, START_TIMEOUT);
    }

    /** One packet at a time: the next goes when the write of this one has completed. */
    private void sendPacket() {
        AutoSynHealthData.get(mContext).setSynDial(true);
        byte[] file = mFiles.get(mIndex);
        // The last packet takes only the bytes left: with 1000 bytes and an MTU of 244 the fifth
        // packet holds 24.
        byte[] packet = new byte[Math.min(mMtu, file.length - mOffset)];
        System.arraycopy(file, mOffset, packet, 0, packet.length);
        CoolBandManager.getInstance().sendFlashData(mPacket, mSumPacket, packet, device -> runOnUiThread(() -> {
            if (!mFlashing) {
                return; // failed or timed out meanwhile
            }
            mPacket++;
            mOffset += packet.length;
            mSent += packet.length;
            onUpgradeProgress();
            if (mOffset < file.length) {
                sendPacket();
            } else if (++mIndex < mFiles.size()) {
                // Later files open with version 0; a refusal naming another version makes the
                // start branch reopen with that one.
                startFile(0);
            }
        }), (device, status) -> runOnUiThread(() -> {
            if (mFlashing) {
                onUpgradeFail(R.string.string_upgrade_firmware_fail);
            }
        }));
    }

    private void onUpgradeProgress() {
        // Multiplying as long keeps large totals from overflowing int, since 30,000,000 * 100
        // exceeds it; e.g. 1,500 of 6,000 bytes give 25, and an empty total shows 0.
        int percent = mTotal == 0 ? 0 : (int) (mSent * 100L / mTotal);
        mDashBoardView.setProgress(percent);
        mStartButton.setText(getString(R.string.string_progress, percent, "%"));
    }

    private void onUpgradeSuccess() {
        mHandler.removeCallbacks(mFailRunnable);
        mFlashing = false;
        AutoSynHealthData.get(mContext).setSynDial(false);
        mStartButton.setText(getString(R.string.string_dial_upgrade_success));
        Toast.makeText(mContext, getString(R.string.string_dial_upgrade_success), Toast.LENGTH_SHORT).show();
    }

    private void onUpgradeFail(int message) {
        // Every failure path clears the timer and both flags, zeroes the dial and enables the
        // button with the reason as its text.
        mHandler.removeCallbacks(mFailRunnable);
        mFlashing = false;
        AutoSynHealthData.get(mContext).setSynDial(false);
        mDashBoardView.setProgress(0);
        mStartButton.setEnabled(true);
        mStartButton.setText(getString(message));
    }

    /**
     * Fires only when the band fails to answer in time; each answer or end path removes it first.
     */
    private final Runnable mFailRunnable = () -> onUpgradeFail(R.string.string_upgrade_firmware_fail);
}
