/*
 * Drives one iConsole bike variant whose command set adds a pulse request and has no error codes.
 * The handshake goes from the connect response to a max-load request, then to readyToStart.
 * readyToStart makes SEND_GET_DATA the IConsole default command and sends one pulse request. Data
 * frames are decoded from four selected bytes into IConsoleSensorData and forwarded as equipment
 * updates. The special-response branch needs an ERROR_ID entry, so it does not act here.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole;

import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleCommand;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleSensorData;

public class EquipmentIConsoleIBikingPlus extends EquipmentIConsole
{
    public EquipmentIConsoleIBikingPlus(String bluetoothMacAddress)
    {
        super(bluetoothMacAddress);

        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL, new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte)0, (byte)0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte)160, (byte)0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte)161, (byte)0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte)162, (byte)0));
        // Sent once by readyToStart after each max-load reply.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_PULSE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_PULSE, (byte)165, (byte)0));

        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte)176));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte)177));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte)178));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_PULSE, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_PULSE, (byte)181));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, (byte)183));

        mType = EQUIPMENT_TYPE.TYPE_BIKE;
    }

    @Override
    public void readyToStart()
    {
        // Clearing the flag here means each completed handshake, including one after a reconnect,
        // lets the next positive-cadence frame call onStartTraining again.
        mTrainingLaunched = false;

        // stop sets the default command to NULL, and it stays that way until a later max-load
        // reply calls readyToStart again.
        mIConsole.setDefaultCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA));
        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_PULSE));
    }

    @Override
    public void onDeviceData(byte[] data)
    {
        for (IConsoleCommand command : mIConsoleCommandsResponse.values())
        {
            // The codes are distinct, so at most one entry matches byte 1 of a frame.
            if (command.getCode() == data[1])
            {
                switch (command.getName())
                {
                    case RESPONSE_CONNECT:
                        super.onEquipmentConnected();
                        // Once this is true, onConnectionTimeout only schedules a retry, rather
                        // than first resending the last command and closing the link.
                        mDeviceIsConnected = true;
                        mIConsole.setConnectionSuccess(true);

                        // Notify connection
                        setIsConnected();

                        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD));
                        break;
                    // The reply's contents are not read, so mResistanceLevelMax keeps its default
                    // of 5.
                    case RESPONSE_GET_MAX_LOAD:
                        readyToStart();
                        break;
                    case RESPONSE_GET_DATA:
                        // Only bytes 8, 9, 16 and 17 are read, each through convertResponse, with
                        // zeros in the other positions, so a frame must be at least 18 bytes long.
                        mIConsoleSensorData = new IConsoleSensorData(IConsole.ICONSOLE_EQUIPMENT_TYPE.IBIKING_TYPE_BIKE, (byte)0, (byte)0, (byte)0, (byte)0, mIConsole.convertResponse(data[8]), mIConsole.convertResponse(data[9]), (byte)0, (byte)0, (byte)0, (byte)0, mIConsole.convertResponse(data[16]), mIConsole.convertResponse(data[17]), (byte)0, (byte)0, (byte)0);

                        if (mIConsoleSensorData.getCadence() > 0 && !mTrainingLaunched)
                        {
                            super.onStartTraining();
                            mTrainingLaunched = true;
                        }

                        // The third argument is always -1, and calories and power are narrowed to
                        // short.
                        super.onEquipmentUpdate ( (short) mIConsoleSensorData.getCalories(), (int) mIConsoleSensorData.getDistance(), -1, mIConsoleSensorData.getHeartRate(),
                                                  mIConsoleSensorData.getCadence(), mIConsoleSensorData.getSpeed(), (short) mIConsoleSensorData.getPower() );

                        break;
                    case RESPONSE_SPECIAL:
                        // No error commands are registered for this equipment
                        IConsoleCommand errorId = mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID);
                        // With the map empty, errorId is null and the null check keeps this branch
                        // from throwing. The id-adoption block never runs for this class.
                        if (errorId != null && data[4] == errorId.getCode())
                        { // Set clientId and meterId
                            mIConsole.setClientId(data[2]);
                            mIConsole.setMeterId(data[3]);
                            mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT));
                        }
                        break;
                }   // Case
            }   // If
        }   // For
    }   // Function
}
