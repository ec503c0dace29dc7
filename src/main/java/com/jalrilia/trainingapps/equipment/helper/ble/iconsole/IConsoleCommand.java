/*
 * Holds one iConsole command, response or error entry and serialises commands into frames of
 * header, command byte, client id, meter id, parameters and a one-byte checksum. Command entries
 * come from the byte and byte-array constructors and are turned into bytes by getCommand; response
 * and error entries come from the code constructor and are compared through getCode. The parameter
 * count picks the frame length, and a single zero parameter drops the parameter byte altogether.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole;

import android.util.Log;

import java.util.Arrays;

public class IConsoleCommand {
    /**
     * Parameters placed after the ids; the array length selects the frame layout in getCommand.
     */
    private byte[] mParams;
    private COMMAND mName;
    private byte mCommand;
    /**
     * Response or error code; only the code constructor sets it, so command entries report 0.
     */
    private byte mCode;
    public enum COMMAND {
        NULL,
        // Commands
        SEND_CONNECT,
        SEND_RESET,
        SEND_STOP,
        SEND_START,
        SEND_GET_DATA,
        SEND_GET_MAX_LOAD,
        SEND_SET_RESISTANCE,
        DKN_SEND_CONNECT,
        SEND_SPORT_MODE,
        SEND_LOADING_STATUS,
        SEND_LOADING_STATUS_STOP,
        SEND_IROUTE_INFO,
        SEND_SPORT_SET_DATA,
        SEND_GET_PULSE,

        // Responses
        RESPONSE_CONNECT,
        RESPONSE_SPECIAL,
        RESPONSE_GET_DATA,
        RESPONSE_GET_MAX_LOAD,
        RESPONSE_SET_KEY_COMMAND_RESPONSE,
        RESPONSE_SET_RESISTANCE_RESPONSE,
        DKN_RESPONSE_CONNECT,
        RESPONSE_RESET,
        RESPONSE_SPORT_MODE,
        RESPONSE_LOADING_STATUS,
        RESPONSE_IROUTE_INFO,
        RESPONSE_SPORT_SET_DATA,
        RESPONSE_GET_PULSE,


        // Errors
        ERROR_E2,
        ERROR_E5,
        ERROR_ID
    }
    /**
     * Single-parameter command; a zero parameter yields the five-byte frame from getCommand.
     */
    public IConsoleCommand(COMMAND name, byte command, byte paramToSend)
    {
        mName = name;
        mCommand = command;
        mParams = new byte[1];
        mParams[0] = paramToSend;
    }
    /**
     * Keeps the caller's array itself, so its length must be 1, 3, 7 or 11 for getCommand to build
     * a frame.
     */
    public IConsoleCommand(COMMAND name, byte command, byte[] paramsToSend)
    {
        mName = name;
        mCommand = command;
        mParams = new byte[(paramsToSend.length)];
        mParams = paramsToSend;
    }

    /**
     * Response or error entry: mParams stays null and mCommand zero, so only getCode, getName and
     * toString apply to it.
     */
    public IConsoleCommand(COMMAND name, byte code)
    {
        mName = name;
        mCode = code;
    }


    /**
     * The checksum is the low eight bits of the sum of every byte before it; summing the signed
     * values gives the same low byte as summing unsigned ones. For header 0xF0, command 0xA2 and
     * ids 1 and 2, the sum is -16 - 94 + 1 + 2 = -107, and -107 & 0xff = 0x95.
     */
    public byte[] getCommand(byte header, byte clientId, byte meterId) {
        byte[] data;

        Log.i("KEVIRUNBLE", "Getting command for "+mName);
        // A single zero parameter gives the short frame. Longer arrays always keep their
        // parameters.
        if(mParams.length == 1 && mParams[0] == 0)
        {
            byte checksum = (byte) ((header + mCommand + clientId + meterId) & 0xff);
            data = new byte[]{
                    header,
                    mCommand,
                    clientId,
                    meterId,
                    checksum
            };
        } else {

            Log.d("JLEDKNCOMMAND", "GET COMMAND");
            byte checksum;
            checksum = 0;
            // Parameter arrays of length 1, 3, 7 or 11 get frames of 6, 8, 12 or 16 bytes
            // respectively.
            if(mParams.length == 1)
            {
                checksum = (byte) ((header + mCommand + clientId + meterId+ mParams[0]) & 0xff);
                data = new byte[]{
                        header,
                        mCommand,
                        clientId,
                        meterId,
                        mParams[0],
                        checksum
                };
            } else if(mParams.length == 3) {
                checksum = (byte) ((header + mCommand + clientId + meterId+ mParams[0] + mParams[1] + mParams[2]) & 0xff);
                data = new byte[]{
                        header,
                        mCommand,
                        clientId,
                        meterId,
                        mParams[0],
                        mParams[1],
                        mParams[2],
                        checksum
                };
            } else if(mParams.length == 7) {

                Log.d("JLEDKNCOMMAND", "params are "+mParams[0]  +" "+  mParams[1] +" "+mParams[2]+" "+mParams[3] +" "+mParams[4] +" "+mParams[5] +" "+mParams[6]+" ");
                checksum = (byte) ((header + mCommand + clientId + meterId+ mParams[0] + mParams[1] + mParams[2] + mParams[3] + mParams[4] + mParams[5] + mParams[6]) & 0xff);
                data = new byte[]{
                        header,
                        mCommand,
                        clientId,
                        meterId,
                        mParams[0],
                        mParams[1],
                        mParams[2],
                        mParams[3],
                        mParams[4],
                        mParams[5],
                        mParams[6],
                        checksum
                };
            } else if(mParams.length == 11) {
                Log.d("JLEDKNCOMMAND", "params are "+mParams[0]  +" "+  mParams[1] +" "+mParams[2]+" "+mParams[3] +" "+mParams[4] +" "+mParams[5] +" "+mParams[6]+" "+mParams[7]+" "+mParams[8]+" "+mParams[9]+" "+mParams[10]);
                checksum = (byte) ((header + mCommand + clientId + meterId+ mParams[0] + mParams[1] + mParams[2] + mParams[3] + mParams[4] + mParams[5] + mParams[6] + mParams[7] + mParams[8] + mParams[9] + mParams[10]) & 0xff);
                data = new byte[]{
                        header,
                        mCommand,
                        clientId,
                        meterId,
                        mParams[0],
                        mParams[1],
                        mParams[2],
                        mParams[3],
                        mParams[4],
                        mParams[5],
                        mParams[6],
                        mParams[7],
                        mParams[8],
                        mParams[9],
                        mParams[10],
                        checksum
                };
            }
            else
            {
                // Any other parameter count returns null instead of a frame.
                data = null;
            }
        }

        return data;
    }

    /**
     * Stores param plus one, the same shift that setResistance applies; a param of -1 therefore
     * becomes the zero that selects the short frame.
     */
    public void setParam(byte param) {
        mParams[0] = (byte) (param + 1);
    }

    /**
     * Replaces the array outright, so the new length decides the frame layout.
     */
    public void setParams(byte[] params) {
        mParams = params;
    }

    public byte getCode() {
        return mCode;
    }

    /**
     * Prints the code as unsigned hex through & 0xFF, so 0xB0 shows as b0 rather than ffffffb0.
     */
    @Override
    public String toString() {
        return "IConsoleCommand{" +
                "mName=" + mName +
                ", mCommand=" + ((int) mCommand) +
                ", mParams=" + Arrays.toString(mParams) +
                ", mCode=" + Integer.toHexString(mCode & 0xFF) +
                '}';
    }

    public COMMAND getName() {
        return mName;
    }
}
