/*
 * Fetches a zip of dial resources through the model, saves it on external storage, unpacks it and
 * reports the sorted contents to the view. The download runs on the io scheduler and saving and
 * unpacking on the computation scheduler. Results and errors reach the view on the Android main
 * thread. The subscription goes through addCompositeDisposable so the base presenter holds it
 * alongside its other subscriptions.
 */
package com.galteLix.app.mvp.presenter;

import android.os.Environment;

import com.galteLix.app.mvp.Contract.DialUpgradeContract;
import com.galteLix.app.mvp.model.DialUpgradeModel;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.tool.FileUtils;
import com.galteLix.app.tool.ZipUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * @Description 表盘升级CP
 */
public class DialUpgradePresenter extends BluetoothDataPresenter<DialUpgradeContract.IDialUpgradeModel, DialUpgradeContract.IDialUpgradeView>
        implements DialUpgradeContract.IDialUpgradePresenter {

    public DialUpgradePresenter(DialUpgradeContract.IDialUpgradeView rootView) {
        super(rootView);
    }

    @Override
    protected DialUpgradeContract.IDialUpgradeModel createModel() {
        return new DialUpgradeModel(mContext);
    }

    @Override
    public void getDialResZip(final String fileFullName) {
        // The steps depend on this order: stream the response body, write it to <external
        // storage>/<package name>/dial/<name>.zip, extract it into a sibling folder <name>, then
        // list and sort that folder.
        addCompositeDisposable(mModel.getDialResZipFromService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(responseBody -> responseBody.byteStream())
                .observeOn(Schedulers.computation())
                .map(inputStream -> {
                    File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + File.separator + "dial");
                    FileUtils.createOrExistsDir(filePath);
                    // For fileFullName "abc" the archive is written as dial/abc.zip, and a later
                    // call with the same name targets the same file.
                    File file = new File(filePath, fileFullName + ".zip");
                    FileIOUtils.writeFileFromIS(file, inputStream);
                    return file;
                })
                .map(file -> {
                    // The path is rebuilt here because only the File passes between map steps; it
                    // must match the earlier step so the extract folder sits next to the zip.
                    File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + File.separator + "dial");
                    FileUtils.createOrExistsDir(filePath);
                    File file1 = new File(filePath, fileFullName);
                    FileUtils.createOrExistsDir(file1);
                    ZipUtils.UnZipFolder(file.getAbsolutePath(), file1.getAbsolutePath());
                    // The view receives whatever FileUtils.getFileList returns for the extract
                    // folder, after the sort below.
                    List<File> fileList = FileUtils.getFileList(file1.getAbsolutePath());
                    // directories first, then by name
                    Collections.sort(fileList, (o1, o2) -> {
                        // Example: folder "img" sorts before file "a.bin", and two files sort by
                        // case-sensitive name, so "B.bin" comes before "a.bin".
                        if (o1.isDirectory() && o2.isFile()) return -1;
                        if (o1.isFile() && o2.isDirectory()) return 1;
                        return o1.getName().compareTo(o2.getName());
                    });
                    return fileList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listFile -> {
                    if (mRootView != null) {
                        // A null or empty listing calls the empty callback, not the success one,
                        // so the view never gets an empty success list.
                        if (listFile != null && listFile.size() > 0)
                            mRootView.onDownloadDialResFileSuccess(listFile);
                        else mRootView.onDownloadDialResFileEmpty();
                    }
                }, e -> {
                    // Any exception from the download, the write, the unzip or the sort ends here
                    // with only its message, which can be null.
                    if (mRootView != null) mRootView.onDownloadDialResFileFail(e.getMessage());
                }));
    }
}
