/*
 * Decodes a cumulative-distance reply into two counters: a two-byte console value and a three-byte
 * value stored under the MCB key. Both are big-endian, and each byte is read unsigned.
 */
package com.cynovia.domyos.commands.treadmill;

import com.cynovia.domyos.commands.DCGetCumulativeKMCommand;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class DCTreadmillGetCumulativeKMCommand extends DCGetCumulativeKMCommand {

    @Override
    protected HashMap<String, Object> processResponse(byte[] response) {
        // The window skips the two leading bytes and leaves out the final byte.
        ByteBuffer responseBuffer = ByteBuffer.wrap(response, 2, response.length - 3);

        int consoleCumulativeKM = (responseBuffer.get() & 0xff) * 256;
        consoleCumulativeKM += responseBuffer.get() & 0xff;

        // Bytes 0x01 0x02 0x03 give 65536 + 512 + 3 = 66051.
        int mcbCumulativeKM = (responseBuffer.get() & 0xff) << 16;
        mcbCumulativeKM += (responseBuffer.get() & 0xff) << 8;
        mcbCumulativeKM += responseBuffer.get() & 0xff;

        HashMap<String, Object> resultData = new HashMap<>();
        resultData.put("consoleCumulativeKM", consoleCumulativeKM);
        resultData.put("mcbCumulativeKM", mcbCumulativeKM);

        return resultData;
    }
}
