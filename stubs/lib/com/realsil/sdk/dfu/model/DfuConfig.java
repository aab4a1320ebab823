// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu, not on Maven Central): what to flash where.
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private String mFilePath;
    private String mAddress;
    private String mLocalName;

    /** Only the GATT channel (0) exists here. */
    public void setChannelType(int channelType) {
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setLocalName(String localName) {
        mLocalName = localName;
    }

    public String getLocalName() {
        return mLocalName;
    }

    /** Which images of the file to flash; here the whole file is always sent (as with -1). */
    public void setFileIndicator(int fileIndicator) {
    }
}
