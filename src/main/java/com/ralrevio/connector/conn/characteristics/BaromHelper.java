/*
 * Turns barometric pressure readings into elevation data and passes them to listeners. Readings
 * arrive either from DWE packets through processPacket or directly through onPressureChanged. Each
 * accepted reading becomes an immutable PressureCapabilityData snapshot holding the pressure, the
 * standard elevation and, once a calibration exists, a calibrated elevation. The
 * calibrateElevation overloads store a reference pressure in the shared stateLock, and later
 * readings use it. Only the overloads that take a pressure can calibrate before the first reading.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.ElevationHelper;
import com.ralrevio.common.datatypes.Pressure;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.PressureCapability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BaromHelper extends CharacteristicHelper implements PressureCapability {

    private static final Logger logger = new Logger("BaromHelper");

    /**
     * Guards the latest snapshot and the calibration pressure; every read and write of the
     * MustLock fields happens inside synchronized (stateLock).
     */
    private final MustLock stateLock = new MustLock();

    private static class MustLock {
        /**
         * Null until the first accepted reading, so getPressureData returns null before then.
         */
        PressureCapability.Data data = null;
        /**
         * Null means uncalibrated, and readings then carry a null calibrated elevation.
         */
        Double calibPressureNpM2 = null;
    }

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and notification iterates
     * a snapshot, so listeners may add or remove themselves while being called.
     */
    final Set<PressureCapability.Listener> mListeners =
            new CopyOnWriteArraySet<>();

    public BaromHelper(Observer owner) {
        super(owner);
    }

    /*
     * LISTEN
     */

    @Override
    public void addListener(PressureCapability.Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(PressureCapability.Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    /**
     * Calls each listener synchronously on the caller's thread; onPressureChanged invokes this
     * while holding stateLock.
     */
    private void notifyPressureData(PressureCapability.Data data) {
        logger.v("notifyPressureData", data);
        for (PressureCapability.Listener listener : mListeners) {
            listener.onPressureData(data);
        }
    }

    /*
     * PUBLIC
     */

    @Override
    public boolean calibrateElevation(double elevationM) {
        logger.i("calibrateElevation elevationM=" + elevationM);

        // Uses the most recent reading as the pressure at the given elevation; without one there
        // is nothing to calibrate against.
        PressureCapability.Data pressureData = getPressureData();

        if (pressureData == null) {
            logger.w("calibrateElevation cannot calibrate at this time");
            return false;
        }

        final double pressureNpM2 = pressureData.getPressureNpM2();

        synchronized (stateLock) {
            // Only the stored reference pressure changes; the current snapshot keeps its old
            // calibrated elevation until the next reading builds a new one.
            stateLock.calibPressureNpM2 = ElevationHelper.calcStandardPressure(pressureNpM2,
                    elevationM);
            logger.i("calibrateElevation new calibPressure=", stateLock.calibPressureNpM2);
            return true;
        }
    }

    @Override
    public boolean calibrateElevation(Distance elevation) {
        // Converts to metres and takes the latest-reading path, so it also returns false before
        // the first reading.
        return calibrateElevation(elevation.asM());
    }

    @Override
    @Deprecated
    public boolean calibrateElevation(Distance elevation, Pressure pressure) {
        double pressureNpM2 = pressure.asNpM2();
        // Delegates to the double overload, which uses the supplied pressure instead of the latest
        // reading and so returns true even with no reading yet.
        return calibrateElevation(elevation.asM(), pressureNpM2);
    }

    @Override
    public boolean calibrateElevation(double elevationM, double pressureNpM2) {
        logger.i("calibrateElevation elevation=" + elevationM, "pressure=" + pressureNpM2);

        synchronized (stateLock) {
            stateLock.calibPressureNpM2 = ElevationHelper.calcStandardPressure(pressureNpM2,
                    elevationM);
            logger.i("calibrateElevation new calibPressure=", stateLock.calibPressureNpM2);
            return true;
        }
    }

    @Override
    public Data getPressureData() {
        synchronized (stateLock) {
            return stateLock.data;
        }
    }

    public void onPressureChanged(double pressureMillibar, long timeNs) {
        // Readings outside 466 to 1128 millibar are logged and dropped, leaving the previous
        // snapshot and the listeners untouched; for example 1013.25 passes, while 300 is rejected.
        if (pressureMillibar > 1128 || pressureMillibar < 466) {
            logger.e("onPressureChanged invalid pressureMillibar", pressureMillibar);
            return;
        }

        double pressureNpM2 = Pressure.millibar_to_NpM2(pressureMillibar);

        synchronized (stateLock) {
            // Standard elevation comes from the pressure alone and ignores any calibration.
            double stdElevM = ElevationHelper.calcElevationFromPressure(pressureNpM2);

            Double calibElevM = null;
            // Calibrated elevation is computed only after a calibrateElevation call has stored a
            // reference pressure.
            if (stateLock.calibPressureNpM2 != null) {
                calibElevM = ElevationHelper.calcElevationFromPressure(pressureNpM2,
                        stateLock.calibPressureNpM2);
            }

            // The snapshot's millisecond time is the wall clock at processing, while timeNs is
            // whatever the caller passed in.
            stateLock.data = new PressureCapabilityData(TimeInstant.nowMs(), pressureNpM2,
                    stdElevM, calibElevM, timeNs);
            // Registers the capability on every accepted reading, so it appears only after the
            // first valid pressure.
            registerCapability(Capability.CapabilityType.PressureCapability);
            notifyPressureData(stateLock.data);
        }
    }

    @Override
    public void processPacket(Packet packet) {
        final int packetType = packet.getPacketType();

        switch (packetType) {
        case Packet.PacketType.DWE_Packet:
            final DWE_Packet dwePacket = (DWE_Packet) packet;
            final Double pressureNpM2 = dwePacket.getPressureNpM2();
            if (pressureNpM2 != null) {
                // DWE packets carry pressure in N/m², which is converted to millibar here so the
                // range check in onPressureChanged applies, and stamped with System.nanoTime.
                // Packets without a pressure value are skipped, as are all other packet types.
                onPressureChanged(Pressure.NpM2_to_millibar(pressureNpM2), System.nanoTime());
            }
            break;
        }
    }

    /**
     * Immutable snapshot of one reading. The Distance and Pressure getters wrap the stored
     * primitives on each call, and getCalibratedElevation returns null when no calibration was in
     * place.
     */
    static class PressureCapabilityData extends CapabilityData implements
            PressureCapability.Data {
        private final double pressureNpM2;
        private final double stdElevM;

        private final Double calibElevM;

        private final long timeNs;

        public PressureCapabilityData(long timeMs, double pressureNpM2, double stdElevM,
                Double calibElevM, long timeNs) {
            super(timeMs);
            this.pressureNpM2 = pressureNpM2;
            this.stdElevM = stdElevM;
            this.calibElevM = calibElevM;
            this.timeNs = timeNs;
        }

        @Override
        public Distance getCalibratedElevation() {
            return calibElevM != null ? Distance.fromM(calibElevM) : null;
        }

        @Override
        public Double getCalibratedElevationM() {
            return calibElevM;
        }

        @Override
        public double getPressureNpM2() {
            return pressureNpM2;
        }

        @Override
        @Deprecated
        public Pressure getPressure() {
            return Pressure.fromNpM2(pressureNpM2);
        }

        @Override
        public double getStandardElevationM() {
            return stdElevM;
        }

        @Override
        public Distance getStandardElevation() {
            return Distance.fromM(stdElevM);
        }

        @Override
        public long getTimeNs() {
            return timeNs;
        }

        @Override
        public String toString() {
            return "PressureCapabilityData [pressureNpM2=" + pressureNpM2 + " stdElevM=" + stdElevM
                    + " calibElevM=" + calibElevM + "]";
        }

    }

}
