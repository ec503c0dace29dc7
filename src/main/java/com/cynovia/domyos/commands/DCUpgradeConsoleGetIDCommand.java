/*
 * Sends a fixed five-byte console-update request (01 01 00 00 FF) wrapped by
 * generateConsoleUpdateCommand. It accepts a reply that starts with 0x55, is 13 bytes long, echoes
 * the payload and passes verifyConsoleUpdateCommand. It makes up to 3 tries with a timeout of 3.
 */
package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class DCUpgradeConsoleGetIDCommand extends DCCommand {

    @Override
    protected DCError getParameterError() {
        // The command takes no parameters, so there is nothing to check.
        return null;
    }

    @Override
    protected byte[] getRequestData() {
        ByteBuffer buffer = ByteBuffer.allocate(5);
        buffer.put((byte)0x01);
        buffer.put((byte)0x01);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put((byte)0xFF);
        return this.generateConsoleUpdateCommand(buffer.array());
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte)0x55;
    }

    @Override
    protected int getExpectedResponseLength() {
        return 13;
    }

    @Override
    protected float getRetryTimeout() {
        return 3;
    }

    @Override
    protected int getRetryCount() {
        return 3;
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        // The reply is only matched, never parsed, so no values come back.
        return null;
    }

    @Override
    protected boolean isExpectedResponse(byte[] response) {
        // Bytes 2–6 must echo the request payload and bytes 7–10 must be 08 10 00 00. Because &&
        // short-circuits, the framing check runs only after every byte test passes.
        return response[2]==0x01
                && response[3]==0x01
                && response[4]==0x00
                && response[5]==0x00
                && response[6]==(byte)0xFF
                && response[7]==0x08
                && response[8]==0x10
                && response[9]==0x00
                && response[10]==0x00
                && this.verifyConsoleUpdateCommand(response);
    }

    @Override
    protected int getCompatibilityModes() {
        return 1;
    }

}
