/*
 * Manages one Android BLE connection from start to end: it connects, sends GATT reads and writes
 * one at a time with timed retries, delivers received data, and then reconnects or ends the link.
 * connect starts a timeout and asks module for a gatt. gattCallback discovers services, lets
 * module set up characteristics, then queues a marker command whose turn posts service-ready. A
 * disconnection either ends the link, when an Event is set or the user asked, by closing the gatt
 * and dropping the delegate, or schedules a reconnect under a timeout. mEvent, mGatt and the timer
 * fields are also written from timer threads.
 */
package com.landavio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.os.Message;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one BLE connection. GATT operations are queued as Commands and sent one at a time. GATT
 * callbacks are posted to uiHandler with code 1 (services ready), 2 (disconnected) or 3 (value
 * received); a notification is posted as a task that carries a copy of its bytes, and discovered
 * services as a task that queues their commands. The retry timer posts code 4 (send the head
 * command again).
 */
public class BLEObject {
    /**
     * Kept in module.state rather than in this object; handleServiceReady tells a first connection
     * from a reconnect by whether the state was Connecting.
     */
    @SuppressWarnings("WeakerAccess")
    public enum State {
        Disconnected,
        Connecting,
        Reconnecting,
        Connected,
        Working,
    }

    /**
     * Reason passed to didDisconnected. A null mEvent means no error, so the link reconnects
     * unless the user disconnected. Timeout comes from startTimeout, PoweredOff from the adapter
     * state, Service from a refused onService, and Response from a third failed command in a row.
     */
    public enum Event {
        Timeout,
        PoweredOff,
        Service,
        Response,
    }

    /**
     * didConnected is called only when a connection completes from Connecting, not after a
     * reconnect; didDisconnected is the only callback a subclass must implement.
     */
    public abstract static class Delegate<T> {
        public void didConnected(T obj, State state) {
        }

        public abstract void didDisconnected(T obj, Event event);

        public void didRecvData(BluetoothGattCharacteristic characteristic, byte[] value) {
        }

        public void didFailData(BluetoothGattCharacteristic characteristic, byte[] value) {
        }
    }

    protected final static String TAG = "BLEObject";

    /**
     * target picks the operation. A characteristic or descriptor is written when value is set and
     * read when it is null, the current mGatt marks the service-ready point, and any other target
     * completes at once.
     */
    public static class Command {
        public interface Handler {
            void run(Object result);
        }

        private Object target;
        private byte[] value;
        private Handler callback;

        public static Command obtain(Object target, byte[] value) {
            Command cmd = new Command();
            cmd.target = target;
            cmd.value = value;
            return cmd;
        }

        /**
         * When a response arrives while this command is at the head, callback runs with the
         * characteristic or descriptor that answered, not with the bytes.
         */
        public static Command obtain(Object target, byte[] value, Handler callback) {
            Command cmd = new Command();
            cmd.value = value;
            cmd.target = target;
            cmd.callback = callback;
            return cmd;
        }
    }

    public BLEModule module;
    protected Event mEvent;
    /**
     * Counts sends of the head command so far; the fourth call to sendNextCommand for the same
     * head marks it as failed.
     */
    private int retryCount;
    /**
     * Counts consecutive commands that ran out of retries; any response resets it, and the third
     * in a row disconnects with Event.Response.
     */
    private int failureCount;
    /**
     * Set by disconnect so that handleDisconnected ends the link instead of reconnecting; cleared
     * there.
     */
    protected boolean usrDisconnect;
    private Object tag;
    protected int cntConnect; // connected count
    /**
     * True while a chain of sends is running, so sendCommand only appends instead of starting a
     * second chain.
     */
    private boolean sending;

    /**
     * Set to null when the link ends, so each connect must pass the delegate again.
     */
    public Delegate delegate;
    private Timer timeoutTimer;
    private Timer reconnectTimer;
    private Timer retryTimer;

    protected BLEManager mManager;
    protected BluetoothGatt mGatt;

    @SuppressWarnings("HandlerLeak")
    private android.os.Handler uiHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // GATT callbacks and timer tasks run off the main thread; state changes and delegate
            // calls triggered by them are posted here so they run on the main looper.
            switch (msg.what) {
                case 1: {
                    handleServiceReady();
                    break;
                }

                case 2: {
                    handleDisconnected();
                    break;
                }

                case 3: {
                    handleReceived(msg.obj, null);
                    break;
                }

                case 4: {
                    sendNextCommand();
                    break;
                }
            }
        }
    };

    /**
     * The head is the command in flight; only completeCommand removes it, and clearSend drops them
     * all.
     */
    protected final List<Command> commands = new ArrayList<>();

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Collects notification packets across calls, shared by every characteristic, until a
        // packet shorter than 20 bytes ends the message.
        private final ByteBuffer buffer = ByteBuffer.allocate(128);

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if ((newState == BluetoothProfile.STATE_CONNECTED) && (status == BluetoothGatt.GATT_SUCCESS)) {
                // A connect reported with a failing status posts nothing, which leaves the attempt
                // to the timeout timer if one is running.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Message.obtain(uiHandler, 2).sendToTarget();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The commands are queued on the main looper, where the queue is worked.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        module.setupCharacteristics(BLEObject.this);
                        // Queued behind whatever setupCharacteristics queued, so service-ready is
                        // posted only when the queue reaches this marker.
                        sendCommand(Command.obtain(mGatt, null));
                    }
                });
            } else {
                // A failed discovery is retried at once with no count; a running timeout still
                // bounds the attempt.
                gatt.discoverServices();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only the characteristic is posted; handleReceived reads its value later on the
                // main looper.
                Message.obtain(uiHandler, 3, characteristic).sendToTarget();
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Message.obtain(uiHandler, 3, descriptor).sendToTarget();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful descriptor write also counts as a response, which is what completes
                // notification-setup commands.
                Message.obtain(uiHandler, 3, descriptor).sendToTarget();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            byte[] bytes = characteristic.getValue();
            if (bytes == null)
                return;

            // A packet that would overflow the buffer drops both the partial message and the
            // packet itself. After six 20-byte packets, 120 bytes are held and 8 remain, so a
            // seventh 20-byte packet clears everything.
            if (bytes.length > buffer.remaining()) {
                ((Buffer) buffer).clear();
                return;
            }

            buffer.put(bytes);
            // Packets of 20 bytes or more are held as parts of a longer message: packets of 20, 20
            // and 5 bytes arrive as one 45-byte value. A message whose last packet is a full 20
            // bytes waits for a later short packet.
            if (bytes.length < 20) {
                // A copy of the message is handed on, as the next packet replaces the
                // characteristic's value before the main looper handles this one. A lone short
                // packet is delivered unchanged.
                final byte[] value = new byte[buffer.position()];
                System.arraycopy(buffer.array(), 0, value, 0, value.length);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleReceived(characteristic, value);
                    }
                });
                ((Buffer) buffer).clear();
            }
        }
    };

    public BLEObject(BLEModule module) {
        this.module = module;
    }

    private void sendNextCommand() {
        // An empty queue still goes through completeCommand so that sending is cleared.
        if (commands.size() == 0) {
            completeCommand();
            return;
        }

        final Command cmd = commands.get(0);
        // Counts this attempt before sending. Calls 1 to 3 send, 500 ms apart, and call 4 gives
        // up, so a command that gets no reply fails about 1.5 s after its first send.
        retryCount++;

        if (retryCount < 4) {
            if (cmd.target instanceof BluetoothGattCharacteristic) {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) cmd.target;
                if (cmd.value != null) {
                    characteristic.setValue(cmd.value);
                    mGatt.writeCharacteristic(characteristic);
                } else {
                    mGatt.readCharacteristic(characteristic);
                }
            } else if (cmd.target instanceof BluetoothGattDescriptor) {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) cmd.target;
                if (cmd.value != null) {
                    descriptor.setValue(cmd.value);
                    mGatt.writeDescriptor(descriptor);
                } else {
                    mGatt.readDescriptor(descriptor);
                }
            } else {
                // No retry timer is set for these targets: the mGatt marker posts service-ready
                // and completes, and any other target simply completes.
                if (cmd.target == mGatt)
                    Message.obtain(uiHandler, 1).sendToTarget();
                completeCommand();
                return;
            }

            if (retryTimer == null)
                retryTimer = new Timer();

            // This retry fires unless completeCommand cancels retryTimer first, which happens when
            // a response arrives. It is posted with code 4 to run on the main looper.
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message.obtain(uiHandler, 4).sendToTarget();
                }
            }, 500);
        } else {
            failureCount++;
            // On the third failure the head stays queued; the disconnect that follows empties the
            // queue through clearSend.
            if (failureCount == 3) {
                mEvent = Event.Response;
                mGatt.disconnect();
            } else {
                if (delegate != null) {
                    // Only failed characteristic writes reach didFailData, while onFailedData gets
                    // the value for every failed command, which is null for a read.
                    if (cmd.value != null && cmd.target instanceof BluetoothGattCharacteristic) {
                        delegate.didFailData((BluetoothGattCharacteristic) cmd.target, cmd.value);
                    }
                }
                onFailedData(cmd.value);

                completeCommand();
            }
        }
    }

    /**
     * Hook run when services are ready; returning false ends the connection with Event.Service.
     */
    protected boolean onService() {
        return true;
    }

    /**
     * Called only for notify or indicate characteristics; returning false skips the command
     * callback and completion, so the head command keeps retrying.
     */
    protected boolean onData(BluetoothGattCharacteristic characteristic, @SuppressWarnings("unused") byte[] buffer) {
        return true;
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    protected void onFailedData(byte[] buffer) {
    }

    /**
     * Fires once after the delay on the timer thread, sets Event.Timeout and posts a disconnect;
     * it assigns timeoutTimer without cancelling any earlier one.
     */
    private void startTimeout(long milliSeconds) {
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeoutTimer = null;

                mEvent = Event.Timeout;
                Message.obtain(uiHandler, 2).sendToTarget();
            }
        }, milliSeconds);
    }

    /**
     * Any received value, including an unsolicited notification, is taken as the response to the
     * head command: its callback runs and the command completes. A notification hands on its
     * bytes; a read passes null and the characteristic's value is taken.
     */
    private void handleReceived(Object value, byte[] bytes) {
        // Descriptors skip the delegate and onData and go straight to the command callback.
        if (value instanceof BluetoothGattCharacteristic) {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) value;
            if (bytes == null)
                bytes = characteristic.getValue();

            if (delegate != null)
                delegate.didRecvData(characteristic, bytes);

            if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                if (!onData(characteristic, bytes))
                    return;
            }
        }

        if (commands.size() > 0) {
            Command cmd = commands.get(0);
            if (cmd.callback != null)
                cmd.callback.run(value);
        }

        failureCount = 0;
        completeCommand();
    }

    /**
     * Each byte becomes two lowercase hex digits and a space: 0x05 gives "05 ", and -128, whose
     * hex string is ffffff80, gives "80 ". The result ends with a space, and null or empty input
     * returns null.
     */
    public static String bytesToStr(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        String str;
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            str = ("0" + Integer.toHexString(b) + " ");
            builder.append(str.substring(str.length() - 3));
        }

        return builder.toString();
    }

    /**
     * Drops the head command, resets its retry count and cancels its retry timer, or its retry
     * already posted. It then starts the next command, or clears sending so the next sendCommand
     * starts a new chain.
     */
    private void completeCommand() {
        retryCount = 0;
        if (commands.size() > 0)
            commands.remove(0);

        uiHandler.removeMessages(4);
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

        // sendNextCommand may call back into this method for targets that need no reply, so a run
        // of such commands completes recursively.
        if (commands.size() > 0) {
            sendNextCommand();
        } else
            sending = false;
    }

    /**
     * Resets both counters and stops the connect timeout. A Timeout set before this runs still
     * wins, because mEvent is checked and the link is then dropped.
     */
    private void handleServiceReady() {
        failureCount = 0;
        retryCount = 0;

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (mEvent == null && onService()) {
            cntConnect++;

            State orgState = module.state;

            module.state = State.Connected;

            if (delegate != null) {
                // Only a connection that started from connect, and so is still Connecting, is
                // reported; reconnects reach subclasses through onConnected alone.
                if (orgState == State.Connecting) {
                    delegate.didConnected(this, module.state);
                }
            }

            onConnected();
        } else if (mEvent == null) {
            mEvent = Event.Service;
        }

        if (mEvent != null)
            mGatt.disconnect();
    }

    void handleDisconnected() {
        // Returns at once if the link has already ended, so a second disconnect report does
        // nothing.
        if (module.state == State.Disconnected)
            return;

        onDisconnected();

        clearSend();

        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

        int bleState;
        bleState = BluetoothAdapter.getDefaultAdapter().getState();

        // An adapter that is off or turning off overrides any earlier event, so the link ends
        // rather than reconnecting.
        if (bleState == BluetoothAdapter.STATE_TURNING_OFF || bleState == BluetoothAdapter.STATE_OFF)
            mEvent = Event.PoweredOff;

        if (mEvent != null || usrDisconnect) {
            usrDisconnect = false;
            module.state = State.Disconnected;

            // A reconnect still pending would open a gatt that nothing closes.
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }

            // A timeout still running would end the next connection.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            if (delegate != null) {
                delegate.didDisconnected(this, mEvent);
            }

            if (mGatt != null) {
                mGatt.close();
                mGatt = null;
            }
            delegate = null;
        } else {
            // During a first connection the state stays Connecting, so its eventual success is
            // still reported through didConnected.
            if (module.state != State.Connecting) {
                module.state = State.Reconnecting;
            }

            mGatt.close();

            // A timeout that is already running, such as the 7 s one from connect, is kept, so
            // reconnects never extend it; otherwise a reconnect gets 10 s.
            if (timeoutTimer == null)
                startTimeout(10000);

            reconnectTimer = new Timer();
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mGatt = module.connect(gattCallback);
                    reconnectTimer = null;
                }
            }, 500);
        }
    }

    public void clearSend() {
        // Dropped commands never get their callbacks run; retryTimer is not touched here.
        commands.clear();

        retryCount = 0;
        failureCount = 0;
        sending = false;
    }

    public void connect(Delegate delegate) {
        // Ignored unless the link is Disconnected; the 7 s timeout covers connecting, discovery
        // and setup up to the service-ready marker.
        if (module.state == State.Disconnected) {
            this.delegate = delegate;
            module.state = State.Connecting;
            mEvent = null;

            startTimeout(7000);
            mGatt = module.connect(gattCallback);
        }
    }

    public void disconnect() {
        if (module.state != State.Disconnected) {
            usrDisconnect = true;
            // Without a gatt, or with the closed one while a reconnect waits, no disconnect
            // callback will come, so the disconnect is handled directly.
            if (mGatt != null && reconnectTimer == null) {
                mGatt.disconnect();
            } else
                handleDisconnected();
        }
    }

    public Object getTag() {
        return tag;
    }

    public void sendCommand(Command cmd) {
        commands.add(cmd);

        if (!sending) {
            sending = true;
            sendNextCommand();
        }
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Does nothing without a characteristic, a gatt or the 2902 descriptor, and in that case
        // does not even set the local notification flag.
        if (characteristic == null || mGatt == null)
            return;

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BLEManager.UUID("2902"));
        if (descriptor == null)
            return;

        mGatt.setCharacteristicNotification(characteristic, enabled);

        Command cmd;
        // When both notify and indicate are supported, notify is chosen; with neither, enabling
        // stops after the local flag is set.
        if (!enabled)
            cmd = Command.obtain(descriptor, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
            cmd = Command.obtain(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
            cmd = Command.obtain(descriptor, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        else
            return;

        sendCommand(cmd);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
