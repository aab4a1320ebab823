/*
 * Marker type that joins the receive and write callback roles in one.
 */
package com.galteLix.ble.callback;

public interface CoolBandManagerCallback extends CoolBandReceiveCallback, CoolBandWriteCallback {
}
