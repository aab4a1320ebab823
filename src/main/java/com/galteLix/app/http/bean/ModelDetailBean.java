package com.galteLix.app.http.bean;

/**
 * One entry of ModelBean's profile array; the app keeps the list in DeviceModelManager and reads
 * no field of it.
 */
public class ModelDetailBean {
}
