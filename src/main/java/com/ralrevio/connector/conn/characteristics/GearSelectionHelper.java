/*
 * Keeps the latest front and rear gear status from gear selection packets and passes each new
 * reading to listeners. processPacket builds an immutable GearSelectionData. onNewData then
 * registers the capability, stores the reading under the ML lock and calls every listener
 * synchronously while that lock is still held.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link GearSelection} within Connector.
 */
public class GearSelectionHelper extends CharacteristicHelper implements GearSelection {

    private static final Logger L = new Logger("GearSelectionHelper");

    private static class GearSelectionData extends CapabilityData implements Data {

        private final GearStatus mGearStatusFront;
        private final GearStatus mGearStatusRear;

        public GearSelectionData(long timeMs, GearStatus gearStatusFront, GearStatus gearStatusRear) {
            super(timeMs);
            mGearStatusFront = gearStatusFront;
            mGearStatusRear = gearStatusRear;
        }

        /**
         * Reports whether the packet supplied a status for that side, since either side may be
         * null; a type other than FRONT or REAR gives false.
         */
        @Override
        public boolean hasGearStatus(GearType type) {
            switch (type) {
                case FRONT:
                    return mGearStatusFront != null;
                case REAR:
                    return mGearStatusRear != null;
                default:
                    return false;
            }
        }

        /**
         * Unlike hasGearStatus, this throws AssertionError for a type other than FRONT or REAR,
         * and it returns null for a missing side; callers can use hasGearStatus to tell a missing
         * side apart.
         */
        @Override
        public GearStatus getStatus(GearType type) {
            switch (type) {
                case FRONT:
                    return mGearStatusFront;
                case REAR:
                    return mGearStatusRear;
                default:
                    throw new AssertionError(type.name());
            }
        }

        @Override
        public String toString() {
            return "GearSelectionData [front=" + mGearStatusFront + ", rear=" + mGearStatusRear + "]";
        }
    }

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    private static class MustLock {
        Data data;
    }

    private final MustLock ML = new MustLock();

    public GearSelectionHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getGearSelectionData() {
        synchronized (ML) {
            return ML.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.PacketType.GearSelectionPacket)) {
            GearSelectionPacket dPacket = (GearSelectionPacket) packet;
            GearStatus front = dPacket.getStatus(GearType.FRONT);
            GearStatus rear = dPacket.getStatus(GearType.REAR);
            Data data = new GearSelectionData(packet.getTimeMs(), front, rear);
            onNewData(data);
        }
    }

    private void onNewData(Data data) {
        // Registration happens on every packet, so the capability appears only once gear data has
        // actually been received.
        registerCapability(Capability.CapabilityType.GearSelection);
        synchronized (ML) {
            ML.data = data;
            // Listeners run on the packet thread inside synchronized (ML); a listener that calls
            // getGearSelectionData on the same thread re-enters the lock and sees this new value.
            notifyGearSelectionData(data);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyGearSelectionData(Data data) {
        if (L.isv()) L.v("notifyGearSelectionData", data);
        // No empty check is needed here, because iterating an empty CopyOnWriteArraySet simply
        // does nothing.
        for (Listener listener : mListeners) {
            listener.onGearSelectionData(data);
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }
}
