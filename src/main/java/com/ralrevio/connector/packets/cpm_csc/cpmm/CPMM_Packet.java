/*
 * Holds one power measurement in nullable boxed fields that setters fill, so each field group
 * doubles as its own presence flag. Getters treat absence in different ways. Revs and ticks return
 * -1. Power, extremes and dead spots return 0. Balance, accumulated torque, energy, smoothness and
 * torque effectiveness unbox directly, so they need their has* check first. Rev counts are masked
 * to their unsigned width when read, while ticks, tick rate and rollover come back exactly as
 * stored.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmm;

import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankRevsPacket;
import com.ralrevio.connector.packets.cpm_csc.WheelRevsPacket;

/**
 * Cycling power measurement, decoded from BLE (CPMMS_Packet, CPMMW_Packet) or built by the ANT and
 * simulated devices through the setters. A null field means the measurement did not include that
 * data; the has* methods report it, and the rev getters then return -1.
 */
public class CPMM_Packet extends Packet implements CrankRevsPacket, WheelRevsPacket {

    /**
     * Null until setPower runs. getPowerWatts then reports 0, so hasPower is the only way to tell
     * a missing reading from zero watts.
     */
    private Double powerWatts;

    private Float pedalPowerBalancePercent;
    /**
     * Meaningful only once a balance is set. It stays false otherwise, and toString then shows no
     * L suffix.
     */
    private boolean powerBalanceKnownLeft;

    /**
     * Raw count in 1/32 Nm units, not converted; for example, 640 means 20 Nm.
     */
    private Integer accumTorque_1_32Nm;
    private BikeTorque.TorqueSource accumTorqueSource;

    /**
     * Only wheelRevs decides hasWheelRevs. setWheelRevs writes all four fields together, so the
     * tick rate and rollover stay 0 until it runs.
     */
    private Long wheelRevs;
    private Integer wheelRevsTicks;
    private int wheelRevsTickRolloverMs;
    private int wheelRevsTicksPerSecond;

    /**
     * Same scheme as the wheel group; crankRevs alone decides hasCrankRevs.
     */
    private Integer crankRevs;
    private Integer crankRevsTicks;
    private int crankRevsTickRolloverMs;
    private int crankRevsTicksPerSecond;

    /**
     * Each extreme pair is written by one setter, so its has* check looks only at the max field.
     */
    private Integer extremeForceMaxNewtons;
    private Integer extremeForceMinNewtons;

    /**
     * Already in Nm: CPMMS divides the raw 1/32 values, so a raw 64 arrives as 2.0.
     */
    private Double extremeTorqueMaxNm;
    private Double extremeTorqueMinNm;

    private Integer extremeAngleMaxDeg;
    private Integer extremeAngleMinDeg;

    private Integer deadSpotAngleTopDegrees;
    private Integer deadSpotAngleBottomDegrees;

    private Integer accumEnergyKj;

    /** Combined holds only the first value, left/right both. */
    private Float pedalSmoothnessCombined;
    /**
     * Left and right are written as a pair, and hasPedalSmoothness checks only the left field for
     * that pair.
     */
    private Float pedalSmoothnessLeft;
    private Float pedalSmoothnessRight;

    /**
     * hasTorqueEffectiveness checks only the left field, which setTorqueEffectiveness writes
     * together with the right.
     */
    private Float torqueEffectivenessLeft;
    private Float torqueEffectivenessRight;

    public CPMM_Packet() {
        super(Packet.PacketType.CPMM_Packet);
    }

    /**
     * Passes the given time and uptime on to Packet instead of using the one-argument Packet
     * constructor.
     */
    public CPMM_Packet(long timeMs, long upTimeMs) {
        super(Packet.PacketType.CPMM_Packet, timeMs, upTimeMs);
    }

    // Setters

    public CPMM_Packet setPower(double powerWatts) {
        // Returns this so power can be set in the same expression that creates the packet, as
        // CPMMW_Packet does.
        this.powerWatts = powerWatts;
        return this;
    }

    /**
     * @param knownLeft true if the percent is the left pedal's share
     */
    public void setPedalPowerBalance(boolean knownLeft, float percent) {
        powerBalanceKnownLeft = knownLeft;
        pedalPowerBalancePercent = percent;
    }

    public void setAccumTorque(int accumTorque_1_32Nm, BikeTorque.TorqueSource source) {
        this.accumTorque_1_32Nm = accumTorque_1_32Nm;
        accumTorqueSource = source;
    }

    public void setWheelRevs(long revs, int ticks, int tickRolloverMs, int ticksPerSecond) {
        wheelRevs = revs;
        wheelRevsTicks = ticks;
        wheelRevsTickRolloverMs = tickRolloverMs;
        wheelRevsTicksPerSecond = ticksPerSecond;
    }

    public void setCrankRevs(int revs, int ticks, int tickRolloverMs, int ticksPerSecond) {
        crankRevs = revs;
        crankRevsTicks = ticks;
        crankRevsTickRolloverMs = tickRolloverMs;
        crankRevsTicksPerSecond = ticksPerSecond;
    }

    /**
     * Package-private, so only code in this package, such as the BLE decoder, fills the extreme,
     * dead spot and energy groups.
     */
    void setExtremeForceMagnitudes(int maxNewtons, int minNewtons) {
        extremeForceMaxNewtons = maxNewtons;
        extremeForceMinNewtons = minNewtons;
    }

    void setExtremeTorqueMagnitudes(double maxNm, double minNm) {
        extremeTorqueMaxNm = maxNm;
        extremeTorqueMinNm = minNm;
    }

    void setExtremeAngles(int maxDeg, int minDeg) {
        extremeAngleMaxDeg = maxDeg;
        extremeAngleMinDeg = minDeg;
    }

    void setDeadSpotAngleTop(int degrees) {
        deadSpotAngleTopDegrees = degrees;
    }

    void setDeadSpotAngleBottom(int degrees) {
        deadSpotAngleBottomDegrees = degrees;
    }

    void setAccumEnergy(int kj) {
        accumEnergyKj = kj;
    }

    public void setPedalSmoothnessCombined(float percent) {
        pedalSmoothnessCombined = percent;
    }

    public void setPedalSmoothnessLeftRight(float leftPercent, float rightPercent) {
        pedalSmoothnessLeft = leftPercent;
        pedalSmoothnessRight = rightPercent;
    }

    public void setTorqueEffectiveness(float leftPercent, float rightPercent) {
        torqueEffectivenessLeft = leftPercent;
        torqueEffectivenessRight = rightPercent;
    }

    // Power, balance, torque, energy

    public boolean hasPower() {
        return powerWatts != null;
    }

    /** 0 when absent. */
    public double getPowerWatts() {
        return powerWatts != null ? powerWatts : 0;
    }

    public boolean hasPedalPowerBalance() {
        return pedalPowerBalancePercent != null;
    }

    public float getPedalPowerBalancePercent() {
        // Unboxes directly, so call it only after hasPedalPowerBalance; on a null field it throws
        // NullPointerException.
        return pedalPowerBalancePercent;
    }

    public boolean isPowerBalanceKnownLeft() {
        return powerBalanceKnownLeft;
    }

    public boolean hasAccumTorque() {
        return accumTorque_1_32Nm != null;
    }

    public int getAccumTorque_1_32Nm() {
        // Unboxes like the balance getter and needs hasAccumTorque first.
        return accumTorque_1_32Nm;
    }

    public BikeTorque.TorqueSource getAccumTorqueSource() {
        return accumTorqueSource;
    }

    public boolean hasAccumEnergy() {
        return accumEnergyKj != null;
    }

    public int getAccumEnergyKj() {
        // Needs hasAccumEnergy first, or unboxing the null field throws.
        return accumEnergyKj;
    }

    // Wheel and crank revs

    @Override
    public boolean hasWheelRevs() {
        return wheelRevs != null;
    }

    @Override
    public long getWheelRevs() {
        // Masks to 32 unsigned bits; a stored -1L reads back as 4294967295, so -1 from here can
        // only mean absent.
        return wheelRevs != null ? wheelRevs & 0xffffffffL : -1L;
    }

    @Override
    public int getWheelRevsTicks() {
        // Neither masked nor scaled. Divide by the tick rate for seconds: 4096 ticks at 2048 per
        // second is 2 s.
        return wheelRevsTicks != null ? wheelRevsTicks : -1;
    }

    @Override
    public int getWheelRevsTicksPerSecond() {
        // Stays 0 until setWheelRevs runs, so check hasWheelRevs before dividing by it.
        return wheelRevsTicksPerSecond;
    }

    @Override
    public int getWheelRevsTickRolloverMs() {
        return wheelRevsTickRolloverMs;
    }

    @Override
    public boolean hasCrankRevs() {
        return crankRevs != null;
    }

    @Override
    public int getCrankRevs() {
        // Keeps only the low 16 bits: setCrankRevs(70000, ...) reads back as 4464.
        return crankRevs != null ? crankRevs & 0xffff : -1;
    }

    @Override
    public int getCrankRevsTicks() {
        return crankRevsTicks != null ? crankRevsTicks : -1;
    }

    @Override
    public int getCrankRevsTicksPerSecond() {
        return crankRevsTicksPerSecond;
    }

    @Override
    public int getCrankRevsTickRolloverMs() {
        return crankRevsTickRolloverMs;
    }

    // Extremes and dead spots; each getter returns 0 when its group is absent.

    public boolean hasExtremeForceMagnitudes() {
        return extremeForceMaxNewtons != null;
    }

    public int getExtremeForceMagnitudeMaxNewtons() {
        // Both getters of the pair rely on the single has* check, since one setter writes max and
        // min together.
        return hasExtremeForceMagnitudes() ? extremeForceMaxNewtons : 0;
    }

    public int getExtremeForceMagnitudeMinNewtons() {
        return hasExtremeForceMagnitudes() ? extremeForceMinNewtons : 0;
    }

    public boolean hasExtremeTorqueMagnitudes() {
        return extremeTorqueMaxNm != null;
    }

    public double getExtremeTorqueMagnitudeMaxNm() {
        return hasExtremeTorqueMagnitudes() ? extremeTorqueMaxNm : 0;
    }

    public double getExtremeTorqueMagnitudeMinNm() {
        return hasExtremeTorqueMagnitudes() ? extremeTorqueMinNm : 0;
    }

    public boolean hasExtremeAngles() {
        return extremeAngleMaxDeg != null;
    }

    public int getExtremeAngleMaxDeg() {
        // As filled by CPMMS, each angle is one 12-bit field of a 24-bit value, so it falls
        // between 0 and 4095.
        return hasExtremeAngles() ? extremeAngleMaxDeg : 0;
    }

    public int getExtremeAngleMinDeg() {
        return hasExtremeAngles() ? extremeAngleMinDeg : 0;
    }

    public boolean hasDeadSpotAngleTop() {
        return deadSpotAngleTopDegrees != null;
    }

    public int getDeadSpotAngleTopDegrees() {
        return hasDeadSpotAngleTop() ? deadSpotAngleTopDegrees : 0;
    }

    public boolean hasDeadSpotAngleBottom() {
        return deadSpotAngleBottomDegrees != null;
    }

    public int getDeadSpotAngleBottomDegrees() {
        return hasDeadSpotAngleBottom() ? deadSpotAngleBottomDegrees : 0;
    }

    // Smoothness and torque effectiveness (ANT only)

    public boolean hasPedalSmoothness() {
        // True when either form is set; isPedalSmoothnessCombinedSystem then tells which getters
        // hold values.
        return pedalSmoothnessCombined != null || pedalSmoothnessLeft != null;
    }

    public boolean isPedalSmoothnessCombinedSystem() {
        return pedalSmoothnessCombined != null;
    }

    public float getPedalSmoothnessCombined() {
        // Unboxes and is valid only when isPedalSmoothnessCombinedSystem is true.
        return pedalSmoothnessCombined;
    }

    public float getPedalSmoothnessLeft() {
        // Valid only after setPedalSmoothnessLeftRight. hasPedalSmoothness alone does not prove
        // this when only the combined value was set.
        return pedalSmoothnessLeft;
    }

    public float getPedalSmoothnessRight() {
        return pedalSmoothnessRight;
    }

    public boolean hasTorqueEffectiveness() {
        return torqueEffectivenessLeft != null;
    }

    public float getTorqueEffectivenessLeft() {
        // Unboxes, so check hasTorqueEffectiveness first.
        return torqueEffectivenessLeft;
    }

    public float getTorqueEffectivenessRight() {
        return torqueEffectivenessRight;
    }

    @Override
    public String toString() {
        // Prints null for each absent group. Extremes, dead spots, smoothness and effectiveness
        // are left out of the text.
        return "CPMM_Packet [power=" + powerWatts
                + " balance=" + pedalPowerBalancePercent + (powerBalanceKnownLeft ? "%L" : "%")
                + " torque_1_32Nm=" + accumTorque_1_32Nm + " " + accumTorqueSource
                + " wheelRevs=" + wheelRevs + "/" + wheelRevsTicks
                + " crankRevs=" + crankRevs + "/" + crankRevsTicks
                + " energyKj=" + accumEnergyKj + "]";
    }
}
