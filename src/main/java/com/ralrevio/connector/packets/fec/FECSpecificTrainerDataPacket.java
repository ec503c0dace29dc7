package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Decodes the trainer data page that FECPacket.create builds for page 0x19. The constructor reads
 * an event count, cadence, accumulated power, then a 16-bit word holding instant power and three
 * flags. The last byte splits into target power limits and trainer state. A cadence of 0xFF or a
 * power of 0xFFF leaves the matching fields null.
 */
public class FECSpecificTrainerDataPacket extends FECPacket {

    private final int mUpdateEventCount;

    private final Integer mCadenceRpm;

    private final Integer mAccumPowerW;

    private final Integer mPowerW;

    private final boolean mBicyclePowerCalibrationRequired;

    private final boolean mResistanceCalibrationRequired;

    private final boolean mUserConfigurationRequired;

    private final FECTargetPowerLimits mFECTargetPowerLimits;

    private final FECState mFECState;

    protected FECSpecificTrainerDataPacket(Decoder decoder) {
        super(Packet.PacketType.FECSpecificTrainerDataPacket);

        mUpdateEventCount = decoder.uint8();

        final int cadenceRpm = decoder.uint8();
        if (cadenceRpm != 0xFF) mCadenceRpm = cadenceRpm;
        else mCadenceRpm = null;

        // The accumulated power is read before the validity check and kept only if the instant
        // power is known.
        final int accumPowerW = decoder.uint16();    // AccumulatedPowerW:16

        final int powerAndFlags = decoder.uint16();  // InstantaneousPowerW:12 BiPowCal:1 ResCal:1 UserCfgReq:1 Reserved:1
        // The low 12 bits hold instant power. For example, 0x30C8 gives 200 W, and its upper
        // nibble 3 sets both calibration flags.
        final int power = powerAndFlags & 0xFFF;

        // An instant power of 0xFFF marks both power values unknown, so both stay null together.
        if (power != 0xFFF) {
            mAccumPowerW = accumPowerW;
            mPowerW = power;
        } else {
            mAccumPowerW = null;
            mPowerW = null;
        }

        // The shift leaves the top four bits; bit 3 of them is not read.
        final int flags = powerAndFlags >> 12;

        mBicyclePowerCalibrationRequired = (flags & 0x01) == 0x01;
        mResistanceCalibrationRequired = (flags & 0x02) == 0x02;
        mUserConfigurationRequired = (flags & 0x04) == 0x04;

        final int targetAndState = decoder.uint8();  // TgtPowLim:4 FECState:4

        // The low nibble maps to target power limits and the high nibble to state. A limits code
        // from 4 to 15, or a state code of 0 or 5 to 15, leaves that field null.
        mFECTargetPowerLimits = FECTargetPowerLimits.fromCode(targetAndState & 0xF);
        mFECState = FECState.fromCode(targetAndState >> 4);
    }

    public Integer getAccumPowerW() {
        return mAccumPowerW;
    }

    public Integer getCadenceRpm() {
        return mCadenceRpm;
    }

    public FECState getFECState() {
        return mFECState;
    }

    public FECTargetPowerLimits getFECTargetPowerLimits() {
        return mFECTargetPowerLimits;
    }

    public Integer getPowerW() {
        return mPowerW;
    }

    public int getUpdateEventCount() {
        return mUpdateEventCount;
    }

    public boolean isBicyclePowerCalibrationRequired() {
        return mBicyclePowerCalibrationRequired;
    }

    public boolean isResistanceCalibrationRequired() {
        return mResistanceCalibrationRequired;
    }

    public boolean isUserConfigurationRequired() {
        return mUserConfigurationRequired;
    }

    @Override
    public String toString() {
        return "FECSpecificTrainerDataPacket [eventCount=" + mUpdateEventCount + " rpm=" + mCadenceRpm + " accumPwr=" + mAccumPowerW + " pwr=" + mPowerW + " pwerCal=" + mBicyclePowerCalibrationRequired + " resCal=" + mResistanceCalibrationRequired + " userCfg=" + mUserConfigurationRequired + " " + mFECTargetPowerLimits + " " + mFECState + "]";
    }

}
