/*
 * Drives the generic iConsole bike. The constructor fills the send, response and error tables with
 * protocol codes and declares slope input. onDeviceData then runs the session from the frames the
 * device returns. A connect response marks the link up and asks for the maximum load, and that
 * reply sets the top resistance level. Data frames are forwarded as equipment updates, and a
 * special response carrying the ERROR_ID code adopts new client and meter ids, then reconnects.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole;

import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleCommand;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleSensorData;

public class EquipmentIConsoleGeneric extends EquipmentIConsole
{
    public EquipmentIConsoleGeneric(String bluetoothMacAddress)
    {
        super(bluetoothMacAddress);

        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL, new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte) 0, (byte) 0));
        // onDeviceConnected sends this entry, since no DKN_SEND_CONNECT entry is registered. The
        // special-response branch sends it again after taking new ids.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte) 160, (byte) 0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte) 165, (byte) 4));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_STOP, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_STOP, (byte) 165, (byte) 3));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte) 165, (byte) 2));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte) 162, (byte) 0));
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte) 161, (byte) 0));
        // Used by setSlope, which maps the target slope to a level clamped to
        // 1..mResistanceLevelMax before sending it.
        mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 166, (byte) 0));

        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte) 176));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SPECIAL, (byte) 183));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte) 178));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte) 177));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SET_KEY_COMMAND_RESPONSE, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_KEY_COMMAND_RESPONSE, (byte) 181));
        mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_SET_RESISTANCE_RESPONSE, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_SET_RESISTANCE_RESPONSE, (byte) 182));

        // ERROR
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E2, new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E2, (byte) 2));
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_E5, new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_E5, (byte) 3));
        // Of the error codes, only ERROR_ID is read in onDeviceData, where it is compared against
        // byte 4 of a special response.
        mIConsoleCommandsError.put(IConsoleCommand.COMMAND.ERROR_ID, new IConsoleCommand(IConsoleCommand.COMMAND.ERROR_ID, (byte) 4));

        mType = EQUIPMENT_TYPE.TYPE_BIKE;

        // Available receiver
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
    }

    @Override
    public void onDeviceData(byte[] data)
    {
        // Byte 1 of each frame selects the response. The response codes are distinct, so at most
        // one entry matches a frame and the map's iteration order does not matter.
        for (IConsoleCommand command : mIConsoleCommandsResponse.values())
        {
            if (command.getCode() == data[1])
            {
                switch (command.getName())
                {
                    case RESPONSE_CONNECT:
                        // Setting mDeviceIsConnected changes onConnectionTimeout: once true, a
                        // timeout only schedules a retry instead of first resending the last
                        // command and closing the link.
                        super.onEquipmentConnected();
                        mDeviceIsConnected = true;
                        mIConsole.setConnectionSuccess( true );

                        // Notify connection
                        setIsConnected();

                        mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD));
                        break;
                    case RESPONSE_GET_MAX_LOAD:
                        // One less than byte 4 becomes the upper bound setSlope clamps to. For
                        // example, byte 4 = 16 gives levels 1..15.
                        mResistanceLevelMax = data[4]-1;
                        readyToStart();
                        break;
                    case RESPONSE_GET_DATA:
                        mIConsoleSensorData = new IConsoleSensorData ( data );

                        // mTrainingLaunched is never cleared in this class, so onStartTraining
                        // fires once per object, on the first frame with positive cadence.
                        if (mIConsoleSensorData.getCadence() > 0 && !mTrainingLaunched)
                        {
                            super.onStartTraining();
                            mTrainingLaunched = true;
                        }

                        // The third argument is always -1 here, and calories and power are
                        // narrowed to short.
                        super.onEquipmentUpdate ( (short) mIConsoleSensorData.getCalories(), (int) mIConsoleSensorData.getDistance(), -1, mIConsoleSensorData.getHeartRate(),
                                                  mIConsoleSensorData.getCadence(), mIConsoleSensorData.getSpeed(), (short) mIConsoleSensorData.getPower() );
                        break;
                    case RESPONSE_SPECIAL:
                        if (data[4] == mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode())
                        { // Set clientId and meterId
                            // Bytes 2 and 3 replace the client and meter ids the IConsole was
                            // built with, and then the connect command is sent again.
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
