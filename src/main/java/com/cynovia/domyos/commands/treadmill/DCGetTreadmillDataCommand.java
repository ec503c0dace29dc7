package com.cynovia.domyos.commands.treadmill;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.util.HashMap;

/**
 * Reads the treadmill's data. Its function byte and answer layout are not in this copy of the
 * SDK: the request stays blank, so DCEquipment fails it without writing, and nothing is decoded.
 */
public class DCGetTreadmillDataCommand extends DCCommand {

    @Override
    protected int getCompatibilityModes() {
        return 3;
    }

    @Override
    protected byte[] getRequestData() {
        return new byte[0];
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte) 0xf0;
    }

    @Override
    protected int getExpectedResponseLength() {
        return 0;
    }

    @Override
    protected boolean isExpectedResponse(byte[] response) {
        return false;
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        return null;
    }

    @Override
    protected DCError getParameterError() {
        return null;
    }
}
