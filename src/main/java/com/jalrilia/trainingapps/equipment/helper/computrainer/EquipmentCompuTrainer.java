/*
 * Drives a bike trainer over TCP. connect() opens the socket on a background thread, which reads
 * text lines and posts each line, plus connect and disconnect events, to a Handler, so parsing and
 * the superclass callbacks run on the looper of the thread that built the object. Each line's
 * key=value tokens update the last speed, power, heart rate and cadence and an integrated
 * distance, which are reported together. A slope received from the app is written back as a g=
 * command.
 */
package com.jalrilia.trainingapps.equipment.helper.computrainer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.Socket;

public class EquipmentCompuTrainer extends Equipment {
    private static final String TAG = EquipmentCompuTrainer.class.getSimpleName();

    private static final int WHAT_MESSAGE = 0;
    private static final int WHAT_CONNECTED = 1;
    private static final int WHAT_DISCONNECTED = 2;
    private Handler mHandler = new MyHandler(this);

    private Socket mSocket;
    private BufferedReader mBufferedReader;
    private OutputStreamWriter mOutputStreamWriter;
    /**
     * Set by disconnect() before closing the socket; onConnectionLost() checks it so the reader
     * thread's closing message does not report a second disconnect.
     */
    private volatile boolean mDisconnecting = false;

    private String mIp;
    private int mPort;

    /**
     * Each last value is passed on as -1 until its key first arrives, then keeps its latest value.
     */
    private float mLastSpeed = -1;
    private short mLastWatt = -1;
    private int mLastPulse = -1;
    private int mLastRpm = -1;

    private double mCalculatedDistance = 0;

    /**
     * System.nanoTime() of the previous kph token, or -1 before the first one, which then adds no
     * distance.
     */
    private long mLastTimeSpeed = -1;

    public EquipmentCompuTrainer(String ip, int port) {

        mIp = ip;
        mPort = port;

        mType = EQUIPMENT_TYPE.TYPE_BIKE;

        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);

        if (feature == EQUIPMENT_FEATURE.FEATURE_SLOPE)
            setSlope();
    }


    @Override
    public void readyToStart() {
    }

    @Override
    public void startTraining() {
        // Only the distance resets; mLastTimeSpeed is kept, so the first kph after a start still
        // adds distance if it comes within 2 s of the previous one.
        mCalculatedDistance = 0;
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void connect() {

        mDisconnecting = false;
        new Thread() {
            @Override
            public void run() {
                try {

                    mSocket = new Socket(InetAddress.getByName(mIp), mPort);
                    mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                    mOutputStreamWriter = new OutputStreamWriter(mSocket.getOutputStream());
                    Message.obtain(mHandler, WHAT_CONNECTED).sendToTarget();

                    // Ends when readLine returns null (peer closed) or throws. Both paths
                    // report a disconnect through mHandler.
                    while (true) {
                        String data = mBufferedReader.readLine();
                        if (data != null)
                            Message.obtain(mHandler, WHAT_MESSAGE, data).sendToTarget();
                        else
                            break;
                    }
                } catch (IOException e) {
                    Log.e("Error", e.getMessage());
                }
                Message.obtain(mHandler, WHAT_DISCONNECTED).sendToTarget();
            }
        }.start();

    }

    @Override
    public void disconnect() {
        // Must precede the closes below: closing the socket makes the blocked readLine throw, and
        // the resulting disconnect message must find the flag already set, since the disconnect is
        // reported directly at the end of this method.
        mDisconnecting = true;
        super.disconnect();

        try {
            if (mSocket != null)
                mSocket.close();
            if (mBufferedReader != null)
                mBufferedReader.close();
            if (mOutputStreamWriter != null)
                mOutputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
        }

        super.onEquipmentDisconnected();
    }

    private void setSlope() {

        if(mLastTargetSlope == mTargetSlope)
            return;

        try {
            // Sends the slope as text with no line terminator, e.g. a target of 2.5 goes out as
            // g=2.5; flush pushes it onto the socket at once.
            mOutputStreamWriter.write("g=" + mTargetSlope);
            mOutputStreamWriter.flush();
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
        }
    }

    private void onConnected() {
        super.onEquipmentConnected();
        super.onEquipmentReadyToCommunicate();
    }

    private void onConnectionLost() {
        if (!mDisconnecting)
            super.onEquipmentDisconnected();
    }

    private void onEquipmentUpdate(String data) {
        if (data.contains("version="))
            return;


        // Replaces the two-character text backslash-r, not a carriage return, with a space so it
        // splits like any other separator.
        data = data.replace("\\r", " ");

        // A line such as kph=36.0 watts=210 hr=140 cad=90 yields four tokens; tokens without = or
        // with more than one =, and unknown keys, are ignored.
        String[] params = data.split(" ");
        for (int i = 0; i < params.length; i++) {
            if (params[i].contains("=")) {
                String[] keyValue = params[i].split("=");
                if (keyValue.length == 2) {
                    try {
                    if (keyValue[0].equals("kph")) {
                        mLastSpeed = Float.parseFloat(keyValue[1]);

                        if (mLastTimeSpeed != -1) {
                            double duration = (System.nanoTime() - mLastTimeSpeed) / 1000000000.0;

                            // Gaps of 2 s or more add no distance but still reset the timestamp,
                            // so a pause in the stream is not bridged at the new speed.
                            if (duration < 2) {

                                // Uses the new speed over the elapsed gap: 36 km/h for 0.5 s gives
                                // 36*1000/3600*0.5 = 5 m.
                                double distanceMeter = mLastSpeed * 1000f / 3600f * duration;
                                mCalculatedDistance += distanceMeter;
                            }
                        }
                        mLastTimeSpeed = System.nanoTime();
                    } else if (keyValue[0].equals("watts"))
                        mLastWatt = Short.parseShort(keyValue[1]);
                    else if (keyValue[0].equals("hr"))
                        mLastPulse = Integer.parseInt(keyValue[1]);
                    else if (keyValue[0].equals("cad")) {
                        int rpm = Integer.parseInt(keyValue[1]);
                        // A cadence of 65535 is dropped, leaving the previous value in place.
                        if (rpm != 65535)
                            mLastRpm = rpm;
                    }
                    } catch (NumberFormatException e) {
                        // A bad number only skips that token; the rest of the line is still
                        // applied and reported.
                        Log.e(TAG, "Invalid value for " + keyValue[0]);
                    }
                }
            }
        }

        // Reports on every non-version line, even when no token changed anything, with the
        // distance truncated to whole meters.
        super.onEquipmentUpdate((short) -1, (int) mCalculatedDistance, mTargetSlope, mLastPulse, mLastRpm, mLastSpeed, mLastWatt);
    }

    private static class MyHandler extends Handler {

        // Using a weak reference means you won't prevent garbage collection
        private WeakReference<EquipmentCompuTrainer> mOwner;

        public MyHandler(EquipmentCompuTrainer owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            EquipmentCompuTrainer owner = mOwner.get();

            switch (msg.what) {

                case WHAT_MESSAGE:
                    owner.onEquipmentUpdate((String) msg.obj);
                    break;
                case WHAT_CONNECTED:
                    owner.onConnected();
                    break;
                case WHAT_DISCONNECTED:
                    owner.onConnectionLost();
                    break;
            }

        }
    }
}
