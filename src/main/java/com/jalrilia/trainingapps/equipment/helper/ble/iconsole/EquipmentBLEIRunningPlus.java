/*
 * Drives a treadmill console over Bluetooth LE through a chain of request and reply frames, then
 * polls it once a second and turns each data reply into treadmill updates for the base equipment
 * class. After service discovery it picks one of two service and characteristic sets and sends a
 * connect frame. Each recognised reply in onDataChanged sends the next frame (reset, max load,
 * sport mode, route info, sport data, loading status) until the console reports it is ready and
 * the polling timer starts. Every frame carries the shared client and meter ids, which the
 * console's connect reply may replace. A stop reported by the console, or a training stopped by
 * the app, leads to a disconnect and a delayed reconnect.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps three command tables keyed by command name: frames to send, reply codes to look for at
 * index 1 of incoming notifications, and error codes.
 */
public class EquipmentBLEIRunningPlus extends EquipmentBLE {

    public static final UUID SERVICE_ICONSOLE = UUID.fromString("");
    private static final UUID CHARACTERISTIC_WRITE = UUID.fromString("");
    private static final UUID CHARACTERISTIC_READ = UUID.fromString("");
    public static final UUID SERVICE_FFF0 = UUID.fromString("");
    private static final UUID CHARACTERISTIC_FFF2_WRITE = UUID.fromString("");
    private static final UUID CHARACTERISTIC_FFF1_READ = UUID.fromString("");
    /**
     * First argument of every getCommand call in this class, together with the current client and
     * meter ids.
     */
    private final byte DEFAULT_START = (byte) 0xF0;
    /**
     * Initial ids only; mClientId and mMeterId start from these and may be replaced by the ids the
     * console reports.
     */
    private final byte DEFAULT_CLIENT_ID = (byte) 0x02;
    private final byte DEFAULT_METER_ID = (byte) 0x02;
    /**
     * Handle of the one-second data poll; non-null means polling is running, which the
     * loading-status handler checks to avoid a second timer; disconnect and onDeviceDisconnected
     * cancel and clear it.
     */
    private ScheduledFuture dataFuture;
    private boolean mCanSendIROUTE;
    /**
     * Sum of speed divided by 3.6 over data replies, reset to 0 when training starts.
     */
    private float mCalculatedDistance;
    protected boolean mDeviceIsConnected;
    /**
     * Filled in the constructor; each entry pairs a command code with either a one-byte argument
     * or a payload array.
     */
    private HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsSend = new HashMap<IConsoleCommand.COMMAND, IConsoleCommand>();
    private HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsResponse = new HashMap<IConsoleCommand.COMMAND, IConsoleCommand>();
    private HashMap<IConsoleCommand.COMMAND, IConsoleCommand> mIConsoleCommandsError = new HashMap<IConsoleCommand.COMMAND, IConsoleCommand>();
    /**
     * Single-thread scheduler for the data poll, so poll writes come from its thread and not from
     * the notification thread.
     */
    private ScheduledExecutorService dataTimer = Executors.newScheduledThreadPool(1);
    private long mLastTimeData = -1;

    protected final int mResistanceLevelMin = 1;
    protected final int mResistanceLevelSlopeMin = -10;
    protected final int mResistanceLevelSlopeMax = 10;
    protected final int mResistanceLevelFlatRoad = 5;
    /**
     * Defaults to 5 and is replaced from the max-load reply.
     */
    protected int mResistanceLevelMax = 5;
    protected float mResistanceLevelMultiplier;

    /**
     * Compared with data[15] minus one in a data reply.
     */
    private final byte RESPONSE_NONE = (byte) 0x00;
    private final byte RESPONSE_STOP = (byte)0x01;
    private final byte RESPONSE_START = (byte)0x02;
    private final byte RESPONSE_PAUSE = (byte)0x03;

    /**
     * Compared with data[16] minus one in a data reply.
     */
    private final byte RESPONSE_STATUS_NONE = (byte) 0x00;
    private final byte RESPONSE_STATUS_COUNTDOWN = (byte)0x01;
    private final byte RESPONSE_STATUS_WARMUP = (byte)0x02;
    private final byte RESPONSE_STATUS_GENERAL = (byte)0x03;

    /**
     * Compared with data[17] minus one in a data reply.
     */
    private final byte RESPONSE_REST_AT_REST = (byte) 0x01;
    private final byte RESPONSE_REST_NOT_AT_REST = (byte) 0x02;
    /**
     * Set true when polling starts and false on disconnect; checkIsReading only reads it.
     */
    private boolean mIsReading;
    private ScheduledFuture mIsReadingFuture;
    private ScheduledExecutorService mIsReadingService = Executors.newScheduledThreadPool(1);
    private byte mClientId;

    private byte mMeterId;
    private boolean mIsTrainingPaused;

    public EquipmentBLEIRunningPlus(Context context, String deviceAddress) {
        super(context, deviceAddress);
        Log.d("KEVICONSEL", "EquipmentBLEIConsolePlus");


        // Every frame is produced by getCommand with the start byte and the ids current at send
        // time, so changing the ids changes every later frame.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL, new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte) 0x00, (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte) (0xA0), (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte) (0xA5), (byte) (0x04)));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte) (0xA1), (byte) (0x00)));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SPORT_MODE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_MODE, (byte) (0xA3), new byte[]{}));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, (byte) (0xAC), new byte[]{}));
        // Shares code 0xA4 with SEND_SET_RESISTANCE; the two payloads differ only in the ninth
        // byte.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA, (byte) (0xA4), new byte[]{1, 1, 1, 1, 1, 1, 1, 1, (byte) 0x0B, 1, 1}));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_LOADING_STATUS, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_LOADING_STATUS, (byte) (0xAF), (byte) 2));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_LOADING_STATUS_STOP, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_LOADING_STATUS_STOP, (byte) (0xAF), (byte) 3));
        // Same code and argument as SEND_LOADING_STATUS_STOP.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_STOP, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_STOP, (byte) (0xAF), (byte) 3));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte) (0xA2), (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte) (0xA5), (byte) 2));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) (0xA4), new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}));




        // onDataChanged can only react to reply codes placed in this table.
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte) (0xB0)));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_RESET, (byte) (0xB5)));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte) (0xB1)));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_LOADING_STATUS, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_LOADING_STATUS, (byte) (0xBF)));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte) (0xB2)));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SPORT_MODE, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPORT_MODE, (byte) (0xB3)));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SPORT_SET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPORT_SET_DATA, (byte) (0xB4)));

        mClientId = DEFAULT_CLIENT_ID;
        mMeterId = DEFAULT_METER_ID;

        mCanStaleData = true;


        // Features this device sends (speed, distance, power, heart rate) and accepts (slope,
        // speed).
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mNeedUserActionToStart = true;
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {

        // The FFF0 set is preferred when the console offers it; both sets go through the same
        // manager, so later writes do not depend on which one was chosen.
        if (mBLEManager.hasService(gattServices, SERVICE_FFF0)) {
            mBLEManager.setCommunicationService(SERVICE_FFF0);
            mBLEManager.setCharacteristicRead(CHARACTERISTIC_FFF1_READ);
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FFF2_WRITE);
        } else {
            // iRunning
            mBLEManager.setCommunicationService(SERVICE_ICONSOLE);
            mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ);
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);
        }

        // Starts the handshake; the console's connect reply drives every later step.
        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT).getCommand(DEFAULT_START, mClientId, mMeterId));
    }

    @Override
    public void disconnect() {
        Log.e("KEVIRUNBLE", "disconnect");

        // Polling is cancelled first so no data request is queued during the 500 ms wait before
        // the base disconnect.
        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }

        mIsReading = false;
        // wait 500 ms
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EquipmentBLEIRunningPlus.super.disconnect();
            }
        }, 500);
    }

    @Override
    public void onDataChanged(UUID characteristicUUID, byte[] data) {

        // Frames under two bytes have no code at index 1 and are dropped.
        if (data.length < 2)
            return;

        // Each table entry whose code equals data[1] is handled.
        for (IConsoleCommand iCommand : mIConsoleCommandsResponse.values()) {
            // handle every response whose code matches the received one
            if (iCommand.getCode() == data[1]) {
                switch (iCommand.getName()) {
                    case RESPONSE_CONNECT: {
                        Log.d("KEVIRUNBLE", "RESPONSE CONNECT");
                        // data[2] and data[3] hold the ids the console reports; on a match the
                        // link counts as connected, otherwise those ids are adopted and connect is
                        // resent, repeating until the reported ids equal the stored ones.
                        if (mClientId == data[2] && mMeterId == data[3]) {

                            Log.d("KEVIRUNBLE", "-------------------------------------");
                            Log.d("KEVIRUNBLE", "IRUNNING IS CONNECTED");
                            Log.d("KEVIRUNBLE", "-------------------------------------");

                            mDeviceIsConnected = true;
                            setIsConnected();
                            mCanSendIROUTE = true;

                            // send the reset command three times, then ask for the max load
                            final Handler handler = new Handler();
                            final Handler handler2 = new Handler();
                            final Handler handler3 = new Handler();

                            // Reset is written now and again at 500 and 1000 ms, then the max-load
                            // request at 2000 ms; the delayed runnables read the ids when they
                            // run.
                            mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET).getCommand(DEFAULT_START, mClientId, mMeterId));
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET).getCommand(DEFAULT_START, mClientId, mMeterId));
                                }
                            }, 500);
                            handler2.postDelayed(new Runnable() {
                                public void run() {
                                    mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET).getCommand(DEFAULT_START, mClientId, mMeterId));
                                }
                            }, 1000);
                            handler3.postDelayed(new Runnable() {
                                public void run() {
                                    mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD).getCommand(DEFAULT_START, mClientId, mMeterId));
                                }
                            }, 2000);


                        } else {

                            mClientId = data[2];
                            mMeterId = data[3];

                            mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT).getCommand(DEFAULT_START, mClientId, mMeterId));

                        }

                        break;
                    }
                    case RESPONSE_GET_MAX_LOAD: {
                        Log.d("KEVIRUNBLE", "RESPONSE GET MAX LOAD");
                        // Byte 8 minus one, for example 0x11 gives 16; the result is cast to byte,
                        // so raw 0x81 to 0xFF give a negative maximum.
                        if (data.length >= 9) {
                            mResistanceLevelMax = (byte) (data[8] - 1);
                        }
                        // Sport mode is requested even when the reply is short, keeping the
                        // previous maximum.
                        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SPORT_MODE).getCommand(DEFAULT_START, mClientId, mMeterId));

                        break;
                    }
                    case RESPONSE_SPORT_MODE: {
                        Log.d("KEVIRUNBLE", "RESPONSE SPORT MODE");
                        // send the iRoute info three times, then the sport data
                        final Handler handler = new Handler();
                        final Handler handler2 = new Handler();
                        final Handler handler3 = new Handler();
                        // Route info is written now and again at 500 and 1000 ms, then sport data
                        // at 2000 ms; the sport-data reply in turn asks for loading status.
                        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO).getCommand(DEFAULT_START, mClientId, mMeterId));
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO).getCommand(DEFAULT_START, mClientId, mMeterId));
                            }
                        }, 500);
                        handler2.postDelayed(new Runnable() {
                            public void run() {
                                mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO).getCommand(DEFAULT_START, mClientId, mMeterId));
                            }
                        }, 1000);

                        handler3.postDelayed(new Runnable() {
                            public void run() {
                                mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA).getCommand(DEFAULT_START, mClientId, mMeterId));
                            }
                        }, 2000);

                        break;
                    }
                    case RESPONSE_SPORT_SET_DATA: {

                        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_LOADING_STATUS).getCommand(DEFAULT_START, mClientId, mMeterId));

                        break;
                    }
                    case RESPONSE_IROUTE_INFO: {
                        Log.d("KEVIRUNBLE", "RESPONSE IROUTE INFO");
                        break;
                    }
                    case RESPONSE_LOADING_STATUS: {
                        Log.d("KEVIRUNBLE","RESPONSE LOADING STATUS");

                        // With at least five bytes, raw data[4] of 2 starts polling, raw 3 does
                        // nothing, and any other value asks for loading status again, so the
                        // console is queried until it reports 2 or 3; shorter frames are ignored.
                        if (data.length >= 5 && (data[4]-1) == 1) {
                            Log.e("KEVIRUNBLE","PREMIER IF");


                            // start timer only if it isn't already running
                            if (dataFuture != null)
                                return;

                            // Base connected notice first, then readyToStart (reset frame,
                            // flat-road level, mIsStarted false), then the reading flag and the
                            // timer.
                            EquipmentBLEIRunningPlus.super.onEquipmentConnected();
                            readyToStart();
                            mIsReading = true;
                            // get the treadmill data every seconds
                            dataFuture = dataTimer.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBLEManager != null && mIsConnected) {
                                        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA).getCommand(DEFAULT_START, mClientId, mMeterId));
                                    }
                                }
                            }, 0, 1, TimeUnit.SECONDS);
                        } else if (data.length >= 5 && (data[4]-1) != 2) {
                            mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_LOADING_STATUS).getCommand(DEFAULT_START, mClientId, mMeterId));

                        }
                        break;
                    }
                    case RESPONSE_GET_DATA: {
                        Log.d("KEVIRUNBLE", "RESPONSE GET DATA");
                        long timeStamp = System.nanoTime() / (1000 * 1000 * 1000);

                        // Requires a reply of at least 18 bytes; for example raw 3, 4, 3 give 2,
                        // 3, 2, meaning started, general status, not at rest, which selects the
                        // metrics branch.
                        byte byteStartStop = (byte)(data[15] - 1);
                        byte byteStatus = (byte)(data[16] - 1);
                        byte byteRest = (byte)(data[17] - 1);

                        Log.w("KEVIRUNBLE","StartStop: "+byteStartStop+" | status: "+byteStatus+" | atRest: "+byteRest);

                        // Countdown while at rest: send the start frame and mark the session
                        // started.
                        if(byteStartStop == RESPONSE_START && byteStatus == RESPONSE_STATUS_COUNTDOWN && byteRest == RESPONSE_REST_AT_REST)
                        {
                            mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START).getCommand(DEFAULT_START, mClientId, mMeterId));
                            mIsStarted = true;
                        }
                        else if(byteStartStop == RESPONSE_START && byteStatus == RESPONSE_STATUS_GENERAL && byteRest == RESPONSE_REST_NOT_AT_REST)
                        {
                            // Layout after offset 4: indices 6 and 7 time, 8 and 9 distance, 10
                            // and 11 calories, 12 and 13 speed, 14 level.
                            int offset = 4;

                            byte status = data[offset+1];
                            byte unknown = data[offset];
                            byte speed_int = data[offset+8];
                            byte speed_dec = data[offset+9];
                            byte time_int = data[offset+2];
                            byte time_sml = data[offset+3];
                            byte dis_int = data[offset+4];
                            byte dis_sml = data[offset+5];
                            byte cal_int = data[offset+6];
                            byte cal_sml = data[offset+7];
                            byte level = data[offset+10];


                            // Each byte minus one is masked to 0..255, so a raw 0 becomes 255;
                            // speed bytes 2 and 6 give 1*10 + 5/10 = 10.5.
                            float speed_float = ((speed_int-1)&0xFF)*10 + ((speed_dec-1)&0xFF)/10f;

                            // Distance bytes 3 and 51 give 2*100 + 50 = 250; calories use the same
                            // scheme.
                            int distance = ((dis_int-1)&0xFF)*100 + ((dis_sml-1)&0xFF);

                            int calories = ((cal_int-1)&0xFF)*100 + ((cal_sml-1)&0xFF);

                            // With one poll per second, a speed of 10.5 adds about 2.92 per reply.
                            mCalculatedDistance += (speed_float / 3.6);



                            // First moving reply after start: mTrainingLaunched latches so this
                            // runs once; super.onStartTraining bypasses the override, so the
                            // distance is reset here.
                            if(speed_float > 0 && !mTrainingLaunched && mIsStarted)
                            {
                                super.onStartTraining();
                                mCalculatedDistance = 0;
                                mTrainingLaunched = true;
                            }

                            Log.i("KEVIRUNBLE", "ON TREADMILL UPDATE OKKKKKKKK " + speed_float);
                            // Distance tops out at 255*100 + 255 = 25755, which fits the short
                            // cast; time and resistance are passed as -1.
                            EquipmentBLEIRunningPlus.super.onTreadmillUpdate((short)distance, mCalculatedDistance, -1, calories, speed_float, -1);


                        }
                        else if(byteStartStop == RESPONSE_STOP && byteRest == RESPONSE_REST_AT_REST)
                        {
                            // Console stop at rest clears both flags, reports a pause, then
                            // reconnect replays the connection.
                            mIsStarted = false; // for stop from the treadmill side
                            mTrainingLaunched = false;
                            super.onEquipmentPaused();
                            mIsTrainingPaused = true;
                            // Stop manually -> go back to readyToStart

                            reconnect();
                        }
                        else if(byteStartStop == RESPONSE_PAUSE)
                        {
                            // A pause clears the same flags but keeps the link and the poll
                            // running.
                            mIsStarted = false; // for stop from the treadmill side
                            mTrainingLaunched = false;
                            super.onEquipmentPaused();
                            mIsTrainingPaused = true;
                        }

                        break;
                    }

                    case RESPONSE_SPECIAL:
                        // When data[4] equals the ERROR_ID code, the reported ids are adopted and
                        // connect is resent.
                        if (data[4] == mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode()) {
                            mClientId = data[2];
                            mMeterId = data[3];

                            mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT).getCommand(DEFAULT_START, mClientId, mMeterId));
                        }
                        break;


                    default:
                        break;
                }
            }
        }


    }

    /**
     * disconnect delays the base disconnect by 500 ms, and the connect runs 3000 ms after this
     * call, about 2500 ms after the link drops.
     */
    private void reconnect() {
        Log.d("GREGRUN", "dicsconnect");
        disconnect();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("GREGRUN", "connect with " + EquipmentBLEIRunningPlus.super.getmDeviceAddress());
                mBLEManager.connect(EquipmentBLEIRunningPlus.super.getmDeviceAddress());
            }
        }, 3000);
    }

    /**
     * Base first, then a reset frame and the flat-road level 5; clearing mIsStarted lets the next
     * countdown reply send start again.
     */
    @Override
    public void readyToStart() {
        super.readyToStart();
        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET).getCommand(DEFAULT_START, mClientId, mMeterId));

        setResistance(mResistanceLevelFlatRoad);
        mIsStarted = false;
    }

    /**
     * Called from outside, unlike the super call in the data handler; resets the distance and
     * marks the session started.
     */
    @Override
    public void onStartTraining() {
        super.onStartTraining();
        mCalculatedDistance = 0;
        mIsStarted = true;
    }

    /**
     * Cancels polling so no requests follow a lost link, then lets the base class handle it.
     */
    @Override
    public void onDeviceDisconnected() {
        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }
        mIsReading = false;

        super.onDeviceDisconnected();
    }

    /**
     * App-side stop takes the same reconnect path as a stop reported by the console.
     */
    @Override
    public void onTrainingStopped() {
        super.onTrainingStopped();

        reconnect();
        Log.e("KEVIRUNBLE", "TRAINING STOPETTTT");

    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
        // Negative slopes clamp to 0, for example -3 becomes 0, and 2.6 rounds to 3; the check
        // below compares the value before rounding.
        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            if (value < 0)
                value = 0;

            int valueWithOffset = Math.round(value);


            if (mLastTargetSlope == value)
                return;

            // send the iRoute info when the slope has changed
            IConsoleCommand resistanceCommand = new IConsoleCommand(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, (byte) 0xAC, new byte[]{});
            mBLEManager.writeData(resistanceCommand.getCommand(DEFAULT_START, mClientId, mMeterId));

            mLastTargetSlope = valueWithOffset;
        }
        // Every feature, including the clamped slope, is passed on to the base class.
        super.receive(feature, value);
    }

    /**
     * Cancels any pending check and schedules a single check five seconds later that only logs
     * when reading has not started.
     */
    private void checkIsReading() {
        Log.i("KEVIRUNBLE","checkIsReading");
        if (mIsReadingFuture != null) {
            mIsReadingFuture.cancel(true);
            mIsReadingFuture = null;
        }
        mIsReadingFuture = mIsReadingService.schedule(new Runnable() {
            @Override
            public void run() {
                if (!mIsReading)
                {
                    Log.e("KEVIRUNBLE","FAILED to read, reconnect");
                }
            }
        }, 5, TimeUnit.SECONDS);
    }

    private void setResistance(int level) {
    }
}
