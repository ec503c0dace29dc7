/*
 * Adapts an ANT+ bicycle power meter to the connector's packet pipeline. After access is granted,
 * each subscribed plugin receiver parses one kind of event and merges it into the shared
 * sensorState object, always while holding that object's monitor. reportPower then builds a
 * CPMM_Packet from whatever state is known and sends it through processPacket. Calculated-power
 * events trigger a report, as do pedal-balance events while no calculated power exists and crank
 * coasting updates. The control helper receives the plugin handle for commands and learns
 * crank-length support from manufacturer identification packets.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.CPMCPA_Helper2;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CrankSpeedHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CpmCtfCalibrationRequiredPacket;
import com.ralrevio.connector.packets.cpm_csc.CrankSpeedPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Takes power, torque, cadence and pedal metrics from the power-meter plugin and turns them into
 * connector packets, one instance per ANT device number.
 */
class ANTDevicePower extends ANTDevice {

    /**
     * Holds the log tag built in the constructor. It includes the device number, so log lines from
     * several power meters can be told apart.
     */
    private final String TAG;

    /**
     * Holds the latest merged sensor state. Every read and write happens inside synchronized
     * (sensorState), because plugin callbacks may run on other threads. A value of -1 or null
     * means nothing has been received yet, and reportPower leaves any null group out of the
     * packet.
     */
    private class MustLock {
        /**
         * Holds the event count of the last power-only page that was accepted. The pedal balance
         * receiver compares against it, so it must change only when a new power-only event
         * arrives.
         */
        long    powerOnlyEventCount = -1;
        int     powerOnlyWatts = -1;
        int     powerCalcWatts = -1;

        /**
         * Wheel revolutions and the running time in 1/2048 s ticks, plus the last raw period used
         * to build the next delta. They are written only by the wheel torque receiver.
         */
        Long    wheelRevs;
        Integer wheelTicks_1_2048Sec;
        Double  wheelPeriodSec;

        /**
         * Crank revolution count and the running time in 1/1024 s ticks. The crank torque and CTF
         * receivers write them, and the coasting path advances the tick value.
         */
        Integer crankRevs;
        Integer crankRevsTicks_1_1024Sec;
        Double  crankPeriodSec;

        /**
         * Holds accumulated torque in 1/32 Nm, masked to 16 bits, so it wraps every 2048 Nm.
         * torqueSource records which receiver wrote it last.
         */
        Integer accumTorque_1_32Nm;
        BikeTorque.TorqueSource torqueSource = BikeTorque.TorqueSource.UNKNOWN;

        boolean pedalPowerBalanceKnownLeft; // true if pedalPowerBalancePercent is % left otherwise right
        Float   pedalPowerBalancePercent;   // % left/right depending on pedalPowerBalanceKnownLeft
        
        Float   pedalSmoothCombinedPercent;
        Float   pedalSmoothLeftPercent;
        Float   pedalSmoothRightPercent;
        
        Float   torqueEffectLeftPercent;
        Float   torqueEffectRightPercent;
        
        /**
         * Holds the plugin timestamp of the last crank event or coast update. The coasting check
         * measures elapsed time from it.
         */
        long    crankTimeMs = 0;

        /**
         * Calculated power counts as present once any non-negative value has been stored. From
         * then on it wins over power-only watts.
         */
        boolean hasPowerFromCalc() {
            return (powerCalcWatts != -1);
        }
    }

    /**
     * This is the single lock and state object shared by all receivers and reportPower.
     */
    private final MustLock sensorState = new MustLock();

    /**
     * Turns torque accumulated from CTF data into the shared 1/32 Nm field. It takes the
     * sensorState lock itself, and because Java monitors are reentrant this works even when the
     * caller already holds that lock.
     */
    private final ANTDevicePowerTorqueAccumulator   mCtfTorqueAccumulator               = new ANTDevicePowerTorqueAccumulator() {
        @Override
        void onAccumTorqueNm(double accumTorqueNm, BikeTorque.TorqueSource torqueSource) {
            synchronized (sensorState) {
                double accumTorqueNmFinal = accumTorqueNm;

                // Example: 10.5 Nm becomes 336. A value of 2100 Nm gives 67200, which the mask
                // wraps to 1664.
                sensorState.accumTorque_1_32Nm = ((int) (32 * accumTorqueNmFinal) & 0xffff);
                sensorState.torqueSource = torqueSource;
            }
        }
    };

    /**
     * Created in the constructor rather than in init, so the final field exists before init
     * registers it. processPacket and the access-result receiver both use it.
     */
    private final CPMCPA_Helper2                    mCpmControlHelper;

    /**
     * This one shared instance is sent each time the plugin reports that calibration is needed
     * before torque or power can be calculated.
     */
    public final static CpmCtfCalibrationRequiredPacket 
            CPM_CTF_CALIBRATION_REQUIRED_PACKET = new CpmCtfCalibrationRequiredPacket();

    /**
     * The TAG and control helper are both built from the connection's device number.
     */
    public ANTDevicePower(Context context, ANTConnectionParams connParams, BaseDevice.Observer observer) {
        super(context, connParams, observer, true);

        int        deviceNumber = connParams.getDeviceNumber();
        TAG = "ANTDevicePower:" + deviceNumber;
        mCpmControlHelper = new CPMCPA_Helper2(deviceNumber, getHelperObserver());
    }

    @Override
    public void init() {
        super.init();
        
        ANTHelper.Observer observer = getHelperObserver();

        // Helpers are registered after super.init(). The control helper is the same instance that
        // later receives the plugin handle.
        registerHelper(new CPMM_Helper(observer));
        registerHelper(new CrankSpeedHelper(getHelperObserver()));

        registerHelper(mCpmControlHelper);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    /**
     * Processes a packet.
     * <p>
     * A manufacturer identification packet from a model that supports crank length
     * confirms crank length support to the control helper.
     * 
     * @param packet packet to process
     */
    @Override
    protected void processPacket(Packet packet) {
        // The base class handles the packet first, and the manufacturer check only adds a
        // notification on top. The reportPower, cadence and calibration packets built in this
        // class also pass through here.
        super.processPacket(packet);

        // 234: manufacturer identification packet
        if (packet.getPacketType() == Packet.PacketType.ANTManufacturerIdentificationPacket) {
            ANTManufacturerIdentificationPacket devPacket = (ANTManufacturerIdentificationPacket) packet;
            
            ANTPlusManufacturer antManufacturer = devPacket.getAntPlusManufacturer();
            int                 modelNumber     = devPacket.getModelNumber();
            // The check matches only the manufacturer and model pairs listed in
            // isSupportsCrankLength, so other meters never get crank-length support confirmed.
            if (isSupportsCrankLength(antManufacturer, modelNumber)) {
                mCpmControlHelper.onCrankLengthSupportConfirmed();
            }
        }
    }

    @Override
    protected void requestAccess(final Context context) {
        Log.d(TAG, ">> PCC requestAccess AntPlusBikePowerPcc");

        // Results come back asynchronously to mPluginAccessResultReceiver, and device state
        // changes go to the inherited mDeviceStateChangeReceiver.
        AntPlusBikePowerPcc.requestAccess(context, getDeviceNumber(),
                0, mPluginAccessResultReceiver, mDeviceStateChangeReceiver);
    }

    /**
     * Raw acknowledged data is not sent through this path. Every call logs an error and reports
     * failure.
     */
    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] bytes) {
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

    /**
     * Builds one CPMM_Packet from the current state and sends it on, holding the lock the whole
     * time. processPacket therefore runs inside the lock as well.
     */
    private void reportPower() {
        Log.v(TAG, "reportPower");

        synchronized (sensorState) {
            
            // Calculated power wins once present. Otherwise power-only watts are used, which is
            // still -1 if no power-only page has arrived.
            int powerWatts = sensorState.hasPowerFromCalc() ? sensorState.powerCalcWatts : sensorState.powerOnlyWatts;
            // Each optional group below is added only when all of its values are non-null. Metrics
            // that were never received are left out rather than sent as zero.
            CPMM_Packet packet = new CPMM_Packet().setPower(powerWatts);

            if (sensorState.pedalPowerBalancePercent != null) {
                packet.setPedalPowerBalance(sensorState.pedalPowerBalanceKnownLeft, sensorState.pedalPowerBalancePercent);
            }
            
            if (sensorState.pedalSmoothCombinedPercent != null) {
                packet.setPedalSmoothnessCombined(sensorState.pedalSmoothCombinedPercent);
            } else if (sensorState.pedalSmoothRightPercent != null && sensorState.pedalSmoothLeftPercent != null) {
                packet.setPedalSmoothnessLeftRight(sensorState.pedalSmoothLeftPercent, sensorState.pedalSmoothRightPercent);
            }
            
            if (sensorState.torqueEffectLeftPercent != null && sensorState.torqueEffectRightPercent != null) {
                packet.setTorqueEffectiveness(sensorState.torqueEffectLeftPercent, sensorState.torqueEffectRightPercent);
            }

            // Torque comes from whichever receiver wrote last: crank torque, wheel torque or the
            // CTF accumulator.
            if (sensorState.accumTorque_1_32Nm != null && sensorState.torqueSource != null) {
                packet.setAccumTorque(sensorState.accumTorque_1_32Nm, sensorState.torqueSource);
            }

            // The revolution count and the tick total go in with the wheel constants, with 2048
            // matching the field's 1/2048 s unit.
            if (sensorState.wheelRevs != null && sensorState.wheelTicks_1_2048Sec != null) {
                packet.setWheelRevs(sensorState.wheelRevs, sensorState.wheelTicks_1_2048Sec,
                        32000, 2048);
            }

            // The crank values go in with the crank constants, with 1024 matching the field's
            // 1/1024 s tick unit.
            if (sensorState.crankRevs != null && sensorState.crankRevsTicks_1_1024Sec != null) {
                packet.setCrankRevs(sensorState.crankRevs, sensorState.crankRevsTicks_1_1024Sec,
                        64000, 1024);
            }
            
            processPacket(packet);
        }
    }

    /**
     * Any manufacturer not in the switch returns false, as does any listed manufacturer with a
     * different model number.
     */
    private static boolean isSupportsCrankLength(ANTPlusManufacturer antManufacturer, int modelNumber) {
        switch (antManufacturer) {
            case SARIS:
                return (modelNumber == 288 || modelNumber == 289);
            case FAVERO_ELECTRONICS:
                return (modelNumber == 12);
            case GARMIN:
                return (modelNumber == 2161);
            default:
                return false;
        }
    }

    /**
     * Only logs manufacturer-specific pages and marks activity. The bytes are not parsed.
     */
    private final AntPlusCommonPcc.IManufacturerSpecificDataReceiver mManufacturerSpecificDataReceiver = new AntPlusCommonPcc.IManufacturerSpecificDataReceiver() {
        @Override
        public void onNewManufacturerSpecificData(final long estTimestamp, final EnumSet<EventFlag> eventFlags,
                byte[] manufacturerSpecificData) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewManufacturerSpecificData",
                    estTimestamp, eventFlags, manufacturerSpecificData);

            onPacketReceived();
        }
    };

    /**
     * Turns crank torque pages into a running crank tick total and accumulated torque.
     * lastEventCount is kept per receiver and starts at -1, so the first page always takes the
     * new-event branch.
     */
    private final AntPlusBikePowerPcc.IRawCrankTorqueDataReceiver mRawCrankTorqueDataReceiver = new AntPlusBikePowerPcc.IRawCrankTorqueDataReceiver() {
        private long lastEventCount = -1;
        @Override
        public void onNewRawCrankTorqueData(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final long eventCount, final long accumTorqueTicks, final BigDecimal periodSecBig, final BigDecimal accumTorqueNmBig) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewRawCrankTorqueData " + timestamp + " " + eventFlags, 
                    eventCount, accumTorqueTicks, periodSecBig, accumTorqueNmBig);

            onPacketReceived();

            // Pages missing torque or period are dropped after onPacketReceived, so activity is
            // still recorded.
            if (accumTorqueNmBig == null)  {
                Log.e(TAG, "onNewRawCrankTorqueData no accumCrankTorqueNmBig");
                return;
            }

            if (periodSecBig == null)  {
                Log.e(TAG, "onNewRawCrankTorqueData no crankPeriodSecBig");
                return;
            }

            final double accumCrankTorqueNm = accumTorqueNmBig.doubleValue();
            final double periodSec = periodSecBig.doubleValue();

            synchronized (sensorState) {
                // A repeated event count means the crank has not produced a new event. Time is
                // only advanced when calculated power is exactly 0 and at least one second has
                // passed.
                if (eventCount == lastEventCount) {
                    double coastSec  = (timestamp - sensorState.crankTimeMs)  / 1000.0;
                    if ((sensorState.powerCalcWatts == 0) && (coastSec >= 1.0)) {
                        Log.v(TAG, "onNewRawCrankTorqueData coasting, increment the crankRevTicks");
                        // Example: 1.5 s since crankTimeMs adds 1536 ticks, resets the reference
                        // time, and reports right away so the crank time keeps moving while
                        // coasting.
                        sensorState.crankRevsTicks_1_1024Sec += (int) (coastSec * 1024.0);
                        sensorState.crankTimeMs = timestamp;
                        reportPower();
                    }
                } else {
                    // The delta is used below to scale the period when the revolution count moved
                    // by a different amount than the event count.
                    final long   eventCountDelta = (eventCount - lastEventCount);
                    lastEventCount = eventCount;

                    sensorState.crankTimeMs = timestamp;
                    // A new crank event also makes crank the current torque source, replacing any
                    // wheel or CTF value.
                    sensorState.accumTorque_1_32Nm = ((int) (32 * accumCrankTorqueNm) & 0xffff);
                    sensorState.torqueSource = BikeTorque.TorqueSource.CRANK;

                    // On the first page there is no previous period, so the tick total starts from
                    // the raw period. Example: 0.75 s gives 768 ticks.
                    if (sensorState.crankRevs == null || sensorState.crankPeriodSec == null) {
                        sensorState.crankRevs = (int) accumTorqueTicks;
                        sensorState.crankRevsTicks_1_1024Sec = (int) (periodSec * 1024.0);
                        sensorState.crankPeriodSec = periodSec;
                    } else {
                        final long   crankRevs = accumTorqueTicks;
                        // Uses the difference in the accumTorqueTicks argument as the revolution
                        // delta.
                        final long   ticksDelta = crankRevs - sensorState.crankRevs;
                        final double periodDelta = periodSec - sensorState.crankPeriodSec;
                        // When revolutions and events advanced equally, the period delta is used
                        // directly. Otherwise it is scaled per revolution. Example: events +2,
                        // revolutions +1, period delta 0.8 s gives 0.4 s, which adds 409 ticks.
                        final double correctedDeltaSec = (ticksDelta == eventCountDelta) ? periodDelta : (periodDelta / eventCountDelta * ticksDelta);

                        sensorState.crankRevs = (int) crankRevs;
                        // The tick total accumulates, while crankPeriodSec keeps the raw value for
                        // the next difference.
                        sensorState.crankRevsTicks_1_1024Sec += (int) (correctedDeltaSec * 1024.0);
                        sensorState.crankPeriodSec = periodSec;

                        Log.v(TAG, "onNewRawCrankTorqueData",
                                periodSecBig,
                                sensorState.crankRevsTicks_1_1024Sec,
                                periodDelta,
                                correctedDeltaSec);

                    }
                }
            }
        }
    };

    /**
     * Wheel counterpart of the crank torque receiver, with ticks in 1/2048 s. A repeated event
     * count is simply ignored, with no coasting adjustment. It never calls reportPower, so its
     * values go out with the next report.
     */
    private final AntPlusBikePowerPcc.IRawWheelTorqueDataReceiver mRawWheelTorqueDataReceiver = new AntPlusBikePowerPcc.IRawWheelTorqueDataReceiver() {
        private long lastEventCount = -1;
        @Override
        public void onNewRawWheelTorqueData(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final long eventCount, final long accumWheelRevs, final BigDecimal periodSecBig, final BigDecimal accumTorqueNmBig) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewRawWheelTorqueData " + timestamp + " " + eventFlags, 
                    eventCount, accumWheelRevs, periodSecBig, accumTorqueNmBig);

            onPacketReceived();

            if (accumTorqueNmBig == null) {
                Log.e(TAG, "onNewRawWheelTorqueData no accumWheelTorqueNmBig");
                return;
            }

            if (periodSecBig == null) {
                Log.e(TAG, "onNewRawWheelTorqueData no wheelPeriodSecBig");
                return;
            }

            final double accumWheelTorqueNm = accumTorqueNmBig.doubleValue();
            final double periodSec = periodSecBig.doubleValue();

            synchronized (sensorState) {
                if (eventCount == lastEventCount) {
                    Log.v(TAG, "onNewRawWheelTorqueData ignore", eventCount);
                    return;
                }
                
                // On the first call lastEventCount is -1, so the delta is eventCount + 1. That
                // matters only if wheel state is already set.
                final long   eventCountDelta = (eventCount - lastEventCount);
                lastEventCount = eventCount;

                sensorState.accumTorque_1_32Nm = ((int) (32 * accumWheelTorqueNm) & 0xffff);
                sensorState.torqueSource = BikeTorque.TorqueSource.WHEEL;

                // The first page seeds the totals. Example: a period of 0.5 s gives 1024 ticks.
                if (sensorState.wheelRevs == null || sensorState.wheelPeriodSec == null) {
                    sensorState.wheelRevs = accumWheelRevs;
                    sensorState.wheelTicks_1_2048Sec = (int) (periodSec * 2048.0);
                    sensorState.wheelPeriodSec = periodSec;
                } else {
                    final double periodDelta = periodSec - sensorState.wheelPeriodSec;
                    final long   revsDelta = accumWheelRevs - sensorState.wheelRevs;
                    // Same correction as the crank path. Example: events +4, revolutions +2,
                    // period delta 1.0 s gives 0.5 s, which adds 1024 ticks.
                    final double correctedDeltaSec = (revsDelta == eventCountDelta) ? periodDelta : (periodDelta / eventCountDelta * revsDelta);

                    sensorState.wheelRevs = accumWheelRevs;
                    sensorState.wheelTicks_1_2048Sec += (int) (correctedDeltaSec * 2048.0);
                    sensorState.wheelPeriodSec = periodSec;
                }
            }
        }
    };

    /**
     * Handles CTF pages: the event count stands in for crank revolutions, and the raw period is
     * converted to ticks. Torque comes from the accumulator, which is fed with the timestamp and
     * event count.
     */
    private final AntPlusBikePowerPcc.IRawCtfDataReceiver mRawCtfDataReceiver = new AntPlusBikePowerPcc.IRawCtfDataReceiver() {

        private long lastEventCount = -1;

        @Override
        public void onNewRawCtfData(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final long eventCount, BigDecimal torqueBig, BigDecimal periodSecBig,
                long instantaneousPower) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewRawCtfData " + timestamp + " " + eventFlags, 
                    eventCount, torqueBig, periodSecBig, instantaneousPower);

            onPacketReceived();

            if (periodSecBig == null) {
                Log.e(TAG, "onNewRawCtfData no crankPeriodSecBig");
                return;
            }

            final double periodSec = periodSecBig.doubleValue();

            synchronized (sensorState) {
                // Uses the same coasting rule as the crank torque receiver: a repeated event,
                // calculated power of exactly 0, and at least one second elapsed.
                if (eventCount == lastEventCount) {
                    double coastSec  = (timestamp - sensorState.crankTimeMs) / 1000.0;
                    if ((sensorState.powerCalcWatts == 0) && (coastSec >= 1.0))  {
                        Log.v(TAG, "onNewRawCtfData coasting, increment the crankRevTicks");
                        sensorState.crankRevsTicks_1_1024Sec += (int) (coastSec * 1024.0);
                        sensorState.crankTimeMs = timestamp;
                        reportPower();
                    }
                } else {
                    lastEventCount = eventCount;
                    sensorState.crankTimeMs = timestamp;
                    sensorState.crankRevs = (int) eventCount;
                    // Unlike the crank torque path, the tick value is overwritten from the raw
                    // period rather than accumulated. Example: 2.0 s gives 2048.
                    sensorState.crankRevsTicks_1_1024Sec = (int) (periodSec * 1024.0);
                }

                // Runs for both new and repeated events, and runs while the sensorState lock is
                // held.
                mCtfTorqueAccumulator.addRawCtfData(timestamp, eventCount);
            }
        }
    };

    /**
     * CTF-derived torque goes to the accumulator. When the plugin signals that calibration is
     * missing, the calibration-required packet is emitted. Every other data source is ignored.
     */
    private final AntPlusBikePowerPcc.ICalculatedTorqueReceiver mCalculatedTorqueReceiver = new AntPlusBikePowerPcc.ICalculatedTorqueReceiver() {
        @Override
        public void onNewCalculatedTorque(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final AntPlusBikePowerPcc.DataSource dataSource, final BigDecimal torqueNmBig) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewCalculatedTorque", 
                    timestamp, eventFlags, dataSource, torqueNmBig);

            onPacketReceived();

            if (dataSource == null) {
                Log.e(TAG, "onNewCalculatedTorque dataSource null");
                return;
            }

            if (torqueNmBig == null) {
                Log.e(TAG, "onNewCalculatedTorque torqueNm null");
                return;
            }

            final double torqueNm = torqueNmBig.doubleValue();

            switch (dataSource) {
                case CTF_DATA:
                case INITIAL_VALUE_CTF_DATA:
                    // This call runs outside the sensorState lock, so the accumulator's callback
                    // locks on its own.
                    mCtfTorqueAccumulator.addTorqueNm(timestamp, torqueNm);
                    break;

                case INVALID_CTF_CAL_REQ:
                    Log.d(TAG, "onNewCalculatedTorque calibration required before torque can be calculated");
                    processPacket(CPM_CTF_CALIBRATION_REQUIRED_PACKET);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Stores instantaneous power from power-only pages, skipping repeated event counts. It does
     * not report by itself, because pedal balance or calculated power events trigger the report.
     */
    private final AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver mRawPowerOnlyDataReceiver = new AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver() {
        @Override
        public void onNewRawPowerOnlyData(final long timestamp, final EnumSet<EventFlag> eventFlags,
                long eventCount, int instantaneousPower, long accumPower) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewRawPowerOnlyData " + timestamp, 
                    eventFlags, eventCount, instantaneousPower, accumPower);

            onPacketReceived();

            synchronized (sensorState) {
                // The event count also serves as the marker the pedal balance receiver uses to
                // detect a new power-only page.
                if (eventCount == sensorState.powerOnlyEventCount) {
                    Log.v(TAG, "onNewRawPowerOnlyData ignore", eventCount);
                    return;
                }

                sensorState.powerOnlyEventCount = eventCount;
                sensorState.powerOnlyWatts = instantaneousPower;
            }
        }
    };

    /**
     * Turns instantaneous cadence into a CrankSpeedPacket, but only for the data sources listed in
     * the switch. Crank torque, CTF and other sources are dropped here.
     */
    private final AntPlusBikePowerPcc.IInstantaneousCadenceReceiver mInstantaneousCadenceReceiver = new AntPlusBikePowerPcc.IInstantaneousCadenceReceiver() {
        @Override
        public void onNewInstantaneousCadence(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final AntPlusBikePowerPcc.DataSource dataSource, final int rpm) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewInstantaneousCadence", 
                    timestamp, eventFlags, dataSource, rpm);

            onPacketReceived();

            if (dataSource == null) {
                Log.e(TAG, "onNewInstantaneousCadence no dataSource");
                return;
            }

            // An rpm of -1 marks a missing cadence and is dropped.
            if (rpm == -1) {
                Log.e(TAG, "onNewInstantaneousCadence no crankSpeedRpm");
                return;
            }

            boolean process = false;
            
            switch (dataSource) {
                case POWER_ONLY_DATA:
                case WHEEL_TORQUE_DATA:
                case COAST_OR_STOP_DETECTED:
                case INITIAL_VALUE_POWER_ONLY_DATA:
                case INITIAL_VALUE_WHEEL_TORQUE_DATA:
                    process = true;
                    break;
            }
            
            if (process) {
                CrankSpeedPacket packet = new CrankSpeedPacket(rpm);
                processPacket(packet);
            }
        }
    };

    /**
     * Updates left/right balance at most once per power-only event.
     */
    private final AntPlusBikePowerPcc.IPedalPowerBalanceReceiver mPedalPowerBalanceReceiver = new AntPlusBikePowerPcc.IPedalPowerBalanceReceiver() {

        // Both this field and powerOnlyEventCount start at -1, so balance is ignored until the
        // first power-only page has been accepted.
        private long lastPowerOnlyEventCount = -1;

        @Override
        public void onNewPedalPowerBalance(final long timestamp, final EnumSet<EventFlag> eventFlags,
                boolean pedalPowerContribution, int pedalPowerPercent) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewPedalPowerBalance", 
                    timestamp, eventFlags, pedalPowerContribution, pedalPowerPercent);

            onPacketReceived();

            synchronized (sensorState) {
                if (lastPowerOnlyEventCount == sensorState.powerOnlyEventCount) {
                    Log.v(TAG, "onNewPedalPowerBalance (ignore)", lastPowerOnlyEventCount);
                    return;
                }
                lastPowerOnlyEventCount = sensorState.powerOnlyEventCount;

                if (pedalPowerPercent >= 0) {
                    sensorState.pedalPowerBalanceKnownLeft = pedalPowerContribution;
                    // The stored value is 100 minus the reported percent, and the flag comes from
                    // pedalPowerContribution. Example: 48 gives 52.
                    sensorState.pedalPowerBalancePercent = 100f - pedalPowerPercent;
                } else {
                    // A negative percent clears the balance, so reportPower leaves it out.
                    sensorState.pedalPowerBalanceKnownLeft = false;
                    sensorState.pedalPowerBalancePercent = null;
                }

                // Only report here when no calculated power is available
                if (!sensorState.hasPowerFromCalc()) {
                    reportPower();
                }
            }
        }
    };

    /**
     * Keeps either the left and right smoothness values or the combined value, clearing the other
     * mode. reportPower prefers combined, so a leftover combined value would hide a later
     * left/right pair.
     */
    private final AntPlusBikePowerPcc.IPedalSmoothnessReceiver mPedalSmoothnessReceiver = new AntPlusBikePowerPcc.IPedalSmoothnessReceiver() {
        @Override
        public void onNewPedalSmoothness(final long timestamp,
                final EnumSet<EventFlag> eventFlags,
                final long eventCount,
                boolean separateLeftRight,
                BigDecimal pedalLeftOrCombinedPercentBig,
                BigDecimal pedalRightPercentBig) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewPedalSmoothness " + timestamp + " " + eventFlags, 
                    eventCount, separateLeftRight, pedalLeftOrCombinedPercentBig, pedalRightPercentBig);

            onPacketReceived();

            synchronized (sensorState) {
                if (separateLeftRight) { // Individual
                    sensorState.pedalSmoothLeftPercent = (pedalLeftOrCombinedPercentBig  != null) ? pedalLeftOrCombinedPercentBig.floatValue() : null;
                    sensorState.pedalSmoothRightPercent = (pedalRightPercentBig != null) ? pedalRightPercentBig.floatValue() : null;
                    sensorState.pedalSmoothCombinedPercent = null;
                } else { // Combined
                    sensorState.pedalSmoothLeftPercent = null;
                    sensorState.pedalSmoothRightPercent = null;
                    sensorState.pedalSmoothCombinedPercent = (pedalLeftOrCombinedPercentBig  != null) ? pedalLeftOrCombinedPercentBig.floatValue() : null;
                }
            }
        }
    };

    /**
     * Both sides are stored together, and reportPower includes them only when both are non-null.
     */
    private final AntPlusBikePowerPcc.ITorqueEffectivenessReceiver mTorqueEffectivenessReceiver = new AntPlusBikePowerPcc.ITorqueEffectivenessReceiver() {
        @Override
        public void onNewTorqueEffectiveness(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final long eventCount,
                BigDecimal pedalLeftPercentBig,
                BigDecimal pedalRightPercentBig) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewTorqueEffectiveness " + timestamp, 
                    eventFlags, eventCount, pedalLeftPercentBig, pedalRightPercentBig);

            onPacketReceived();

            synchronized (sensorState) {
                sensorState.torqueEffectLeftPercent = (pedalLeftPercentBig  != null) ? pedalLeftPercentBig.floatValue() : null;
                sensorState.torqueEffectRightPercent = (pedalRightPercentBig != null) ? pedalRightPercentBig.floatValue() : null;
            }
        }
    };

    /**
     * Stores validated calculated power and reports it immediately. That makes these events the
     * main trigger for CPMM packets once calculated power is flowing.
     */
    private final AntPlusBikePowerPcc.ICalculatedPowerReceiver mCalculatedPowerReceiver = new AntPlusBikePowerPcc.ICalculatedPowerReceiver() {

        @Override
        public void onNewCalculatedPower(final long timestamp, final EnumSet<EventFlag> eventFlags,
                final AntPlusBikePowerPcc.DataSource dataSource, final BigDecimal powerWattsBig) {
            if (Log.isv()) Log.v(TAG, "<< PCC onNewCalculatedPower", 
                    timestamp, eventFlags, dataSource, powerWattsBig);

            onPacketReceived();

            if (dataSource == null) {
                Log.e(TAG, "onNewCalculatedPower no dataSource");
                return;
            }

            if (powerWattsBig == null) {
                Log.e(TAG, "onNewCalculatedPower no powerWattsBig");
                return;
            }

            // The value is truncated toward zero. Example: 250.7 W becomes 250.
            int powerWatts = powerWattsBig.intValue();

            // Readings above 2000 W are dropped before the data source is checked.
            if (powerWatts > 2000) {
                Log.e(TAG, "onNewCalculatedPower invalid calculatedPowerWatts", powerWatts);
                return;
            }

            // Data sources are matched by ordinal
            switch (dataSource.ordinal()) {
                // The cases depend on the declaration order of DataSource, so reordering or
                // inserting enum constants would change which sources store power or request
                // calibration.
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                    // Negative power is logged and dropped, leaving the previous calculated value
                    // and hasPowerFromCalc unchanged.
                    if (powerWatts >= 0) {
                        synchronized (sensorState) {
                            sensorState.powerCalcWatts = powerWatts;
                        }
                        // Called after the lock is released. reportPower takes the lock again
                        // itself.
                        reportPower();
                    } else {
                        Log.d(TAG, "onNewCalculatedPower invalid calculatedPower", powerWattsBig);
                    }
                    break;

                case 10:
                    Log.d(TAG, "onNewCalculatedPower calibration required before power can be calculated");
                    processPacket(CPM_CTF_CALIBRATION_REQUIRED_PACKET);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives the result of requesting access to the Bike Power PCC.
     */
    private final AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc> mPluginAccessResultReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc>() {
                // Handle the result, subscribing to events on success
                @Override
                public void onResultReceived(AntPlusBikePowerPcc pcc,
                        RequestAccessResult requestAccessResult, DeviceState deviceState) {
                    Log.i(TAG, "<< PCC onResultReceived",
                            requestAccessResult, deviceState);
                    // A null result returns before the base class or the control helper sees
                    // anything, so no receivers are subscribed.
                    if (requestAccessResult == null) {
                        Log.e(TAG, "onResultReceived requestAccessResult null");
                        return;
                    }

                    // The base class handles the result first. The helper then gets the handle
                    // even when it is null.
                    onRequestAccessResult(pcc, requestAccessResult, deviceState);

                    mCpmControlHelper.setAntPlusBikePowerPcc(pcc);

                    // Every receiver is subscribed only when a plugin handle exists. Each receiver
                    // then calls onPacketReceived on every event it gets.
                    if (pcc != null) {
                        Log.d(TAG, ">> PCC subscribeRawCrankTorqueDataEvent");
                        pcc.subscribeRawCrankTorqueDataEvent(mRawCrankTorqueDataReceiver);

                        Log.d(TAG, ">> PCC subscribeRawWheelTorqueDataEvent");
                        pcc.subscribeRawWheelTorqueDataEvent(mRawWheelTorqueDataReceiver);

                        Log.d(TAG, ">> PCC subscribeRawCtfDataEvent");
                        pcc.subscribeRawCtfDataEvent(mRawCtfDataReceiver);

                        Log.d(TAG, ">> PCC subscribeRawPowerOnlyDataEvent");
                        pcc.subscribeRawPowerOnlyDataEvent(mRawPowerOnlyDataReceiver);

                        Log.d(TAG, ">> PCC subscribePedalPowerBalanceEvent");
                        pcc.subscribePedalPowerBalanceEvent(mPedalPowerBalanceReceiver);

                        Log.d(TAG, ">> PCC subscribePedalSmoothnessEvent");
                        pcc.subscribePedalSmoothnessEvent(mPedalSmoothnessReceiver);

                        Log.d(TAG, ">> PCC subscribeTorqueEffectivenessEvent");
                        pcc.subscribeTorqueEffectivenessEvent(mTorqueEffectivenessReceiver);

                        Log.d(TAG, ">> PCC subscribeCalculatedPowerEvent");
                        pcc.subscribeCalculatedPowerEvent(mCalculatedPowerReceiver);
                        
                        Log.d(TAG, ">> PCC subscribeCalculatedTorqueEvent");
                        pcc.subscribeCalculatedTorqueEvent(mCalculatedTorqueReceiver);
                        
                        Log.d(TAG, ">> PCC subscribeInstantaneousCadenceEvent");
                        pcc.subscribeInstantaneousCadenceEvent(mInstantaneousCadenceReceiver);
                        
                        Log.d(TAG, ">> PCC subscribeManufacturerSpecificDataEvent");
                        pcc.subscribeManufacturerSpecificDataEvent(mManufacturerSpecificDataReceiver);
                    } else {
                        Log.e(TAG, "onResultReceived antPlusBikePowerPcc null");
                    }
                }
            };

}
