package com.jalrilia.trainingapps.equipment.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.bluetoothlistener.BluetoothConnectionListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Classic Bluetooth serial link (RFCOMM socket) to one device, the base of the Kettler and iConsole
 * links. A read thread hands every chunk received to the listener. write() sends at once;
 * sendCommand() queues a request, and requests go out one at a time, each after the answer to the
 * previous one (or its timeout). While the queue is empty the default command is sent every second.
 * Listener callbacks arrive on the link's threads.
 */
public class LowLevelBluetoothHandler {

    private static final String TAG = LowLevelBluetoothHandler.class.getSimpleName();

    private static final long TICK_MS = 100;
    private static final long DEFAULT_COMMAND_INTERVAL_MS = 1000;
    private static final long RESPONSE_TIMEOUT_MS = 5000;

    protected String mDeviceAddress;
    protected String mNeededServiceUuid = null;
    /** When set, connect() fails at once while the adapter is off. */
    protected boolean mNeedBluetoothAvailable = false;
    /** Set by the device protocol once the device has answered its handshake. */
    protected boolean mConnectionSuccess = false;

    private BluetoothConnectionListener mBluetoothConnectionListener = null;
    private BluetoothSocket mBluetoothSocket = null;
    private OutputStream mOutputStream = null;
    private boolean mClosed = true;

    private final List<byte[]> mCommandList = new ArrayList<>();
    private byte[] mDefaultCommand = null;
    private byte[] mLastCommand = null;
    /** Time the last request went out; -1 when no answer is awaited. */
    private long mWaitingSince = -1;
    private long mLastSendTime = 0;

    public LowLevelBluetoothHandler(String deviceAddress) {
        mDeviceAddress = deviceAddress;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener bluetoothConnectionListener) {
        mBluetoothConnectionListener = bluetoothConnectionListener;
    }

    /**
     * Drops any current link, then connects in the background. The result comes as
     * onDeviceConnected or onDeviceConnectFailed.
     */
    public synchronized void connect() {
        closeLink();
        mClosed = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || (mNeedBluetoothAvailable && !adapter.isEnabled())
                || !BluetoothAdapter.checkBluetoothAddress(mDeviceAddress)) {
            onConnectFailed();
            return;
        }
        final BluetoothDevice device = adapter.getRemoteDevice(mDeviceAddress);
        new Thread(TAG + "Connect") {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(UUID.fromString(mNeededServiceUuid));
                    socket.connect();
                    InputStream in = socket.getInputStream();
                    synchronized (LowLevelBluetoothHandler.this) {
                        // disconnect() was called meanwhile
                        if (mClosed) {
                            socket.close();
                            return;
                        }
                        mBluetoothSocket = socket;
                        mOutputStream = socket.getOutputStream();
                        mCommandList.clear();
                        mWaitingSince = -1;
                    }
                    startRead(socket, in);
                    startSend(socket);
                } catch (IOException e) {
                    Log.d(TAG, "connect failed: " + e.getMessage());
                    closeQuietly(socket);
                    onConnectFailed();
                    return;
                }
                if (mBluetoothConnectionListener != null) {
                    mBluetoothConnectionListener.onDeviceConnected();
                }
            }
        }.start();
    }

    private void startRead(final BluetoothSocket socket, final InputStream in) {
        new Thread(TAG + "Read") {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int length = in.read(buffer);
                        if (length < 0) {
                            throw new IOException("end of stream");
                        }
                        synchronized (LowLevelBluetoothHandler.this) {
                            if (mBluetoothSocket != socket) {
                                return;
                            }
                        }
                        if (mBluetoothConnectionListener != null) {
                            mBluetoothConnectionListener.onDeviceData(Arrays.copyOf(buffer, length));
                        }
                        // the answer came: the next request may go
                        synchronized (LowLevelBluetoothHandler.this) {
                            if (mBluetoothSocket == socket) {
                                mWaitingSince = -1;
                            }
                        }
                    }
                } catch (IOException e) {
                    synchronized (LowLevelBluetoothHandler.this) {
                        // a link closed by disconnect() or a new connect() is not a lost one
                        if (mBluetoothSocket != socket) {
                            return;
                        }
                        closeLink();
                    }
                    if (mBluetoothConnectionListener != null) {
                        mBluetoothConnectionListener.onDeviceDisconnected();
                    }
                }
            }
        }.start();
    }

    private void startSend(final BluetoothSocket socket) {
        new Thread(TAG + "Send") {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(TICK_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    byte[] command = null;
                    boolean timeout = false;
                    synchronized (LowLevelBluetoothHandler.this) {
                        if (mBluetoothSocket != socket) {
                            return;
                        }
                        long now = System.currentTimeMillis();
                        if (mWaitingSince != -1) {
                            // no answer: report it once and go on with the next request
                            if (now - mWaitingSince > RESPONSE_TIMEOUT_MS) {
                                mWaitingSince = -1;
                                timeout = true;
                            }
                        } else if (!mCommandList.isEmpty()) {
                            command = mCommandList.remove(0);
                        } else if (mDefaultCommand != null && mDefaultCommand.length > 1
                                && now - mLastSendTime >= DEFAULT_COMMAND_INTERVAL_MS) {
                            command = mDefaultCommand;
                        }
                        if (command != null) {
                            mLastCommand = command;
                            mWaitingSince = now;
                            mLastSendTime = now;
                        }
                    }
                    if (timeout && mBluetoothConnectionListener != null) {
                        mBluetoothConnectionListener.onConnectionTimeout();
                    }
                    if (command != null) {
                        write(command);
                    }
                }
            }
        }.start();
    }

    /**
     * Sends the bytes at once, outside the request queue. Nothing is sent while unconnected.
     */
    public void write(byte[] data) {
        OutputStream out;
        synchronized (this) {
            out = mOutputStream;
        }
        if (out == null || data == null) {
            return;
        }
        try {
            synchronized (out) {
                out.write(data);
                out.flush();
            }
        } catch (IOException e) {
            // the read thread reports the lost link
            Log.d(TAG, "write failed: " + e.getMessage());
        }
    }

    /**
     * Queues a request, sent once the answers to the earlier ones have come.
     */
    public synchronized void sendCommand(byte[] command) {
        if (command != null) {
            mCommandList.add(command);
        }
    }

    /**
     * The request repeated every second while nothing else is queued; one byte or less sends
     * nothing.
     */
    public synchronized void setDefaultCommand(byte[] command) {
        mDefaultCommand = command;
    }

    /**
     * Sends the last request again next, without waiting for its answer.
     */
    public synchronized void sendLastCommand() {
        if (mLastCommand != null) {
            mCommandList.add(0, mLastCommand);
        }
        mWaitingSince = -1;
    }

    /**
     * Closes the link and the pending requests; the listener hears onDeviceDisconnected if a link
     * was open.
     */
    public void disconnect() {
        boolean wasOpen;
        synchronized (this) {
            mClosed = true;
            wasOpen = mBluetoothSocket != null;
            closeLink();
        }
        if (wasOpen && mBluetoothConnectionListener != null) {
            mBluetoothConnectionListener.onDeviceDisconnected();
        }
    }

    public void onDetach() {
        mConnectionSuccess = false;
        disconnect();
    }

    private synchronized void closeLink() {
        closeQuietly(mBluetoothSocket);
        mBluetoothSocket = null;
        mOutputStream = null;
        mCommandList.clear();
        mWaitingSince = -1;
    }

    private void onConnectFailed() {
        if (mBluetoothConnectionListener != null) {
            mBluetoothConnectionListener.onDeviceConnectFailed();
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
