/*
 * Extracts total hemoglobin concentration and its reading state from muscle oxygen packets, keeps
 * the latest value and pushes it to listeners. processPacket accepts only MuscleOxygenPacket
 * instances. It builds a HemoglobinConcentrationData stamped with the packet time and hands it to
 * onNewData, which registers the HemoglobinConcentration capability, stores the value and queues
 * delivery through mCallbackHandler. mMustLock guards the stored value. Because processPacket
 * already holds that lock, onNewData's own synchronized block re-enters it, and capability
 * registration runs while the lock is held. Other packet fields are ignored here.
 */
package com.ralrevio.connector.conn.characteristics.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.HemoglobinConcentration;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class HemoglobinConcentrationHelper extends CharacteristicHelper implements HemoglobinConcentration {
    private static final Logger L = new Logger("HemoglobinConcentrationHelper");

    /**
     * Copy-on-write set, so a posted delivery iterates a snapshot while listeners are added or
     * removed from other threads.
     */
    private final CopyOnWriteArraySet<HemoglobinConcentration.Listener> mListeners = new CopyOnWriteArraySet<>();

    private final MustLock mMustLock = new MustLock();

    private static class MustLock {
        /**
         * Latest reading, null until the first muscle oxygen packet has been processed.
         */
        HemoglobinConcentration.Data HemoglobinConcentrationData;
    }

    public HemoglobinConcentrationHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getHemoglobinConcentrationData() {
        synchronized (mMustLock) {
            return mMustLock.HemoglobinConcentrationData;
        }
    }

    @Override
    public void processPacket(Packet rxPacket) {
        if (rxPacket.isType(Packet.PacketType.MuscleOxygenPacket)) {
            // The lock taken here spans the call to onNewData too; Java monitors are reentrant, so
            // the inner synchronized block there does not deadlock.
            synchronized (mMustLock) {
                MuscleOxygenPacket packet = (MuscleOxygenPacket) rxPacket;

                OpticalMeasurementState opticalMeasurementState = packet.getTotalHemoglobinConcentrationReadingState();
                double totalHemoglobinConcentration = packet.getTotalHemoglobinConcentration();

                onNewData(new HemoglobinConcentrationData(rxPacket.getTimeMs(), opticalMeasurementState, totalHemoglobinConcentration));
            }
        }
    }

    private void onNewData(HemoglobinConcentration.Data data) {
        // Registered on every reading, before the value is stored.
        registerCapability(Capability.CapabilityType.HemoglobinConcentration);

        synchronized (mMustLock) {
            mMustLock.HemoglobinConcentrationData = data;
            notifyHemoglobinConcentrationData(data);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyHemoglobinConcentrationData(final HemoglobinConcentration.Data data) {
        L.v("notifyHemoglobinConcentrationData", data);

        // No runnable is posted when there are no listeners.
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (HemoglobinConcentration.Listener listener : mListeners) {
                    listener.onHemoglobinConcentrationData(data);
                }
            }
        });
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    private static class HemoglobinConcentrationData extends CapabilityData implements HemoglobinConcentration.Data {

        private final OpticalMeasurementState opticalMeasurementState;
        /**
         * Kept exactly as read from the packet, with no range check or unit conversion in this
         * class.
         */
        private final double totalHemoglobinConcentration;

        public HemoglobinConcentrationData(long timeMs, OpticalMeasurementState opticalMeasurementState, double totalHemoglobinConcentration) {
            super(timeMs);
            this.opticalMeasurementState = opticalMeasurementState;
            this.totalHemoglobinConcentration = totalHemoglobinConcentration;
        }

        @Override
        public OpticalMeasurementState getOpticalMeasurementState() {
            return opticalMeasurementState;
        }

        @Override
        public double getTotalHemoglobinConcentration() {
            return totalHemoglobinConcentration;
        }

        @Override
        public String toString() {
            // Only the concentration appears in the text; the measurement state is left out.
            return "HemoglobinConcentration.Data [" + totalHemoglobinConcentration + "]";
        }
    }
}
