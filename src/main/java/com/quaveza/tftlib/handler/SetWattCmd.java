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
        // Sent big-endian in two bytes, as the watt range is read: 300 (0x012C) goes out as 0x01
        // then 0x2C.
        commandData.writeByte(toByte((mWatt >> 8) & 0xff));
        commandData.writeByte(toByte((mWatt >> 0) & 0xff));
        return super.compactRequestData();
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xb2;
    }
}
