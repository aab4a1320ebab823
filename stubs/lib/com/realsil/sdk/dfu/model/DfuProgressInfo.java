// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu): progress of an OTA transfer.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final long mBytesSent;
    private final long mTotalBytes;

    public DfuProgressInfo(long bytesSent, long totalBytes) {
        mBytesSent = bytesSent;
        mTotalBytes = totalBytes;
    }

    /** Percent of the image sent, 0..100. */
    public int getProgress() {
        return mTotalBytes <= 0 ? 0 : (int) (mBytesSent * 100 / mTotalBytes);
    }

    @Override
    public String toString() {
        return "DfuProgressInfo{" + mBytesSent + "/" + mTotalBytes + " bytes, " + getProgress() + "%}";
    }
}
