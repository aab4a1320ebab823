/*
 * Base presenter for screens that read stored health records and fetch device information from a
 * server. Each request method subscribes to a model stream, passes it through
 * RxUtil.rxSchedulerHelper, registers the subscription with addCompositeDisposable and reports the
 * outcome to mRootView when a view is attached. Local queries come in pairs: a single-date form
 * that reports one row and a range form that reports the whole list. Server calls first get an
 * authorization string from requestClientToken, which reuses a cached token until it expires. A
 * 401 clears that cache and repeats the call once, and one flag per request kind tracks that
 * retry.
 */
package com.galteLix.app.mvp.presenter;

import android.text.TextUtils;

import com.galteLix.app.base.BasePresenter;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.http.bean.ClientKeyEntity;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.http.bean.ModelBean;
import com.galteLix.app.http.bean.ModelDetailBean;
import com.galteLix.app.manager.DeviceModelManager;
import com.galteLix.app.mvp.Contract.BluetoothDataContract;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.RxUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.net.HttpURLConnection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * Subclasses supply the concrete model through createModel and add their own screen-specific calls
 * on top of these shared requests.
 */
public abstract class BluetoothDataPresenter<M extends BluetoothDataContract.IBluetoothDataModel, V extends BluetoothDataContract.IBluetoothDataView>
        extends BasePresenter<M, V> implements BluetoothDataContract.IBluetoothDataPresenter {

    /**
     * Set to true just before a firmware request is sent again after a 401, and cleared by the
     * next success or failure, so the repeated attempt cannot trigger a further retry.
     */
    private boolean mFirmwareTokenRetried;
    /**
     * The same one-retry guard, used by requestModelBean.
     */
    private boolean mModelTokenRetried;

    public BluetoothDataPresenter(V rootView) {
        super(rootView);
    }

    /**
     * Only element 0 of the returned list is reported, so any further rows matching the date are
     * ignored. An empty list and a stream error both end in onResponseStepEmptyData, so the view
     * cannot tell "no record" from a failed query.
     */
    @Override
    public void requestStepData(String currentDate) {
        addCompositeDisposable(mModel.getStepDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(stepDataDaoList -> {
                    if (stepDataDaoList != null && stepDataDaoList.size() > 0) {
                        if (mRootView != null) {
                            mRootView.onResponseStepData(stepDataDaoList.get(0));
                        }
                    } else {
                        if (mRootView != null) {
                            mRootView.onResponseStepEmptyData();
                        }
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseStepEmptyData();
                    }
                }));
    }

    /**
     * The list goes to the view as it arrives, even when it is empty. Only an error falls back to
     * the empty-data callback, so onResponseStepListData must cope with an empty list.
     */
    @Override
    public void requestStepData(String startDate, String endDate) {
        addCompositeDisposable(mModel.getStepDataFromDao(startDate, endDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(stepDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseStepListData(stepDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseStepEmptyData();
                    }
                }));
    }

    /**
     * Same first-row rule as the single-date step query, with sleep callbacks.
     */
    @Override
    public void requestSleepData(String currentDate) {
        addCompositeDisposable(mModel.getSleepDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(sleepDataDaoList -> {
                    if (sleepDataDaoList != null && sleepDataDaoList.size() > 0) {
                        if (mRootView != null) {
                            mRootView.onResponseSleepData(sleepDataDaoList.get(0));
                        }
                    } else {
                        if (mRootView != null) {
                            mRootView.onResponseSleepEmptyData();
                        }
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseSleepEmptyData();
                    }
                }));
    }

    /**
     * Same as the ranged step query: the list is passed through as it arrives, and an error
     * becomes onResponseSleepEmptyData.
     */
    @Override
    public void requestSleepData(String startDate, String endDate) {
        addCompositeDisposable(mModel.getSleepDataFromDao(startDate, endDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(sleepDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseSleepListData(sleepDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseSleepEmptyData();
                    }
                }));
    }

    /**
     * First heart row only; an empty result or an error both map to onResponseHeartEmptyData.
     */
    @Override
    public void requestHeartData(String currentDate) {
        addCompositeDisposable(mModel.getHeartDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper()).subscribe(healthDataDaoList -> {
            if (healthDataDaoList != null && healthDataDaoList.size() > 0) {
                if (mRootView != null) {
                    mRootView.onResponseHeartData(healthDataDaoList.get(0));
                }
            } else {
                if (mRootView != null) {
                    mRootView.onResponseHeartEmptyData();
                }
            }
        }, throwable -> {
            if (mRootView != null) {
                mRootView.onResponseHeartEmptyData();
            }
        }));
    }

    /**
     * Ranged heart query: the list is passed through unchanged, and only an error gives the empty
     * callback.
     */
    @Override
    public void requestHeartData(String startDate, String endDate) {
        addCompositeDisposable(mModel.getHeartDataFromDao(startDate, endDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(healthDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseHeartListData(healthDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseHeartEmptyData();
                    }
                }));
    }

    /**
     * First blood row only; an empty result or an error both map to onResponseBloodEmptyData.
     */
    @Override
    public void requestBloodData(String currentDate) {
        addCompositeDisposable(mModel.getBloodDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper()).subscribe(healthDataDaoList -> {
            if (healthDataDaoList != null && healthDataDaoList.size() > 0) {
                if (mRootView != null) {
                    mRootView.onResponseBloodData(healthDataDaoList.get(0));
                }
            } else {
                if (mRootView != null) {
                    mRootView.onResponseBloodEmptyData();
                }
            }
        }, throwable -> {
            if (mRootView != null) {
                mRootView.onResponseBloodEmptyData();
            }
        }));
    }

    /**
     * Ranged blood query, following the same pass-through rule as the other range methods.
     */
    @Override
    public void requestBloodData(String startDate, String endDate) {
        addCompositeDisposable(mModel.getBloodDataFromDao(startDate, endDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(healthDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseBloodListData(healthDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseBloodEmptyData();
                    }
                }));
    }

    /**
     * First oxygen row only; an empty result or an error both map to onResponseOxygenEmptyData.
     */
    @Override
    public void requestOxygenData(String currentDate) {
        addCompositeDisposable(mModel.getOxygenDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper()).subscribe(healthDataDaoList -> {
            if (healthDataDaoList != null && healthDataDaoList.size() > 0) {
                if (mRootView != null) {
                    mRootView.onResponseOxygenData(healthDataDaoList.get(0));
                }
            } else {
                if (mRootView != null) {
                    mRootView.onResponseOxygenEmptyData();
                }
            }
        }, throwable -> {
            if (mRootView != null) {
                mRootView.onResponseOxygenEmptyData();
            }
        }));
    }

    /**
     * Ranged oxygen query, following the same pass-through rule as the other range methods.
     */
    @Override
    public void requestOxygenData(String startDate, String endDate) {
        addCompositeDisposable(mModel.getOxygenDataFromDao(startDate, endDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(healthDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseOxygenListData(healthDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseOxygenEmptyData();
                    }
                }));
    }

    /**
     * First sport row only; an empty result or an error both map to onResponseSportEmptyData.
     */
    @Override
    public void requestSportData(String currentDate) {
        addCompositeDisposable(mModel.getSportDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper()).subscribe(sportDataDaoList -> {
            if (sportDataDaoList != null && sportDataDaoList.size() > 0) {
                if (mRootView != null) {
                    mRootView.onResponseSportData(sportDataDaoList.get(0));
                }
            } else {
                if (mRootView != null) {
                    mRootView.onResponseSportEmptyData();
                }
            }
        }, throwable -> {
            if (mRootView != null) {
                mRootView.onResponseSportEmptyData();
            }
        }));
    }

    /**
     * Ranged sport query; its results arrive through the same callback as requestAllSportData.
     */
    @Override
    public void requestSportData(String startDate, String endDate) {
        addCompositeDisposable(mModel.getSportDataFromDao(startDate, endDate).compose(RxUtil.rxSchedulerHelper())
                .subscribe(sportDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseSportListData(sportDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseSportEmptyData();
                    }
                }));
    }

    /**
     * Loads every stored sport record with no date filter. It reuses onResponseSportListData, so
     * the view cannot tell this result from a ranged one.
     */
    @Override
    public void requestAllSportData() {
        addCompositeDisposable(mModel.getAllSportDataFromDao().compose(RxUtil.rxSchedulerHelper())
                .subscribe(sportDataDaoList -> {
                    if (mRootView != null) {
                        mRootView.onResponseSportListData(sportDataDaoList);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseSportEmptyData();
                    }
                })
        );
    }

    @Override
    public void requestDeviceFirmware(String mVersion, String mDeviceType, String mHardVersion) {
        // The firmware request needs a client token first; the token is built by
        // requestClientToken and passed to the model as its third argument (code, version, token,
        // platform).
        addCompositeDisposable(requestClientToken().flatMap(token -> {
            // hardVersion 为空或为 0 时设为 A
            String deviceType = (TextUtils.isEmpty(mHardVersion) || "0".equals(mHardVersion)) ? "A" : mHardVersion;
            return mModel.requestDeviceFirmwareFromService(mDeviceType, mVersion, token, deviceType);
        }).compose(RxUtil.rxSchedulerHelper()).subscribe(beanBaseEntity -> {
            // Any response that arrives resets the guard, so a later call may again retry once on
            // a 401.
            mFirmwareTokenRetried = false;
            LogUtil.i(getClass().getSimpleName(), "beanBaseEntity = " + beanBaseEntity.toString());
            // A response with null data is treated as "no newer firmware".
            if (beanBaseEntity.getData() != null) {
                // 服务器返回了固件信息
                FirmwareBean firmwareBean = beanBaseEntity.getData();
                // The device's current version and the server's version go to
                // Utils.versionCompare. Its result alone sets isNew, which is stored on the bean,
                // passed to the view and chooses which event is posted. The bean is then cached as
                // JSON under "FIRMWARE_INFO" / "FIRMWARE_INFO_SERVICE", replacing any earlier
                // value.
                boolean isNew = Utils.versionCompare(mVersion, firmwareBean.getVersion());
                firmwareBean.setNew(isNew);

                // 缓存固件信息
                SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", new Gson().toJson(firmwareBean));
                if (mRootView != null) {
                    mRootView.onFirmwareNewVersion(mVersion, firmwareBean.getVersion(), isNew);
                }
                if (isNew) {
                    EventBus.getDefault().post(new MessageEvent("receive_firmware_new_version", firmwareBean));
                } else {
                    EventBus.getDefault().post(new MessageEvent("receive_firmware_last_version"));
                }
            } else {
                // 无新版本
                FirmwareBean firmwareBean = new FirmwareBean();
                // With no server data, a placeholder bean with isNew false overwrites the same
                // cache entry, so earlier cached firmware details are replaced. In this branch the
                // event is posted before the view callback.
                firmwareBean.setNew(false);
                // 缓存固件信息
                SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", new Gson().toJson(firmwareBean));
                EventBus.getDefault().post(new MessageEvent("receive_firmware_last_version"));
                if (mRootView != null) {
                    mRootView.onFirmwareLastVersion();
                }
            }
        }, throwable -> {
            LogUtil.e(getClass().getSimpleName(), "requestDeviceFirmware throwable = " + throwable.getMessage());
            // The guard is read and then cleared at once, so every exit path except the retry
            // leaves it false.
            boolean retried = mFirmwareTokenRetried;
            mFirmwareTokenRetried = false;
            // Errors that are not HTTP responses, such as a network IOException from Retrofit, go
            // straight to onFirmwareFail with no retry.
            if (throwable instanceof HttpException) {
                int code = ((HttpException) throwable).response().code();
                LogUtil.e(getClass().getSimpleName(), "error code = " + code);
                // On 401 the cached token is cleared and the whole request starts again once, which
                // fetches a new token. If that retry is also answered 401, the view gets the
                // failure callback.
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED && !retried) {
                    // 清空缓存的 token
                    SPUtils.put(mContext, "client_key", "");
                    mFirmwareTokenRetried = true;
                    // The retry calls this method again from the start. requestClientToken then
                    // finds the emptied cache and fetches a new token before the firmware query
                    // runs.
                    requestDeviceFirmware(mVersion, mDeviceType, mHardVersion);
                } else {
                    // 更新失败
                    if (mRootView != null) {
                        mRootView.onFirmwareFail();
                    }
                }
            } else {
                if (mRootView != null) {
                    mRootView.onFirmwareFail();
                }
            }
        }));
    }

    /**
     * Same first-row rule for temperature; an empty result or an error both map to
     * onResponseTemperatureEmptyData.
     */
    @Override
    public void requestTemperatureData(String currentDate) {
        addCompositeDisposable(mModel.getTemperatureDataFromDao(currentDate).compose(RxUtil.rxSchedulerHelper()).subscribe(healthDataDaoList -> {
            if (healthDataDaoList != null && healthDataDaoList.size() > 0) {
                if (mRootView != null) {
                    mRootView.onResponseTemperatureData(healthDataDaoList.get(0));
                }
            } else {
                if (mRootView != null) {
                    mRootView.onResponseTemperatureEmptyData();
                }
            }
        }, throwable -> {
            if (mRootView != null) {
                mRootView.onResponseTemperatureEmptyData();
            }
        }));
    }

    /**
     * Emits one string, the token type, a space and the access token. Timing is in epoch seconds:
     * an entry with token_time 1000 and expires_in 7200 is reused while the current time is below
     * 8200, and at exactly 8200 the test fails and a new token is fetched.
     */
    @Override
    public Flowable<String> requestClientToken() {
        // The 401 handlers store "" here, which makes this empty and sends the call straight to a
        // server fetch.
        String clientKey = (String) SPUtils.get(mContext, "client_key", "");
        if (!TextUtils.isEmpty(clientKey)) {
            // 缓存里有值
            ClientKeyEntity clientKeyEntity = new Gson().fromJson(clientKey, ClientKeyEntity.class);
            // A cached entry without an access token is handled the same as having no cache.
            if (clientKeyEntity != null && !TextUtils.isEmpty(clientKeyEntity.getAccess_token())) {
                long tokenTime = clientKeyEntity.getToken_time();
                // Divided by 1000 to get seconds, matching how token_time is written when a token
                // is fetched below.
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                int expiresIn = clientKeyEntity.getExpires_in();
                LogUtil.e(getClass().getSimpleName(), "token_time = " + tokenTime + " ; expires_in = " + expiresIn + " ; currentTimeStamp = " + currentTimeStamp);
                if ((tokenTime + expiresIn) > currentTimeStamp) {
                    // token没过期，直接用
                    ClientKeyEntity entity = new Gson().fromJson(clientKey, ClientKeyEntity.class);
                    return Flowable.just(entity.getToken_type() + " " + entity.getAccess_token());
                }
            }
        }
        // token没有或者过期了，从服务器请求
        return mModel.requestClientKeyFromService().flatMap(clientKeyEntity -> {
            // 缓存 token 获取的时间，用于判断 token 过期时间
            clientKeyEntity.setToken_time(System.currentTimeMillis() / 1000);
            // 把返回的 clientKey 存入缓存
            SPUtils.put(mContext, "client_key", new Gson().toJson(clientKeyEntity));
            // The new entry, with its fetch time added, is cached before the string is emitted, so
            // the next call within expires_in seconds reuses it.
            return Flowable.just(clientKeyEntity.getToken_type() + " " + clientKeyEntity.getAccess_token());
        });
    }

    /**
     * Fetches model information for the device name saved under "deviceName" ("" if none), using
     * the token. The first result is stored in DeviceModelManager and "receive_modelBean" is
     * posted; no view callback is made on success or failure.
     */
    @Override
    public void requestModelBean() {
        addCompositeDisposable(requestClientToken().flatMap(s -> {
            String deviceName = (String) SPUtils.get(mContext, "deviceName", "");
            return mModel.requestModelInfoFromService(s, deviceName);
        }).compose(RxUtil.rxSchedulerHelper()).subscribe(baseResponse -> {
            // Reset on any response, as in the firmware path.
            mModelTokenRetried = false;
            List<ModelBean> modelBeanList = baseResponse.getData();
            // An empty list leaves DeviceModelManager untouched and posts no event.
            if (modelBeanList != null && modelBeanList.size() > 0) {
                ModelBean modelBean = modelBeanList.get(0);
                DeviceModelManager.get().setModelBean(modelBean);
                String profile = modelBean.getProfile();
                // profile is read as a JSON array of ModelDetailBean. When it is empty,
                // setModelDetailBeanList is not called. If the JSON is malformed, Gson throws
                // inside onNext, RxJava routes that to the error handler below, and it is only
                // logged there.
                if (!TextUtils.isEmpty(profile)) {
                    Gson gson = new Gson();
                    List<ModelDetailBean> modelDetailBeanList = gson.fromJson(profile, new TypeToken<List<ModelDetailBean>>() {
                    }.getType());
                    DeviceModelManager.get().setModelDetailBeanList(modelDetailBeanList);
                }
                EventBus.getDefault().post(new MessageEvent("receive_modelBean"));
            }
        }, throwable -> {
            LogUtil.e(getClass().getSimpleName(), "requestModelBean throwable = " + throwable.getMessage());
            // The same read-then-clear guard as in requestDeviceFirmware.
            boolean retried = mModelTokenRetried;
            mModelTokenRetried = false;
            // Only a 401 is handled: the token is cleared and the request is retried once. Other
            // failures are only logged and the view is not told.
            if (throwable instanceof HttpException) {
                int code = ((HttpException) throwable).response().code();
                LogUtil.e(getClass().getSimpleName(), "error code = " + code);
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED && !retried) {
                    // 清空缓存的 token
                    SPUtils.put(mContext, "client_key", "");
                    mModelTokenRetried = true;
                    // 重新请求
                    requestModelBean();
                }
            }
        }));
    }

}
