/*
 * Drives a Bluetooth LE exercise bike console through a request and reply byte protocol, built on
 * EquipmentBLEIConsole. The constructor fills the base class's send, reply and error tables and
 * declares which features are sent and received. Notifications arrive in onDataChanged, which
 * dispatches on the reply code in byte 1. That code drives the startup chain: connect reply,
 * max-load query, sport mode and start, then a one-second data poll whose replies pass speed,
 * cadence, distance and power upward. Slope values from the app become resistance levels, and
 * disconnect writes a stop frame before the link is closed.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.utils.ByteToDataConverter;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class EquipmentBLEIConsolePlus extends EquipmentBLEIConsole {
    private String LOG_TAG = "ICONSBIKE";
    /**
     * Set by disconnect and cleared by the 0xB0 connect reply. While it is true, a 0xB5 reply does
     * not start polling.
     */
    private boolean isDisconnecting = false;

    public EquipmentBLEIConsolePlus(Context context, String macAddress) {
        super(context, macAddress);

        Log.d("KEVICONSEL", "EquipmentBLEIConsolePlus");
        // Send table. Each entry pairs a command code with a second byte, and disconnect, the
        // startup chain and the data poll fetch their frames from here by enum.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL,
                new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte) 0x00, (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte) 0xA0, (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte) 0xA5, (byte) 0x04));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_STOP,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_STOP, (byte) 0xA5, (byte) 0x03));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte) 0xA5, (byte) 0x02));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte) 0xA2, (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte) 0xA1, (byte) 0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE,
                new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 0xA6, (byte) 0x00));

        // Keyed by the unsigned int value of the reply code, which is why onDataChanged masks byte
        // 1 with 0xff before the lookup. A code not listed here is ignored.
        iConsoleCommandsResponse.put(0xB0,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte) 0xB0)
        );
        iConsoleCommandsResponse.put(0xB7,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, (byte) 0xB7)
        );
        iConsoleCommandsResponse.put(0xB2,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte) 0xB2)
        );
        iConsoleCommandsResponse.put(0xB1,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte) 0xB1)
        );
        iConsoleCommandsResponse.put(0xB5,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_KEY_COMMAND_RESPONSE, (byte) 0xB5)
        );
        iConsoleCommandsResponse.put(0xB6,
                new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_RESISTANCE_RESPONSE, (byte) 0xB6)
        );

        // These codes are compared against byte 4 of a 0xB7 reply, and only ERROR_ID is checked in
        // this class.
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E2,
                new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E2, (byte) 0x02)
        );
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E5,
                new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E5, (byte) 0x03)
        );
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_ID,
                new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_ID, (byte) 0x04)
        );

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        isIntervalTrainingEnabled = true;
        // Level bounds start from the base resistance limits. mMaxLevel is replaced once the 0xB1
        // reply reports the console's maximum.
        mMaxLevel = mResistanceLevelMax;
        mMinLevel = mResistanceLevelMin;
        mCanStaleData = true;
    }

    @Override
    public void disconnect() {
        // The stop frame is written and the polling task cancelled first, so no more data requests
        // go out before the base disconnect runs 500 ms later.
        IConsoleCommand stopCommand   = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_STOP);
        mBLEManager.writeData(stopCommand.getCommand(
                (byte) 0xF0,
                clientIdToByte(),
                meterIdToByte())
        );
        if(dataFuture != null) { dataFuture.cancel(true); }
        // Must be set before any later reply arrives, so that case 0xB5 in onDataChanged does not
        // restart the poll.
        isDisconnecting = true;
        isStarted = false;
        // new Handler() binds to the calling thread's Looper, so disconnect must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                EquipmentBLEIConsolePlus.super.disconnect();
            }
        }, 500);
    }

    @Override
    public void onDataChanged(UUID uuid, byte[] dataOriginal) {
        // Frames shorter than 4 bytes are dropped. Higher indexes, up to 18 in the data case, are
        // covered only by the catch there.
        if(dataOriginal.length < 4) return;

        // Hex dump used only by the log lines below.
        StringBuilder sb = new StringBuilder();
        for (byte b : dataOriginal) {
            if(!sb.toString().equals("")) {
                sb.append(" | ");
            }
            sb.append(String.format("%s", Integer.toHexString(b)));
        }

        // Masking with 0xff turns the signed byte into 0..255. A code of 0xB0 becomes 176 and
        // matches the integer key, whereas unmasked it would be -80.
        int responseCheckId = ((0xff & dataOriginal[1]));
        Log.e(LOG_TAG, "check hashmap contains key " + Integer.toHexString(responseCheckId));
        if(iConsoleCommandsResponse.containsKey(responseCheckId)) {
            switch (responseCheckId) {
                case 0xB0:
                    Log.d(LOG_TAG, "Response from connect " + sb);
                    isDisconnecting = false;
                    super.onEquipmentConnected();
                    setIsConnected();

                    // Integrates distance locally. Each second adds speed in km/h divided by 3.6,
                    // which is metres per second, so at 18 km/h each tick adds 5 m. It reads the
                    // mCurrentSpeed that the 0xB2 case writes.
                    mFutureDistance = mScheduledDistance.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentSpeed > 0) {
                                mCurrentDistance +=  mCurrentSpeed / 3.6;
                            }
                        }
                    }, 0, 1, TimeUnit.SECONDS);

                    Log.d(LOG_TAG, "SENDING getmaxload");
                    // Next link in the startup chain: the 0xB1 reply to this request sets sport
                    // mode and starts the console.
                    mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD).getCommand(
                            (byte) 0xF0,
                            clientIdToByte(),
                            meterIdToByte())
                    );
                    break;
                case 0xB2:
                    try {
                        Log.d(LOG_TAG, "Response from RESPONSE_GET_DATA " + sb);
                        long dataTimeNanoseconds = System.nanoTime();
                        long dataTimeSeconds = dataTimeNanoseconds / 1000000000;
                        // Every field byte is shifted down by one before decoding, the inverse of
                        // the +1 that setResistance adds. The values decoded from bytes 5, 10, 11
                        // and 18 are discarded.
                        ByteToDataConverter.decode1Byte((byte)(dataOriginal[5]-1));
                        float intensity = ByteToDataConverter.decode1Byte((byte)(dataOriginal[6]-1));
                        float speedDec = ByteToDataConverter.decode1Byte((byte)(dataOriginal[7]-1));
                        int cadenceInt = ByteToDataConverter.decode1Byte((byte)(dataOriginal[8]-1));
                        int cadenceDec = ByteToDataConverter.decode1Byte((byte)(dataOriginal[9]-1));
                        ByteToDataConverter.decode1Byte((byte)(dataOriginal[10]-1));
                        ByteToDataConverter.decode1Byte((byte)(dataOriginal[11]-1));
                        int distanceInt = ByteToDataConverter.decode1Byte((byte)(dataOriginal[12]-1));
                        int distanceDec = ByteToDataConverter.decode1Byte((byte)(dataOriginal[13]-1));
                        int powerInt = ByteToDataConverter.decode1Byte((byte)(dataOriginal[14]-1));
                        int powerDec = ByteToDataConverter.decode1Byte((byte)(dataOriginal[15]-1));
                        float targetPowerInt = ByteToDataConverter.decode1Byte((byte)(dataOriginal[16]-1));
                        float targetPowerDec = ByteToDataConverter.decode1Byte((byte)(dataOriginal[17]-1));
                        ByteToDataConverter.decode1Byte((byte)(dataOriginal[18]-1));

                        // Worked example: intensity 2 and speedDec 5 give 0.5 + 20 = 20.5. Cadence
                        // bytes 0 and 85 give 85. Target power bytes 12 and 5 give 120 + 0.5 =
                        // 120.5, which is passed on as short 120.
                        float currentSpeed = speedDec/10 + intensity*10;
                        int currentCadence = cadenceInt*100 + cadenceDec;
                        int currentDistance = distanceInt*100 + distanceDec;
                        int currentPower = powerInt*100 + powerDec;
                        float powerBike = targetPowerInt*10+targetPowerDec/10;

                        mCurrentSpeed = currentSpeed;
                        float dist = mCurrentDistance;

                        // A non-zero power reading records its time. A zero reading is flagged
                        // stale when its time is not earlier than that record and the equipment is
                        // not a treadmill.
                        isStaleBikePower = false;
                        if(powerBike != 0) {
                            mLastTimeData = dataTimeSeconds;
                        } else {
                            if(dataTimeSeconds >= mLastTimeData && mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL){
                                isStaleBikePower = true;
                            }
                        }

                        // Training is started once, on the first frame with positive cadence or
                        // power. mTrainingLaunched keeps later frames from starting it again.
                        if((currentCadence > 0 || powerBike > 0) && !mTrainingLaunched) {
                            super.onStartTraining();
                            mTrainingLaunched = true;
                        }

                        // Passes the frame's own distance, cast to short, alongside the distance
                        // integrated by the one-second timer.
                        super.onEquipmentUpdate(
                                (short) currentDistance,
                                (int) dist,
                                -1.0F,
                                currentPower,
                                currentCadence,
                                currentSpeed,
                                (short)powerBike
                        );
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // A frame too short for indexes 5 to 18 ends here and is dropped, although
                        // mCurrentSpeed may already hold its speed if only the later bytes were
                        // missing.
                        Log.e("Error", e.getMessage());
                    }
                    break;
                case 0xB1:
                    Log.d(LOG_TAG, "Response from getmaxload " + sb);
                    // The reported maximum is stored minus one, the same offset the data bytes
                    // use, and setResistance adds it back.
                    mResistanceLevelMax = (byte)(dataOriginal[4]-1);
                    mMaxLevel = mResistanceLevelMax;
                    // Sport mode is written at once and the start command one second later, posted
                    // on the calling thread's Looper. A 0xB5 reply then begins polling.
                    setSportCommand();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            setStart();
                        }
                    }, 1000);
                    break;
                case 0xB5:
                    Log.d(LOG_TAG, "Response from setkeycommand " + sb);
                    // Skipped while disconnecting, so a reply arriving after disconnect cannot
                    // restart polling.
                    if(isDisconnecting) break;
                    // Any previous poll is cancelled first, so repeated 0xB5 replies leave a
                    // single timer running.
                    if(dataFuture != null) { dataFuture.cancel(true); }
                    isStarted = true;

                    // Resistance starts at level 5, the same level setSlope gives for a zero
                    // slope.
                    setResistance(5);
                    dataFuture = dataTimer.scheduleAtFixedRate(new Runnable() {
                        @Override public void run() {

                            // The poll checks mIsConnected on each tick, so it writes nothing
                            // after the connection drops, even before it is cancelled.
                            if(mBLEManager != null && mIsConnected) {
                                IConsoleCommand command = mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA);
                                byte[] frameData = command.getCommand(
                                        (byte) 0xF0,
                                        clientIdToByte(),
                                        meterIdToByte()
                                );
                                mBLEManager.writeData(frameData);
                            }
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                    break;
                case 0xB6:
                    // Resistance acknowledgements carry nothing this class uses.
                    break;
                case 0xB7:
                    Log.d(LOG_TAG, "Response special " + sb);
                    // When byte 4 equals the ERROR_ID code registered above, the client and meter
                    // ids are taken from bytes 2 and 3 and connect is resent. Every later frame
                    // then carries the new ids, and the chain resumes at the 0xB0 reply.
                    if(dataOriginal[4] == mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode()) {
                        // Reset client id and meter id to new one from response
                        mClientId = byteToClientId(dataOriginal[2]);
                        mMeterId = byteToMeterId(dataOriginal[3]);

                        Log.d(LOG_TAG, "SENDING AGAIN CONNECT with " + (int) clientIdToByte() + " " + (int) meterIdToByte());
                        mBLEManager.writeData(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT).getCommand(
                                (byte) 0xF0,
                                clientIdToByte(),
                                meterIdToByte())
                        );
                    }

                    break;
            }
        }
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
        // The base class handles the value first. setSlope then reads mTargetSlope and
        // mLastTargetSlope as they stand after that call.
        super.receive(feature, value);

        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }

    /**
     * Builds the 0xA3 frame with the single payload byte 1. It is sent only from the 0xB1 case,
     * before start.
     */
    private void setSportCommand() {
        IConsoleCommand command = new IConsoleCommand(
                IConsoleCommand.COMMAND.SEND_SPORT_MODE,
                (byte)0xA3,
                new byte[]{(byte)0x01}
        );
        byte[] frame = command.getCommand(
                (byte) 0xF0,
                clientIdToByte(),
                meterIdToByte()
        );
        mBLEManager.writeData(frame);
    }

    private void setSlope() {

        // Acts only when the target changed and the console has started. Otherwise nothing is
        // written for this value.
        if(mLastTargetSlope != mTargetSlope && isStarted) {

            // Maps slopes from -10 to +10 onto the resistance range around level 5. For negative
            // slopes the multiplier ends up as (5 - min) / 10, so with min 1 it is 0.4 and slope
            // -5 gives 5 - 2 = 3.
            if(mTargetSlope < 0) {
                mResistanceLevelMultiplier = (5 - mResistanceLevelMin) / (float) -10;
                if(mResistanceLevelMultiplier < 0) {
                    mResistanceLevelMultiplier *= -1;
                }
            } else if(mTargetSlope > 0) {
                // For positive slopes the multiplier is (max - 5) / 10. With max 24, slope 10
                // gives 5 + 19 = 24, and slope 3 gives 10.7, truncated to 10. A zero slope keeps
                // the last multiplier, but the product is 0, so the level is 5.
                mResistanceLevelMultiplier = (mResistanceLevelMax - 5) / (float) 10;
            }

            int resistanceLevel = (int) (5 + mResistanceLevelMultiplier * mTargetSlope);

            // Slopes beyond ±10, or bounds that do not bracket 5, push the level out of range, so
            // the clamp keeps it within the stored limits.
            if( resistanceLevel < mResistanceLevelMin) {
                resistanceLevel = mResistanceLevelMin;
            } else if( resistanceLevel > mResistanceLevelMax) {
                resistanceLevel = mResistanceLevelMax;
            }
            setResistance(resistanceLevel);

        }

    }

    /**
     * Writes the level plus one, the inverse of the minus-one decoding in onDataChanged, so level
     * 5 goes out as 6.
     */
    private void setResistance(int resistanceLevel) {
        IConsoleCommand command = new IConsoleCommand(
                IConsoleCommand.COMMAND.SEND_SET_RESISTANCE,
                (byte) 0xA6,
                (byte) (resistanceLevel+1)
        );
        byte[] frame = command.getCommand(
                (byte) 0xF0,
                clientIdToByte(),
                meterIdToByte()
        );
        mBLEManager.writeData(frame);
    }

    @Override
    public void setLevel(float level) {
        Log.w(LOG_TAG, "Set level to "+level);
        // Clamps to mMinLevel..mMaxLevel and then truncates, so 7.9 becomes 7, and 30 with a max
        // of 24 becomes 24.
        if (level > mMaxLevel) {
            level = mMaxLevel;
        }

        if (level < mMinLevel) {
            level = mMinLevel;
        }

        int intLevel = (int)level;
        setResistance(intLevel);
    }
}
