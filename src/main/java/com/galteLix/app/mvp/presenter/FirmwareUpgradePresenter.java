/*
 * Downloads a firmware zip through the Retrofit API after getting a client token, then writes it
 * into app-private storage and reports the file path. Getting the token and building the Call run
 * inside an Rx chain. The HTTP request itself runs through Retrofit's enqueue, so its result comes
 * back through a Callback, not the stream. Every failure path calls onDownloadFirmwareFileFail
 * with no details: token error, transport error, non-200 status, empty body or an I/O exception.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.mvp.Contract.FirmwareUpgradeContract;
import com.galteLix.app.mvp.model.FirmwareUpgradeModel;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.tool.RxUtil;
import com.galteLix.utils.SPUtils;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 固件升级CP
 */
public class FirmwareUpgradePresenter extends BluetoothDataPresenter<FirmwareUpgradeContract.IFirmwareUpgradeModel, FirmwareUpgradeContract.IFirmwareUpgradeView>
        implements FirmwareUpgradeContract.IFirmwareUpgradePresenter {

    public FirmwareUpgradePresenter(FirmwareUpgradeContract.IFirmwareUpgradeView rootView) {
        super(rootView);
    }

    @Override
    protected FirmwareUpgradeContract.IFirmwareUpgradeModel createModel() {
        return new FirmwareUpgradeModel(mContext);
    }

    @Override
    public void downloadFirmwareFile(String firmwareVersion, String zipFileName) {
        // The token from requestClientToken becomes the first argument of requestFirmwareFile, so
        // the request cannot be built until a token arrives.
        addCompositeDisposable(
                requestClientToken()
                        .map(s -> {
                            Call<ResponseBody> firmwareCall = ApiRetrofit.getInstance().getApiNew().requestFirmwareFile(s, zipFileName);
                            return firmwareCall;
                        })
                        .compose(RxUtil.<Call<ResponseBody>>rxSchedulerHelper())
                        .subscribe(responseBodyCall -> responseBodyCall.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (mRootView != null) {
                                    // Only status 200 counts as success; any other code, including
                                    // other 2xx codes, and a null body go to the failure callback.
                                    if (response.code() == 200 && response.body() != null) {
                                        ResponseBody responseBody = response.body();
                                        byte[] bytes = null;
                                        try {
                                            // The whole body is read into memory at once before
                                            // anything is written.
                                            bytes = responseBody.bytes();
                                            if (bytes.length > 0) {
                                                // The target folder is the files directory plus the
                                                // zip name without ".zip"; for "fw_1.zip" that is
                                                // <filesDir>/fw_1.
                                                String zipPath = mContext.getFilesDir().getPath();
                                                zipPath += File.separator + zipFileName.replace(".zip", "");
                                                String firomwarePath = "";
                                                // firmware type "2" is stored as a .bin file
                                                if ("2".equals((String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_TYPE", "0"))) {
                                                    // With type "2", "fw_1.zip" is saved as
                                                    // <filesDir>/fw_1/fw_1.bin; with any other value,
                                                    // including the default "0" when none is stored, it
                                                    // stays <filesDir>/fw_1/fw_1.zip.
                                                    firomwarePath = zipFileName.replace(".zip", ".bin");
                                                } else {
                                                    firomwarePath = zipFileName;
                                                }
                                                String fullPath = zipPath + File.separator + firomwarePath;
                                                FileIOUtils.writeFileFromBytesByStream(fullPath, bytes);
                                                // The view receives the full path it must open, so
                                                // its .bin or .zip ending follows the stored
                                                // firmware type.
                                                mRootView.onDownloadFirmwareFileSuccess(fullPath);
                                            } else {
                                                mRootView.onDownloadFirmwareFileFail();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Any exception from reading the body or writing the
                                            // file gives the same failure callback as a bad
                                            // response.
                                            mRootView.onDownloadFirmwareFileFail();
                                        }
                                    } else {
                                        // A non-200 status or missing body lands here.
                                        mRootView.onDownloadFirmwareFileFail();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                if (mRootView != null) {
                                    // A transport-level error from the enqueued call, such as no
                                    // connection, is reported the same way as a bad response.
                                    mRootView.onDownloadFirmwareFileFail();
                                }
                            }
                        }), e -> {
                            // This handler covers errors before enqueue: getting the token and
                            // building the Call.
                            if (mRootView != null) {
                                mRootView.onDownloadFirmwareFileFail();
                            }
                        })
        );
    }

    @Override
    public void onDetach() {
        // Adds no cleanup of its own; subscription handling is left to the base presenter.
        super.onDetach();
    }
}
