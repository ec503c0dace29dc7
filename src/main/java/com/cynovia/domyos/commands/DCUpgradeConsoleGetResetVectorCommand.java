/*
 * Sends the fixed console-update request 01 02 00 00 00 and accepts a reply that echoes it, passes
 * verifyConsoleUpdateCommand and carries exactly 13 data bytes. It uses a timeout of 5 and 3
 * tries, and returns no parsed values.
 */
package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class DCUpgradeConsoleGetResetVectorCommand extends DCCommand {

    @Override
    protected DCError getParameterError() {
        return null;
    }

    @Override
    protected byte[] getRequestData() {
        ByteBuffer buffer = ByteBuffer.allocate(5);
        buffer.put((byte)0x01);
        buffer.put((byte)0x02);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        return this.generateConsoleUpdateCommand(buffer.array());
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte)0x55;
    }

    @Override
    protected int getExpectedResponseLength() {
        // Zero here, with the reply's size checked inside isExpectedResponse instead.
        return 0;
    }

    @Override
    protected float getRetryTimeout() {
        return 5;
    }

    @Override
    protected int getRetryCount() {
        return 3;
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        return null;
    }

    @Override
    protected boolean isExpectedResponse(byte[] response) {
        // The 17-byte floor is tested first so reading indexes 2–6 stays in bounds. Once framing
        // passes, the data taken by getConsoleUpdateCommandData must be exactly 13 bytes.
        return response.length>=17

                && response[2]==0x01

                && response[3]==0x02

                && response[4]==0x00
                && response[5]==0x00
                && response[6]==0x00

                && this.verifyConsoleUpdateCommand(response)
                && this.getConsoleUpdateCommandData(response).length==13;
    }

    @Override
    protected int getCompatibilityModes() {
        return 1;
    }

}
