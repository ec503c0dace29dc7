package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.util.HashMap;

/**
 * Restarts the console. Its request bytes are not in this copy of the SDK: the request stays
 * blank, so DCEquipment fails it without writing.
 */
public class DCRebootConsoleCommand extends DCCommand {

    @Override
    protected int getCompatibilityModes() {
        return 1;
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
