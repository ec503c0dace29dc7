package com.quaveza.tftlib.handler;

import okio.Buffer;

/**
 * 設定瓦數(0xb2)
 */
public class SetWattCmd extends CommandHandler {

    int mWatt = 0;

    public SetWattCmd(int watt){
        mWatt = watt;
    }

    @Override
    public Buffer compactRequestData() {
        // One byte only: a watt value of 300 would be sent as 44.
        commandData.writeByte(toByte(mWatt));
        return super.compactRequestData();
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xb2;
    }
}
