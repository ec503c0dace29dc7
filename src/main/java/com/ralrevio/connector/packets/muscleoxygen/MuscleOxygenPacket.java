/*
 * Immutable value holding two optical readings, total hemoglobin concentration and saturated
 * hemoglobin percent, each paired with its measurement state. Equality and hashing cover the base
 * packet plus all four fields, so two packets are equal only when every value and state matches.
 */
package com.ralrevio.connector.packets.muscleoxygen;

import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.packets.Packet;

public class MuscleOxygenPacket extends Packet {

    private final OpticalMeasurementState mTotalHemoglobinConcentrationReadingState;
    private final double mTotalHemoglobinConcentration;

    private final OpticalMeasurementState mSaturatedHemoglobinPercentReadingState;
    private final double mSaturatedHemoglobinPercent;

    public MuscleOxygenPacket(OpticalMeasurementState totalHemoglobinConcentrationReadingState,
                              Double totalHemoglobinConcentration,
                              OpticalMeasurementState saturatedHemoglobinPercentReadingState,
                              Double saturatedHemoglobinPercent) {
        // The Double arguments are unboxed into primitive fields, so passing null for either value
        // throws NullPointerException.
        super(Packet.PacketType.MuscleOxygenPacket);

        mTotalHemoglobinConcentrationReadingState = totalHemoglobinConcentrationReadingState;
        mTotalHemoglobinConcentration = totalHemoglobinConcentration;

        mSaturatedHemoglobinPercentReadingState = saturatedHemoglobinPercentReadingState;
        mSaturatedHemoglobinPercent = saturatedHemoglobinPercent;
    }

    public OpticalMeasurementState getTotalHemoglobinConcentrationReadingState() {
        return mTotalHemoglobinConcentrationReadingState;
    }

    public OpticalMeasurementState getSaturatedHemoglobinPercentReadingState() {
        return mSaturatedHemoglobinPercentReadingState;
    }

    public double getTotalHemoglobinConcentration() {
        return mTotalHemoglobinConcentration;
    }

    public double getSaturatedHemoglobinPercent() {
        return mSaturatedHemoglobinPercent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MuscleOxygenPacket that = (MuscleOxygenPacket) o;

        if (!super.equals(o)) return false;
        // Double.compare is used instead of ==, so two NaN values count as equal and 0.0 differs
        // from -0.0, matching the bit-based hashCode below.
        if (Double.compare(that.mTotalHemoglobinConcentration, mTotalHemoglobinConcentration) != 0)
            return false;
        if (Double.compare(that.mSaturatedHemoglobinPercent, mSaturatedHemoglobinPercent) != 0)
            return false;
        // States are compared by reference with ==, not with equals().
        if (mTotalHemoglobinConcentrationReadingState != that.mTotalHemoglobinConcentrationReadingState)
            return false;
        return mSaturatedHemoglobinPercentReadingState == that.mSaturatedHemoglobinPercentReadingState;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Both states must be non-null here, since hashCode() is called on them directly.
        result = 31 * result + mTotalHemoglobinConcentrationReadingState.hashCode();
        // Each double is hashed by XOR-folding the high and low 32 bits of its bit pattern, as
        // Double.hashCode does, then mixed in with the usual multiply-by-31 step.
        long temp = Double.doubleToLongBits(mTotalHemoglobinConcentration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + mSaturatedHemoglobinPercentReadingState.hashCode();
        temp = Double.doubleToLongBits(mSaturatedHemoglobinPercent);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "MuscleOxygenPacket{" +
                "mTotalHemoglobinConcentrationReadingState=" + mTotalHemoglobinConcentrationReadingState +
                ", mTotalHemoglobinConcentration=" + mTotalHemoglobinConcentration +
                ", mSaturatedHemoglobinPercentReadingState=" + mSaturatedHemoglobinPercentReadingState +
                ", mSaturatedHemoglobinPercent=" + mSaturatedHemoglobinPercent +
                '}';
    }
}
