// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu): transfer speed so far.
package com.realsil.sdk.dfu.model;

public class Throughput {
    private final long mBytes;
    private final long mMillis;

    public Throughput(long bytes, long millis) {
        mBytes = bytes;
        mMillis = millis;
    }

    @Override
    public String toString() {
        return "Throughput{" + mBytes + " bytes in " + mMillis + " ms}";
    }
}
