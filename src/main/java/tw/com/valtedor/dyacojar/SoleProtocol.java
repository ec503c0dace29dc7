/*
 * Runs one Bluetooth LE session for the whole process: startScan forwards each advertisement to
 * the listener twice, once as the device and once as address, name and signal strength, and stops
 * itself after the given period. connect cancels any scan and earlier attempt, opens a GATT link
 * and arms a 10 s timeout. When the link is up, services are discovered, and only if the write
 * characteristic turns up is the timeout cancelled and Connected reported. Workout commands are
 * short frames written to that characteristic, and stay unsent until it has been found.
 */
package tw.com.valtedor.dyacojar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Bluetooth LE link to a Dyaco (Sole) machine: scan, connection and workout commands, with events
 * sent to one OnConnectStateListener. One instance is shared by the whole app.
 *
 * The Sole service and characteristic UUIDs, the frames of the stop and incline step commands and
 * the layout of the machine's answers are not in the code (hidden values): the service is never
 * found, so a connection ends in ConnectTimeout, and no answer is read.
 */
public class SoleProtocol {

    /**
     * Connected comes only from service discovery, ConnectTimeout only from the timeout runnable,
     * and Disconnect only after a link that had reported Connected.
     */
    public enum ConnectState { Connected, Disconnect, ConnectTimeout }

    public interface OnConnectStateListener {
        void onBtStateChanged(boolean connected);
        void onScanResult(String deviceAddress, String deviceName, int rssi);
        void onScanResult(BluetoothDevice device);
        void onConnectionState(ConnectState state);
        void onDataResult(int command, boolean successful, ArrayList<Number> dataList);
        void onWorkoutResult(WorkoutData workoutData);
        void onEndWorkoutResult(EndWorkoutData endWorkoutData);
    }

    private static final String SERVICE_SOLE = "";
    private static final String CHARACTERISTIC_WRITE = "";
    private static final byte[] STOP_WORKOUT = {};
    private static final byte[] INCLINE_UP = {};
    private static final byte[] INCLINE_DOWN = {};

    /**
     * Milliseconds, as postDelayed expects.
     */
    private static final long CONNECT_TIMEOUT = 10000;

    /**
     * Made once by getBleInstance and kept for the life of the process.
     */
    private static SoleProtocol sInstance;

    private final Context mContext;
    /**
     * The scan stop and the connect timeout are posted here, and removeCallbacks can cancel them
     * because each is one Runnable instance held in a field.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Passed to connectGatt; each getBleInstance call overwrites it, so it applies to the next
     * connect only.
     */
    private boolean mAutoConnect;
    private OnConnectStateListener mListener;
    /**
     * The current GATT client, replaced by each connect and set to null by the timeout.
     */
    private BluetoothGatt mGatt;
    /**
     * Set only during service discovery and cleared on each connect and disconnect; while it is
     * null, write sends nothing.
     */
    private BluetoothGattCharacteristic mWrite;
    /**
     * True from the Connected report until the link drops, and decides whether a drop is reported
     * as Disconnect.
     */
    private boolean mConnected;

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results that arrive while no listener is set are dropped, not kept for later.
            if (mListener == null) return;
            mListener.onScanResult(device);
            mListener.onScanResult(device.getAddress(), device.getName(), rssi);
        }
    };

    private final Runnable mStopScan = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final Runnable mConnectTimeout = new Runnable() {
        @Override
        public void run() {
            // Closing the client also ends its callbacks, so a late connection does not report
            // Connected after the timeout was reported.
            if (mGatt != null) mGatt.close();
            mGatt = null;
            notifyState(ConnectState.ConnectTimeout);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts only once the link is up; onServicesDiscovered then decides
                // whether the attempt succeeded.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The client is closed on every drop, so a new connect must open a new one.
                gatt.close();
                mWrite = null;
                // A drop before Connected was reported stays silent here; the timeout, still
                // pending, then reports ConnectTimeout.
                if (!mConnected) return;
                mConnected = false;
                notifyState(ConnectState.Disconnect);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattService service : gatt.getServices()) {
                // Every service is searched and, if several characteristics match, the last one
                // found is kept.
                if (!service.getUuid().toString().equalsIgnoreCase(SERVICE_SOLE)) continue;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    if (c.getUuid().toString().equalsIgnoreCase(CHARACTERISTIC_WRITE)) mWrite = c;
                }
            }
            // Without the Sole service the connect timeout ends the attempt.
            if (mWrite == null) return;
            // Cancelling before reporting gives a link that connects in time one Connected and no
            // ConnectTimeout.
            mHandler.removeCallbacks(mConnectTimeout);
            mConnected = true;
            notifyState(ConnectState.Connected);
        }
    };

    /** type and debug: what the vendor gave them is not in the code; the app passes 1 and false. */
    public static synchronized SoleProtocol getBleInstance(Context context, int type, boolean debug, boolean autoConnect) {
        // The application context is held, so the singleton does not keep an activity alive.
        if (sInstance == null) sInstance = new SoleProtocol(context.getApplicationContext());
        sInstance.mAutoConnect = autoConnect;
        return sInstance;
    }

    private SoleProtocol(Context context) {
        mContext = context;
    }

    public void setOnConnectStateListener(OnConnectStateListener listener) {
        mListener = listener;
    }

    private void notifyState(ConnectState state) {
        if (mListener != null) mListener.onConnectionState(state);
    }

    /** Scans for period ms. */
    public void startScan(int period) {
        mAdapter.startLeScan(mLeScanCallback);
        mHandler.postDelayed(mStopScan, period);
    }

    public void stopScan() {
        // Removing the pending stop first means an early manual stop leaves no post behind.
        mHandler.removeCallbacks(mStopScan);
        mAdapter.stopLeScan(mLeScanCallback);
    }

    public void connect(String address) {
        // The order matters: the scan stops, the old timeout is cancelled and the old client
        // closed before the new attempt, so nothing from an earlier attempt can end this one.
        stopScan();
        mHandler.removeCallbacks(mConnectTimeout);
        if (mGatt != null) mGatt.close();
        mWrite = null;
        mConnected = false;
        mGatt = mAdapter.getRemoteDevice(address).connectGatt(mContext, mAutoConnect, mGattCallback);
        mHandler.postDelayed(mConnectTimeout, CONNECT_TIMEOUT);
    }

    public void disconnect() {
        // Cancelling the timeout means a disconnect during connecting reports no ConnectTimeout;
        // isConnected stays true until the platform's disconnect callback arrives.
        mHandler.removeCallbacks(mConnectTimeout);
        if (mGatt != null) mGatt.disconnect();
    }

    public boolean isConnected() {
        return mConnected;
    }

    private void write(byte... frame) {
        // A refused write returns silently, so callers cannot tell whether a command went out.
        if (mWrite == null || frame.length == 0) return;
        mWrite.setValue(frame);
        mGatt.writeCharacteristic(mWrite);
    }

    public void setProgram(int program) {
        // The cast keeps only the low 8 bits of the value, so program 200 goes out as the byte
        // 0xC8.
        write((byte) CommandType.SET_PROGRAM_MODE, (byte) program);
    }

    /**
     * Minutes above 255 wrap: 300 minutes are sent as 300 - 256 = 44.
     */
    public void setWorkoutTime(int minutes) {
        write((byte) CommandType.SET_WORKOUT_TIME, (byte) minutes);
    }

    public void startWorkout() {
        // A one-byte frame holding only the command code.
        write((byte) CommandType.SET_MODE);
    }

    public void stopWorkout() {
        write(STOP_WORKOUT);
    }

    public void setInclineUp() {
        write(INCLINE_UP);
    }

    public void setInclineDown() {
        write(INCLINE_DOWN);
    }
}
