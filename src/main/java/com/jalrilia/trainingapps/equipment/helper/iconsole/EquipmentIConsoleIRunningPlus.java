/*
 * Drives a treadmill console over a byte command protocol through mIConsole. The constructor fills
 * the send and response tables keyed by COMMAND, and onDeviceData matches each incoming frame's
 * second byte against the response codes and reacts by queuing more commands. Connecting takes two
 * CONNECT responses: the first supplies the ids, the second marks the link up and runs
 * startConnection, which queues setup commands and makes GET_DATA the default command. Each
 * GET_DATA frame can trigger start commands or a one-time IROUTE resend, then yields sensor data
 * and a summed distance passed to onTreadmillUpdate.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleCommand;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleSensorData;

public class EquipmentIConsoleIRunningPlus extends EquipmentIConsole {
    /**
     * Running sum built in onDeviceData from each GET_DATA frame's speed; startTraining sets it
     * back to zero.
     */
    private float            mCalculatedDistance;
    /**
     * Set true when the connection completes and cleared after the first IROUTE resend, so
     * GET_DATA triggers that resend at most once per connection.
     */
    private boolean          canSendIROUTE;
    private boolean          loadingFinished;

    public EquipmentIConsoleIRunningPlus(String name) {
        super(name);
        // Each send entry pairs a COMMAND key with a code byte and either one data byte or a data
        // array; the handlers below look commands up by key, so every key used with sendCommand
        // must be put here.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL, new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte)0x00, (byte)0x00));
        // Connect
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte)0xA0, (byte)0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.DKN_SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.DKN_SEND_CONNECT, (byte)0xD0, (byte)0x00));
        // Reset
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte)0xA5, (byte)0x04));
        // Get Max Load
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte)0xA1, (byte)0x00));
        // Sport Mode
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SPORT_MODE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_MODE, (byte)0xA3, (byte)0x04));
        // IRoute Info
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, (byte)0xAC, new byte[] { (byte)0x01, (byte)0x64, (byte)0x64 }));
        // Sports Set Data
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA, (byte)0xA4, new byte[] { (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x02, (byte)0x02, (byte)0x01, (byte)0x01 }));
        // Loading status
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_LOADING_STATUS, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_LOADING_STATUS, (byte)0xAF, (byte)0x02));
        // Get data and start
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte)0xA2, (byte)0x00));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte)0xA5, (byte)0x02));
        //Resistance
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte)0xA4, new byte[] { (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x02, (byte)0x02, (byte)0x01, (byte)0x01 }));


        // Responses sent by the treadmill
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte)0xB0));
        // The response table holds five codes; onDeviceData only reacts to frames whose second
        // byte equals one of the codes in this table.
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_RESET, (byte)0xB5));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte)0xB1));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_LOADING_STATUS, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_LOADING_STATUS, (byte)0xBF));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte)0xB2));


        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.DKN_RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.DKN_RESPONSE_CONNECT, (byte)0xD0, (byte)0x00));
        // Features flagged in mSender and mReceiver are stored as true entries in the maps from
        // the superclass.
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);

        // Set so the superclass knows a user action is needed before training starts.
        mNeedUserActionToStart = true;
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE equipmentFeature, float value) {
        // Rebuilds the resistance command so the next send carries the new value in the tenth data
        // byte, which is 1 plus the value; a value of 5 gives 6.
        mIConsoleCommandsSend.remove(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE);
        // Negative values are clamped to 0 before use, so the tenth byte is never below 1, and
        // super.receive also gets the clamped value.
        value = value < 0 ? 0 : value;
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte)0xA4, new byte[] { (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x01, (byte)0x02, (byte)0x02, (byte)(1.0f + value), (byte)0x01 }));
        super.receive(equipmentFeature, value);
    }

    @Override
    public void startTraining() {
        super.startTraining();
        // Reset after super.startTraining so a new session's distance starts from zero rather than
        // continuing the previous sum.
        mCalculatedDistance = 0.0f;
    }

    @Override
    public void readyToStart() {
        Log.d("KEV", "readyToStart");
        // Clears the launch flag so the next GET_DATA frame with positive speed sets it again.
        mTrainingLaunched = false;
        // Reset is queued three times in a row, as in the other repeated sends below.
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
    }

    private void startConnection() {
        // GET_DATA becomes the default command, and the GET_DATA handler depends on its responses
        // for start detection and sensor updates.
        mIConsole.setDefaultCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA));

        // The setup order is reset, max load, sport mode, IROUTE info, sport set data, then
        // loading status; it runs only from the second CONNECT response.
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));

        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD));

        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SPORT_MODE));

        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));

        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA));

        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_LOADING_STATUS));
    }

    @Override
    public void onDeviceData(byte[] bytes) {
        // Every response entry whose code equals bytes[1] is handled, so two entries sharing a
        // code would both run for the same frame.
        for (IConsoleCommand command : mIConsoleCommandsResponse.values()) {
            // The length check only covers bytes[1]; the handlers then read fixed positions, up to
            // bytes[17] for GET_DATA.
            if (bytes.length > 1 && command.getCode() == bytes[1]) {
                Log.d("KEV", "responsename " + command.getName());
                switch (command.getName()) {
                    case RESPONSE_CONNECT:
                        // Called on every CONNECT response, before and after the ids are set.
                        super.onEquipmentConnected();
                        Log.d("KEV", "DEFAULT CLIENTID=" + 0 + " DEFAULT METERID=" + 0);
                        Log.d("KEV", "CID=" + mIConsole.getClientId() + " MID=" + mIConsole.getMeterId());
                        // With both ids still 0 this is the first handshake step: the ids come
                        // from bytes[2] and bytes[3] and CONNECT is sent again. If the console
                        // reports 0 and 0, the check stays true and the next response repeats this
                        // step.
                        if (mIConsole.getClientId() == 0 && mIConsole.getMeterId() == 0) {
                            mIConsole.setClientId(bytes[2]);
                            mIConsole.setMeterId(bytes[3]);
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT));
                        }
                        else {
                            Log.d("KEV", "-------------------------------------");
                            Log.d("KEV", "IRUNNING IS CONNECTED");
                            Log.d("KEV", "-------------------------------------");
                            // The second step marks the device connected in both this object and
                            // mIConsole, arms the one-time IROUTE resend, and runs the setup
                            // sequence.
                            mDeviceIsConnected = true;
                            mIConsole.setConnectionSuccess(true);
                            setIsConnected();
                            canSendIROUTE = true;
                            startConnection();
                        }
                        break;

                    case RESPONSE_GET_MAX_LOAD:
                        // The maximum level is one less than the raw byte; a bytes[4] of 16 gives
                        // 15.
                        mResistanceLevelMax = bytes[4] - 1;
                        // The incline byte at index 6 only affects the log.
                        if (mIConsole.convertResponse(bytes[6]) == 0) {
                            Log.d("KEV", "GET MAX LOAD NO INCLINE");
                        } else if (mIConsole.convertResponse(bytes[6]) == 1) {
                            Log.d("KEV", "GET MAX LOAD INCLINE SUPPORTED");
                        } else {
                            Log.d("KEV", "GET MAX LOAD INCLINE NO INFO");
                        }
                        break;

                    case RESPONSE_SPORT_MODE:
                        if (mIConsole.convertResponse(bytes[4]) == 3) {
                            Log.d("KEV", "SPORT MODE IROUTE");
                        }
                        break;

                    // IROUTE_INFO falls through to the SPORT_SET_DATA handling, and both fall
                    // through to the loading status check, so one frame can produce all these
                    // logs.
                    case RESPONSE_IROUTE_INFO:

                    case RESPONSE_SPORT_SET_DATA:
                        // Unit values 0 and 1 are logged by name; anything else is logged as none.
                        if (mIConsole.convertResponse(bytes[14]) == 0) {
                            Log.d("KEV", "SPORT SET DATA UNIT_TYPE KM");
                        } else if (mIConsole.convertResponse(bytes[14]) == 1) {
                            Log.d("KEV", "SPORT SET DATA UNIT_TYPE ML");
                        } else {
                            Log.d("KEV", "SPORT SET DATA UNIT_TYPE NONE");
                        }
                        // falls through to also log the loading status

                    case RESPONSE_LOADING_STATUS:
                        // Only the values 1 and 2 at index 4 are logged; other values pass
                        // silently.
                        if (mIConsole.convertResponse(bytes[4]) == 1) {
                            Log.d("KEV", "LOADING STATUS IS FINISH");
                        } else if (mIConsole.convertResponse(bytes[4]) == 2) {
                            Log.d("KEV", "LOADING STATUS IS WAITING");
                        }
                        break;

                    case RESPONSE_GET_DATA:
                        // Indexes 15, 16 and 17 together give the console state; the triple 2, 1,
                        // 1 queues START three times.
                        if (mIConsole.convertResponse(bytes[15]) == 2 && mIConsole.convertResponse(bytes[16]) == 1 && mIConsole.convertResponse(bytes[17]) == 1) {
                            Log.d("KEV", "EQUIPMENT START | COUNTDOWN | AT REST");
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
                            Log.d("KEV", "EQUIPMENT START | GENERAL | NOT AT REST");
                        } else if (canSendIROUTE && mIConsole.convertResponse(bytes[15]) == 2 && mIConsole.convertResponse(bytes[16]) == 3 && mIConsole.convertResponse(bytes[17]) == 2) {
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
                            canSendIROUTE = false;
                        }

                        // Sensor data is rebuilt from fixed frame positions after any state
                        // handling, so every GET_DATA frame updates the values whatever its state
                        // bytes hold.
                        mIConsoleSensorData = new IConsoleSensorData(IConsole.ICONSOLE_EQUIPMENT_TYPE.IRUNNING_TYPE_TREADMILL, mIConsole.convertResponse(bytes[5]), mIConsole.convertResponse(bytes[4]), mIConsole.convertResponse(bytes[12]), mIConsole.convertResponse(bytes[13]), (byte) 0, (byte) 0, mIConsole.convertResponse(bytes[6]), mIConsole.convertResponse(bytes[7]), mIConsole.convertResponse(bytes[8]), mIConsole.convertResponse(bytes[9]), mIConsole.convertResponse(bytes[10]), mIConsole.convertResponse(bytes[11]), (byte) 0, (byte) 0, mIConsole.convertResponse(bytes[14]));
                        // Each frame adds speed divided by 3.6; a speed of 36 adds 10. The total
                        // therefore grows with the number of frames received, not with clock time.
                        mCalculatedDistance += mIConsoleSensorData.getSpeed() / 3.6;

                        // onStartTraining runs on every frame with positive speed, not only the
                        // first.
                        if (mIConsoleSensorData.getSpeed() > 0) {
                            super.onStartTraining();
                            mTrainingLaunched = true;
                        }
                        Log.d("KEV", "data distance: "+(int) mIConsoleSensorData.getDistance()+" speed: "+(int) mIConsoleSensorData.getSpeed());
                        // Reports calories, the summed distance rather than the frame's own
                        // distance field, heart rate and speed, with -1 passed for the two
                        // remaining arguments.
                        super.onTreadmillUpdate((short)mIConsoleSensorData.getCalories(), mCalculatedDistance, -1f, mIConsoleSensorData.getHeartRate(), mIConsoleSensorData.getSpeed(), -1);
                        break;

                    case RESPONSE_SPECIAL:
                        // When bytes[4] matches the error id code, the ids from the frame are
                        // adopted and CONNECT is sent again to restart the handshake.
                        if (bytes[4] == mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode()) {
                            mIConsole.setClientId(bytes[2]);
                            mIConsole.setMeterId(bytes[3]);
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT));
                        }
                        break;
                }
            }
        }
    }
}
