/*
 * Holds the latest accelerometer reading and passes it to listeners. Readings are pushed in
 * through onAccelerometerChanged rather than decoded from packets. Each call wraps the arrays and
 * timestamp in a new snapshot, stores it under the ML lock, notifies every registered listener and
 * registers the accelerometer capability. getAccelerometerData returns the last stored snapshot
 * under the same lock.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Accelerometer;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccelHelper extends CharacteristicHelper implements Accelerometer {
    
    private static final Logger L = new Logger("AccelHelper");
    
    /**
     * Snapshot of one reading that keeps the caller's arrays by reference, so later writes to
     * those arrays show through here. Indexes 0, 1 and 2 are read as X, Y and Z, so each array
     * needs at least three elements or the getters throw ArrayIndexOutOfBoundsException.
     */
    private static class AccelerometerData extends CapabilityData implements Accelerometer.Data {
        
        private final float[] accel;
        private final float[] accel_nogravity;
        private final long timeNs;
        
        public AccelerometerData(long timeMs, float[] accel, float[] accel_nogravity, long timeNs) {
            super(timeMs);
            this.accel = accel;
            this.accel_nogravity = accel_nogravity;
            this.timeNs = timeNs;
        }

        @Override
        public float getAccelerationX(boolean withGravity) {
            return withGravity ? accel[0] : accel_nogravity[0];
        }

        @Override
        public float getAccelerationY(boolean withGravity) {
            return withGravity ? accel[1] : accel_nogravity[1];
        }

        @Override
        public float getAccelerationZ(boolean withGravity) {
            return withGravity ? accel[2] : accel_nogravity[2];
        }

        @Override
        public long getTimeNs() {
            return timeNs;
        }
        
        @Override
        public String toString() {
            return "AccelerometerData [" + Arrays.toString(accel) + ", timeNs=" + timeNs + "]";
        }
        
    }
    
    /**
     * Fields here are only read or written while synchronized on ML; data stays null until the
     * first onAccelerometerChanged call, so getAccelerometerData returns null before then.
     */
    private static class MustLock {
        Accelerometer.Data data;
    }
    
    private final MustLock ML = new MustLock();
    
    /**
     * Copy-on-write so listeners can be added or removed while notifyAccelerometerData iterates
     * without a ConcurrentModificationException; adding the same listener twice has no effect.
     */
    final Set<Accelerometer.Listener> mListeners = new CopyOnWriteArraySet<Accelerometer.Listener>();
    
    public AccelHelper(Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }
    
    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getAccelerometerData() {
        synchronized (ML) {
            return ML.data;
        }
    }

    public void onAccelerometerChanged(float[] accel, float[] accel_nogravity, long timeNs) {
        synchronized (ML) {
            ML.data = new AccelerometerData(TimeInstant.nowMs(), accel, accel_nogravity, timeNs);
            // Listeners run on the caller's thread while ML is still held, so a slow listener
            // delays concurrent getAccelerometerData calls and the next update.
            notifyAccelerometerData(ML.data);

            // Runs on every update, not only the first one.
            registerCapability(Capability.CapabilityType.Accelerometer);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
    
    private void notifyAccelerometerData(final Accelerometer.Data data) {
        for (Accelerometer.Listener listener : mListeners) {
            listener.onAccelerometerData(data);
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Data arrives through onAccelerometerChanged, not through packets.
    }
}
