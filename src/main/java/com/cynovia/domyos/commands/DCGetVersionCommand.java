/*
 * Reads the console firmware version. A fixed three-byte request is sent. A seven-byte reply
 * beginning with 240 is accepted only when its second byte is 179 and its final byte matches the
 * checksum of the rest. Two data bytes are then combined into one float under
 * "consoleFirmwareVersion".
 */
package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public class DCGetVersionCommand extends DCCommand {
    @Override
    protected byte[] getRequestData() {
        ByteBuffer requestData = ByteBuffer.allocate(3);
        requestData.put((byte) 240); // ID
        requestData.put((byte) 163); // Function
        requestData.put(generateChecksum(requestData.array()));
        return requestData.array();
    }

    @Override
    protected int getCompatibilityModes() {
        return 3;
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte) 240;
    }

    @Override
    protected int getExpectedResponseLength() {
        return 7;
    }

    @Override
    protected boolean isExpectedResponse(byte[] responseData) {
        return responseData[1] == (byte) 179 && generateChecksum(Arrays.copyOf(responseData, responseData.length - 1)) == responseData[responseData.length - 1];
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] responseData) {
        // The view skips the two header bytes and the trailing checksum, leaving four data bytes,
        // of which only the first two are read.
        ByteBuffer data = ByteBuffer.wrap(responseData, 2, responseData.length - 3);
        // The first unsigned byte is the whole part and the second is added in tenths, so bytes 3
        // and 7 give 3.7, while a second byte of 12 would add 1.2.
        float consoleFirmwareVersion = (data.get() & 0xFF) + (float) (data.get() & 0xFF) / 10.0f;

        HashMap<String, Object> responseValues = new HashMap<>();
        responseValues.put("consoleFirmwareVersion", consoleFirmwareVersion);
        return responseValues;
    }

    @Override
    protected DCError getParameterError() {
        return null;
    }
}
