/*
 * Empty marker interface implemented by receive-side callbacks such as
 * CoolBandReceiveDataCallback.
 */
package com.galteLix.ble.callback;

public interface CoolBandReceiveCallback {

}
