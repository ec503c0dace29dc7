package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

/**
 * Reads the cumulative distance counters; subclasses parse the answer. The request's function
 * byte is not in this copy of the SDK: it stays blank, so DCEquipment fails it without writing.
 */
public abstract class DCGetCumulativeKMCommand extends DCCommand {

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

    /**
     * ID, function, five counter bytes and checksum.
     */
    @Override
    protected int getExpectedResponseLength() {
        return 8;
    }

    @Override
    protected boolean isExpectedResponse(byte[] response) {
        return false;
    }

    @Override
    protected DCError getParameterError() {
        return null;
    }
}
