/*
 * Builds the 0xe2 request: a resistance level byte followed by the ADC value as two bytes, high
 * byte first.
 */
package com.quaveza.tftlib.handler.factory;

import com.quaveza.tftlib.handler.CommandHandler;

import okio.Buffer;

public class SetMoterStrokeValueCmd extends CommandHandler {

    int mResistanceLevel = 0;
    int mADC = 0;

    public SetMoterStrokeValueCmd(int resLevel, int adc) {
        mResistanceLevel = resLevel;
        mADC = adc;
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xe2;
    }

    @Override
    public Buffer compactRequestData() {
        // Only the low 16 bits of adc are sent: 0x1234 writes 0x12 then 0x34, and 0x11234 writes
        // the same two bytes.
        int adc = mADC;

        commandData.writeByte(toByte(mResistanceLevel)); // byte3

        // byte4 ~ byte5
        commandData.writeByte(toByte((adc >> 8) & 0xff));
        commandData.writeByte(toByte((adc >> 0) & 0xff));

        return super.compactRequestData();
    }
}
