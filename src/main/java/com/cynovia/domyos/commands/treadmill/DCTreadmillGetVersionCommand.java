/*
 * Decodes a version reply into two float firmware versions, for the console and under the MCB key.
 * Each version is built from a whole byte plus a byte divided by ten.
 */
package com.cynovia.domyos.commands.treadmill;

import com.cynovia.domyos.commands.DCGetVersionCommand;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class DCTreadmillGetVersionCommand extends DCGetVersionCommand {

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        ByteBuffer responseBuffer = ByteBuffer.wrap(response, 2, response.length - 3);

        float consoleFirmwareVersion = responseBuffer.get() & 0xff;
        // Bytes 2 and 5 give 2.5, but a second byte of 10 or more carries over, so 1 and 12 give
        // 2.2.
        consoleFirmwareVersion += (responseBuffer.get() & 0xff) / 10F;
        float mcbFirmwareVersion = responseBuffer.get() & 0xff;
        mcbFirmwareVersion += (responseBuffer.get() & 0xff) / 10F;

        HashMap<String, Object> resultData = new HashMap<>();
        resultData.put("consoleFirmwareVersion", consoleFirmwareVersion);
        resultData.put("mcbFirmwareVersion", mcbFirmwareVersion);

        return resultData;
    }
}
