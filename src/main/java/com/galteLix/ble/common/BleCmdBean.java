/*
 * Plain holder for one BLE command: its sequence id, retry count and payload bytes.
 */
package com.galteLix.ble.common;

public class BleCmdBean {
    //序列号
    public int sequence_id;
    //包的次数
    public int retry;
    // 内容
    public byte[] content;

}
