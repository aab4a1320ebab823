/*
 * Two hooks around an OkHttp call: one may replace the request before it is sent, and the other
 * receives the response body as text and may replace the response.
 */
package com.galteLix.app.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface HttpHandler {
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);

    Response onHttpResultResponse(String httpResult,Interceptor.Chain chain,Response response);
}
