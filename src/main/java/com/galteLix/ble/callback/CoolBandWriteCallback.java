/*
 * Empty marker interface implemented by write-side callbacks such as CoolBandWriteDataCallback.
 */
package com.galteLix.ble.callback;

public interface CoolBandWriteCallback {

}
