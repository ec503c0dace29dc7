/*
 * Builds the four-byte request for a motor incline calibration and describes the reply it expects.
 * The request is 0xf0, 0xa2, 0x01 and then a checksum from the inherited generateChecksum. The
 * expected reply is four bytes starting with 0xf0. No parameter error is reported, and the reply
 * yields no data.
 */
package com.cynovia.domyos.commands.treadmill;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public class DCAskMotorInclineCalibrationCommand extends DCCommand {

    @Override
    protected int getCompatibilityModes() {
        return 1;
    }

    @Override
    protected byte[] getRequestData() {
        ByteBuffer requestData = ByteBuffer.allocate(4);
        requestData.put((byte)0xf0);
        requestData.put((byte)0xa2);
        requestData.put((byte)0x01);
        requestData.put(generateChecksum(requestData.array()));

        return requestData.array();
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte)0xf0;
    }

    @Override
    protected int getExpectedResponseLength() {
        return 4;
    }

    @Override
    protected boolean isExpectedResponse(byte[] response) {
        // A reply is matched by 0xb2 in its second byte and a final byte equal to the checksum of
        // all the bytes before it.
        if(response[1] != (byte)0xb2) {
            return false;
        }

        return response[response.length - 1] == generateChecksum(Arrays.copyOf(response, response.length - 1));
    }

    @Override
    protected DCError getParameterError() {
        return null;
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        return null;
    }
}
