package com.cynovia.domyos;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One request to the console and the answer it waits for. Console frames are
 * ID 0xf0, function, payload, checksum; console update frames are built by
 * generateConsoleUpdateCommand. DCEquipment writes getRequestData() and hands every notified
 * byte to receive() until an answer is complete.
 */
public abstract class DCCommand {
    /**
     * Bits of the modes a command may be sent in: 1 is setting mode, 2 is workout mode.
     */
    protected abstract int getCompatibilityModes();

    protected abstract byte[] getRequestData();

    protected abstract byte getExpectedResponseFirstValue();

    /**
     * 0 when the length varies: isExpectedResponse is then asked after every byte.
     */
    protected abstract int getExpectedResponseLength();

    protected abstract boolean isExpectedResponse(byte[] response);

    protected abstract HashMap<String, Object> processResponse(byte[] response);

    protected abstract DCError getParameterError();

    protected float getRetryTimeout() {
        return 1;
    }

    protected int getRetryCount() {
        return 3;
    }

    private final ByteArrayOutputStream mResponse = new ByteArrayOutputStream();

    /**
     * Low byte of the sum of all bytes.
     */
    protected byte generateChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        return (byte) sum;
    }

    /**
     * 0x55, data length, data, then the sum of every byte before it as 16 bits big-endian.
     */
    protected byte[] generateConsoleUpdateCommand(byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = 0x55;
        frame[1] = (byte) data.length;
        System.arraycopy(data, 0, frame, 2, data.length);
        int sum = consoleUpdateSum(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) (sum >> 8);
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    protected boolean verifyConsoleUpdateCommand(byte[] response) {
        int sum = consoleUpdateSum(response, response.length - 2);
        return response.length >= 4 && response[0] == 0x55 && (response[1] & 0xff) == response.length - 4
                && response[response.length - 2] == (byte) (sum >> 8) && response[response.length - 1] == (byte) sum;
    }

    protected byte[] getConsoleUpdateCommandData(byte[] response) {
        return Arrays.copyOfRange(response, 2, response.length - 2);
    }

    private static int consoleUpdateSum(byte[] frame, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i] & 0xff;
        }
        return sum & 0xffff;
    }

    /**
     * Collects the bytes of an answer, skipping any before the expected first value. Returns the
     * answer once it is whole and expected, else null; a whole frame that isn't expected is dropped.
     */
    byte[] receive(byte[] data) {
        for (byte b : data) {
            if (mResponse.size() == 0 && b != getExpectedResponseFirstValue()) {
                continue;
            }
            mResponse.write(b);
            byte[] response = mResponse.toByteArray();
            if (getExpectedResponseLength() == 0) {
                if (isExpectedResponse(response)) {
                    mResponse.reset();
                    return response;
                }
            } else if (response.length == getExpectedResponseLength()) {
                mResponse.reset();
                if (isExpectedResponse(response)) {
                    return response;
                }
            }
        }
        return null;
    }
}
