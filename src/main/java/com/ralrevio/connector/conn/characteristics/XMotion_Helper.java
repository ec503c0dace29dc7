/*
 * Turns counting-activity packets from a motion sensor into cumulative motion data and publishes
 * it to listeners. processPacket passes on only MAM packets whose activity type is X_COUNTING, and
 * processPacket_xmotion feeds their wrapping counters and timestamps into accumulators held in a
 * MustLock instance. When any accumulator reports a change, it builds a new XMotionData snapshot,
 * registers the XMotion capability and notifies listeners. All accumulator state and the latest
 * snapshot are read and written only while holding mMustLock. resetXMotionData clears that state
 * so the next packet starts fresh accumulators, then tells listeners about the reset.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.XMotion;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.mam.MAM_XCountInfo;
import com.ralrevio.connector.util.CodedValueAccumulator;
import com.ralrevio.connector.util.WFTimestamp3;

import java.util.concurrent.CopyOnWriteArraySet;

public class XMotion_Helper extends CharacteristicHelper implements XMotion {

    private static final Logger L = new Logger("XMotion_Helper");

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Holds all mutable accumulation state and doubles as the monitor, so every read or write of
     * its fields happens inside synchronized (mMustLock).
     */
    private final MustLock mMustLock = new MustLock();

    public XMotion_Helper(Observer observer) {
        super(observer);
    }

    @Override // XMotion
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override // XMotion
    public Data getXMotionData() {
        // Returns null until the first counting packet has produced data, and again after a reset.
        synchronized (mMustLock) {
            return mMustLock.data;
        }
    }

    @Override // CharHelper
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override // CharHelper
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.MAM_Packet: // MAM packet
                MAM_Packet mam_packet = (MAM_Packet) packet;
                ActivityType activityType = mam_packet.getActivityType();
                // Other activity types are dropped here, which is what makes the MAM_XCountInfo
                // cast in processPacket_xmotion hold.
                if (activityType == ActivityType.X_COUNTING) {
                    processPacket_xmotion(mam_packet);
                }
                break;
        }
    }

    @Override // XMotion
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override // XMotion
    public void resetXMotionData() {
        L.i("resetXMotionData");

        synchronized (mMustLock) {
            // Clearing lastPacket makes the next packet take the first-packet branch and rebuild
            // the device-time and motion-count accumulators; the three time accumulators are
            // rebuilt lazily when their fields next arrive.
            mMustLock.deviceTimeAccumulator = null;
            mMustLock.lastPacket = null;
            mMustLock.accumMotionCount = null;
            mMustLock.accumMovingTime_1024s = null;
            mMustLock.accumCorrectPosTime_1024s = null;
            mMustLock.accumIncorrectPosTime_1024s = null;
            mMustLock.data = null;
        }

        // Called after the lock is released, once all state has been cleared.
        notifyXMotionDataReset();
    }

    private void processPacket_xmotion(MAM_Packet mam_packet) {
        final long timeMs = mam_packet.getTimeMs();
        MAM_XCountInfo mam_xcount = (MAM_XCountInfo) mam_packet.getActivityInfo();

        synchronized (mMustLock) {
            boolean changed = false;

            // lastPacket serves only as the first-packet marker: the first packet seeds the
            // accumulators with its own values and always counts as a change, so data is published
            // even before any counter moves.
            if (mMustLock.lastPacket == null) {
                mMustLock.deviceTimeAccumulator = new WFTimestamp3(64000, 1024, "TXMAC_Helper");
                mMustLock.deviceTimeAccumulator.updateTimestamp(mam_packet.getLastMotionEventTime_1024s(), timeMs);

                mMustLock.accumMotionCount = new CodedValueAccumulator(mam_packet.getMotionCount(), timeMs, mam_packet.getMotionCountRollover());

                changed = true;
            } else {
                // Later packets count as a change when either accumulator reports one; |= still
                // evaluates both calls, so each accumulator registers the new value.
                changed |= mMustLock.deviceTimeAccumulator.updateTimestamp(mam_packet.getLastMotionEventTime_1024s(), timeMs);
                changed |= mMustLock.accumMotionCount.registerValue(mam_packet.getMotionCount(), timeMs);
            }

            // Stays null when this packet lacks the field, even if an earlier packet created the
            // accumulator, so the published data then has no moving time.
            TimePeriod accumMovingTime = null;
            // Each optional time field has its own lazily created accumulator; 65535 is passed
            // where the motion-count accumulator gets the packet's own rollover value.
            if (mam_xcount.hasAccumMovingTime()) {
                int accumMovingTime_1024s = mam_xcount.getAccumMovingTime_1024s();

                if (mMustLock.accumMovingTime_1024s == null) {
                    mMustLock.accumMovingTime_1024s = new CodedValueAccumulator(accumMovingTime_1024s, timeMs, 65535L);
                    changed = true;
                } else {
                    changed |= mMustLock.accumMovingTime_1024s.registerValue(accumMovingTime_1024s, timeMs);
                }

                // Accumulated 1024ths of a second are converted to seconds, e.g. an accumulated
                // 3072 gives 3.0 s; the correct and incorrect position times below follow the same
                // pattern.
                accumMovingTime = TimePeriod.fromSeconds(mMustLock.accumMovingTime_1024s.getAccumulatedValue() / 1024.0);
            }

            TimePeriod accumCorrectPosTime = null;
            if (mam_xcount.hasAccumCorrectPosTime()) {
                int accumCorrectPosTime_1024s = mam_xcount.getAccumCorrectPosTime_1024s();

                if (mMustLock.accumCorrectPosTime_1024s == null) {
                    mMustLock.accumCorrectPosTime_1024s = new CodedValueAccumulator(accumCorrectPosTime_1024s, timeMs, 65535L);
                    changed = true;
                } else {
                    changed |= mMustLock.accumCorrectPosTime_1024s.registerValue(accumCorrectPosTime_1024s, timeMs);
                }

                accumCorrectPosTime = TimePeriod.fromSeconds(mMustLock.accumCorrectPosTime_1024s.getAccumulatedValue() / 1024.0);
            }

            TimePeriod accumIncorrectPosTime = null;
            if (mam_xcount.hasAccumIncorrectPosTime()) {
                int accumIncorrectPosTime_1024s = mam_xcount.getAccumIncorrectPosTime_1024s();

                if (mMustLock.accumIncorrectPosTime_1024s == null) {
                    mMustLock.accumIncorrectPosTime_1024s = new CodedValueAccumulator(accumIncorrectPosTime_1024s, timeMs, 65535L);
                    changed = true;
                } else {
                    changed |= mMustLock.accumIncorrectPosTime_1024s.registerValue(accumIncorrectPosTime_1024s, timeMs);
                }

                accumIncorrectPosTime = TimePeriod.fromSeconds(mMustLock.accumIncorrectPosTime_1024s.getAccumulatedValue() / 1024.0);
            }

            // Stored only to mark that a packet has been seen; its contents are not read in this
            // class.
            mMustLock.lastPacket = mam_packet;

            // Without a change, the previous snapshot stays in place and no callback is posted.
            if (changed) {
                final long accumMotionCount = mMustLock.accumMotionCount.getAccumulatedValue();
                final TimeInstant lastMotionDeviceTime = TimeInstant.fromMs(mMustLock.deviceTimeAccumulator.getCurrentDeviceTimeMs());
                // Orientation comes from this packet alone and is not accumulated.
                final DeviceOrientation deviceOrientation = mam_xcount.getDeviceOrientation();

                mMustLock.data = new XMotionData(timeMs, accumMotionCount, lastMotionDeviceTime, accumMovingTime, accumCorrectPosTime, accumIncorrectPosTime,
                        deviceOrientation);

                registerCapability(Capability.CapabilityType.XMotion);
                // Called while still holding the lock, but notifyXMotionData only posts a task, so
                // listener code does not run under the lock.
                notifyXMotionData(mMustLock.data);
            }
        }
    }

    private void notifyXMotionData(final Data data) {
        L.v("notifyXMotionData", data);
        // No task is posted without listeners; the set is iterated when the task runs, so
        // listeners added in between also receive the data.
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onXMotionData(data);
                }
            }
        });
    }

    private void notifyXMotionDataReset() {
        L.v("notifyXMotionDataReset");
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onXMotionDataReset();
                }
            }
        });
    }

    /**
     * Immutable snapshot handed to listeners; any of the three time periods may be null when the
     * packet that produced it did not carry that field.
     */
    private static class XMotionData extends CapabilityData implements XMotion.Data {

        private final long accumMotionCount;

        private final TimeInstant lastMotionDeviceTime;

        private final TimePeriod accumMovingTime;

        private final TimePeriod accumCorrectPosTime;

        private final TimePeriod accumIncorrectPosTime;

        private final DeviceOrientation deviceOrientation;

        public XMotionData(long timeMs,
                           long accumMotionCount, TimeInstant lastMotionDeviceTime, TimePeriod accumMovingTime, TimePeriod accumCorrectPosTime,
                           TimePeriod accumIncorrectPosTime,
            DeviceOrientation deviceOrientation) {
            super(timeMs);

            this.accumMotionCount = accumMotionCount;
            this.lastMotionDeviceTime = lastMotionDeviceTime;
            this.accumMovingTime = accumMovingTime;
            this.accumCorrectPosTime = accumCorrectPosTime;
            this.accumIncorrectPosTime = accumIncorrectPosTime;
            this.deviceOrientation = deviceOrientation;
        }

        @Override // XMotion.Data
        public TimePeriod getAccumCorrectPosTime() {
            return accumCorrectPosTime;
        }

        @Override // XMotion.Data
        public TimePeriod getAccumIncorrectPosTime() {
            return accumIncorrectPosTime;
        }

        @Override // XMotion.Data
        public long getAccumMotionCount() {
            return accumMotionCount;
        }

        @Override // XMotion.Data
        public TimePeriod getAccumMovingTime() {
            return accumMovingTime;
        }

        @Override // XMotion.Data
        public DeviceOrientation getDeviceOrientation() {
            return deviceOrientation;
        }

        @Override // XMotion.Data
        public TimeInstant getLastMotionDeviceTime() {
            return lastMotionDeviceTime;
        }

        @Override
        public String toString() {
            return "XMotionData [accumCorrectPosTime=" + accumCorrectPosTime + " accumIncorrectPosTime=" + accumIncorrectPosTime + " accumMotionCount=" +
                    accumMotionCount + " accumMovingTime=" + accumMovingTime + " deviceOrientation=" + deviceOrientation + " lastMotionDeviceTime=" +
                    lastMotionDeviceTime + " " + getTimeMs() + "]";
        }

    }

    /**
     * Mutable state shared by processPacket_xmotion and resetXMotionData; its fields are null
     * before the first packet and after a reset, and data holds the last published snapshot.
     */
    private static class MustLock {

        WFTimestamp3 deviceTimeAccumulator;

        MAM_Packet lastPacket;

        CodedValueAccumulator accumMotionCount;

        CodedValueAccumulator accumMovingTime_1024s;

        CodedValueAccumulator accumCorrectPosTime_1024s;

        CodedValueAccumulator accumIncorrectPosTime_1024s;

        Data data;

    }
}
