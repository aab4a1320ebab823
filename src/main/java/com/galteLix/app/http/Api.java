/*
 * Declares the Retrofit endpoints for client-key auth, device model lookup, firmware and dial-face
 * queries, and file downloads. ApiRetrofit turns this interface into two proxies bound to
 * different base URLs, so each relative path resolves against whichever proxy the caller picks.
 * Most methods return an RxJava Flowable that sends the request when subscribed. The download
 * methods return a Call that the caller must execute or enqueue itself.
 */
package com.galteLix.app.http;

import com.galteLix.app.http.bean.BaseEntity;
import com.galteLix.app.http.bean.ClientKeyEntity;
import com.galteLix.app.http.bean.DialTotalBean;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.http.bean.ModelBean;
import com.galteLix.app.http.bean.UpgradeFirmwareBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface Api {
    /**
     * Credentials travel in the Authorization header, while grant_type and client go as query
     * parameters. The reply is parsed straight into ClientKeyEntity, without the BaseEntity
     * wrapper.
     */
    @POST("auth/oauth/token")
    Flowable<ClientKeyEntity> requestClientKey(@Header("Authorization") String headers,
                                               @Query("grant_type") String grant_type,
                                               @Query("client") String client);


    @GET("firmware/model")
    Flowable<BaseEntity<List<ModelBean>>> requestModelInfo(@Header("Authorization") String headers,
                                                           @Query("modelName") String client);

    /**
     * Uses the same path as requestNewDeviceFirmware. The two differ only in the type Gson parses
     * the data into, so callers pick the one that matches the reply they expect.
     */
    @GET("firmware/new")
    Flowable<BaseEntity<UpgradeFirmwareBean>> requestDeviceFirmware(@Header("Authorization") String headers,
                                                                    @QueryMap HashMap<String,String> map);


    @GET("firmware/new")
    Flowable<BaseEntity<FirmwareBean>> requestNewDeviceFirmware(@Header("Authorization") String headers,
                                                                @QueryMap HashMap<String,String> map);


    @Streaming
    @GET("drive/d/f/webapi/entry.cgi/CH920_RES_DT_IW300_V1.1.0_20200403.zip?api=SYNO.SynologyDrive.Files&method=download&version=2&files=%5B%22id%3A547468600911339609%22%5D&force_download=true&json_error=true&_dc=1586429549060")
    Flowable<ResponseBody> getDeviceResZip();


    @GET("firmware/ftp/download/faces")
    Call<ResponseBody> requestDialFile(@Header("Authorization") String headers,
                                       @Query("file") String file
    );

    @GET("firmware/ftp/download/firmwares")
    Call<ResponseBody> requestFirmwareFile(@Header("Authorization") String headers,
                                           @Query("file") String file
    );

    /**
     * Wrapped in Response so callers can read the HTTP status and headers as well as the parsed
     * body. The map values are Objects and become query strings through Retrofit.
     */
    @GET("firmware/face")
    Flowable<Response<BaseEntity<DialTotalBean>>> getDialTotal(@Header("Authorization") String headers,
                                                               @QueryMap HashMap<String,Object> map);


    /**
     * The only endpoint here that is sent without an Authorization header.
     */
    @GET("json/version/upgrade")
    Flowable<BaseEntity<UpgradeFirmwareBean>> getFirmwareServiceVersion(@Query("app") String app,
                                                                        @Query("model") String model,
                                                                        @Query("channel") String channel,
                                                                        @Query("version") String version);

}
