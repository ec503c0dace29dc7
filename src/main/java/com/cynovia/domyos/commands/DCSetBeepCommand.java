/*
 * Builds the four-byte request that switches the console beep, checks that the setting is 0, 1 or
 * the default marker, and accepts a reply only if its second byte is -65 and its last byte matches
 * the checksum of the bytes before it; the reply carries no data.
 */
package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public class DCSetBeepCommand extends DCCommand {
    /**
     * Starts at -1, the same byte as 0xff, so an unset command passes validation as the default.
     */
    public byte mBeepOn = -1;

    public DCSetBeepCommand() {
        super();
    }

    @Override
    protected int getCompatibilityModes() {
        return 3;
    }

    @Override
    protected int getExpectedResponseLength() {
        return 4;
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte)0xf0;
    }

    @Override
    protected byte[] getRequestData() {
        final ByteBuffer byteBuffer = ByteBuffer.allocate(4);

        byteBuffer.put((byte)0xf0);
        byteBuffer.put((byte)0xaf);
        byteBuffer.put(this.mBeepOn);
        // The array's last byte is still zero here, so the checksum effectively covers only the
        // three bytes put above.
        byteBuffer.put(this.generateChecksum(byteBuffer.array()));

        return byteBuffer.array();
    }

    @Override
    protected DCError getParameterError() {
        if (this.mBeepOn < 0 || this.mBeepOn > 1) { // outside 0..1 is only allowed for 0xff (use default)
            if (this.mBeepOn != (byte) 255) {
                return new DCError(
                        102,
                        String.format("beepOn out of range (%d not between 0 and 1)", this.mBeepOn)
                );
            }
        }

        return  null;
    }

    @Override
    protected boolean isExpectedResponse(byte[] responseData) {
        // -65 is 0xbf read as a signed byte.
        if (responseData[1] != -65) {
            return false;
        }

        byte checksum = this.generateChecksum(Arrays.copyOf(responseData, responseData.length - 1));
        if (checksum != responseData[responseData.length - 1]) {
            return false;
        }

        return true;
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] responseData) {
        // no data to handle
        return null;
    }
}
