/*
 * A Retrofit converter factory that wraps the next registered body converter with an empty-body
 * check.
 */
package com.galteLix.app.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Returns null instead of converting an empty response body.
 */
public class NobodyConverterFactory extends Converter.Factory {

    public NobodyConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Looks up the converter after this one in the chain, so this factory only takes effect if
        // it is registered before the Gson factory.
        final Converter<ResponseBody, ?> gsonConverter = retrofit
                .nextResponseBodyConverter(this, type, annotations);
        return (Converter<ResponseBody, Object>) value -> {
            // OkHttp reports -1 when the length is unknown, so only bodies that declare zero
            // length are skipped. All others go to the delegate.
            if (value.contentLength() == 0) {
                return null;
            }
            return gsonConverter.convert(value);
        };
    }
}
