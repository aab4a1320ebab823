/*
 * A pass-through HttpHandler: both hooks return exactly the object they were given, so requests
 * and responses go on unchanged.
 */
package com.galteLix.app.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandlerImpl implements HttpHandler {

    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        return request;
    }
    @Override
    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
        return response;
    }
}
