/*
 * Request that sets the resistance level, sent as a one-byte payload.
 */
package com.quaveza.tftlib.handler;

import okio.Buffer;

/**
 * 設定阻力級數(0xb1)
 */
public class SetResistanceLevelCmd extends CommandHandler {

    int mResistanceLevel = 0;

    public SetResistanceLevelCmd(int resistanceLevel){
        mResistanceLevel = resistanceLevel;
    }

    @Override
    public Buffer compactRequestData() {
        // toByte keeps only the low eight bits, so 257 would go out as 1.
        commandData.writeByte(toByte(mResistanceLevel));
        return super.compactRequestData();
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xb1;
    }
}
