/*
 * Turns gym equipment measurement packets into cadence readings whose movement count and period
 * are accumulated from the packets' running totals. Each packet must carry cadence, movements and
 * elapsed workout time. The helper takes the difference from the previous packet, adds it to
 * totals kept in the ML holder, and publishes a new CadenceCapabilityData to listeners through
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericCadence;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link GenericCadence} within Connector.
 */
public class GenericCadenceHelper extends CharacteristicHelper implements GenericCadence {

    private static final Logger L = new Logger("GenericCadenceHelper");

    /**
     * Value object for one reading. Only the deprecated getTime changes state: it builds a
     * TimeInstant from timeMs on the first call and returns that same object afterwards.
     */
    private static class CadenceCapabilityData implements Data {

        TimeInstant time;

        final long timeMs;

        final Rate cadence;

        final int movements;

        final TimePeriod period;

        private CadenceCapabilityData(long timeMs, Rate cadence, int movements, TimePeriod period) {
            this.timeMs = timeMs;
            this.cadence = cadence;
            this.movements = movements;
            this.period = period;
        }

        @Override
        public int getAccumulatedMovements() {
            return movements;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return period;
        }

        @Override
        public Rate getCadence() {
            return cadence;
        }

        @Override
        @Deprecated
        public TimeInstant getTime() {
            if (time == null) {
                time = TimeInstant.fromMs(timeMs);
            }
            return time;
        }

        @Override
        public long getTimeMs() {
            return timeMs;
        }

        @Override
        public String toString() {
            return "CadenceGenericData [" + timeMs + " " + cadence + " " + movements + " " + period.asMs() + "]";
        }
    }

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Running totals guarded by ML. The last raw values start at -1, so the first packet only sets
     * a baseline, and the accumulators start at zero.
     */
    private static class MustLock {
        Data data;
        double lastMovements = -1;
        double accumMovements = 0;
        long lastTimeMs = -1;
        long accumTimeMs = 0;
    }

    private final MustLock ML = new MustLock();

    public GenericCadenceHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getCadenceData() {
        synchronized (ML) {
            return ML.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        int packetType = packet.getPacketType();

        switch (packetType) {

        case Packet.PacketType.GCMeasurementPacket: // gym connect measurement
            process_GCMeasurementPacket((GCMeasurementPacket) packet);
            break;
        }

    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    private void notifyCadenceData(final Data data) {
        L.v("notifyCadenceData", data);
        if (mListeners.isEmpty()) return;
        // Delivery is posted to mCallbackHandler; notifyCadenceData is called inside ML, but
        // listeners run later, outside that lock.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCadenceData(data);
                }
            }
        });
    }

    private void process_GCMeasurementPacket(GCMeasurementPacket packet) {
        Rate cadence = (Rate) packet.getValue(FEMeasurement.FEMeasurementDataType.CADENCE);
        Integer movements = (Integer) packet.getValue(FEMeasurement.FEMeasurementDataType.MOVEMENTS);
        TimePeriod time = (TimePeriod) packet.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);

        // A packet missing any of the three values is logged and dropped without touching the
        // totals.
        if (cadence == null || movements == null || time == null) {
            L.e("process_GCMeasurementPacket insufficient data", cadence, movements, time);
            return;
        }

        synchronized (ML) {

            // Adds the increase since the last packet. For example, a last count of 10 followed by
            // 14 adds 4; if the count then falls to 3, nothing is added but 3 becomes the new
            // baseline, so a following 5 adds 2.
            if (!(ML.lastMovements < 0) && !(movements < ML.lastMovements)) {
                double deltaMovements = movements - ML.lastMovements;
                ML.accumMovements += deltaMovements;
            }
            ML.lastMovements = movements;

            long elapsedMs = time.asMs();

            // Elapsed time follows the same rule: 60000 ms followed by 61000 ms adds 1000, while a
            // smaller value only resets the baseline.
            if (ML.lastTimeMs >= 0 && elapsedMs >= ML.lastTimeMs) {
                long deltaMs = elapsedMs - ML.lastTimeMs;
                ML.accumTimeMs += deltaMs;
            }
            ML.lastTimeMs = elapsedMs;

            registerCapability(Capability.CapabilityType.GenericCadence);
            final long timeMs = packet.getTimeMs();
            // The double total is cast to int, and the period is the sum of the time deltas, not
            // the raw elapsed time from the packet.
            ML.data = new CadenceCapabilityData(timeMs, cadence, (int) ML.accumMovements, TimePeriod.fromMs(ML.accumTimeMs));
            notifyCadenceData(ML.data);
        }
    }
}
