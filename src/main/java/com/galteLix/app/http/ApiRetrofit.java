/*
 * Builds one shared OkHttp client and two Retrofit-generated Api proxies on top of it. init must
 * run first with the Application, because the client uses its cache directory and connectivity
 * state, and getInstance throws otherwise. The client caches responses on disk, rewrites cache
 * headers according to connectivity, applies 15-second timeouts and installs the SSL setup from
 * HttpsUtils. getApi targets BASE_URL and getApiNew targets BASE_URL_FORMAL.
 */
package com.galteLix.app.http;

import android.app.Application;

import com.galteLix.app.tool.HttpsUtils;
import com.galteLix.app.tool.NetWorkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofit {

    private static volatile ApiRetrofit mInstance;
    /**
     * Set by init and read by the client's cache and interceptor. getInstance refuses to run while
     * it is null.
     */
    private static volatile Application mApplication;
    private OkHttpClient mClient;
    private Retrofit mRetrofit;
    private Api mApi;
    private Api mApiNew;
   private static final String BASE_URL = "https://developer.wearable.example/";
   public final static String BASE_URL_FORMAL =  "http://api.wearable.example/";
    public final static String BASE_URL_DVE =  "http://dev.wearable.example:8301/";
    private final static String  BASE_URL_NEW = "http://files.wearable-mirror.example:5000/";
    private static final int TIME_OUT = 15;

    /**
     * Storing the application before calling getInstance is what lets testInitialize pass, and the
     * instance is then built eagerly.
     */
    public static void init(Application application) {
        ApiRetrofit.mApplication = application;
        mInstance = getInstance();
    }

    /**
     * Uses double-checked locking on the volatile mInstance so that concurrent first calls build
     * only one client.
     */
    public static ApiRetrofit getInstance() {
        testInitialize();
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    public ApiRetrofit() {
        // Order matters: initRetrofit and initRetrofitNew read mClient, so the client must exist
        // first. Both proxies then share its cache.
        mClient = initOkHttp();
        mRetrofit = initRetrofit();
        mApi = mRetrofit.create(Api.class);
        mApiNew = initRetrofitNew().create(Api.class);
    }

    private static void testInitialize() {
        if (mApplication == null)
            throw new ExceptionInInitializerError("请先在全局Application中调用 ApiRetrofit.init() 初始化！");
    }

    private OkHttpClient initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The disk cache holds 10 MB (10 * 1024 * 1024 bytes) in the app cache directory.
        Cache cache = new Cache(mApplication.getCacheDir(), 10 * 1024 * 1024);

        //缓存机制
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            // When offline, the request is marked to be answered from the cache only.
            if (!NetWorkUtils.isConnect(mApplication)) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            Response originalResponse = chain.proceed(request);
            if (NetWorkUtils.isConnect(mApplication)) {
                //有网的时候不使用缓存
                String cacheControl = "public, max-age=0";
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=2419200")
                        .removeHeader("Pragma")
                        .build();
            }
        };

        //设置超时和重新连接
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Registered as a network interceptor, so it rewrites response headers before the cache
        // stores them.
        builder.addNetworkInterceptor(interceptor);
        builder.addInterceptor(new RequestInterceptor(RequestInterceptor.Level.NONE));
        builder.cache(cache);

        //https支持
        HttpsUtils.initSslSocketFactorySingleBuyCrt(mApplication);
        // initSslSocketFactorySingleBuyCrt is called just above, before this line reads
        // HttpsUtils.sSLSocketFactory and trustManager.
        builder.sslSocketFactory(HttpsUtils.sSLSocketFactory, HttpsUtils.trustManager);

        return builder.build();
    }

    private Retrofit initRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Same setup as initRetrofit except for the base URL, sharing the same client.
     */
    private Retrofit initRetrofitNew() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL_FORMAL)
                .client(mClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Api getApi() {
        return mApi;
    }

    public Api getApiNew() {
        return mApiNew;
    }


}
