/*
 * Extracts the saturated hemoglobin percentage and its reading state from muscle oxygen packets,
 * keeps the latest value and pushes it to listeners. processPacket accepts only MuscleOxygenPacket
 * instances. It builds a SaturatedHemoglobinData stamped with the packet time and passes it to
 * onNewData, which registers the SaturatedHemoglobin capability, stores the value and queues
 * delivery through mCallbackHandler. mMustLock guards the stored value. Because processPacket
 * already holds that lock when it calls onNewData, the nested synchronized block re-enters it, and
 * registration also runs under it. The same packet type carries other readings that this class
 * does not read.
 */
package com.ralrevio.connector.conn.characteristics.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.capabilities.SaturatedHemoglobin;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.muscleoxygen.MuscleOxygenPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class SaturatedHemoglobinHelper extends CharacteristicHelper implements SaturatedHemoglobin {
    private static final Logger L = new Logger("SaturatedHemoglobinHelper");

    /**
     * Copy-on-write set, so a posted delivery walks a snapshot while listeners change, and a
     * listener added twice is kept once.
     */
    private final CopyOnWriteArraySet<SaturatedHemoglobin.Listener> mListeners = new CopyOnWriteArraySet<>();

    private final MustLock mMustLock = new MustLock();

    private static class MustLock {
        /**
         * Latest reading, null until the first muscle oxygen packet has been processed.
         */
        SaturatedHemoglobin.Data SaturatedHemoglobinData;
    }

    public SaturatedHemoglobinHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getSaturatedHemoglobinData() {
        synchronized (mMustLock) {
            return mMustLock.SaturatedHemoglobinData;
        }
    }

    @Override
    public void processPacket(Packet rxPacket) {
        if (rxPacket.isType(Packet.PacketType.MuscleOxygenPacket)) {
            // Held across extraction and the call to onNewData; the reentrant monitor lets
            // onNewData lock the same object again.
            synchronized (mMustLock) {
                MuscleOxygenPacket packet = (MuscleOxygenPacket) rxPacket;

                OpticalMeasurementState opticalMeasurementState = packet.getSaturatedHemoglobinPercentReadingState();
                double saturatedHemoglobinPercent = packet.getSaturatedHemoglobinPercent();

                // The timestamp comes from the packet, not from the time of processing.
                onNewData(new SaturatedHemoglobinData(rxPacket.getTimeMs(), opticalMeasurementState, saturatedHemoglobinPercent));
            }
        }
    }

    private void onNewData(SaturatedHemoglobin.Data data) {
        // Registered again for every reading, before the value is stored.
        registerCapability(Capability.CapabilityType.SaturatedHemoglobin);

        synchronized (mMustLock) {
            mMustLock.SaturatedHemoglobinData = data;
            notifySaturatedHemoglobinData(data);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifySaturatedHemoglobinData(final SaturatedHemoglobin.Data data) {
        L.v("notifySaturatedHemoglobinData", data);

        // No runnable is posted when nobody is listening.
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SaturatedHemoglobin.Listener listener : mListeners) {
                    listener.onSaturatedHemoglobinData(data);
                }
            }
        });
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    private static class SaturatedHemoglobinData extends CapabilityData implements SaturatedHemoglobin.Data {

        private final OpticalMeasurementState opticalMeasurementState;
        /**
         * Stored exactly as the packet reports it, with no clamping to a percentage range here.
         */
        private final double saturatedHemoglobinPercent;

        public SaturatedHemoglobinData(long timeMs, OpticalMeasurementState opticalMeasurementState, double saturatedHemoglobinPercent) {
            super(timeMs);
            this.opticalMeasurementState = opticalMeasurementState;
            this.saturatedHemoglobinPercent = saturatedHemoglobinPercent;
        }

        @Override
        public OpticalMeasurementState getOpticalMeasurementState() {
            return opticalMeasurementState;
        }

        @Override
        public double getSaturatedHemoglobinPercent() {
            return saturatedHemoglobinPercent;
        }

        @Override
        public String toString() {
            // Only the percentage appears in the text; the measurement state is omitted.
            return "SaturatedHemoglobin.Data [" + saturatedHemoglobinPercent + "]";
        }
    }
}
