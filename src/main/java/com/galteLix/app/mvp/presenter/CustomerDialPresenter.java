/*
 * Builds the list of custom dial images for the picker and adds a new one from a picked file. Both
 * methods do their bitmap work inside a Flowable map, pass the result through
 * RxUtil.rxSchedulerHelper and hand it to the view if one is attached. Each dial holds its full
 * bitmap, its file path and a 150×150 preview merged onto a background resource. Every list sent
 * to the view starts with an "add" tile whose path is "".
 */
package com.galteLix.app.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galteLix.app.R;
import com.galteLix.app.bean.CustomerDialBean;
import com.galteLix.app.mvp.Contract.CustomerDialContract;
import com.galteLix.app.mvp.model.CustomerDialModel;
import com.galteLix.app.tool.BitmapUtils;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.tool.RxUtil;

import io.reactivex.Flowable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomerDialPresenter extends BluetoothDataPresenter<CustomerDialContract.ICustomerDialModel, CustomerDialContract.ICustomerDialView>
        implements CustomerDialContract.ICustomerDialPresenter {

    public CustomerDialPresenter(CustomerDialContract.ICustomerDialView rootView) {
        super(rootView);
    }

    @Override
    protected CustomerDialContract.ICustomerDialModel createModel() {
        return new CustomerDialModel(mContext);
    }

    @Override
    public void requestCustomerDialFile(File customerDialDir) {
        addCompositeDisposable(Flowable.just(customerDialDir).map(filePath -> {
            List<CustomerDialBean> list = new ArrayList<>();
            // Each returned string is passed directly to decodeFile as a path.
            List<String> fileList = FileIOUtils.readDirLists(filePath);
            // 添加图标
            list.add(new CustomerDialBean(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_dial_add), ""));
            if (fileList != null && fileList.size() > 0) {
                for (String str : fileList) {
                    // If a file cannot be decoded, decodeFile returns null, createScaledBitmap
                    // then throws, and the whole map fails.
                    Bitmap bitmap = BitmapFactory.decodeFile(str);
                    // 用缩小的表盘图片生成预览图
                    Bitmap mergedBitmap = BitmapUtils.mergeBitmap(Bitmap.createScaledBitmap(bitmap, 150, 150, true), BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_dial_preview_bg));
                    list.add(new CustomerDialBean(bitmap, str, mergedBitmap));
                }
            }
            return list;
        }).compose(RxUtil.rxSchedulerHelper())
                .subscribe(customerDialBeanList -> {
                    if (mRootView != null) {
                        mRootView.onResponseCustomerDialBean(customerDialBeanList);
                    }
                }, throwable -> {
                    // On any error the scanned dials are dropped and the view gets a list holding
                    // only the add tile, so the picker can still offer adding a dial.
                    List<CustomerDialBean> list = new ArrayList<>(1);
                    list.add(new CustomerDialBean(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_dial_add), ""));
                    if (mRootView != null) {
                        mRootView.onResponseCustomerDialBean(list);
                    }
                }));
    }

    @Override
    public void addCustomerDialBean(Uri uri) {
        // The image is read from the URI's path, so the URI must point at a local file. If it
        // cannot be decoded, the bitmap is null, the map throws, and the view shows a failure
        // toast instead of receiving a new dial.
        addCompositeDisposable(Flowable.just(uri).map(mUri -> {
            // 读取图片
            Bitmap bitmap = BitmapFactory.decodeFile(mUri.getPath());
            if (bitmap.getHeight() != 240 && bitmap.getWidth() != 240) {
                // 手机拍的图片需要缩小
                bitmap = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
                if (mUri.getPath() != null) {
                    File file = new File(mUri.getPath());
                    // The scaled image is written back over the source file as PNG; for PNG the
                    // quality value 100 is ignored.
                    try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    }
                }
            }

            // 写入图片
            BitmapUtils.saveBitmap(mUri.getPath(), bitmap);
            // 加上表盘背景
            Bitmap bgBitmap = BitmapUtils.mergeBitmap(Bitmap.createScaledBitmap(bitmap, 150, 150, true),
                    BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_dial_preview_bg));

            // The bean has the same shape as the list entries: full bitmap, the file path and the
            // merged preview.
            return new CustomerDialBean(bitmap, mUri.getPath(), bgBitmap);
        }).compose(RxUtil.rxSchedulerHelper())
                .subscribe(customerDialBean -> {
                    if (mRootView != null) {
                        mRootView.onResponseAddCustomerDialBean(customerDialBean);
                    }
                }, throwable -> {
                    // mContext is checked as well because the toast text is read from its
                    // resources.
                    if (mRootView != null && mContext != null) {
                        mRootView.showToast(mContext.getString(R.string.string_add_fail));
                    }
                }));
    }

}
