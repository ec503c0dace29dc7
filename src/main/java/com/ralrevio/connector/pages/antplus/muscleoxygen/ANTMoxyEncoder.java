package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.util.ant.ANTTime;

public class ANTMoxyEncoder {
    /**
     * Create a new Moxy Command Request.
     * @param commandId ANTMoxyCommandId
     * @param msgTime TimeInstant
     * @return byte[]
     */
    public static byte[] encodeCommandReq(ANTMoxyCommandId commandId, TimeInstant msgTime) {
        Encoder coder = new Encoder();
        long msgTimeInt = ANTTime.toAntPlusTime(msgTime.asMs());
        int msgTimeOffset = ANTTime.toAntPlusTimezoneOffset(msgTime);
        coder.uint8(ANTMoxyPageType.COMMANDS.getPageNumber());      // byte 0     page number
        coder.uint8(commandId.getCode());                       // byte 1     command id
        coder.uint8(255);                                           // byte 2
        coder.int8(msgTimeOffset);                                  // byte 3     utc date_time offset
        coder.uint32(msgTimeInt);                                   // bytes 4,5,6,7  utc date_time
        return coder.toByteArray();
    }
}
