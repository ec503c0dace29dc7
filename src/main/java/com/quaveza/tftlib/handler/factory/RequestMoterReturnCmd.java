/*
 * Builds the 0xe5 request, whose only payload byte is the direction given to the constructor.
 */
package com.quaveza.tftlib.handler.factory;

import com.quaveza.tftlib.handler.CommandHandler;

import okio.Buffer;

public class RequestMoterReturnCmd extends CommandHandler {

    int mDirection = 0;

    public RequestMoterReturnCmd(int direction) {
        mDirection = direction;
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xe5;
    }

    @Override
    public Buffer compactRequestData() {
        // Written before the base compactRequestData call, whose Buffer is returned.
        commandData.writeByte(toByte(mDirection));

        return super.compactRequestData();
    }
}
