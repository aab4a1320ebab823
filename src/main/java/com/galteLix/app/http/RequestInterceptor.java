/*
 * Passes each request through the handler before sending it and each response through it
 * afterwards. Depending on the level, it logs the method and URL, then the status, URL and body
 * text.
 */
package com.galteLix.app.http;

import com.galteLix.app.tool.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor of ApiRetrofit's client: each request and its answer pass through the
 * HttpHandler hooks (HttpHandlerImpl), and are logged as the level asks. The handler gets the
 * body text of JSON answers only; file downloads are not read here.
 */
public class RequestInterceptor implements Interceptor {

    public enum Level {
        NONE, REQUEST, RESPONSE, ALL
    }

    private static final String TAG = "RequestInterceptor";

    private final Level printLevel;
    private final HttpHandler mHandler = new HttpHandlerImpl();

    public RequestInterceptor(Level printLevel) {
        this.printLevel = printLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The handler may return a different request; that one is logged and sent.
        Request request = mHandler.onHttpRequestBefore(chain, chain.request());
        if (printLevel == Level.REQUEST || printLevel == Level.ALL) {
            LogUtil.d(TAG, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        String httpResult = null;
        MediaType type = response.body() != null ? response.body().contentType() : null;
        // Only a json subtype is read, e.g. application/json with or without a charset; other
        // bodies leave httpResult null.
        if (type != null && "json".equals(type.subtype())) {
            // peekBody copies the body without consuming it, so the response stays readable after
            // this.
            httpResult = response.peekBody(Long.MAX_VALUE).string();
        }
        if (printLevel == Level.RESPONSE || printLevel == Level.ALL) {
            LogUtil.d(TAG, response.code() + " " + request.url() + " " + httpResult);
        }
        return mHandler.onHttpResultResponse(httpResult, chain, response);
    }
}
