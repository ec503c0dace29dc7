/*
 * Drives an iConsole-style bike console over a byte protocol. The constructor fills the inherited
 * send, response and error tables with byte codes and marks which features the bike reports and
 * accepts. onDeviceData matches byte 1 of each incoming frame against the response codes and runs
 * a handshake: a special frame carrying the ID error code stores client and meter ids and sends
 * connect; the connect reply marks the link up and asks for max load; the max-load reply stores
 * the resistance ceiling and calls readyToStart. Get-data replies are then decoded and passed on
 * through onEquipmentUpdate.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleCommand;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleSensorData;

public class EquipmentIConsolePlus extends EquipmentIConsole {

    /**
     * Whole seconds from System.nanoTime of the last get-data frame with nonzero power, or -1
     * until one arrives; zero-power frames compare against it to set isStaleBikePower.
     */
    private long mLastTimeData = -1L;

    public EquipmentIConsolePlus(String address) {
        super(address);
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL, new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte) 0, (byte) 0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte) 0xA0, (byte) 0));
        // Reset, stop and start share code 0xA5 and differ only in the second byte: 4, 3 and 2.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte) 0xA5, (byte) 4));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_STOP, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_STOP, (byte) 0xA5, (byte) 3));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte) 0xA5, (byte) 2));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte) 0xA2, (byte) 0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte) 0xA1, (byte) 0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 0xA6, (byte) 0));

        // Response codes are compared with byte 1 of each incoming frame in onDeviceData.
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte) 0xB0));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, (byte) 0xB7));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte) 0xB2));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte) 0xB1));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SET_KEY_COMMAND_RESPONSE, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_KEY_COMMAND_RESPONSE, (byte) 0xB5));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SET_RESISTANCE_RESPONSE, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_RESISTANCE_RESPONSE, (byte) 0xB6));

        // Of these error codes, only ERROR_ID (0x04) is checked here, against byte 4 of a special
        // frame.
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E2, new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E2, (byte) 0x02));
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E5, new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E5, (byte) 0x03));
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_ID, new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_ID, (byte) 0x04));

        // Features in mSender are the ones this bike reports; slope, put in mReceiver below, is
        // the one it accepts.
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
    }

    @Override
    public void connect() {
        // The flag is set before delegating, so it is already true while super.connect runs.
        this.mIsStarted = true;
        super.connect();
    }

    @Override
    public void readyToStart() {
        // Clearing this lets the next get-data frame with cadence or power above zero call
        // onStartTraining again.
        mTrainingLaunched = false;
        // Get-data becomes the default command, then reset is sent before start, and resistance is
        // set to level 5 last.
        mIConsole.setDefaultCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
        mIConsole.changeResistance(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE), 5);
    }

    @Override
    public void onDeviceData(byte[] data) {

        // The frame needs at least four bytes for the log line and nineteen for a get-data reply.
        // The codes in the table differ, so at most one entry matches.
        for (IConsoleCommand command : mIConsoleCommandsResponse.values())
            if (command.getCode() == data[1]) {
                Log.d("KEV", command.getName() + " " + data[2] + " " + data[3]);

                switch (command.getName()) {

                    case RESPONSE_CONNECT:
                        // The connected state is set first, then max load is requested; its reply
                        // continues the handshake below.
                        super.onEquipmentConnected();
                        mDeviceIsConnected = true;
                        mIConsole.setConnectionSuccess(true);
                        setIsConnected();
                        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD));
                        break;

                    case RESPONSE_GET_MAX_LOAD:
                        // Byte 4 holds the ceiling; readyToStart is called only after it is
                        // stored.
                        mResistanceLevelMax = mIConsole.convertResponse(data[4]);
                        readyToStart();
                        break;

                    case RESPONSE_GET_DATA:
                        // Integer division truncates to whole seconds, so frames within the same
                        // second share a timestamp.
                        long timeNow = System.nanoTime() / 1000000000L;
                        // Payload bytes 4 through 18, fifteen values, are each run through
                        // convertResponse and passed in frame order.
                        mIConsoleSensorData = new IConsoleSensorData(IConsole.ICONSOLE_EQUIPMENT_TYPE.ICONSOLE_PLUS_TYPE_BIKE,
                                mIConsole.convertResponse(data[4]),
                                mIConsole.convertResponse(data[5]),
                                mIConsole.convertResponse(data[6]),
                                mIConsole.convertResponse(data[7]),
                                mIConsole.convertResponse(data[8]),
                                mIConsole.convertResponse(data[9]),
                                mIConsole.convertResponse(data[10]),
                                mIConsole.convertResponse(data[11]),
                                mIConsole.convertResponse(data[12]),
                                mIConsole.convertResponse(data[13]),
                                mIConsole.convertResponse(data[14]),
                                mIConsole.convertResponse(data[15]),
                                mIConsole.convertResponse(data[16]),
                                mIConsole.convertResponse(data[17]),
                                mIConsole.convertResponse(data[18]));

                        // The flag is cleared on every frame and set again only for zero power on
                        // non-treadmill equipment. For example, last nonzero power at 100 s and a
                        // zero-power frame at 103 s gives 103 >= 100, so it becomes true. The
                        // constructor sets the type to bike, so that check passes here.
                        isStaleBikePower = false;
                        if (mIConsoleSensorData.getPower() != 0)
                            mLastTimeData = timeNow;
                        else if (timeNow >= mLastTimeData && mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                            isStaleBikePower = true;
                        }

                        // Training starts once, on the first frame with cadence or power above
                        // zero; for example, cadence 0 and power 12 starts it.
                        if ((mIConsoleSensorData.getCadence() > 0 || mIConsoleSensorData.getPower() > 0) && !mTrainingLaunched) {
                            super.onStartTraining();
                            mTrainingLaunched = true;
                        }

                        // Calories and power are narrowed to short and distance to int, and -1
                        // fills the third argument.
                        super.onEquipmentUpdate((short) mIConsoleSensorData.getCalories(),
                                (int) mIConsoleSensorData.getDistance(),
                                -1,
                                mIConsoleSensorData.getHeartRate(),
                                mIConsoleSensorData.getCadence(),
                                mIConsoleSensorData.getSpeed(),
                                (short) mIConsoleSensorData.getPower());
                        break;

                    case RESPONSE_SPECIAL:

                        // Only this error code is handled. Bytes 2 and 3 are stored as client and
                        // meter ids before connect is sent, and any other code is ignored.
                        if (data[4] == mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode()) {
                            mIConsole.setClientId(data[2]);
                            mIConsole.setMeterId(data[3]);
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT));
                        }

                        break;
                }
            }
    }
}
