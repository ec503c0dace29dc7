/*
 * Carries the torque offset from a manual zero calibration and reports it through the calibration
 * result interface.
 */
package com.ralrevio.connector.packets.cpm_csc;

import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.packets.Packet;

public class ManualZeroCalibrationResultPacket extends Packet implements ManualZeroCalibration.ManualZeroCalibrationResult {

    private final int mTorqueOffset;
    private final int mStrainTicket;
    private final int mTemperatureDegC;

    public ManualZeroCalibrationResultPacket(int torqueOffset) {
        super(Packet.PacketType.ManualZeroCalibrationResultPacket);
        mTorqueOffset = torqueOffset;
        // Only the torque offset is supplied, so strain ticks and temperature are always reported
        // as -1.
        mStrainTicket = -1; 
        mTemperatureDegC = -1;
    }

    @Override
    public int getStrainTicks() {
        return mStrainTicket;
    }

    @Override
    public int getTemperatureDegC() {
        return mTemperatureDegC;
    }

    @Override
    public int getTorqueOffset() {
        return mTorqueOffset;
    }

    /**
     * Any negative offset counts as failure, while zero counts as success.
     */
    public boolean isSuccess() {
        return mTorqueOffset >= 0;
    }

    @Override
    public String toString() {
        return "ManualZeroCalibrationResultPacket [" + mTorqueOffset + "]";
    }
}
