/*
 * Generic JSON envelope whose getData returns the payload typed as T.
 */
package com.galteLix.app.http.bean;

/**
 * Envelope of every JSON answer of the server; the payload is under "data".
 */
public class BaseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }
}
