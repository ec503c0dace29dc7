/*
 * Takes heart rate from HRM packets and from GC measurement packets that carry a bpm value. It
 * rejects readings outside 1 to 229 and feeds the rest to an Integrator, which tracks average
 * rate, accumulated beats and accumulation time. The first accepted reading creates the Integrator
 * and registers the capability. Each update stores a snapshot as the latest reading and posts the
 * listener callbacks through mCallbackHandler, so they run later on that handler rather than on
 * the packet thread. resetHeartrateData resets the Integrator and posts reset callbacks the same
 * way.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

import java.util.concurrent.CopyOnWriteArraySet;

public class HRM_Helper extends CharacteristicHelper implements Heartrate {

    private static final Logger logger = new Logger("HRM_Helper");

    /**
     * getAccumBeatCount returns the same beat total as getAccumulatedBeats narrowed to float, and
     * both period getters build the same TimePeriod.
     */
    private static class HeartrateData extends CapabilityData implements Data {

        final int heartrateBpm;
        final int avgHeartrateBpm;
        final double accumBeats;
        final long accumPeriodMs;

        HeartrateData(long timeMs, int heartrateBpm, int avgHeartrateBpm,
                      double accumBeats, long accumPeriodMs) {
            super(timeMs);
            this.heartrateBpm = heartrateBpm;
            this.avgHeartrateBpm = avgHeartrateBpm;
            this.accumBeats = accumBeats;
            this.accumPeriodMs = accumPeriodMs;
        }

        @Override
        public float getAccumBeatCount() {
            return (float) accumBeats;
        }

        @Override
        public TimePeriod getAccumBeatCountPeriod() {
            return TimePeriod.fromMs(accumPeriodMs);
        }

        @Override
        public double getAccumulatedBeats() {
            return accumBeats;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return TimePeriod.fromMs(accumPeriodMs);
        }

        @Override
        public Rate getAvgHeartrate() {
            return Rate.fromEventsPerMinute(avgHeartrateBpm);
        }

        @Override
        public int getAvgHeartrateBpm() {
            return avgHeartrateBpm;
        }

        @Override
        public Rate getHeartrate() {
            return Rate.fromEventsPerMinute(heartrateBpm);
        }

        @Override
        public int getHeartrateBpm() {
            return heartrateBpm;
        }

        @Override
        public String toString() {
            return "Heartrate.Data [bpm=" + heartrateBpm + " avg=" + avgHeartrateBpm
                    + " accumBeats=" + accumBeats + " accumPeriodMs=" + accumPeriodMs
                    + " " + getTimeMs() + "]";
        }

    }

    private final CopyOnWriteArraySet<Heartrate.Listener> mListeners =
            new CopyOnWriteArraySet<Heartrate.Listener>();
    private final HRM_Helper.MustLock lock = new HRM_Helper.MustLock();

    public HRM_Helper(Observer cm) {
        super(cm);
    }

    @Override
    public void addListener(Heartrate.Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Heartrate.Data getHeartrateData() {
        synchronized (lock) {
            return lock.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Read once so both packet paths stamp readings with the packet's own time.
        final long timeMs = packet.getTimeMs();

        switch (packet.getPacketType()) {
            case Packet.PacketType.HRM_Packet:
                HRM_Packet hrmPacket = (HRM_Packet) packet;
                processHeartrateBpm(timeMs, hrmPacket.getHeartrate());
                break;

            case Packet.PacketType.GCMeasurementPacket:
                GCMeasurementPacket gcMeasurementPacket = (GCMeasurementPacket) packet;
                // A GC packet without a bpm value is skipped without logging.
                Integer heartrateBpm = (Integer)
                        gcMeasurementPacket.getValue(FEMeasurement.FEMeasurementDataType.HEARTRATE_BPM);
                if (heartrateBpm != null) {
                    processHeartrateBpm(timeMs, heartrateBpm);
                }
                break;
        }
    }

    @Override
    public void removeListener(Heartrate.Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyHeartrateData(final Heartrate.Data data) {
        logger.v("notifyHeartrateData", data);

        // Skips posting when nobody listens; otherwise the set is read again when the posted task
        // runs, so it reflects listeners at that moment.
        if (mListeners.isEmpty()) return;

        // data is immutable once built, so handing it to the handler's thread is fine.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Heartrate.Listener listener : mListeners) {
                    listener.onHeartrateData(data);
                }
            }
        });
    }

    private void processHeartrateBpm(long timeMs, int heartrateBpm) {
        // Example: 0 and 230 are dropped, 1 and 229 pass.
        if ((heartrateBpm <= 0) || (heartrateBpm >= 230)) {
            logger.d("processHeartrateBpm ignoring heartrate", heartrateBpm);
            return;
        }

        synchronized (lock) {
            // The shown code never sets this back to null, so the capability is registered only
            // once, for the first accepted reading.
            if (lock.heartrateBpm == null) {
                lock.heartrateBpm = new Integrator(Integrator.RateType.PER_MINUTE,
                        heartrateBpm, timeMs);

                registerCapability(Capability.CapabilityType.Heartrate);
            } else {
                lock.heartrateBpm.registerRate(heartrateBpm, timeMs);
            }

            // The cast truncates the Integrator's average, so 72.8 bpm is reported as 72.
            final int avgBpm = (int) lock.heartrateBpm.getAvgRate();
            final double accumBeats = lock.heartrateBpm.getAccumulatedEvents();
            final long accumPeriodMs = lock.heartrateBpm.getAccumulationTimeMs();
            lock.data = new HeartrateData(timeMs, heartrateBpm, avgBpm, accumBeats,
                    accumPeriodMs);

            // Called while the lock is held, but the listeners only run once the handler executes
            // the posted task.
            notifyHeartrateData(lock.data);
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    public void resetHeartrateData() {
        // Only the Integrator's totals reset; lock.data keeps the last snapshot until the next
        // accepted reading replaces it.
        synchronized (lock) {
            if (lock.heartrateBpm != null) {
                lock.heartrateBpm.reset();
            }
        }

        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Heartrate.Listener listener : mListeners) {
                    listener.onHeartrateDataReset();
                }
            }
        });
    }

    private static class MustLock {

        /**
         * Holds the running rate integration; null until the first reading in range.
         */
        Integrator heartrateBpm;
        Heartrate.Data data;

    }

}
