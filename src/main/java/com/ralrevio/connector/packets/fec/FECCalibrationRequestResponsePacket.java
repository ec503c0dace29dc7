/*
 * Decodes a calibration request/response page, which FECPacket.create builds for page 0x01 after
 * it has read the page byte. It can also build the matching outgoing request. The decoder must be
 * read in order: flags, a skipped byte, temperature, zero offset, then spin-down time. A value of
 * all ones leaves its field null.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class FECCalibrationRequestResponsePacket extends FECPacket {

    boolean mZeroOffsetCalibration = false;

    boolean mSpinDownCalibration = false;

    Double mTemperature;      // degC

    Double mZeroOffset;

    Double mSpinDownTimeMS;

    protected FECCalibrationRequestResponsePacket(Decoder decoder) {
        super(Packet.PacketType.FECCalibrationRequestResponsePacket);

        int calRequiredReq = decoder.uint8();

        // Bit 6 marks zero offset and bit 7 marks spin-down, the same bits
        // FECEncoder.encodeCalibrationRequest1 sets when encode builds a request.
        if ((calRequiredReq & 0x40) == 0x040) mZeroOffsetCalibration = true;
        if ((calRequiredReq & 0x80) == 0x080) mSpinDownCalibration = true;

        // skip the reserved byte
        decoder.uint8();

        final double temp = decoder.uint8();
        // The temperature is in half degrees offset by 25, so 90 gives 20.0 degC.
        if (temp != 0xFF) mTemperature = ((temp / 2) - 25);

        final double zeroOffset = decoder.uint16();
        // The zero offset and spin-down time are each kept only when their own flag bit was set;
        // otherwise they stay null even if the bytes hold a value.
        if (mZeroOffsetCalibration && zeroOffset != 0xFFFF) mZeroOffset = zeroOffset;

        final double spinDownTime = decoder.uint16();
        if (mSpinDownCalibration && spinDownTime != 0xFFFF) mSpinDownTimeMS = spinDownTime;
    }

    /**
     * @return null if not known
     */
    public Double getSpinDownTime() {
        return mSpinDownTimeMS;
    }

    /**
     * @return null if not known
     */
    public Double getTemperature() {
        return mTemperature;
    }

    /**
     * @return null if not known
     */
    public Double getZeroOffset() {
        return mZeroOffset;
    }

    public boolean isSpinDownCalibration() {
        return mSpinDownCalibration;
    }

    public boolean isZeroOffsetCalibration() {
        return mZeroOffsetCalibration;
    }

    @Override
    public String toString() {
        return "FECCalibrationRequestResponsePacket [Zero Offset Calib: "
                + mZeroOffsetCalibration + ", Spin Down Calib: "
                + mSpinDownCalibration + ", Temp (degC): " + mTemperature
                + ", Zero Offset: " + mZeroOffset + ", Spin Down Time (ms): "
                + mSpinDownTimeMS + "]";
    }

    public static byte[] encode(boolean zeroOffsetCalibration, boolean bikeSpinDownCalibration) {
        // A true argument sets bit 6 or bit 7 of the second byte, so passing true and true puts
        // 0xC0 there.
        return FECEncoder.encodeCalibrationRequest1(zeroOffsetCalibration, bikeSpinDownCalibration);
    }

}
