/*
 * Loads a paged list of dial entries from the server and downloads one chosen dial package.
 * requestDialBean builds one query map, then picks one of three request chains depending on
 * whether a token and a screen model are already cached. The mModelBean and mToken fields carry
 * those values from one call to the next until onDetach clears them. downloadDialZipFile fetches a
 * fresh token, enqueues the file request, unpacks the zip under the app files directory and hands
 * the res1 and res2 .bin payloads to the view. Every result goes through mRootView, which is
 * null-checked because the view may have detached.
 */
package com.galteLix.app.mvp.presenter;

import android.text.TextUtils;

import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.http.bean.BaseEntity;
import com.galteLix.app.http.bean.DialBean;
import com.galteLix.app.http.bean.DialTotalBean;
import com.galteLix.app.http.bean.ModelBean;
import com.galteLix.app.manager.DeviceModelManager;
import com.galteLix.app.mvp.Contract.NewDialContract;
import com.galteLix.app.mvp.model.NewDialModel;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.RxUtil;
import com.galteLix.app.tool.ZipUtils;
import com.galteLix.utils.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewDialPresenter extends BluetoothDataPresenter<NewDialContract.IDialModel, NewDialContract.IDialView>
        implements NewDialContract.IDialPresenter {

    private static final String TAG = NewDialPresenter.class.getSimpleName();

    /**
     * Screen description (face type, width, height) sent with each query. It is set from
     * DeviceModelManager or from the first server model entry, and later load-more calls reuse it.
     */
    private ModelBean mModelBean;
    /**
     * Client token from the last requestClientToken emission. Load-more requests reuse it, so they
     * skip the token round trip.
     */
    private String mToken;

    public NewDialPresenter(NewDialContract.IDialView iDialView) {
        super(iDialView);
    }

    @Override
    protected NewDialContract.IDialModel createModel() {
        return new NewDialModel(mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both fields makes the next requestDialBean fetch a new token and model instead
        // of reusing values from an earlier attach.
        mModelBean = null;
        mToken = null;
    }

    @Override
    public void requestDialBean(final int currentPage, final boolean loadMore) {

        // An unbound device returns early with the empty callback, so no token or network request
        // is made.
        boolean bindDevice = (boolean) SPUtils.get(mContext, "bind_device", false);
        if (!bindDevice) {
            if (mRootView != null) {
                mRootView.onResponseDialEmpty();
            }
            return;
        }

        String string = (String) SPUtils.get(mContext, "FIRMWARE_INFO",
                "FIRMWARE_CODE", "");

        // An empty or "0" firmware code falls back to channel "A". For example, a stored "0" is
        // sent as channelCode "A".
        if (TextUtils.isEmpty(string) || "0".equals(string)) {
            string = "A";
        }

        // The map is final so the flatMap lambdas below can still add type, width and height after
        // the token arrives. It is created anew on each call, so separate requests never share it.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("appName", "热动");
        map.put("pageSize", 12);
        map.put("pageNum", currentPage);
        map.put("channelCode", string);
        Flowable<Response<BaseEntity<DialTotalBean>>> flowable;

        // Load-more path, taken only when an earlier call since the last attach cached both the
        // model and a non-empty token. It skips the token request and reuses the same screen
        // parameters, so later pages use the same filter as the first.
        if (loadMore && mModelBean != null && !TextUtils.isEmpty(mToken)) {
            map.put("type", mModelBean.getFaceType());
            map.put("width", mModelBean.getWidth());
            map.put("height", mModelBean.getHeight());
            flowable = mModel.requestDialBeanFromService(mToken, map);
        } else if (DeviceModelManager.get().getModelBean() != null) {
            mModelBean = DeviceModelManager.get().getModelBean();
            map.put("type", mModelBean.getFaceType());
            map.put("width", mModelBean.getWidth());
            map.put("height", mModelBean.getHeight());
            flowable = requestClientToken().flatMap(new Function<String, Flowable<Response<BaseEntity<DialTotalBean>>>>() {
                @Override
                public Flowable<Response<BaseEntity<DialTotalBean>>> apply(String s) throws Exception {
                    // Storing the token at emission time is what lets later load-more calls find
                    // it.
                    mToken = s;
                    return mModel.requestDialBeanFromService(mToken, map);
                }
            });
        } else {
            // With no local model, the model list is looked up by the device name saved in
            // preferences. That lookup needs the token, so the chain runs token, then model info,
            // then dial list.
            final String savedDeviceName = (String) SPUtils.get(mContext, "deviceName", "");
            flowable = requestClientToken().flatMap(new Function<String, Flowable<BaseEntity<List<ModelBean>>>>() {
                        @Override
                        public Flowable<BaseEntity<List<ModelBean>>> apply(String s) throws Exception {
                            mToken = s;
                            return mModel.requestModelInfoFromService(mToken, savedDeviceName);
                        }
                    }).flatMap(new Function<BaseEntity<List<ModelBean>>,
                            Flowable<Response<BaseEntity<DialTotalBean>>>>() {

                        @Override
                        public Flowable<Response<BaseEntity<DialTotalBean>>> apply(BaseEntity<List<ModelBean>> listBaseEntity) throws Exception {
                            String face = "";
                            int screenWidth = 0;
                            int screenHeight = 0;
                            // With null data the list request still goes out, with type "" and a 0
                            // by 0 size. A non-null but empty list makes get(0) throw, which ends
                            // the chain in the error consumer and onResponseDialBeanFail.
                            if (listBaseEntity.getData() != null) {
                                // Only the first model entry is used, and it is cached for later
                                // pages.
                                mModelBean = listBaseEntity.getData().get(0);
                                face = mModelBean.getFaceType();
                                screenWidth = mModelBean.getWidth();
                                screenHeight = mModelBean.getHeight();

                            }
                            map.put("type", face);
                            map.put("width", screenWidth);
                            map.put("height", screenHeight);
                            return mModel.requestDialBeanFromService(mToken, map);
                        }
                    });
        }
        addCompositeDisposable(flowable
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<Response<BaseEntity<DialTotalBean>>>() {
                    @Override
                    public void accept(Response<BaseEntity<DialTotalBean>> baseEntityResponse) throws Exception {
                        LogUtil.i(TAG, "baseEntityResponse = " + baseEntityResponse.toString());
                        if (mRootView == null) {
                            return;
                        }
                        // A result reaches onResponseDialBean only with HTTP 200 and a non-null
                        // body, data and rows. Every other case, including a 200 with an empty
                        // body, reports onResponseDialBeanFail with the same loadMore flag.
                        if (baseEntityResponse.code() == 200) {
                            BaseEntity<DialTotalBean> totalBeanBaseEntity = baseEntityResponse.body();
                            if (totalBeanBaseEntity != null && totalBeanBaseEntity.getData() != null
                                    && totalBeanBaseEntity.getData().getRows() != null) {

                                List<DialBean> list = totalBeanBaseEntity.getData().getRows();
                                DialTotalBean data = totalBeanBaseEntity.getData();
                                mRootView.onResponseDialBean(list, data.getTotal(), loadMore);
                            } else {
                                mRootView.onResponseDialBeanFail(loadMore);
                            }
                        } else {
                            mRootView.onResponseDialBeanFail(loadMore);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from any step of the chain land here, including the token and
                        // model lookups and exceptions thrown in the success consumer.
                        if (mRootView != null) {
                            mRootView.onResponseDialBeanFail(loadMore);
                        }
                        LogUtil.e(getClass().getSimpleName(), "error  = " + throwable.getMessage());
                    }
                })
        );
    }

    @Override
    public void downloadDialZipFile(final String fileName, final int position) {

        // A token is fetched for each download. map only builds the Retrofit Call, which runs
        // later through enqueue outside the Rx chain, so Rx errors here cover just the token step.
        addCompositeDisposable(requestClientToken()
                .map(new Function<String, Call<ResponseBody>>() {
                    @Override
                    public Call<ResponseBody> apply(String s) throws Exception {
                        return ApiRetrofit.getInstance().getApiNew().requestDialFile(s, fileName);
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<Call<ResponseBody>>() {
                    @Override
                    public void accept(Call<ResponseBody> responseBodyCall) throws Exception {
                        responseBodyCall.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Stops without a callback if the view detached while the file was
                                // downloading.
                                if (mRootView == null) {
                                    return;
                                }
                                if (response.code() == 200 && response.body() != null) {
                                    ResponseBody bodyRes = response.body();
                                    try {
                                        byte[] bytes = bodyRes.bytes();
                                        // Example: fileName "face01.zip" gives the folder
                                        // files/face01. The archive is written as
                                        // files/face01/face01.zip and unpacked into that same
                                        // folder. Note that replace strips every ".zip" occurrence
                                        // in the name.
                                        String absolutePath = mContext.getFilesDir().getPath() +
                                                File.separator + fileName.replace(".zip", "");
                                        String unzipPath = absolutePath + File.separator + fileName;
                                        FileIOUtils.writeFileFromBytesByStream(unzipPath, bytes);
                                        ZipUtils.UnZipFolder(unzipPath, absolutePath);
                                        //将解压出的res1和res2的.bin文件转换为byte[]数组
                                        List<String> strings = FileIOUtils.readDirLists(new File(absolutePath));
                                        byte[] res1Byte = null;
                                        byte[] res2UpgrageByte = null;
                                        // Each listed path is matched by substring. A path
                                        // containing ".bin" and "res1" fills res1Byte; otherwise
                                        // one containing "res2" fills the second array. A later
                                        // match overwrites an earlier one.
                                        if (strings != null) {
                                            for (String s : strings) {
                                                if (s.contains(".bin")) {
                                                    if (s.contains("res1")) {
                                                        res1Byte = FileIOUtils.readFile2BytesByChannel(s);
                                                    } else if (s.contains("res2")) {
                                                        res2UpgrageByte = FileIOUtils.readFile2BytesByChannel(s);
                                                    }
                                                }
                                            }
                                        }
                                        // Both payloads are required. A package missing either one
                                        // is reported as a failed download for that list position.
                                        if (res1Byte == null || res2UpgrageByte == null) {
                                            mRootView.onResponseDownloadFail(position);
                                            return;
                                        }
                                        mRootView.onResponseDownloadUpgradeResult(res1Byte, res2UpgrageByte);
                                    } catch (Exception e) {
                                        // Write, unzip or read errors are all reported as a failed
                                        // download of that position.
                                        e.printStackTrace();
                                        mRootView.onResponseDownloadFail(position);
                                    }
                                } else {
                                    mRootView.onResponseDownloadFail(position);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Network failure of the enqueued file request.
                                if (mRootView != null) {
                                    mRootView.onResponseDownloadFail(position);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the token step can fail here, since the file request itself runs
                        // outside the chain.
                        if (mRootView != null) {
                            mRootView.onResponseDownloadFail(position);
                        }
                    }
                })
        );


    }

}
