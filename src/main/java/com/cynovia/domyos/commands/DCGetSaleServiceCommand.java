/*
 * Queries the console's sale-service value. A fixed three-byte request is built. A four-byte reply
 * starting with 240 is accepted only when its second byte is 214 and its last byte equals the
 * checksum of the bytes before it. The one data byte is then returned under "saleService".
 */
package com.cynovia.domyos.commands;

import com.cynovia.domyos.DCCommand;
import com.cynovia.domyos.DCError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public class DCGetSaleServiceCommand extends DCCommand {
    @Override
    protected byte[] getRequestData() {
        ByteBuffer requestData = ByteBuffer.allocate(3);
        requestData.put((byte) 240); // ID
        requestData.put((byte) 198); // Function
        // The checksum is computed over the whole three-byte array while its last slot is still
        // zero, then written into that slot.
        requestData.put(generateChecksum(requestData.array()));
        return requestData.array();
    }

    @Override
    protected int getCompatibilityModes() {
        return 1;
    }

    @Override
    protected byte getExpectedResponseFirstValue() {
        return (byte) 240;
    }

    @Override
    protected int getExpectedResponseLength() {
        return 4;
    }

    @Override
    protected boolean isExpectedResponse(byte[] responseData) {
        // Expected reply layout: 240, 214, value, checksum.
        return responseData[1] == (byte) 214 && generateChecksum(Arrays.copyOf(responseData, responseData.length - 1)) == responseData[responseData.length - 1];
    }

    @Override
    protected HashMap<String, Object> processResponse(byte[] responseData) {
        ByteBuffer data = ByteBuffer.wrap(responseData, 2, responseData.length - 3);
        // Masking gives a range of 0 to 255, so a byte 0xC8 yields 200 rather than -56.
        int saleService = data.get() & 0xFF;

        HashMap<String, Object> responseValues = new HashMap<>();
        responseValues.put("saleService", saleService);
        return responseValues;
    }

    @Override
    protected DCError getParameterError() {
        return null;
    }
}
