/*
 * Drives a trainer's mode, resistance and spindown over one control-point characteristic. Each
 * send* method encodes a request and writes it with executeWriteCommand. When the write succeeds,
 * it records the requested value as pending in the shared ML state. processPacket later handles
 * the matching response under the same lock: it updates the current mode, confirms values and
 * posts callbacks to the two listener sets through mCallbackHandler. The getters read confirmed
 * values under ML and return a sentinel when the mode does not match or nothing is confirmed yet.
 * onDeviceConnected decides which capabilities the connected product exposes.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.datatypes.Circle;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.DeviceInfo;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.capabilities.SpinDown;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_InitSpindownPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadModePacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetGradePacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeErgPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeResPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeSimPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeStdPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetRollingResistancePacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetWheelCircumferencePacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetWindResistancePacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetWindSpeedPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPW_SpindownResultPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.util.PendingValue;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link SpinDown} and {@link Kickr} over the
 * {@link BTLECharacteristic.Type#CYC_POWER_METER_WAHOO_CONTROL_POINT} characteristic.
 */
public class CPMCPW_Helper extends ControlPointHelper implements SpinDown, Kickr {

    private static final Logger L = new Logger("CPMCPW_Helper");

    /**
     * Default wheel used for spindown.
     */
    private static final Circle DEFAULT_WHEEL = Circle.fromCircumferenceM(2.070);

    /**
     * Used only when reporting a completed spindown to analytics.
     */
    private final Context mContext;

    /**
     * A copy-on-write set, so listeners added or removed while a posted callback is iterating do
     * not disturb that iteration. Adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<SpinDown.Listener> mSpinDownListeners = new CopyOnWriteArraySet<>();

    /**
     * Receives the responses to mode, grade, rolling and wind resistance, wind speed and wheel
     * circumference commands.
     */
    private final CopyOnWriteArraySet<Kickr.Listener> mKickrListeners = new CopyOnWriteArraySet<>();

    /**
     * An immutable snapshot built once per spindown result packet. It joins the packet's offset,
     * temperature and time with the device's firmware and serial strings.
     */
    private static class SpinDownResultImplem implements SpinDown.SpinDownResult {

        final int offset;

        final float temp;

        final float time;

        /**
         * Null when no DeviceInfo capability was available at the time the result arrived.
         */
        final String version;

        final String serial;

        private SpinDownResultImplem(int offset, float temp, float time, String version, String serial) {
            this.offset = offset;
            this.temp = temp;
            this.time = time;
            this.version = version;
            this.serial = serial;
        }

        @Override
        public String getFirmwareVersion() {
            return version;
        }

        @Override
        public int getResultOffset() {
            return offset;
        }

        @Override
        public float getResultTemp() {
            return temp;
        }

        @Override
        public float getResultTime() {
            return time;
        }

        @Override
        public String getSerialNumber() {
            return serial;
        }

        @Override
        public String toString() {
            return "SpinDownResultImplem [offset=" + offset + ", temp=" + temp + ", time=" + time + ", version=" + version
                    + ", serial=" + serial + "]";
        }
    }

    /**
     * Groups all mutable state that is read or written only inside synchronized (ML), so sends,
     * responses and getters see one consistent view.
     */
    private static class MustLock {

        /**
         * The latest serial number packet handled by processPacket.
         */
        SerialNumberPacket serialNumberPacket;

        SpinDownResultImplem spindownResult;

        /**
         * Set from the init-spindown response and cleared when a result packet arrives, whether
         * that result reports success or failure.
         */
        boolean isSpindownRunning;

        /**
         * Null until a read-mode or set-mode response reports success. Every mode-gated getter
         * compares against it.
         */
        Kickr.BikeTrainerMode bikeTrainerMode;

        /**
         * Each PendingValue is given the requested value by a send* method once the write
         * succeeds. processPacket confirms it when the response comes back. Getters only return
         * confirmed values.
         */
        final PendingValue<Integer> ergModePower = new PendingValue<Integer>();

        final PendingValue<Float> resModeResistance = new PendingValue<Float>();

        final PendingValue<Float> simModeGrade = new PendingValue<Float>();

        final PendingValue<Float> simModeRollRes = new PendingValue<Float>();

        final PendingValue<Float> simModeWindRes = new PendingValue<Float>();

        final PendingValue<Float> simModeWeight = new PendingValue<Float>();

        final PendingValue<Integer> stdModeLevel = new PendingValue<Integer>();

        final PendingValue<Float> wheelCircumference = new PendingValue<Float>();

        final PendingValue<Float> simModeWindSpeed = new PendingValue<Float>();
    }

    /**
     * Serves both as the state holder and as the monitor that send*, processPacket and the getters
     * lock on.
     */
    private final MustLock ML = new MustLock();

    public CPMCPW_Helper(Observer observer, Context context) {
        // Binds this helper to the control-point characteristic type, whose traffic reaches
        // processPacket.
        super(observer, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT);
        mContext = context;
    }

    @Override
    public boolean abortSpindown() {
        // Spindowns cannot be stopped through this characteristic. Returning false tells the
        // caller nothing was sent.
        L.w("abortSpindown not supported over BTLE spindowns");
        return false;
    }

    @Override
    public void addListener(Kickr.Listener listener) {
        mKickrListeners.add(listener);
    }

    @Override
    public void addListener(SpinDown.Listener listener) {
        mSpinDownListeners.add(listener);
    }

    @Override
    public Kickr.BikeTrainerMode getBikeTrainerMode() {
        synchronized (ML) {
            return ML.bikeTrainerMode;
        }
    }

    @Override
    public int getErgModePower() {
        synchronized (ML) {
            // Returns Integer.MIN_VALUE in two cases: when the trainer is not in ERG mode, or when
            // the ERG power is unconfirmed. For example, after sendSetErgMode(200) succeeds but
            // before its response is processed, this still returns Integer.MIN_VALUE.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.ERG) {
                if (ML.ergModePower.isConfirmed()) {
                    return ML.ergModePower.getConfirmed();
                } else {
                    return Integer.MIN_VALUE;
                }
            } else {
                return Integer.MIN_VALUE;
            }
        }
    }

    @Override
    public SpinDown.SpinDownResult getLastSpinDownResult() {
        synchronized (ML) {
            // Null until the first result packet is handled. After that it returns the latest
            // result, including one that was reported to listeners as a failure.
            if (ML.spindownResult != null) {
                return ML.spindownResult;
            } else {
                return null;
            }
        }
    }

    @Override
    public float getResistanceModeResistance() {
        synchronized (ML) {
            // Float.MIN_VALUE is the smallest positive float, not a negative number, so callers
            // must compare the result against it exactly to detect "no value".
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.RESISTANCE) {
                if (ML.resModeResistance.isConfirmed()) {
                    return ML.resModeResistance.getConfirmed();
                } else {
                    return Float.MIN_VALUE;
                }
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public float getSimModeGrade() {
        synchronized (ML) {
            // Only meaningful after a SIM mode response succeeded and a grade response confirmed
            // the value. Otherwise it returns the Float.MIN_VALUE sentinel.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.SIM) {
                if (ML.simModeGrade.isConfirmed()) {
                    return ML.simModeGrade.getConfirmed();
                } else {
                    return Float.MIN_VALUE;
                }
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public float getSimModeRollingResistanceCoefficient() {
        synchronized (ML) {
            // The rolling resistance coefficient is confirmed either by a successful SIM mode
            // response or by any rolling resistance response.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.SIM) {
                if (ML.simModeRollRes.isConfirmed()) {
                    return ML.simModeRollRes.getConfirmed();
                } else {
                    return Float.MIN_VALUE;
                }
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public float getSimModeWeight() {
        synchronized (ML) {
            // Only a successful SIM mode response confirms the weight, because no weight command
            // is sent on its own.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.SIM) {
                if (ML.simModeWeight.isConfirmed()) {
                    return ML.simModeWeight.getConfirmed();
                } else {
                    return Float.MIN_VALUE;
                }
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public float getSimModeWindResistanceCoefficient() {
        synchronized (ML) {
            // Confirmed by a successful SIM mode response or by any wind resistance response.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.SIM) {
                if (ML.simModeWindRes.isConfirmed()) {
                    return ML.simModeWindRes.getConfirmed();
                } else {
                    return Float.MIN_VALUE;
                }
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public float getSimModeWindSpeed() {
        synchronized (ML) {
            // Only the wind speed response confirms this value. A SIM mode response leaves it as
            // it was.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.SIM) {
                if (ML.simModeWindSpeed.isConfirmed()) {
                    return ML.simModeWindSpeed.getConfirmed();
                } else {
                    return Float.MIN_VALUE;
                }
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public Speed getSpindownSpeed() {
        // Returns null when no WheelRevs capability is registered or it has no data yet, so
        // callers must handle null during a spindown.
        WheelRevs wheelRevsCapability = (WheelRevs) getObserver()
                .getCurrentCapability(Capability.CapabilityType.WheelRevs);
        if (wheelRevsCapability == null) {
            return null;
        }
        WheelRevs.Data wheelRevs = wheelRevsCapability.getWheelRevsData();
        if (wheelRevs == null) {
            return null;
        }
        // Converts the wheel's angular speed using the fixed DEFAULT_WHEEL, not the circumference
        // set through sendSetWheelCircumference.
        return Speed.fromAngularSpeed(wheelRevs.getWheelSpeed(), DEFAULT_WHEEL);
    }

    @Override
    public int getStandardModeLevel() {
        synchronized (ML) {
            // Gated on STANDARD mode, like the other mode getters. An unconfirmed level also
            // yields Integer.MIN_VALUE.
            if (ML.bikeTrainerMode == Kickr.BikeTrainerMode.STANDARD) {
                if (ML.stdModeLevel.isConfirmed()) {
                    return ML.stdModeLevel.getConfirmed();
                } else {
                    return Integer.MIN_VALUE;
                }
            } else {
                return Integer.MIN_VALUE;
            }
        }
    }

    @Override
    public Speed getSpindownTargetSpeed() {
        // A fixed target of 37 km/h, which is about 10.28 m/s, regardless of product type.
        return Speed.fromKilometersPerHour(37.0);
    }

    @Override
    public float getWheelCircumference() {
        synchronized (ML) {
            // Not gated on the trainer mode: any confirmed circumference is returned in every
            // mode.
            if (ML.wheelCircumference.isConfirmed()) {
                return ML.wheelCircumference.getConfirmed();
            } else {
                return Float.MIN_VALUE;
            }
        }
    }

    @Override
    public boolean isSpindownInProgress() {
        synchronized (ML) {
            return ML.isSpindownRunning;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // The whole dispatch runs under ML, so it cannot interleave with a send* method that is
        // between its write and its pending() call. The notify* helpers only post Runnables, so
        // listener code never runs inside this lock.
        synchronized (ML) {
            switch (packet.getPacketType()) {

                case Packet.PacketType.SerialNumberPacket:
                    // The packet is stored only and triggers no notification.
                    ML.serialNumberPacket = (SerialNumberPacket) packet;
                    break;

                case Packet.PacketType.CPMCPWR_InitSpindownPacket:
                    CPMCPWR_InitSpindownPacket initReqResp = (CPMCPWR_InitSpindownPacket) packet;
                    // The response's success flag alone decides whether a spindown counts as
                    // running. A failed start is reported as CONNECTION_ERROR.
                    ML.isSpindownRunning = initReqResp.success();
                    if (ML.isSpindownRunning) {
                        notifySpindownStarted();
                    } else {
                        notifySpindownFailed(SpinDown.ErrorCode.CONNECTION_ERROR);
                    }
                    break;

                case Packet.PacketType.CPMCPW_SpindownResultPacket:
                    CPMCPW_SpindownResultPacket spindownResult = (CPMCPW_SpindownResultPacket) packet;

                    DeviceInfo deviceInfoCapability = (DeviceInfo) getObserver()
                            .getCurrentCapability(Capability.CapabilityType.DeviceInfo);
                    // Both strings stay null if the DeviceInfo capability is absent. The result is
                    // still recorded with null firmware and serial.
                    String serialNumber = null;
                    String firmwareRevision = null;
                    if (deviceInfoCapability != null) {
                        serialNumber = deviceInfoCapability.getDeviceInfo(DeviceInfo.Type.SERIAL_NUMBER);
                        firmwareRevision = deviceInfoCapability.getDeviceInfo(DeviceInfo.Type.FIRMWARE_REVISION);
                    }
                    // The result is stored before the abort check, so getLastSpinDownResult
                    // returns it even when listeners are told the spindown failed.
                    ML.spindownResult = new SpinDownResultImplem(spindownResult.getResultOffset(),
                            spindownResult.getResultTemp(), spindownResult.getResultTime(), firmwareRevision,
                            serialNumber);
                    // Cleared on every result packet, so isSpindownInProgress turns false
                    // whichever way the spindown ended.
                    ML.isSpindownRunning = false;

                    // Check for abort condition...
                    if (spindownResult.getResultTime() == 0 && spindownResult.getResultTemp() == 0) {
                        // A result with both time and temperature equal to zero is reported as
                        // CONTINUED_SPEEDUP_DURING_SPINDOWN, not as a completion.
                        notifySpindownFailed(SpinDown.ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);

                    } else {
                        notifySpindownComplete(ML.spindownResult);
                    }
                    break;

                case Packet.PacketType.CPMCPWR_ReadModePacket:
                    CPMCPWR_ReadModePacket readModePacket = (CPMCPWR_ReadModePacket) packet;
                    // The mode read from the trainer replaces the cached mode only on success. A
                    // failure passes null to listeners and leaves the cached mode as it was.
                    if (readModePacket.success()) {
                        ML.bikeTrainerMode = readModePacket.getBikeTrainerMode();
                        notifyReadModeResponse(true, ML.bikeTrainerMode);
                    } else {
                        notifyReadModeResponse(false, null);
                    }
                    break;

                case Packet.PacketType.CPMCPWR_SetModeErgPacket:
                    CPMCPWR_SetModeErgPacket ergModePacket = (CPMCPWR_SetModeErgPacket) packet;
                    if (ergModePacket.success()) {
                        ML.bikeTrainerMode = Kickr.BikeTrainerMode.ERG;
                        // When the response carries a wattage, that value is confirmed. Otherwise
                        // the no-argument confirm() is used, which relies on the value recorded by
                        // sendSetErgMode.
                        if (ergModePacket.hasErgWatts()) {
                            ML.ergModePower.confirm(ergModePacket.getErgWatts());
                        } else {
                            ML.ergModePower.confirm();
                        }
                        notifySetBikeTrainerModeResponse(true, Kickr.BikeTrainerMode.ERG);
                    } else {
                        notifySetBikeTrainerModeResponse(false, null);
                    }
                    break;

                case Packet.PacketType.CPMCPWR_SetModeResPacket:
                    CPMCPWR_SetModeResPacket resModePacket = (CPMCPWR_SetModeResPacket) packet;
                    if (resModePacket.success()) {
                        ML.bikeTrainerMode = Kickr.BikeTrainerMode.RESISTANCE;
                        // Same pattern as ERG: a resistance echoed in the response is confirmed
                        // directly; otherwise confirm() is called without one.
                        if (resModePacket.hasResistance()) {
                            ML.resModeResistance.confirm(resModePacket.getResistance());
                        } else {
                            ML.resModeResistance.confirm();
                        }
                        notifySetBikeTrainerModeResponse(true, Kickr.BikeTrainerMode.RESISTANCE);
                    } else {
                        notifySetBikeTrainerModeResponse(false, null);
                    }
                    break;

                case Packet.PacketType.CPMCPWR_SetModeSimPacket:
                    CPMCPWR_SetModeSimPacket simModePacket = (CPMCPWR_SetModeSimPacket) packet;
                    if (simModePacket.success()) {
                        ML.bikeTrainerMode = Kickr.BikeTrainerMode.SIM;
                        // Confirms only the three values sent with the SIM mode request. Grade and
                        // wind speed need their own responses.
                        ML.simModeWeight.confirm();
                        ML.simModeRollRes.confirm();
                        ML.simModeWindRes.confirm();
                        notifySetBikeTrainerModeResponse(true, Kickr.BikeTrainerMode.SIM);
                    } else {
                        notifySetBikeTrainerModeResponse(false, null);
                    }
                    break;

                case Packet.PacketType.CPMCPWR_SetModeStdPacket:
                    CPMCPWR_SetModeStdPacket standardPacket = (CPMCPWR_SetModeStdPacket) packet;
                    if (standardPacket.success()) {
                        ML.bikeTrainerMode = Kickr.BikeTrainerMode.STANDARD;
                        // Confirms the echoed level when present, else falls back to confirm()
                        // with no argument.
                        if (standardPacket.hasLevel()) {
                            ML.stdModeLevel.confirm(standardPacket.getLevel());
                        } else {
                            ML.stdModeLevel.confirm();
                        }
                        notifySetBikeTrainerModeResponse(true, Kickr.BikeTrainerMode.STANDARD);
                    } else {
                        notifySetBikeTrainerModeResponse(false, null);
                    }
                    break;

                case Packet.PacketType.CPMCPWR_SetGradePacket:
                    CPMCPWR_SetGradePacket gradePacket = (CPMCPWR_SetGradePacket) packet;
                    // Unlike the rolling and wind responses below, the grade is confirmed only
                    // when the response reports success.
                    boolean gradeSuccess = gradePacket.success();
                    if (gradeSuccess) {
                        ML.simModeGrade.confirm();
                        notifySetGradeResponse(true);
                    } else {
                        notifySetGradeResponse(false);
                    }
                    break;

                case Packet.PacketType.CPMCPW_SetGradePacket:
                    // Grade response arriving with another packet type; treated as success
                    ML.simModeGrade.confirm();
                    notifySetGradeResponse(true);
                    break;

                case Packet.PacketType.CPMCPW_SetRollingResistancePacket:
                    // Rolling resistance response arriving with another packet type; treated as success
                    notifySetRollingResistanceResponse(true);
                    break;

                case Packet.PacketType.CPMCPWR_SetRollingResistancePacket:
                    CPMCPWR_SetRollingResistancePacket rrPacket = (CPMCPWR_SetRollingResistancePacket) packet;
                    // The rolling resistance is confirmed whatever the response says. The success
                    // flag only reaches listeners. The wind resistance, wind speed and wheel
                    // circumference cases below follow the same pattern.
                    ML.simModeRollRes.confirm();
                    notifySetRollingResistanceResponse(rrPacket.success());
                    break;

                case Packet.PacketType.CPMCPWR_SetWindResistancePacket:
                    CPMCPWR_SetWindResistancePacket wrPacket = (CPMCPWR_SetWindResistancePacket) packet;
                    ML.simModeWindRes.confirm();
                    notifySetWindResistanceResponse(wrPacket.success());
                    break;

                case Packet.PacketType.CPMCPWR_SetWindSpeedPacket:
                    CPMCPWR_SetWindSpeedPacket wsPacket = (CPMCPWR_SetWindSpeedPacket) packet;
                    ML.simModeWindSpeed.confirm();
                    notifySetWindSpeedResponse(wsPacket.success());
                    break;

                case Packet.PacketType.CPMCPWR_SetWheelCircumferencePacket:
                    CPMCPWR_SetWheelCircumferencePacket swcPacket = (CPMCPWR_SetWheelCircumferencePacket) packet;
                    // The circumference becomes confirmed here, which is what
                    // getWheelCircumference checks.
                    ML.wheelCircumference.confirm();
                    notifySetWheelCircumferenceResponse(swcPacket.success());
                    break;

                // Packet types not listed above are ignored without touching state.
                default:
                    break;
            }
        }
    }

    @Override
    public void removeListener(Kickr.Listener listener) {
        mKickrListeners.remove(listener);
    }

    @Override
    public void removeListener(SpinDown.Listener listener) {
        mSpinDownListeners.remove(listener);
    }

    @Override
    public boolean sendGetBikeTrainerMode() {
        L.i("sendGetBikeTrainerMode");
        // Records nothing as pending. The mode is only updated when the ReadMode response reaches
        // processPacket.
        return executeWriteCommand(CPMCPWR_ReadModePacket.encodeRequest(), Packet.PacketType.CPMCPWR_ReadModePacket).success();
    }

    @Override
    public boolean sendSetErgMode(int watts) {
        L.i("sendSetErgMode", watts);
        // Holding ML across the write and pending() means processPacket cannot handle this
        // response until the pending value is in place. If the write fails, nothing is recorded
        // and false is returned.
        synchronized (ML) {
            if (executeWriteCommand(CPMCPWR_SetModeErgPacket.encodeRequest(watts), Packet.PacketType.CPMCPWR_SetModeErgPacket).success()) {
                ML.ergModePower.pending(watts);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetResistanceMode(float percent) {
        L.i("sendSetResistanceMode", percent);
        // Checked before any write, so an out-of-range value throws instead of returning false.
        // For example, 1.5 throws, while 0.5 is sent and recorded as pending.
        if (percent < 0 || percent > 1) {
            throw new IllegalArgumentException("sendSetResistanceMode Input must be between 0 & 1");
        }
        synchronized (ML) {
            if (executeWriteCommand(CPMCPWR_SetModeResPacket.encodeRequest(percent), Packet.PacketType.CPMCPWR_SetModeResPacket).success()) {
                ML.resModeResistance.pending(percent);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetSimMode(float weight, float rr, float wr) {
        L.i("sendSetSimMode", weight, rr, wr, wr);
        synchronized (ML) {
            // All three values become pending together, and only after the write succeeds. They
            // are confirmed together by a successful SIM mode response.
            if (executeWriteCommand(CPMCPWR_SetModeSimPacket.encodeRequest(weight, rr, wr), Packet.PacketType.CPMCPWR_SetModeSimPacket).success()) {
                ML.simModeWeight.pending(weight);
                ML.simModeRollRes.pending(rr);
                ML.simModeWindRes.pending(wr);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetSimModeGrade(float gradePercentageCorrect) {
        L.i("sendSetSimModeGrade", gradePercentageCorrect);
        // The grade must lie in -1..1 inclusive. For example, -1.2 throws before anything is sent.
        if (gradePercentageCorrect < -1 || gradePercentageCorrect > 1) {
            throw new IllegalArgumentException("sendSetSimModeGrade Input must be between -1 & 1");
        }
        synchronized (ML) {
            if (executeWriteCommand(CPMCPWR_SetGradePacket.encodeRequest(gradePercentageCorrect), Packet.PacketType.CPMCPWR_SetGradePacket).success()) {
                ML.simModeGrade.pending(gradePercentageCorrect);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetSimModeRollingResistance(float percent) {
        L.i("sendSetSimModeRollingResistance", percent);
        synchronized (ML) {
            // Unlike the mode setters, this sends no range check, so any float is encoded as
            // given.
            if (executeWriteCommand(CPMCPWR_SetRollingResistancePacket.encodeRequest(percent), Packet.PacketType.CPMCPWR_SetRollingResistancePacket).success()) {
                ML.simModeRollRes.pending(percent);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetSimModeWeight(float weightInKg) {
        return false;
    }

    @Override
    public boolean sendSetSimModeWindResistance(float percent) {
        L.i("sendSetWindResistence", percent);
        synchronized (ML) {
            // Its response confirms simModeWindRes whatever the success flag says.
            if (executeWriteCommand(CPMCPWR_SetWindResistancePacket.encodeRequest(percent), Packet.PacketType.CPMCPWR_SetWindResistancePacket).success()) {
                ML.simModeWindRes.pending(percent);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetSimModeWindSpeed(float windSpeedMps) {
        L.i("sendSetSimModeWindSpeed", windSpeedMps);
        synchronized (ML) {
            // Does not check that the trainer is in SIM mode, but getSimModeWindSpeed returns the
            // sentinel outside SIM mode.
            if (executeWriteCommand(CPMCPWR_SetWindSpeedPacket.encodeRequest(windSpeedMps), Packet.PacketType.CPMCPWR_SetWindSpeedPacket).success()) {
                ML.simModeWindSpeed.pending(windSpeedMps);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @param level must be 0...9
     */
    @Override
    public boolean sendSetStandardMode(int level) {
        L.i("sendSetStandardMode", level);
        // Level must be 0..9 inclusive. For example, 10 throws IllegalArgumentException before any
        // write.
        if (level < 0 || level > 9) {
            throw new IllegalArgumentException("sendSetStandardMode Input must be between 0 & 9");
        }
        synchronized (ML) {
            if (executeWriteCommand(CPMCPWR_SetModeStdPacket.encodeReq(level), Packet.PacketType.CPMCPWR_SetModeStdPacket).success()) {
                ML.stdModeLevel.pending(level);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetWheelCircumference(float meters) {
        L.i("sendSetWheelCircumference", meters);
        synchronized (ML) {
            // The circumference is recorded as pending only after the write succeeds.
            // processPacket confirms it on any matching response.
            if (executeWriteCommand(CPMCPWR_SetWheelCircumferencePacket.encodeRequest(meters), Packet.PacketType.CPMCPWR_SetWheelCircumferencePacket).success()) {
                ML.wheelCircumference.pending(meters);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendStartSpinDown() {
        L.i("sendStartSpindown");
        // Does not set isSpindownRunning. The flag turns true only when the init response reports
        // success.
        return executeWriteCommand(CPMCPWR_InitSpindownPacket.encodeRequest(), Packet.PacketType.CPMCPWR_InitSpindownPacket).success();
    }

    @Override
    protected void clearListeners() {
        // Drops both listener sets, so any notifications posted afterwards reach no one.
        mSpinDownListeners.clear();
        mKickrListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        // The base-class connection handling runs before the capabilities are registered.
        super.onDeviceConnected();

        ProductType productType = getObserver().getProductType();
        // Product types for which isKickr(true) holds, plus the one further type tested here, get
        // the Kickr capability. Among those, every type except the one excluded below also gets
        // SpinDown.
        if (productType.isKickr(true) || (productType == ProductType.KINETIC_IN_RIDE)) {

            registerCapability(Capability.CapabilityType.Kickr);

            if (productType != ProductType.WAHOO_KICKR_BIKE) {
                registerCapability(Capability.CapabilityType.SpinDown);
            }
        }
    }

    private void notifyReadModeResponse(final boolean success, final Kickr.BikeTrainerMode bikeTrainerMode) {
        L.i("notifyReadModeResponse", success, bikeTrainerMode);
        // Skips posting entirely when there are no Kickr listeners. All the notify helpers below
        // use this same early return.
        if (mKickrListeners.isEmpty())
            return;

        // The arguments are final and captured by the Runnable, so listeners see the values from
        // the moment the response was handled, even if ML state changes before the callback runs.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onGetBikeTrainerModeResponse(success, bikeTrainerMode);
                }
            }
        });
    }

    private void notifySetBikeTrainerModeResponse(final boolean success,
                                                  final Kickr.BikeTrainerMode bikeTrainerMode) {
        L.i("notifySetBikeTrainerModeResponse", success, bikeTrainerMode);
        if (mKickrListeners.isEmpty())
            return;

        // A failed set-mode response delivers null as the mode, so listeners must not rely on it
        // when success is false.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onSetBikeTrainerModeResponse(success, bikeTrainerMode);
                }
            }
        });
    }

    private void notifySetGradeResponse(final boolean success) {
        L.i("notifySetGradeResponse", success);
        if (mKickrListeners.isEmpty())
            return;

        // Delivers the same callback both for checked grade responses and for the other grade
        // packet type, which is always reported as success.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onSetSimModeGradeResponse(success);
                }
            }
        });
    }

    private void notifySetRollingResistanceResponse(final boolean success) {
        L.i("notifySetRollingResistanceResponse", success);
        if (mKickrListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onSetSimModeRollingResistanceResponse(success);
                }
            }
        });
    }

    private void notifySetWheelCircumferenceResponse(final boolean success) {
        L.i("notifySetWheelCircumferenceResponse", success);
        if (mKickrListeners.isEmpty())
            return;

        // Runs on whatever thread mCallbackHandler serves, never inside processPacket's lock.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onSetWheelCircumferenceResponse(success);
                }
            }
        });
    }

    private void notifySetWindResistanceResponse(final boolean success) {
        L.i("notifySetWindResistanceResponse", success);
        if (mKickrListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onSetSimModeWindResistanceResponse(success);
                }
            }
        });
    }

    private void notifySetWindSpeedResponse(final boolean success) {
        L.i("notifySetWindSpeedResponse", success);
        if (mKickrListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Kickr.Listener listener : mKickrListeners) {
                    listener.onSetSimModeWindSpeedResponse(success);
                }
            }
        });
    }

    private void notifySpindownComplete(final SpinDownResultImplem spinDownResult) {
        L.i("notifySpindownComplete", spinDownResult);
        // Returning early here also skips the analytics report, because that report is made inside
        // the posted Runnable.
        if (mSpinDownListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // The result time is truncated to a long for analytics. For example, a time of
                // 12.7 is reported as 12.
                GoogleAnalytics.spindownComplete(mContext, getObserver().getProductType(),
                        (long) spinDownResult.getResultTime());

                for (SpinDown.Listener listener : mSpinDownListeners) {
                    listener.onSpindownComplete(spinDownResult);
                }
            }
        });
    }

    /**
     * Used for both a failed start, with CONNECTION_ERROR, and a zeroed result packet, with
     * CONTINUED_SPEEDUP_DURING_SPINDOWN.
     */
    private void notifySpindownFailed(final SpinDown.ErrorCode errorCode) {
        L.i("notifySpindownFailed", errorCode);
        if (mSpinDownListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SpinDown.Listener listener : mSpinDownListeners) {
                    listener.onSpindownFailed(errorCode);
                }
            }
        });
    }

    /**
     * Fires only after a successful init response, not when sendStartSpinDown's write succeeds.
     */
    private void notifySpindownStarted() {
        L.i("notifySpindownStarted");
        if (mSpinDownListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SpinDown.Listener listener : mSpinDownListeners) {
                    listener.onSpindownStarted();
                }
            }
        });
    }
}
