/*
 * Decodes a calibration-in-progress page, which FECPacket.create builds for page 0x02 after it has
 * read the page byte. The constructor reads five fields in turn: a request byte, a state and
 * condition byte, temperature, target speed and target spin-down time. A value of all ones in any
 * of the last three leaves its field null.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class FECCalibrationInProgressPacket extends FECPacket {

    boolean mZeroOffsetCalibration = false;

    boolean mSpinDownCalibration = false;

    FECCalibrationTemperatureCondition mTempCondition;

    FECCalibrationSpeedCondition mSpeedCondition;

    Double mTemperature;      // degC

    Double mTargetSpeed;      // mps

    Double mTargetSpinDownTimeMS;

    protected FECCalibrationInProgressPacket(Decoder decoder) {
        super(Packet.PacketType.FECCalibrationInProgressPacket);

        int calRequiredReq = decoder.uint8();

        // Bit 6 marks a zero-offset calibration and bit 7 marks a spin-down calibration; both may
        // be set at once.
        if ((calRequiredReq & 0x40) == 0x040) mZeroOffsetCalibration = true;
        if ((calRequiredReq & 0x80) == 0x080) mSpinDownCalibration = true;

        // Only the upper nibble is kept. The byte cast sign-extends when bit 7 is set, but each
        // later shift is masked to two bits, so 0xC0 still gives speed code 3.
        byte calStateAndCond = (byte) (decoder.uint8() & 0xF0);
        mTempCondition = FECCalibrationTemperatureCondition.fromCode((calStateAndCond >> 4) & 0x3);
        // FECCalibrationSpeedCondition has no code 3, so that code leaves mSpeedCondition null.
        mSpeedCondition = FECCalibrationSpeedCondition.fromCode((calStateAndCond >> 6) & 0x3);

        final double temp = decoder.uint8();
        // The temperature is in half degrees offset by 25, so 90 gives 20.0 degC.
        if (temp != 0xFF) mTemperature = ((temp / 2) - 25);

        final double targetSpeed = decoder.uint16();
        // Both operands are doubles, so 5000 gives 5.0 m/s.
        if (targetSpeed != 0xFFFF) mTargetSpeed = targetSpeed / 1000;

        final double spinDownTime = decoder.uint16();
        // The spin-down time is kept only when the request byte asked for a spin-down calibration.
        if (mSpinDownCalibration && spinDownTime != 0xFFFF) mTargetSpinDownTimeMS = spinDownTime;
    }

    /**
     * @return null if the speed condition code is unknown
     */
    public FECCalibrationSpeedCondition getSpeedCondition() {
        return mSpeedCondition;
    }

    /**
     * @return null if not known
     */
    public Double getTargetSpeed() {
        return mTargetSpeed;
    }

    /**
     * @return null if not known
     */
    public Double getTargetSpinDownTime() {
        return mTargetSpinDownTimeMS;
    }

    /**
     * @return null if not known
     */
    public Double getTemperature() {
        return mTemperature;
    }

    public FECCalibrationTemperatureCondition getTemperatureCondition() {
        return mTempCondition;
    }

    public boolean isSpinDownCalibration() {
        return mSpinDownCalibration;
    }

    public boolean isZeroOffsetCalibration() {
        return mZeroOffsetCalibration;
    }

    @Override
    public String toString() {
        return "FECCalibrationInProgressPacket [Zero Offset Calib: " + mZeroOffsetCalibration +
                ", Spin Down Calib: " + mSpinDownCalibration +
                ", Temp (degC): " + mTemperature +
                ", Temp Condition: " + mTempCondition +
                ", Speed Condition: " + mSpeedCondition +
                ", Target Speed (m/s): " + mTargetSpeed +
                ", Target Spin Down Time (ms): " + mTargetSpinDownTimeMS +
                "]";
    }

}
