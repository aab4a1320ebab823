/*
 * Carries a command string and, optionally, an object with it. With the one-argument constructor
 * getObject returns null, so receivers must check it before casting.
 */
package com.galteLix.app.common;

/**
 * EventBus message: a command string and an optional payload.
 */
public class MessageEvent {

    private String message;
    private Object object;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, Object object) {
        this.message = message;
        this.object = object;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }
}
