/*
 * Builds a fixed list of downloadable dial entries and hands it to the view in one synchronous
 * call. Each DownloadDialBean pairs two asset paths under "dial/" with a size value, an icon
 * resource and a progress of -1. Entries are appended in a fixed order, and that order is the
 * order the view receives. The only runtime input is the name of the connected device, read when
 * requestDialBean runs. That name decides whether five extra entries from "dial/lingwei/" are
 * appended after the fixed ones; the model and the Bluetooth data stream are not used to build the
 * list.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.R;
import com.galteLix.app.bean.DownloadDialBean;
import com.galteLix.app.mvp.Contract.DialContract;
import com.galteLix.app.mvp.model.DialModel;
import com.galteLix.ble.CoolBandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the Bluetooth-aware base presenter only for its view, context and model wiring;
 * requestDialBean depends on nothing else from it.
 */
public class DialPresenter extends BluetoothDataPresenter<DialContract.IDialModel, DialContract.IDialView> implements DialContract.IDialPresenter {

    public DialPresenter(DialContract.IDialView rootView) {
        super(rootView);
    }

    @Override
    protected DialContract.IDialModel createModel() {
        // Builds the model from the base class's context; requestDialBean never reads mModel, so
        // the list does not depend on what the model returns.
        return new DialModel(mContext);
    }

    @Override
    public void requestDialBean() {
        // A new list is built on every call, so the view gets a fresh instance each time and later
        // calls never change a list it already holds.
        List<DownloadDialBean> mDialBeanList = new ArrayList<>();
        // The variable is reassigned to a new bean before each entry rather than reused, so every
        // list element is a separate object; calling setters again on one shared bean would make
        // all entries show the last values set.
        DownloadDialBean mDialBean = new DownloadDialBean();
        // The first path goes to setmFilePath and the second to setmFileTwoPath; for the fixed
        // dials these follow the "dialN_res1.bin" / "dialN_res2.bin" pattern.
        mDialBean.setmFilePath("dial/dial1_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial1_res2.bin");
        // Every entry, fixed or extra, starts with the same progress value of -1, and nothing in
        // this presenter changes it afterwards.
        mDialBean.setProgress(-1);
        // The size is a literal here, not read from the asset files, so replacing an asset means
        // editing this number by hand.
        mDialBean.setmFileSize(62);
        // The icon resource carries the same number as the asset paths, here 1; keep path number
        // and icon number in step when adding or editing an entry.
        mDialBean.setIcon(R.mipmap.ic_dial_1);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial2_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial2_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(90);
        mDialBean.setIcon(R.mipmap.ic_dial_2);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial3_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial3_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(225);
        mDialBean.setIcon(R.mipmap.ic_dial_3);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial4_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial4_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(71);
        mDialBean.setIcon(R.mipmap.ic_dial_4);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial5_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial5_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(158);
        mDialBean.setIcon(R.mipmap.ic_dial_5);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial6_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial6_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(205);
        mDialBean.setIcon(R.mipmap.ic_dial_6);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial7_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial7_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(108);
        mDialBean.setIcon(R.mipmap.ic_dial_7);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial8_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial8_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(95);
        mDialBean.setIcon(R.mipmap.ic_dial_8);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial9_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial9_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(159);
        mDialBean.setIcon(R.mipmap.ic_dial_9);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial10_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial10_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(150);
        mDialBean.setIcon(R.mipmap.ic_dial_10);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial11_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial11_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(75);
        mDialBean.setIcon(R.mipmap.ic_dial_11);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial12_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial12_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(132);
        mDialBean.setIcon(R.mipmap.ic_dial_12);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial13_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial13_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(119);
        mDialBean.setIcon(R.mipmap.ic_dial_13);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial14_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial14_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(100);
        mDialBean.setIcon(R.mipmap.ic_dial_14);
        mDialBeanList.add(mDialBean);

        // Numbers run as written in the paths, and each icon again matches its path number, e.g.
        // 16 with ic_dial_16.
        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial16_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial16_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(72);
        mDialBean.setIcon(R.mipmap.ic_dial_16);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial18_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial18_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(215);
        mDialBean.setIcon(R.mipmap.ic_dial_18);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial19_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial19_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(96);
        mDialBean.setIcon(R.mipmap.ic_dial_19);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial20_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial20_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(117);
        mDialBean.setIcon(R.mipmap.ic_dial_20);
        mDialBeanList.add(mDialBean);

        mDialBean = new DownloadDialBean();
        mDialBean.setmFilePath("dial/dial21_res1.bin");
        mDialBean.setmFileTwoPath("dial/dial21_res2.bin");
        mDialBean.setProgress(-1);
        mDialBean.setmFileSize(63);
        mDialBean.setIcon(R.mipmap.ic_dial_21);
        mDialBeanList.add(mDialBean);

        // LW25 devices get additional dials
        if (CoolBandManager.getInstance().getConnectDevice() != null && "LW25".equalsIgnoreCase(CoolBandManager.getInstance().getConnectDevice().getName())) {

            // The device check runs only after the 19 fixed entries are in, so extra entries
            // always come last. A device named "LW25" (any letter case) gets 19 + 5 = 24 entries.
            // A null connected device, or any other name, gets 19.
            mDialBean = new DownloadDialBean();
            // These entries use the "_0_rle" / "_1_rle" file pair inside the lingwei folder in
            // place of res1/res2, but still fill the same two bean fields in the same order.
            mDialBean.setmFilePath("dial/lingwei/dial26_0_rle.bin");
            mDialBean.setmFileTwoPath("dial/lingwei/dial26_1_rle.bin");
            mDialBean.setProgress(-1);
            mDialBean.setmFileSize(96);
            mDialBean.setIcon(R.mipmap.ic_lingwei_dial_26);
            mDialBeanList.add(mDialBean);

            mDialBean = new DownloadDialBean();
            mDialBean.setmFilePath("dial/lingwei/dial27_0_rle.bin");
            mDialBean.setmFileTwoPath("dial/lingwei/dial27_1_rle.bin");
            mDialBean.setProgress(-1);
            mDialBean.setmFileSize(138);
            mDialBean.setIcon(R.mipmap.ic_lingwei_dial_27);
            mDialBeanList.add(mDialBean);

            mDialBean = new DownloadDialBean();
            mDialBean.setmFilePath("dial/lingwei/dial28_0_rle.bin");
            mDialBean.setmFileTwoPath("dial/lingwei/dial28_1_rle.bin");
            mDialBean.setProgress(-1);
            mDialBean.setmFileSize(135);
            mDialBean.setIcon(R.mipmap.ic_lingwei_dial_28);
            mDialBeanList.add(mDialBean);

            mDialBean = new DownloadDialBean();
            mDialBean.setmFilePath("dial/lingwei/dial29_0_rle.bin");
            mDialBean.setmFileTwoPath("dial/lingwei/dial29_1_rle.bin");
            mDialBean.setProgress(-1);
            mDialBean.setmFileSize(35);
            mDialBean.setIcon(R.mipmap.ic_lingwei_dial_29);
            mDialBeanList.add(mDialBean);

            mDialBean = new DownloadDialBean();
            mDialBean.setmFilePath("dial/lingwei/dial30_0_rle.bin");
            mDialBean.setmFileTwoPath("dial/lingwei/dial30_1_rle.bin");
            mDialBean.setProgress(-1);
            mDialBean.setmFileSize(86);
            mDialBean.setIcon(R.mipmap.ic_lingwei_dial_30);
            mDialBeanList.add(mDialBean);


        }


        // The list is built even when the view is gone and is then dropped; when a view is
        // attached, the callback runs on the calling thread before requestDialBean returns.
        if (mRootView != null) {
            mRootView.onResponseDialBean(mDialBeanList);
        }
    }
}
