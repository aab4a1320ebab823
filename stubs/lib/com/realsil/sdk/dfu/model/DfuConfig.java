// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu, not on Maven Central): what to flash where.
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private int mChannelType;
    private String mFilePath;
    private String mAddress;
    private String mLocalName;
    private int mFileIndicator;

    public void setChannelType(int channelType) {
        mChannelType = channelType;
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

    /** -1 flashes every image in the file. */
    public void setFileIndicator(int fileIndicator) {
        mFileIndicator = fileIndicator;
    }

    @Override
    public String toString() {
        return "DfuConfig{channel=" + mChannelType + ", file=" + mFilePath + ", address=" + mAddress
                + ", name=" + mLocalName + ", indicator=" + mFileIndicator + "}";
    }
}
