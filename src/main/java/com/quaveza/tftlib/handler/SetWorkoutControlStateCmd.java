/*
 * Request that sets the workout control state: the state given to the constructor becomes the
 * single payload byte, cut to its low eight bits.
 */
package com.quaveza.tftlib.handler;

import okio.Buffer;

/**
 * 設定運動控制狀態(0xb0)
 */
public class SetWorkoutControlStateCmd extends CommandHandler {

    int mState = 0;

    public SetWorkoutControlStateCmd(int state){
        mState = state;
    }

    @Override
    public Buffer compactRequestData() {
        commandData.writeByte(toByte(mState));
        return super.compactRequestData();
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xb0;
    }
}
