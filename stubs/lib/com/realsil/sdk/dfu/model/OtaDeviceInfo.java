// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu): the OTA target.
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    private final String mAddress;
    private final String mName;

    public OtaDeviceInfo(String address, String name) {
        mAddress = address;
        mName = name;
    }

    @Override
    public String toString() {
        return "OtaDeviceInfo{address=" + mAddress + ", name=" + mName + "}";
    }
}
