/*
 * Extracts the grade value from gym equipment measurement packets and keeps the latest one for
 * queries and listeners. processPacket handles only GCMeasurementPacket. Packets that carry a
 * grade register the capability, replace the stored reading under the ML lock and post it to
 * listeners on mCallbackHandler; packets without one are ignored.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericGrade;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link GenericGrade} within Connector.
 */
public class GenericGradeHelper extends CharacteristicHelper implements GenericGrade {

    private static final Logger L = new Logger("GenericGradeHelper");

    /**
     * Holds one grade with its timestamp; getTime builds a TimeInstant from timeMs on the first
     * call and returns the same object afterwards.
     */
    private static class GradeCapabilityData implements Data {

        TimeInstant time;

        final long timeMs;

        final Angle grade;

        private GradeCapabilityData(long timeMs, Angle grade) {
            this.timeMs = timeMs;
            this.grade = grade;
        }

        @Override
        public Angle getGrade() {
            return grade;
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
            return "GradeGenericData [" + this.getTimeMs() + " " + grade + "]";
        }
    }

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * The latest reading, null until the first packet with a grade; it is read and written only
     * inside synchronized (ML).
     */
    private static class MustLock {
        Data data;
    }

    private final MustLock ML = new MustLock();

    public GenericGradeHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getGradeData() {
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

    private void notifyGradeData(final Data data) {
        L.v("notifyGradeData", data);
        if (mListeners.isEmpty()) return;
        // The emptiness check is made at post time, but the listener set is read when the Runnable
        // runs, so membership at that moment decides who is called.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGradeData(data);
                }
            }
        });
    }

    private void process_GCMeasurementPacket(GCMeasurementPacket packet) {
        Angle grade = (Angle) packet.getValue(FEMeasurement.FEMeasurementDataType.GRADE);

        // A packet with no grade leaves both the stored reading and the capability registration as
        // they were.
        if (grade != null) {
            synchronized (ML) {
                // Registration happens on each grade-bearing packet, so the capability is only
                // announced after real grade data arrives.
                registerCapability(Capability.CapabilityType.GenericGrade);
                ML.data = new GradeCapabilityData(packet.getTimeMs(), grade);
                notifyGradeData(ML.data);
            }
        }
    }
}
