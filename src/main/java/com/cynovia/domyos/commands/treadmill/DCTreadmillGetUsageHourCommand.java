/*
 * Decodes a usage-hour reply into two big-endian, unsigned two-byte counters, one for the console
 * and one stored under the MCB key. It reads the bytes that follow the two header bytes.
 */
package com.cynovia.domyos.commands.treadmill;

import com.cynovia.domyos.commands.DCGetUsageHourCommand;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class DCTreadmillGetUsageHourCommand extends DCGetUsageHourCommand {

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        ByteBuffer responseBuffer = ByteBuffer.wrap(response, 2, response.length - 3);

        // Bytes 0x01 0x2c give 256 + 44 = 300. The & 0xff mask keeps bytes above 0x7f from turning
        // negative.
        int consoleUsageHour = (responseBuffer.get() & 0xff) * 256;
        consoleUsageHour += responseBuffer.get() & 0xff;
        int mcbUsageHour = (responseBuffer.get() & 0xff) * 256;
        mcbUsageHour += responseBuffer.get() & 0xff;

        HashMap<String, Object> resultData = new HashMap<>();
        resultData.put("consoleUsageHour", consoleUsageHour);
        resultData.put("mcbUsageHour", mcbUsageHour);

        return resultData;
    }
}
