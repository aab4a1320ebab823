/*
 * Manages one Bluetooth LE link to a wristband on top of the Nordic BleManager. It scans for
 * devices that advertise Protocol.DEVICE_UUID, connects, and finds one service with a write
 * characteristic (RX) and a notify characteristic (TX). Each command builder packs a payload with
 * L2Bean.L2Pack, puts the L1Bean.MessagePack header in front, and hands the frame to SendCommand;
 * the main-thread handler writes frames through sendData when it gets message 1. Notifications go
 * to ReceiveCommand, and an accepted reply clears the pending 5000 ms runnable and the timeout
 * count, while two timeout messages in a row force a disconnect. Connection events are passed to
 * every registered CoolBandManagerListener, and init must run on the singleton before any command
 * is sent.
 */
package com.galteLix.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.galteLix.ble.callback.CoolBandManagerCallback;
import com.galteLix.ble.callback.CoolBandReceiveDataCallback;
import com.galteLix.ble.callback.CoolBandScanCallback;
import com.galteLix.ble.callback.CoolBandWriteDataCallback;
import com.galteLix.ble.common.ReceiveCommand;
import com.galteLix.ble.common.SendCommand;
import com.galteLix.ble.common.SendDataRunnable;
import com.galteLix.protocol.L1Bean;
import com.galteLix.protocol.L2Bean;
import com.galteLix.protocol.Protocol;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.FullMutualToHalf;
import com.galteLix.utils.HexUtil;
import com.galteLix.utils.LogUtil;
import com.galteLix.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Both constructors are private, so callers get the shared object through getInstance, typed as
 * ICoolBandManager.
 */
public class CoolBandManager extends BleManager implements CoolBandManagerCallback, ICoolBandManager {

    private static final String TAG = "CoolBandManager";
    /**
     * A second CoolBandManager built with the no-argument constructor, in init or lazily in
     * getSendCommand; getSendCommand returns it rather than the singleton itself.
     */
    private ICoolBandManager mBleSend;
    /**
     * Copy-on-write, so a listener may register or unregister from inside one of the notification
     * loops below while that loop iterates.
     */
    private List<CoolBandManagerListener> mCallBackList = new CopyOnWriteArrayList<>();
    /**
     * Per-instance frame counter used by some builders; the others use the static sequenctId, so
     * which counter advances depends on the method that sends.
     */
    private int sequenceId = 0;
    private int mDeviceType;
    /**
     * Set by isRequiredServiceSupported to the result of the characteristic checks.
     */
    private boolean mSupported;
    /**
     * Built in init from both helpers; message 5 posts it 5000 ms ahead, and it is removed when a
     * reply is accepted, on disconnect, or by message 4.
     */
    private SendDataRunnable mSendDataRunnable;
    /**
     * RX is written to and TX is subscribed for notifications; both are set during service
     * discovery and nulled on disconnect, and a null RX is the not-connected test used by every
     * send path.
     */
    private BluetoothGattCharacteristic mRXCharacteristic, mTXCharacteristic;
    private SendCommand mSendCommand;
    private ReceiveCommand mReceiveCommand;

    /**
     * Attached to every characteristic write and to the RX read in initialize; sent bytes are only
     * logged, and invalid data is ignored.
     */
    private final CoolBandWriteDataCallback mWriteCallback = new CoolBandWriteDataCallback() {
        @Override
        public void onInvalidDataReceived(@NonNull final BluetoothDevice device,
                                          @NonNull final Data data) {
        }

        @Override
        public void onDataSent(@NonNull final BluetoothDevice device,
                               @NonNull final Data data) {
            super.onDataSent(device, data);
            LogUtil.i(TAG, "onDataSent = " + HexUtil.encodeHexStr(data.getValue()));
        }
    };


    /**
     * Guards startScanDevice against a second scan; it becomes true on start and false only in
     * stopScanDevice.
     */
    private boolean mIsScanning;

    //disconnect after two send timeouts in a row
    private int mSendDataTimeOutNum;

    /**
     * Receives every TX notification and decides whether a frame goes straight to the listeners or
     * into ReceiveCommand.
     */
    private final CoolBandReceiveDataCallback mReceiveCallback = new CoolBandReceiveDataCallback() {
        @Override
        public void onInvalidDataReceived(@NonNull final BluetoothDevice device,
                                          @NonNull final Data data) {
            LogUtil.d(TAG, "onInvalidDataReceived = " + data.toString());
        }

        @Override
        public void onDataReceived(@NonNull final BluetoothDevice device,
                                   @NonNull final Data data) {
            super.onDataReceived(device, data);
            LogUtil.i(TAG, "onDataReceived = " + HexUtil.encodeHexStr(data.getValue()));
            // The smallest frame accepted is 12 bytes, which guarantees indexes 8 and 10 exist; a
            // null value is dropped too.
            if (data.getValue() == null || data.getValue().length <= 11) {
                return;
            }
            byte[] btbuffer = data.getValue();
            // Frames with 0x0A at index 8 and 0xAC at index 10 bypass ReceiveCommand and go
            // directly to each listener's onDataWrite; they do not touch the timeout state.
            if (btbuffer[8] == 0X0A && btbuffer[10] == (byte) 0XAC) {
                if (mCallBackList.size() > 0) {
                    for (CoolBandManagerListener listener : mCallBackList) {
                        listener.onDataWrite(btbuffer);
                    }
                }
            } else {
                // All other frames are appended to ReceiveCommand. Only when addDataBuffer returns
                // true is the outstanding send treated as answered: the timeout runnable is
                // removed, SendCommand.reCancel(true) is called, and the consecutive-timeout count
                // restarts at zero.
                if (mReceiveCommand.addDataBuffer(data.getValue())) {
                    if (mSendDataRunnable != null) {
                        mProfileHandler.removeCallbacks(mSendDataRunnable);
                    }
                    if (mSendCommand != null) {
                        mSendCommand.reCancel(true);
                    } else {
                        Log.d(TAG, "mSend is null");
                    }
                    mSendDataTimeOutNum = 0;
                }
            }
        }
    };

    /**
     * Stops both helpers and drops any pending timeout runnable, so no queued command or timeout
     * acts after the link is gone. Every step checks for null, so a call before init does nothing.
     */
    private void cancelConnect() {
        if (mSendCommand != null) {
            mSendCommand.cancel();
        }
        if (mReceiveCommand != null) {
            mReceiveCommand.cancel();
        }
        if (mSendDataRunnable != null) {
            mProfileHandler.removeCallbacks(mSendDataRunnable);
        }
    }


    /**
     * Logs the MTU granted by the requestMtu(247) call in initialize; split() in the write paths
     * sizes its packets from this negotiated MTU.
     */
    private MtuCallback mtuCallback = (device, mtu) -> LogUtil.i(TAG, "onMtuChanged = " + device.getName() + " ; mtu = " + mtu);


    /**
     * Static so the no-argument constructor can hand it to super. Only the Context constructor
     * sets it, and it stores the application context, so the static field holds no Activity.
     */
    private static Context mContext;
    /**
     * Target for matches from the current scan. Each start replaces it and stopScanDevice nulls
     * it, after which late results are dropped by the null checks.
     */
    private CoolBandScanCallback mCoolBandScanCallBack;
    /**
     * A device is reported only when one of its advertised service UUIDs equals
     * Protocol.DEVICE_UUID, compared as strings. A device seen in several reports is reported each
     * time, because nothing removes duplicates.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            LogUtil.d(TAG, "onScanResult = " + result.toString());
            if (mCoolBandScanCallBack != null) {
                if (result.getScanRecord() != null) {
                    List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
                    if (uuids != null && uuids.size() > 0) {
                        for (ParcelUuid parcelUuid : uuids) {
                            if (parcelUuid != null && parcelUuid.getUuid() != null) {
                                if (Protocol.DEVICE_UUID.toString().equals(parcelUuid.getUuid().toString())) {
                                    mCoolBandScanCallBack.onScanDevice(result.getDevice());
                                }
                            }
                        }
                    }
                }
            }
        }

        // startScanDevice sets a 300 ms report delay, so results normally arrive here in batches
        // rather than through onScanResult; each entry goes through the same UUID filter.
        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            super.onBatchScanResults(results);
            for (ScanResult result : results) {
                if (mCoolBandScanCallBack != null) {
                    if (result.getScanRecord() != null) {
                        List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
                        if (uuids != null && uuids.size() > 0) {
                            for (ParcelUuid parcelUuid : uuids) {
                                if (parcelUuid != null && parcelUuid.getUuid() != null) {
                                    if (Protocol.DEVICE_UUID.toString().equals(parcelUuid.getUuid().toString())) {
                                        mCoolBandScanCallBack.onScanDevice(result.getDevice());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every scan error code is mapped to onScanNoSupport; the code itself is only logged.
        @Override
        public void onScanFailed(final int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.e(TAG, "onScanFailed = " + errorCode);
            if (mCoolBandScanCallBack != null) {
                mCoolBandScanCallBack.onScanNoSupport();
            }
        }
    };


    /**
     * Bound to the main looper, so every numbered message, the timeout runnable and the sendData
     * calls made from here run on the main thread. The helpers built in init receive this handler
     * and drive the link through these messages.
     */
    private Handler mProfileHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // msg.obj must be the byte[] frame; sendData drops it if RX has become null in the
                // meantime.
                case 1:
                    //send command
                    byte[] sendValue = (byte[]) msg.obj;
                    sendData(sendValue);
                    break;
                // The byte[] carried here goes unchanged to each listener's onDataWrite, the same
                // route the receive callback uses for its direct frames.
                case 2:
                    //send success
                    byte[] btbuffer = (byte[]) msg.obj;
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onDataWrite(btbuffer);
                        }
                    }
                    break;
                case 3:
                    //clear all received data
                    if (mReceiveCommand != null) {
                        mReceiveCommand.dataClear();
                    }
                    break;
                case 4:
                    //remove send thread
                    if (mSendDataRunnable != null) {
                        mProfileHandler.removeCallbacks(mSendDataRunnable);
                    }
                    break;
                case 5:
                    //start send thread
                    if (mSendDataRunnable != null) {
                        // The 5000 ms delay is the reply window: the runnable runs only if nothing
                        // removes it first.
                        mProfileHandler.postDelayed(mSendDataRunnable, 5000);
                    }
                    break;
                case 6:
                    //send time out
                    mSendDataTimeOutNum++;
                    if (mSendDataTimeOutNum >= 2) {
                        disconnectDevice();
                        mSendDataTimeOutNum = 0;
                    }
                    break;
            }
        }
    };


    /**
     * Used by getInstance() and for mBleSend. It passes the static mContext, which only the
     * Context constructor sets, and it installs no connection observer, so
     * CoolBandConnectionObserver runs only for instances built by the other constructor.
     */
    private CoolBandManager() {
        super(mContext);
    }

    /**
     * super must be called first, so the library gets the context as passed and the static field
     * keeps its application context.
     */
    private CoolBandManager(Context context) {
        super(context);
        mContext = context.getApplicationContext();
// Create the ConnectionObserver.
        CoolBandConnectionObserver connectionObserver = new CoolBandConnectionObserver();
// Set it before connecting to the device, so that events from all topics are delivered.

        setConnectionObserver(connectionObserver);
    }

    /**
     * volatile makes the double-checked locking below work, so another thread cannot see a partly
     * built instance.
     */
    private static volatile ICoolBandManager mInstance;

    /**
     * Returns whichever instance was created first. If this runs before getInstance(Context), the
     * instance is built with the no-argument constructor and whatever mContext holds at that
     * moment.
     */
    public static ICoolBandManager getInstance() {
        if (mInstance == null) {
            synchronized (CoolBandManager.class) {
                if (mInstance == null) {
                    mInstance = new CoolBandManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The context matters only on the first call; once an instance exists, a later context is
     * ignored.
     */
    public static ICoolBandManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CoolBandManager.class) {
                if (mInstance == null) {
                    mInstance = new CoolBandManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates and starts SendCommand and ReceiveCommand around mProfileHandler, then builds the
     * timeout runnable from both. sendDataToDevice dereferences mSendCommand and the receive
     * callback dereferences mReceiveCommand, so both depend on this call having run.
     */
    @Override
    public void init() {
        mBleSend = new CoolBandManager();
        mSendCommand = new SendCommand(mProfileHandler);
        mSendCommand.start();
        mReceiveCommand = new ReceiveCommand(mProfileHandler);
        mReceiveCommand.start();
        mSendDataRunnable = new SendDataRunnable(mSendCommand, mReceiveCommand, mProfileHandler);
    }

    /**
     * 打印log日志的方法，可以使用LogUtil打印日志，为的是更好的控制log输出
     *
     * @param priority log优先级
     * @param message  log内容
     */
    @Override
    public void log(int priority, @NonNull String message) {
        // Every library log line is also sent to LogUtil at debug level, whatever its priority.
        super.log(priority, message);
        LogUtil.d(TAG, message);
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        // Each call returns a new callback object, and that object writes into this manager's
        // characteristic fields.
        return new CoolBandBleManagerGattCallback();
    }


    @Override
    public void registerListener(CoolBandManagerListener listener) {
        // Skips duplicates, so a listener registered twice is still notified once.
        if (!mCallBackList.contains(listener)) {
            mCallBackList.add(listener);
        }
    }

    @Override
    public void unregisterListener(CoolBandManagerListener listener) {
        mCallBackList.remove(listener);
    }

    @Override
    public ICoolBandManager getSendCommand() {
        // Creates the separate no-argument instance on first use if init has not already done so.
        if (mBleSend == null) {
            mBleSend = new CoolBandManager();
        }
        return mBleSend;
    }

    @Override
    public int getConnectState() {
        // Returns the library's connection state constant unchanged.
        return getConnectionState();
    }

    @Override
    public int getMtuSize() {
        return getMtu();
    }

    @Override
    public void setDeviceType(int type) {
        mDeviceType = type;
    }

    @Override
    public int getDeviceType() {
        return mDeviceType;
    }

    /*
     * 返回连接好的设备
     */
    @Override
    public BluetoothDevice getConnectDevice() {
        return getBluetoothDevice();
    }

    @Override
    public void synDataSuccess() {
        // The request is made only on API 21 and later; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //low power connection priority
            requestConnectionPriority(2).enqueue();
        }

    }

    @Override
    public void startScanDevice(final CoolBandScanCallback coolBandScanCallback) {
        // A scan already in progress is reported and the call returns without starting another
        // scan.
        if (mIsScanning) {
            //当前已在扫描
            LogUtil.d(TAG, "The bluetooth is already scan");
            coolBandScanCallback.onAlreadyScan();
            return;
        }
        // Stored so that results from mScanCallback reach this caller until stopScanDevice clears
        // it.
        mCoolBandScanCallBack = coolBandScanCallback;
        mIsScanning = true;
        // Low-latency mode with a 300 ms report delay and hardware batching off, so the compat
        // scanner batches results in software and delivers them to onBatchScanResults.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(300)
                .setUseHardwareBatchingIfSupported(false)
                .build();
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // An empty filter list scans for every device; filtering by service UUID happens in
        // mScanCallback.
        scanner.startScan(new ArrayList<>(), settings, mScanCallback);
    }

    @Override
    public void stopScanDevice() {
        // The flag is cleared first, so a new scan can start afterwards even when there was
        // nothing to stop.
        mIsScanning = false;
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.stopScan(mScanCallback);
        mCoolBandScanCallBack = null;
    }

    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        LogUtil.v(TAG, "start connectDevice");
        // close() first releases any previous GATT connection so the new attempt starts from a
        // closed state.
        close();
        // Up to 3 retries 3000 ms apart, a 15000 ms timeout, and a direct connection rather than
        // autoConnect. Listeners get onConnecting before the attempt, onDeviceReady when the
        // request completes, and onDisConnect after the close on failure.
        connect(bluetoothDevice)
                .retry(3, 3000)
                .timeout(15000)
                .useAutoConnect(false)
                .before(btDevice -> {
                    LogUtil.i(TAG, "connect before = " + btDevice.getName() + " : " + btDevice.getAddress());
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onConnecting(btDevice);
                        }
                    }
                })
                .done(device -> {
                    LogUtil.i(TAG, "connect done = " + device.getName() + " : " + device.getAddress());
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onDeviceReady(device);

                        }
                    }
                })
                .fail(((device, status) -> {
                    LogUtil.i(TAG, "connect fail = " + device.getName());
                    // The connection is closed before listeners are told, so a listener that calls
                    // connectDevice from onDisConnect finds no open GATT.
                    close();
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onDisConnect(device);

                        }
                    }
                }))
                .enqueue();
    }

    @Override
    public void disconnectDevice() {
        // The done and fail branches both tell listeners onDisConnect, cancel pending work through
        // cancelConnect and close the GATT. The end state is therefore the same whether or not the
        // disconnect succeeds within 15000 ms.
        disconnect()
                .timeout(15000)
                .before(device -> {
                    LogUtil.i(TAG, "disconnect before = " + device.getName());
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onDisConnecting(device);

                        }
                    }
                })
                .done(device -> {
                    LogUtil.i(TAG, "disconnect done = " + device.getName());
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onDisConnect(device);
                        }
                    }
                    cancelConnect();
                    close();
                })
                .fail(((device, status) -> {
                    LogUtil.i(TAG, "disconnect fail = " + device.getName());
                    if (mCallBackList.size() > 0) {
                        for (CoolBandManagerListener listener : mCallBackList) {
                            listener.onDisConnect(device);
                        }
                    }
                    cancelConnect();
                    close();
                }))
                .enqueue();
    }

    @Override
    public void clearState() {
        // Closes the GATT without sending a disconnect request and without cancelling the helpers.
        close();
    }

    @Override
    public void sendDataToDevice(byte[] btBuffer) {
        // A null RX means no service has been discovered, so the frame is dropped with only a log
        // line; nothing is kept for later.
        if (mRXCharacteristic == null) {
            LogUtil.d(TAG, "the bluetooth is not connected");
        } else {
            // SendCommand takes the frame; writes reach the characteristic later through sendData,
            // which the handler calls on message 1.
            mSendCommand.addCommand(btBuffer);
        }
    }

    private void sendData(byte[] btBuffer) {
        if (mRXCharacteristic == null) {
            LogUtil.d(TAG, "the bluetooth is not connected");
            return;
        }
        // Write-with-response is set again on every call, because isRequiredServiceSupported and
        // sendFlashData switch RX to no-response.
        mRXCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // split() breaks a frame that does not fit one packet into several writes. With the 247
        // MTU from initialize, a 300-byte frame goes out as 244 bytes and then 56 bytes.
        writeCharacteristic(mRXCharacteristic, btBuffer)
                .with(mWriteCallback)
                .split()
                .before(device -> LogUtil.d(TAG, "write before = " + HexUtil.encodeHexStr(btBuffer)))
                .done(device -> LogUtil.d(TAG, "write done = " + HexUtil.encodeHexStr(btBuffer)))
                .fail((device, status) -> LogUtil.d(TAG, "write fail = " + HexUtil.encodeHexStr(btBuffer)))
                .enqueue();

    }

    /**
     * Library hooks for service discovery, setup requests and disconnect; they fill and clear the
     * outer class's characteristic fields.
     */
    private class CoolBandBleManagerGattCallback extends BleManagerGattCallback {

        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            // If the service is missing, the characteristic fields keep their previous values,
            // which are null after onDeviceDisconnected.
            final BluetoothGattService service = gatt.getService(Protocol.RX_SERVICE_UUID);
            if (service != null) {
                mTXCharacteristic = service.getCharacteristic(Protocol.TX_CHAR_UUID);
                mRXCharacteristic = service.getCharacteristic(Protocol.RX_CHAR_UUID);
            }

            boolean writeRequest = false;
            if (mRXCharacteristic != null) {
                final int rxProperties = mRXCharacteristic.getProperties();
                // Only an RX that declares PROPERTY_WRITE counts; a characteristic that offers
                // only write-without-response fails the check.
                writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;

                // Sets the default write type for RX; sendData and sendFlashData each set their
                // own type before writing.
                mRXCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }

            // All three conditions must hold, or the library treats the device as unsupported.
            mSupported = mTXCharacteristic != null
                    && mRXCharacteristic != null
                    && writeRequest;
            return mSupported;
        }

        @Override
        protected void initialize() {
            super.initialize();
            // The MTU request and the notification enable are queued atomically, so no other
            // request runs between them.
            beginAtomicRequestQueue()
                    .add(requestMtu(247) // Remember, GATT needs 3 bytes extra. This will allow packet size of 244 bytes.
                            .with(mtuCallback))
                    .add(enableNotifications(mTXCharacteristic))
                    .enqueue();
            // Sends TX notifications to mReceiveCallback; this registration is not part of the
            // request queue.
            setNotificationCallback(mTXCharacteristic).with(mReceiveCallback);
            // One read of RX after setup, with the result given to mWriteCallback.
            readCharacteristic(mRXCharacteristic).with(mWriteCallback).enqueue();
        }


        @Override
        protected void onDeviceDisconnected() {
            // With both fields null, every send path treats the link as not connected until the
            // next discovery.
            mRXCharacteristic = null;
            mTXCharacteristic = null;
        }


        @Override
        protected void onServicesInvalidated() {
        }
    }

    /**
     * Asks the library to drop the device's cached GATT services on disconnect, so they are
     * discovered again on the next connection.
     */
    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return true;
    }

    /**
     * Installed only by the Context constructor; only the disconnecting and disconnected events do
     * any work.
     */
    private class CoolBandConnectionObserver implements ConnectionObserver {

        @Override
        public void onDeviceConnecting(@NonNull BluetoothDevice device) {

        }

        @Override
        public void onDeviceConnected(@NonNull BluetoothDevice device) {

        }

        @Override
        public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason) {

        }

        @Override
        public void onDeviceReady(@NonNull BluetoothDevice device) {

        }

        @Override
        public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
            // Listeners are told first; only after that are the helpers cancelled and the timeout
            // runnable removed.
            LogUtil.i(TAG, "onDeviceDisconnecting = " + device.getAddress() + " ; " + device.getName());
            if (mCallBackList.size() > 0) {
                for (CoolBandManagerListener listener : mCallBackList) {
                    listener.onDisConnecting(device);
                }
            }
            //关闭连接时停止发送指令数据
            if (mSendCommand != null) {
                mSendCommand.cancel();
            }
            if (mReceiveCommand != null) {
                mReceiveCommand.cancel();
            }
            //关闭连接时停止发送指令线程
            if (mSendDataRunnable != null) {
                mProfileHandler.removeCallbacks(mSendDataRunnable);
            }
        }

        @Override
        public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
            LogUtil.i(TAG, "onDeviceDisconnected = " + device.getAddress() + " ; " + device.getName());
            // close() releases the GATT before listeners hear onDisConnect.
            close();
            if (mCallBackList.size() > 0) {
                for (CoolBandManagerListener listener : mCallBackList) {
                    listener.onDisConnect(device);
                }
            }
        }

    }


    /**
     * 发送 Notify 类型的指令
     *
     * @param type
     */
    @Override
    public void sendNotify(byte type, byte[] value) {
        // ID defaults to 0x02, so sendNotify(t, v) builds the same frame as sendNotify((byte)
        // 0x02, t, v) but advances sequenctId.
        sendNotify((byte) 0x02, type, value);
    }

    /**
     * 发送 Notify 类型的指令
     *
     * @param type
     */
    @Override
    public void sendNotify(byte ID, byte type, byte[] value) {
        // Pattern shared by every builder below: L2Pack builds the inner payload, MessagePack
        // builds a header from the counter and that payload, arraycat puts the header first, the
        // frame is queued through the singleton, and then the counter goes up by one.
        byte[] l2date = new L2Bean().L2Pack(ID, type, value);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendNotifyMsg(byte[] value) {
        // Same L2 pair as sendNotifyMessage (6 and 96 are 0x06 and 0x60), but the value is sent as
        // given and the static counter is used.
        byte[] l2date = new L2Bean().L2Pack((byte) 6, (byte) 96, value);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendNotifyMessage(int type, String content) {
        // Full-width characters are converted to half-width before encoding.
        String halfContent = FullMutualToHalf.fullToHalf(content);
        // The encoding depends on API level: UnicodeLittleUnmarked, which is UTF-16 little-endian
        // without a byte-order mark, on API 27 and later, and Unicode otherwise.
        String charsetName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? "UnicodeLittleUnmarked" : "Unicode";
        try {
            byte[] contentBuffer = halfContent.getBytes(charsetName);
            // One extra leading byte holds the type. For example, type 2 with content "Hi" encoded
            // as 4 bytes on API 27+ gives a 5-byte value starting with 0x02.
            byte[] value = new byte[contentBuffer.length + 1];
            value[0] = (byte) type;
            System.arraycopy(contentBuffer, 0, value, 1, contentBuffer.length);
            byte[] l2date = new L2Bean().L2Pack((byte) 0x06, (byte) 0x60, value);
            byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
            getInstance().sendDataToDevice(senddata);
            sequenceId++;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendRequestStep(long timestamp) {
        // Year minus 2000, month and day come from the timestamp through DateUtils, but hour,
        // minute and second come from the current clock. The first byte selects the record kind;
        // the sleep, heart and sport requests use the same seven-byte layout with a different
        // first byte.
        byte[] type = new byte[]{0x03, (byte) (DateUtils.getYear(timestamp) - 2000), (byte) DateUtils.getMonth(timestamp), (byte) DateUtils.getDay(timestamp), (byte) Calendar.getInstance().get(Calendar.HOUR_OF_DAY), (byte) Calendar.getInstance().get(Calendar.MINUTE), (byte) (System.currentTimeMillis() / 1000 % 60)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x0A, (byte) 0xA0, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendRequestSleep(long timestamp) {
        // Same layout as sendRequestStep with first byte 0x01.
        byte[] type = new byte[]{0x01, (byte) (DateUtils.getYear(timestamp) - 2000), (byte) DateUtils.getMonth(timestamp), (byte) DateUtils.getDay(timestamp), (byte) Calendar.getInstance().get(Calendar.HOUR_OF_DAY), (byte) Calendar.getInstance().get(Calendar.MINUTE), (byte) (System.currentTimeMillis() / 1000 % 60)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x0A, (byte) 0xA0, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendRequestHeart(long timestamp) {
        // Same layout as sendRequestStep with first byte 0x02.
        byte[] type = new byte[]{0x02, (byte) (DateUtils.getYear(timestamp) - 2000), (byte) DateUtils.getMonth(timestamp), (byte) DateUtils.getDay(timestamp), (byte) Calendar.getInstance().get(Calendar.HOUR_OF_DAY), (byte) Calendar.getInstance().get(Calendar.MINUTE), (byte) (System.currentTimeMillis() / 1000 % 60)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x0A, (byte) 0xA0, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendRequestSport() {
        Calendar calendar = Calendar.getInstance();
        // Every field comes from one Calendar snapshot. MONTH is zero-based in Calendar, so 1 is
        // added: January, read as 0, is sent as 1.
        byte[] type = new byte[]{0x04, (byte) (calendar.get(Calendar.YEAR) - 2000), (byte) (calendar.get(Calendar.MONTH) + 1), (byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY), (byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x0A, (byte) 0xA0, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }


    /**
     * 发送同步时间
     *
     * @param context context
     */
    @Override
    public void sendSynTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        // The 12/24-hour setting may be null or empty.
        String date = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // The year is sent as its last two digits. The final byte is 1 for any non-empty setting
        // other than "24", and 0 for null, empty or "24".
        byte[] type = new byte[]{(byte) (calendar.get(Calendar.YEAR) % 100), (byte) (calendar.get(Calendar.MONTH) + 1), (byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY), (byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND), (byte) (!"24".equals(date) && !TextUtils.isEmpty(date) ? 1 : 0)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x20, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    /**
     * 发送语言和时间制式设置
     *
     * @param context context
     */
    @Override
    public void setSystemData(Context context) {

        String date = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
        String lan = Utils.getLanguage();
        String country = Utils.getCountry();
        int lanId = 22;
        // Only the exact value "12" selects 1; null, empty, "24" or anything else gives 0.
        int timer = TextUtils.isEmpty(date) ? 0 : date.equals("12") ? 1 : 0;
        // The TW, HK and MO regions override the language and get 14. getCountry's result must not
        // be null, since equalsIgnoreCase is called on it.
        if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK") || country.equalsIgnoreCase("MO")) {
            lanId = 14;
        } else {
            // Otherwise the language code picks the id, for example "de" gives 4, and any unlisted
            // code gives 1. The starting value 22 is always replaced by one of these branches.
            switch (lan) {
                case "zh":
                    lanId = 0;
                    break;
                case "en":
                    lanId = 1;
                    break;
                case "ru":
                    lanId = 2;
                    break;
                case "es":
                    lanId = 3;
                    break;
                case "de":
                    lanId = 4;
                    break;
                case "it":
                    lanId = 5;
                    break;
                case "fr":
                    lanId = 6;
                    break;
                case "pt":
                    lanId = 7;
                    break;
                case "pl":
                    lanId = 8;
                    break;
                case "nl":
                    lanId = 9;
                    break;
                case "el":
                    lanId = 10;
                    break;
                case "tr":
                    lanId = 11;
                    break;
                case "ro":
                    lanId = 12;
                    break;
                case "ja":
                    lanId = 13;
                    break;
                case "he":
                    lanId = 15;
                    break;
                case "da":
                    lanId = 16;
                    break;
                case "sr":
                    lanId = 17;
                    break;
                case "sv":
                    lanId = 18;
                    break;
                case "cs":
                    lanId = 19;
                    break;
                case "sk":
                    lanId = 20;
                    break;
                case "hu":
                    lanId = 21;
                    break;
                case "ar":
                    lanId = 22;
                    break;
                case "bg":
                    lanId = 23;
                    break;
                case "th":
                    lanId = 24;
                    break;
                case "uk":
                    lanId = 25;
                    break;
                case "fi":
                    lanId = 26;
                    break;
                case "no":
                    lanId = 27;
                    break;
                case "ko":
                    lanId = 28;
                    break;
                case "id":
                    lanId = 29;
                    break;
                case "lv":
                    lanId = 30;
                    break;
                case "lt":
                    lanId = 31;
                    break;
                case "et":
                    lanId = 32;
                    break;
                case "mm":
                    lanId = 33;
                    break;
                case "vi":
                    lanId = 34;
                    break;
                default:
                    //其他全部显示英文
                    lanId = 1;
                    break;
            }
        }
        // Four-byte payload: language id, 12/24-hour flag, then the fixed bytes 60 and 0.
        byte[] type = new byte[]{(byte) lanId, (byte) timer, (byte) 60, (byte) 0};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x27, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void getUserInfoData(Context context) {
    }

    /**
     * Maps a code to a band: 100 to 103 give 0, 104 to 299 give 1, 300 to 399 give 2, 400 to 499
     * give 3, and anything else, including negatives and values of 500 or more, gives 1. For
     * example, 250 gives 1 and 404 gives 3.
     */
    private static int getSendCode(int code) {
        if (code >= 100 && code < 104) {
            return 0;
        } else if (code >= 104 && code < 300) {
            return 1;
        } else if (code >= 300 && code < 400) {
            return 2;
        } else if (code >= 400 && code < 500) {
            return 3;
        }
        return 1;
    }

    /**
     * Builds the same frame as getFirmwareInfo, but advances the static sequenctId instead of the
     * instance counter.
     */
    @Override
    public void getFirmwareData() {
        byte[] l2date = new L2Bean().L2Pack((byte) 0x01, (byte) 0x12, null);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    /**
     * 获取固件信息
     */
    @Override
    public void getFirmwareInfo() {
        byte[] l2date = new L2Bean().L2Pack((byte) 0x01, (byte) 0x12, null);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    /**
     * The update value is passed to L2Pack as given, with no length or checksum added here.
     */
    @Override
    public void sendFirmUpdate(byte[] value) {
        byte[] l2date = new L2Bean().L2Pack((byte) 0x01, (byte) 0x10, value);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }


    @Override
    public void getSystrmUserData(Context context) {
        String date = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
        // Unlike setSystemData, any non-empty value other than "24" counts as 12-hour here.
        int timer = !"24".equals(date) && !TextUtils.isEmpty(date) ? 1 : 0;
        String lan = Utils.getLanguage();
        int lanId = 15;
        //M Watch 设备：港澳台地区使用14，不支持的语言使用15
        BluetoothDevice connectDevice = CoolBandManager.getInstance().getConnectDevice();
        // The name is compared ignoring case. With no connected device, the else branch is taken.
        if (connectDevice != null && "M Watch".equalsIgnoreCase(connectDevice.getName())) {
            String country = Utils.getCountry();
            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK") || country.equalsIgnoreCase("MO")) {
                lanId = 14;
            } else {
                switch (lan) {
                    case "zh":
                        lanId = 0;
                        break;
                    case "en":
                        lanId = 1;
                        break;
                    case "ru":
                        lanId = 2;
                        break;
                    case "es":
                        lanId = 3;
                        break;
                    case "de":
                        lanId = 4;
                        break;
                    case "it":
                        lanId = 5;
                        break;
                    case "fr":
                        lanId = 6;
                        break;
                    case "pt":
                        lanId = 7;
                        break;
                    case "pl":
                        lanId = 8;
                        break;
                    case "nl":
                        lanId = 9;
                        break;
                    case "el":
                        lanId = 10;
                        break;
                    case "tr":
                        lanId = 11;
                        break;
                    case "ro":
                        lanId = 12;
                        break;
                    case "ja":
                        lanId = 13;
                        break;
                    default:
                        lanId = 15;
                        break;
                }
            }
        } else {
            // No region check is made here, so "zh" gives 0 in any region, and every code outside
            // these fourteen gives 14. For example, "ko" gives 14 here but 28 in setSystemData.
            switch (lan) {
                case "zh":
                    lanId = 0;
                    break;
                case "en":
                    lanId = 1;
                    break;
                case "ru":
                    lanId = 2;
                    break;
                case "es":
                    lanId = 3;
                    break;
                case "de":
                    lanId = 4;
                    break;
                case "it":
                    lanId = 5;
                    break;
                case "fr":
                    lanId = 6;
                    break;
                case "pt":
                    lanId = 7;
                    break;
                case "pl":
                    lanId = 8;
                    break;
                case "nl":
                    lanId = 9;
                    break;
                case "el":
                    lanId = 10;
                    break;
                case "tr":
                    lanId = 11;
                    break;
                case "ro":
                    lanId = 12;
                    break;
                case "ja":
                    lanId = 13;
                    break;
                default:
                    lanId = 14;
                    break;
            }
        }


        // Same four-byte layout and L2 pair as setSystemData, but counted with sequenctId.
        byte[] type = new byte[]{(byte) lanId, (byte) timer, (byte) 60, (byte) 0};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x27, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }


    @Override
    public void setUserInfo(int height, int weight, boolean sex, int age, int step) {
        // Sex, age, weight and height take one byte each, so values above 255 wrap (300 becomes
        // 44). Step is four bytes little-endian: 10000 becomes 0x10, 0x27, 0x00, 0x00.
        byte[] type = new byte[]{(byte) (sex ? 1 : 0), (byte) age, (byte) weight, (byte) height, (byte) (step), (byte) (step >> 8), (byte) (step >> 16), (byte) (step >> 24)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x23, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    /**
     * Static, so it can use only the static counter; it still sends through the singleton's queue.
     */
    public static void getOxyData() {
        byte[] type = new byte[]{(byte) (0x05)};

        byte[] l2date = new L2Bean().L2Pack((byte) 0x0A, (byte) 0xA0, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendRequestTurnWristScreen(boolean on) {
        // The payload is a leading 0 followed by the on flag twice; on gives 0x00, 0x01, 0x01.
        byte[] type = new byte[]{(byte) (0x00), (byte) (on ? 0x01 : 0x00), (byte) (on ? 0x01 : 0x00)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x4A, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendTakephoto() {
        byte[] type = new byte[]{(byte) (0x01)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x46, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void sendSedentaryNotify(boolean enable, int period, int startH, int endH, int stepGoal, int repeat) {
        // stepGoal and repeat are 16-bit little-endian, so stepGoal 1000 becomes 0xE8, 0x03;
        // period and both hours are single bytes.
        byte[] type = new byte[]{(byte) (enable ? 0x01 : 0x00), (byte) period, (byte) startH, (byte) endH, (byte) stepGoal, (byte) (stepGoal >> 8), (byte) repeat, (byte) (repeat >> 8)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x25, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendWaterDrinkNotify(boolean enableTimer, int startH, int middleStart, int middleEnd, int endH, int startM, int interval) {
        // interval is 16-bit little-endian, so 90 becomes 0x5A, 0x00; the other fields are single
        // bytes. sendActualHeartNotify uses the identical layout with a different L2 pair.
        byte[] type = new byte[]{(byte) (enableTimer ? 0x01 : 0x00), (byte) startH, (byte) middleStart, (byte) middleEnd, (byte) endH, (byte) startM, (byte) (interval), (byte) (interval >> 8)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x28, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendActualHeartNotify(boolean enableTimer, int startH, int middleStart, int middleEnd, int endH, int startM, int interval) {
        byte[] type = new byte[]{(byte) (enableTimer ? 0x01 : 0x00), (byte) startH, (byte) middleStart, (byte) middleEnd, (byte) endH, (byte) startM, (byte) (interval), (byte) (interval >> 8)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x09, (byte) 0x92, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendRemindDisturb(boolean enable, int startH, int startM, int endH, int endM) {
        // Five single-byte fields: the enable flag, then the start hour and minute and the end
        // hour and minute.
        byte[] type = new byte[]{(byte) (enable ? 0x01 : 0x00), (byte) startH, (byte) startM, (byte) endH, (byte) endM};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x06, (byte) 0x64, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendBraceletSet() {
        // No payload: L2Pack receives null, as in sendElectricRequest and sendFindDevice.
        byte[] type = null;
        byte[] l2date = new L2Bean().L2Pack((byte) 0x02, (byte) 0x2E, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendElectricRequest() {
        byte[] type = null;
        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x40, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendFindDevice() {
        byte[] type = null;
        byte[] l2date = new L2Bean().L2Pack((byte) 0x05, (byte) 0x50, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenceId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenceId++;
    }

    @Override
    public void sendExitTakephoto() {
        // sendExitTakephoto and sendNewExitTakephoto share the L2 pair 0x04, 0x48 and differ only
        // in this byte, 0 versus 1, and in that the second is static.
        byte[] type = new byte[]{(byte) (0x00)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x48, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    public static void sendNewExitTakephoto() {
        byte[] type = new byte[]{(byte) (0x01)};
        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x48, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    /**
     * Parallel lists: index i in each list belongs to the same contact. The two readers fill them,
     * and sendPhoneContacts clears them at the end.
     */
    private static ArrayList<String> mContactsName = new ArrayList<>();
    private static ArrayList<String> mContactsNumber = new ArrayList<>();

    //得到手机通讯录联系人信息
    private static void getPhoneContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        // A null cursor adds nothing.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //去掉号码中的空格
                phoneNumber = phoneNumber.replace(" ", "");
                // Number and name are appended together so the lists stay aligned; only entries
                // with a non-empty number are kept.
                mContactsNumber.add(phoneNumber);
                mContactsName.add(contactName);
            }
            phoneCursor.close();
        }
    }

    //得到手机SIM卡联系人人信息
    private static void getSIMContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        // The SIM provider is queried with the same projection and read through the same column
        // indexes as the phone contacts.
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                mContactsName.add(contactName);
                phoneNumber = phoneNumber.replace(" ", "");
                mContactsNumber.add(phoneNumber);
            }
            phoneCursor.close();
        }
    }

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;
    /**
     * The column order defines PHONES_DISPLAY_NAME_INDEX 0 and PHONES_NUMBER_INDEX 1, so swapping
     * the first two entries would swap names and numbers. The photo and contact ids are requested
     * but not read.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * Reads phone contacts, then SIM contacts, and joins them as name|number with ^ between
     * entries and none after the last, so two contacts give "A|1^B|2". No contacts give an empty
     * array, and a null name appears as the text null. The bytes use the platform default charset,
     * and the lists are cleared afterwards, so every call starts empty.
     */
    public static byte[] sendPhoneContacts(Context context) {
        getPhoneContacts(context);
        getSIMContacts(context);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mContactsNumber.size(); i++) {
            if ((mContactsNumber.size() - 1) != i) {
                sb.append(mContactsName.get(i) + "|" + mContactsNumber.get(i) + "^");
            } else {
                sb.append(mContactsName.get(i) + "|" + mContactsNumber.get(i));
            }
        }
        Log.e("PhoneContacts", "Contacts count =" + mContactsNumber.size());
        Log.e("PhoneContacts", "Contacts length =" + sb.toString().getBytes().length);
        mContactsName.clear();
        mContactsNumber.clear();
        return sb.toString().getBytes();
    }

    /**
     * Static counter shared by the static builders and many instance builders; it is separate from
     * sequenceId.
     */
    private static int sequenctId = 0;

    public static void syncAppWeather(Context context) {
    }

    /**
     * 同步实时步数数据
     */
    public static void sendSyncShishiStep() {
        // Static builder with a one-byte payload 0x03 under the L2 pair 0x0A, 0xA6.
        byte[] type = new byte[]{(byte) (0x03)};

        byte[] l2date = new L2Bean().L2Pack((byte) 0x0A, (byte) 0xA6, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

    @Override
    public void inquireDialData() {
        // Two-byte payload 0x00, 0x01 under the L2 pair 0x16, 0x01.
        byte[] type = new byte[]{(byte) (0x00), (byte) (0x01)};

        byte[] l2date = new L2Bean().L2Pack((byte) 0x16, (byte) 0x01, type);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }


    @Override
    public void sendBindDevice(String address, int type) {
        // Colons are removed before hex parsing. Six parsed bytes go to indexes 6 to 11 and the
        // type goes to 12, while indexes 0 to 5 stay zero; a null parse result fills the six bytes
        // with zero.
        byte[] macBuffer = HexUtil.hexStringToBytes(address.replace(":", ""));
        byte[] btBuffer = new byte[13];
        btBuffer[6] = macBuffer == null ? (byte) 0 : macBuffer[0];
        btBuffer[7] = macBuffer == null ? (byte) 0 : macBuffer[1];
        btBuffer[8] = macBuffer == null ? (byte) 0 : macBuffer[2];
        btBuffer[9] = macBuffer == null ? (byte) 0 : macBuffer[3];
        btBuffer[10] = macBuffer == null ? (byte) 0 : macBuffer[4];
        btBuffer[11] = macBuffer == null ? (byte) 0 : macBuffer[5];
        btBuffer[12] = (byte) type;

        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x44, btBuffer);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);

        sequenctId++;
    }

    @Override
    public void sendUnBindDevice() {
        byte[] l2date = new L2Bean().L2Pack((byte) 0x04, (byte) 0x42, null);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        // Unlike most builders, the frame goes straight to sendData and never enters SendCommand's
        // queue.
        sendData(senddata);
        sequenctId++;
    }

    @Override
    public void sendStartFlashCommand(int type, int flashSize, int checksum, int seminary) {
        // The type byte is followed by three 32-bit little-endian fields. For example, flashSize
        // 0x00012345 is stored as 0x45, 0x23, 0x01, 0x00 at indexes 1 to 4.
        byte[] btBuffer = new byte[13];
        btBuffer[0] = (byte) type;
        btBuffer[1] = (byte) flashSize;
        btBuffer[2] = (byte) (flashSize >> 8);
        btBuffer[3] = (byte) (flashSize >> 16);
        btBuffer[4] = (byte) (flashSize >> 24);

        btBuffer[5] = (byte) checksum;
        btBuffer[6] = (byte) (checksum >> 8);
        btBuffer[7] = (byte) (checksum >> 16);
        btBuffer[8] = (byte) (checksum >> 24);

        btBuffer[9] = (byte) seminary;
        btBuffer[10] = (byte) (seminary >> 8);
        btBuffer[11] = (byte) (seminary >> 16);
        btBuffer[12] = (byte) (seminary >> 24);

        byte[] l2date = new L2Bean().L2Pack((byte) 0x14, (byte) 0x01, btBuffer);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        // Written directly, not through SendCommand, with whatever write type RX last had.
        writeCharacteristic(mRXCharacteristic, senddata).with(mWriteCallback).split().enqueue();
        sequenctId++;
    }

    @Override
    public void sendFlashData(int seminary, int totalSeminary, byte[] btValue, SuccessCallback doneCallback, FailCallback failCallback) {
        // An 8-byte header goes in front of the data. For example, seminary 3 of totalSeminary 10
        // with 200 data bytes gives a 208-byte buffer starting 0x03, 0x00, 0x0A, 0x00, 0xC8, 0x00.
        byte[] btBuffer = new byte[btValue.length + 8];
        //the seminary low
        btBuffer[0] = (byte) seminary;
        //the seminary height
        btBuffer[1] = (byte) (seminary >> 8);
        //the total seminary low
        btBuffer[2] = (byte) totalSeminary;
        //the total seminary height
        btBuffer[3] = (byte) (totalSeminary >> 8);
        //the data length low
        btBuffer[4] = (byte) btValue.length;
        //the data length height
        btBuffer[5] = (byte) (btValue.length >> 8);
        // The checksum covers the data only; the low byte and the next byte of the int result go
        // to indexes 6 and 7.
        int totalSum = Utils.CRC8(btValue);
        //the checksum low
        btBuffer[6] = (byte) totalSum;
        //the checksum height
        btBuffer[7] = (byte) (totalSum >> 8);
        //copy the data after the 8 byte header
        System.arraycopy(btValue, 0, btBuffer, 8, btValue.length);

        byte[] l2date = new L2Bean().L2Pack((byte) 0x14, (byte) 0x03, btBuffer);
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        // When RX is gone, the caller's failCallback gets REASON_DEVICE_DISCONNECTED and the
        // counter is left unchanged.
        if (mRXCharacteristic == null) {
            LogUtil.d(TAG, "the bluetooth is not connected");
            if (failCallback != null) {
                failCallback.onRequestFailed(getBluetoothDevice(), FailCallback.REASON_DEVICE_DISCONNECTED);
            }
            return;
        }
        // Firmware chunks use no-response writes; this setting stays on the characteristic until
        // the next sendData resets it to the default type.
        mRXCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // This path skips SendCommand, so success and failure go straight to the caller's
        // doneCallback and failCallback.
        writeCharacteristic(mRXCharacteristic, senddata)
                .with(mWriteCallback)
                .split()
                .done(doneCallback)
                .fail(failCallback)
                .enqueue();
        sequenctId++;
    }

    @Override
    public void sendFlashVersion(int version) {
        // The version is cut to one byte, so 257 is sent as 1.
        byte[] l2date = new L2Bean().L2Pack((byte) 0x14, (byte) 0x05, new byte[]{(byte) version});
        byte[] senddata = Utils.arraycat(new L1Bean().MessagePack(sequenctId, l2date), l2date);
        getInstance().sendDataToDevice(senddata);
        sequenctId++;
    }

}
