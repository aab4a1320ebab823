// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu, not on Maven Central): the callback
// surface of an OTA adapter.
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class DfuAdapter {
    public static final int STATE_INIT_OK = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_ABORTED = 3;
    public static final int STATE_CLOSED = 4;

    public static final int PROCESS_STATE_STARTED = 0x201;

    public static final int ERROR_FILE_INVALID = 1;

    public static class DfuHelperCallback {
        public void onStateChanged(int newState) {
        }

        public void onTargetInfoChanged(OtaDeviceInfo newInfo) {
        }

        public void onError(int errorCode, int errorSubCode) {
        }

        public void onProcessStateChanged(int processState, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }
    }
}
