/*
 * Drives a fitness console over a serial port: one shared instance opens the port, queues outgoing
 * command objects and parses incoming frames. Public request methods add commands to a FIFO pool
 * only while connected. A main-looper runnable sends the oldest queued command every 500 ms and
 * re-posts itself only while connected. Received bytes are appended to one buffer and cut into
 * frames that start with 0xF0 and carry their payload length in the third byte. Each frame is
 * checked by checksum and offered to every registered handler along with the current listener.
 * Call initAsBike before setListener, because initAsBike clears the listener.
 */
package com.quaveza.tftlib;

import android.os.Handler;
import android.os.Looper;

import com.quaveza.tftlib.handler.AckCmd;
import com.quaveza.tftlib.handler.CommandHandler;
import com.quaveza.tftlib.handler.GetDeviceInfoCmd;
import com.quaveza.tftlib.handler.GetErrorLogCmd;
import com.quaveza.tftlib.handler.GetResistanceLevelCmd;
import com.quaveza.tftlib.handler.GetSettingRangesCmd;
import com.quaveza.tftlib.handler.GetWorkoutControlStateCmd;
import com.quaveza.tftlib.handler.ResistanceLevelNotify;
import com.quaveza.tftlib.handler.SetResistanceLevelCmd;
import com.quaveza.tftlib.handler.SetWorkoutControlStateCmd;
import com.quaveza.tftlib.handler.WorkoutControlStateNotify;
import com.quaveza.tftlib.handler.WorkoutStatusNotify;
import com.quaveza.tftlib.handler.ble.BindBleHrSourceCmd;
import com.quaveza.tftlib.handler.ble.BindBleHrSourceResp;
import com.quaveza.tftlib.handler.ble.GetHrSourceCmd;
import com.quaveza.tftlib.handler.ble.HrSourceChangedNotify;
import com.quaveza.tftlib.handler.ble.RequestBleScanCmd;
import com.quaveza.tftlib.handler.factory.EnterFactoryModeCmd;
import com.quaveza.tftlib.handler.factory.ExitFactoryModeCmd;
import com.quaveza.tftlib.handler.factory.MoterStatusResp;
import com.quaveza.tftlib.handler.factory.RequestMoterReturnCmd;
import com.quaveza.tftlib.handler.factory.SetMoterStrokeValueCmd;
import com.quaveza.tftlib.handler.factory.SetMoterStrokeValueResp;
import com.quaveza.tftlib.util.ADConverter;
import com.quaveza.tftlib.util.ADLog;
import com.quaveza.tftlib.util.ChecksumUtil;
import com.kongqw.serialportlibrary.Device;
import com.kongqw.serialportlibrary.SerialPortFinder;
import com.kongqw.serialportlibrary.SerialPortManager;
import com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener;
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

/**
 * Obtained through sharedInstance; the constructor is protected.
 */
public class TFTManager {
    public static final String TAG = "TFTManager";

    /**
     * Bound to the main looper, so the send runnable and every command it sends run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static TFTManager _shared_spmanager_;
    /**
     * Set only by the open-success callback and cleared by closeSerialPort; it gates every request
     * method and keeps the send runnable re-posting.
     */
    private boolean mConntectd = false;

    private final SerialPortFinder mSerialPortFinder = new SerialPortFinder();
    private final SerialPortManager mSerialPortManager = new SerialPortManager();

    private TFTManagerListener mListener = null;

    /**
     * Handlers consulted for incoming frames; filled by initAsBike, so frames match nothing until
     * it has run.
     */
    private final List<CommandHandler> mCommandHandlers = new ArrayList<>();
    /**
     * Outgoing commands in send order; the runnable takes index 0 on each tick. Closing does not
     * empty it, so leftover commands go out after the next successful open.
     */
    private final List<CommandHandler> mCommandPool = new ArrayList<>();

    /**
     * Holds received bytes that do not yet form a complete frame, across calls to onDataReceived.
     */
    private final Buffer mReadBuffer = new Buffer();
    /**
     * Guards processReadData against re-entry; it is toggled under a lock on mReadBuffer.
     */
    private boolean bReadLock = false;

    /**
     * Milliseconds between two sends, so at most two commands go out per second.
     */
    private static final long SEND_COMMAND_INTERVAL = 500;

    /**
     * Registers the open and data listeners once, then schedules a first run of the send runnable.
     * While not connected, that run sends nothing and does not re-post.
     */
    protected TFTManager() {
        // 打开串口的状态监听
        mSerialPortManager.setOnOpenSerialPortListener(new OnOpenSerialPortListener() {
            @Override
            public void onSuccess(File device) {
                ADLog.i(TAG, "Serial Port Connected");
                // The flag must be set before the lines below. Commands requested from inside
                // onConnected and getSettingRanges only queue while connected, and the runnable
                // only re-posts itself while connected.
                mConntectd = true;
                if (null != mListener) {
                    mListener.onConnected();
                }
                // Starts the send loop; the runnable removes pending copies of itself first, so
                // this extra post cannot double the rate.
                mHandler.postDelayed(mSendCmdRunnable, 100);

                // Queued right after connecting so the console reports its resistance and watt
                // ranges.
                getSettingRanges();
            }

            @Override
            public void onFail(File device, Status status) {
                ADLog.i(TAG, "Serial Port Failed");
                if (null != mListener) {
                    // An open failure reports error code 0, the same code connect uses when the
                    // port is missing.
                    mListener.onError(0);
                }
            }
        });

        // 串口数据的监听
        mSerialPortManager.setOnSerialPortDataListener(new OnSerialPortDataListener() {
            @Override
            public void onDataReceived(byte[] bytes) {
                ADLog.i(TAG, "RCV %s", ADConverter.byteArrayToHexString(bytes));
                if (null != mListener) {
                    mListener.logcat("RCV: " + ADConverter.byteArrayToHexString(bytes));
                }
                // Bytes are appended rather than parsed directly, because a frame may arrive split
                // across several callbacks.
                mReadBuffer.write(bytes);
                processReadData();
            }

            @Override
            public void onDataSent(byte[] bytes) {
                ADLog.i(TAG, "SND %s", ADConverter.byteArrayToHexString(bytes));
                if (null != mListener) {
                    mListener.logcat("SND: " + ADConverter.byteArrayToHexString(bytes));
                }
            }
        });

        mHandler.postDelayed(mSendCmdRunnable, 100);
    }

    private Runnable mSendCmdRunnable = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending post first keeps a single scheduled run even when onSuccess
            // posts again while one is pending.
            mHandler.removeCallbacks(mSendCmdRunnable);
            // While disconnected, the loop ends after this run; onSuccess restarts it.
            if (mConntectd) {
                mHandler.postDelayed(mSendCmdRunnable, SEND_COMMAND_INTERVAL);
            }

            CommandHandler handler = null;
            // Takes the oldest queued command; an empty pool makes this tick a no-op.
            if (0 != mCommandPool.size()) {
                handler = mCommandPool.get(0);
                mCommandPool.remove(handler);
            }

            if (null != handler) {
                // The command builds its own request frame; readByteArray gives the bytes written
                // to the port.
                byte[] commandData = handler.compactRequestData().readByteArray();
                mSerialPortManager.sendBytes(commandData);
            }
        }
    };

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static TFTManager sharedInstance() {
        synchronized (TFTManager.class) {
            if (_shared_spmanager_ == null) {
                _shared_spmanager_ = new TFTManager();
            }
            return _shared_spmanager_;
        }
    }

    public TFTManager setListener(TFTManagerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Resets parsing state and rebuilds the handler list. Because it also sets the listener to
     * null, call setListener afterwards, e.g. sharedInstance().initAsBike().setListener(l).
     */
    public TFTManager initAsBike() {
        synchronized (TFTManager.class) {
            mReadBuffer.clear();
            setListener(null);
            // ------------- Response ---------------
            mCommandHandlers.clear();
            mCommandHandlers.add(new AckCmd());
            mCommandHandlers.add(new GetDeviceInfoCmd());
            mCommandHandlers.add(new GetErrorLogCmd());
            mCommandHandlers.add(new GetSettingRangesCmd());
            mCommandHandlers.add(new GetWorkoutControlStateCmd());
            mCommandHandlers.add(new GetResistanceLevelCmd());

            // ------------- Event ---------------
            mCommandHandlers.add(new WorkoutControlStateNotify());
            mCommandHandlers.add(new WorkoutStatusNotify());
            mCommandHandlers.add(new ResistanceLevelNotify());
            mCommandHandlers.add(new BindBleHrSourceResp());
            mCommandHandlers.add(new HrSourceChangedNotify());

            // ------------ Factory ------------
            mCommandHandlers.add(new MoterStatusResp());
            mCommandHandlers.add(new SetMoterStrokeValueResp());

            return this;
        }
    }

    //====================================================================================
    // Serial Port BEGIN
    //====================================================================================

    private List<Device> findDevices() {
        return mSerialPortFinder.getDevices();
    }

    private boolean openSerialPort(Device device) {
        // Opens the port at 38400 baud.
        return mSerialPortManager.openSerialPort(device.getFile(), 38400);
    }

    /**
     * Clearing the flag first stops the send loop after its next run and makes request methods
     * drop new commands.
     */
    private void closeSerialPort() {
        mConntectd = false;
        mSerialPortManager.closeSerialPort();

        if (null != mListener) {
            mListener.onClosed();
        }
    }

    //====================================================================================
    // Serial Port END
    //====================================================================================

    //====================================================================================
    // Basic Command BEGIN
    //====================================================================================

    /**
     * 连接默认的串口
     */
    public void connect() {
        connect(0);
    }

    /**
     * bikeType 0 selects /dev/ttyS3 and any other value selects /dev/ttyS4; the device must match
     * that absolute path exactly. Whether the port really opens is reported later through the open
     * listener's onSuccess or onFail. onError(0) here only means no listed device matched.
     */
    public void connect(int bikeType) {
        String targetPort = getPortByDeviceType(bikeType);
        boolean connected = false;

        // 查找所有可用的串口设备
        List<Device> devices = findDevices();
        // A null device list is treated like an empty one and ends in the error branch.
        if (null != devices) {
            // 找到我们想要的串口
            for (Device device : devices) {
                if (device.getFile().getAbsolutePath().equals(targetPort)) {
                    // 打开目标串口
                    openSerialPort(device);
                    connected = true;
                    break; // 找到后退出循环
                }
            }
        }

        // 如果没有连接，使用 Logcat 报告错误信息
        if (!connected) {
            ADLog.i(TAG, "Can't find Serial Port: " + targetPort);
            if (null != mListener) {
                mListener.onError(0);
            }
        }
    }

    /**
     * 关闭目前已连接的串口
     */
    public void close() {
        closeSerialPort();
    }

    /**
     * 取得设备识别
     */
    public void getDeviceInfo() {
        // Like every request method below, this is dropped silently when not connected. Otherwise
        // the send loop sends the command later, not immediately.
        if (isConnected()) {
            mCommandPool.add(new GetDeviceInfoCmd());
        }
    }

    /**
     * 要求读取 TFT 保存的错误记录
     */
    public void getErrorLog() {
        if (isConnected()) {
            mCommandPool.add(new GetErrorLogCmd());
        }
    }

    /**
     * 要求 TFT 回报目前可使用的阻力范围
     */
    public void getResistanceLevelRange() {
        // Both range getters queue the same settings request.
        getSettingRanges();
    }

    /**
     * 要求 TFT 回报目前可使用的瓦特范围
     */
    public void getWattRange() {
        getSettingRanges();
    }

    /**
     * 要求 TFT 回报目前可使用的阻力及瓦特范围
     */
    public void getSettingRanges() {
        if (isConnected()) {
            mCommandPool.add(new GetSettingRangesCmd());
        }
    }

    /**
     * 要求 TFT 回报目前设定的阻力值
     */
    public void getResistanceLevel() {
        if (isConnected()) {
            mCommandPool.add(new GetResistanceLevelCmd());
        }
    }

    /**
     * 要求 TFT 回报目前的运动状态
     */
    public void getWorkoutControlState() {
        if (isConnected()) {
            mCommandPool.add(new GetWorkoutControlStateCmd());
        }
    }

    /**
     * 要求 TFT 回报目前选定的心率来源
     */
    public void getHrSource() {
        if (isConnected()) {
            mCommandPool.add(new GetHrSourceCmd());
        }
    }

    /**
     * 要求 TFT 開始執行藍芽搜尋
     */
    public void requestBleScanCmd() {
        if (isConnected()) {
            mCommandPool.add(new RequestBleScanCmd());
        }
    }

    /**
     * 要求 TFT 搜尋到指定的藍芽裝置並連接
     */
    public void binBleHrSource(int deviceType, byte[] address) {
        if (isConnected()) {
            mCommandPool.add(new BindBleHrSourceCmd(deviceType, address));
        }
    }

    /**
     * 設定運動狀態
     *
     * @param state 0: stop
     *              1: start
     *              2: pause
     */
    public void setWorkoutControlState(int state) {
        if (isConnected()) {
            // The follow-up query makes the console report the state in force after the change.
            mCommandPool.add(new SetWorkoutControlStateCmd(state));
            mCommandPool.add(new GetWorkoutControlStateCmd());
        }
    }

    /**
     * 停止运动
     */
    public void stopWorkout() {
        setWorkoutControlState(0);
    }

    /**
     * 开始运动
     */
    public void startWorkout() {
        setWorkoutControlState(1);
    }

    /**
     * 暂停运动
     */
    public void pauseWorkout() {
        setWorkoutControlState(2);
    }

    /**
     * 设定阻力值
     */
    public void setResistanceLevel(int level) {
        // Clamped to the range Workout holds; with the default 1..32 range, a request of 40 sends
        // 32 and a request of 0 sends 1. The clamp is computed even when disconnected.
        int newLevel = Workout.sharedInstance().availableResistanceLevel(level);
        if (isConnected()) {
            mCommandPool.add(new SetResistanceLevelCmd(newLevel));
            // Queued after the set so the console reports the resulting level.
            mCommandPool.add(new GetResistanceLevelCmd());
        }
    }

    /**
     * 增加一点阻力
     */
    public void increaseLevel() {
        // Starts from the level Workout currently stores. TFTManager never updates that value
        // itself, so two calls made before it changes both request the same level.
        int newLevel = Workout.sharedInstance().getResistanceLevel();
        newLevel += 1;
        setResistanceLevel(Workout.sharedInstance().availableResistanceLevel(newLevel));
    }

    /**
     * 减少一点阻力
     */
    public void decreaseLevel() {
        // At the minimum level this requests the minimum again, because the result is clamped.
        int newLevel = Workout.sharedInstance().getResistanceLevel();
        newLevel -= 1;
        setResistanceLevel(Workout.sharedInstance().availableResistanceLevel(newLevel));
    }

    //====================================================================================
    // Basic Command END
    //====================================================================================

    //====================================================================================
    // Factory BEGIN
    //====================================================================================

    /**
     * 执行 TFT 工厂测试
     */
    public void requestFactoryMode() {
        if (isConnected()) {
            mCommandPool.add(new EnterFactoryModeCmd());
        }
    }

    /**
     * 结束 TFT 工厂测试并返回一般模式
     */
    public void endFactoryMode() {
        if (isConnected()) {
            mCommandPool.add(new ExitFactoryModeCmd());
        }
    }

    /**
     * 设置阻尼器初始化或者要求固定抬升位置
     *
     * @param motorID  阻尼器编号
     * @param safeGate 控制阻尼器上升可到达的高度
     */
    public void setMoterStrokeValue(int motorID, int safeGate) {
        if (isConnected()) {
            mCommandPool.add(new SetMoterStrokeValueCmd(motorID, safeGate));
        }
    }

    /**
     * 要求阻尼器返回零点
     *
     * @param motorID 阻尼器编号
     */
    public void requestMoterReturn(int motorID) {
        if (isConnected()) {
            mCommandPool.add(new RequestMoterReturnCmd(motorID));
        }
    }

    //====================================================================================
    // Factory END
    //====================================================================================

    private boolean isConnected() {
        return mConntectd;
    }

    //====================================================================================
    // Read Data Process BEGIN
    //====================================================================================

    protected void processReadData() {
        // Only one pass parses at a time, and a call arriving during a pass returns at once. Its
        // bytes are already in the buffer, so the running loop or the next call parses them.
        synchronized (mReadBuffer) {
            if (bReadLock) {
                return;
            }
            // The flag is false here, so this sets it to true.
            bReadLock = !bReadLock;
        }

        // Aligns the buffer so that index 0 is a start byte before the length is read.
        seekStarter(mReadBuffer);
        long sizeRead = mReadBuffer.size();
        Buffer tempBuffer = new Buffer();

        while (sizeRead >= 4) {
            // 預期的資料長度：4 byte 固定部分加上第 3 個 byte 標示的資料長度
            long expectSize = 4;
            // The third byte is the payload length, read unsigned: a length byte of 0x05 gives an
            // expected frame of 9 bytes, and 0xFF gives 259.
            expectSize += mReadBuffer.getByte(2) & 0xff;

            // 目前的資料還不足預期長度
            if (sizeRead < expectSize) {
                // An incomplete frame stays in the buffer until more bytes arrive.
                break;
            }

            // copyTo does not consume, so mReadBuffer still holds the frame if the checksum fails.
            mReadBuffer.copyTo(tempBuffer, 0, expectSize); // 1. 複製 expectSize byte的資料到tempBuffer

            byte[] dataRead = tempBuffer.readByteArray();
            if (ChecksumUtil.verifyChecksum(dataRead)) {
                // The handlers run before the frame is skipped from the buffer.
                processCommand(dataRead);
                try {
                    mReadBuffer.skip(expectSize);
                } catch (EOFException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // On a bad checksum only the start byte is dropped, so a start byte inside the
                    // rejected bytes can begin the next frame.
                    mReadBuffer.skip(1);
                } catch (EOFException e) {
                    e.printStackTrace();
                }
            }

            seekStarter(mReadBuffer);
            sizeRead = mReadBuffer.size();
            // readByteArray has already drained tempBuffer; clearing keeps it empty for the next
            // frame.
            tempBuffer.clear();
        }
        synchronized (mReadBuffer) {
            // Released even after a break, so the next onDataReceived can parse the remaining
            // bytes.
            bReadLock = false;
        }
    }

    // 丟棄起始 byte (0xF0) 之前的資料，找不到時清空整個 buffer
    private void seekStarter(Buffer buff) {
        long index = -1;
        for (long i = 0, size = buff.size(); i < size; i++) {
            // -16 is 0xF0 as a signed Java byte.
            if (-16 == buff.getByte(i)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            buff.clear();
        } else if (index > 0) {
            try {
                buff.skip(index);
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Every matching handler receives the frame, not just the first. The listener passed on may be
     * null if none was set.
     */
    private void processCommand(byte[] data) {
        for (CommandHandler handler : mCommandHandlers) {
            if (!handler.isExpectedData(data)) {
                continue;
            }

            if (null != mListener) {
                mListener.logcat("HDL: " + ADConverter.byteArrayToHexString(data));
            }
            handler.handleReceivedData(data, mListener);
        }
    }

    //====================================================================================
    // Read Data Process END
    //====================================================================================

    private String getPortByDeviceType(int deviceType) {
        return (deviceType == 0) ? "/dev/ttyS3" : "/dev/ttyS4";
    }
}
