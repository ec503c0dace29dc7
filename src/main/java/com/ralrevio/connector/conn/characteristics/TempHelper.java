/*
 * Turns temperature values carried by DWE packets into cached temperature data and pushes them to
 * listeners. processPacket pulls the Celsius reading from each DWE packet and passes it, with the
 * current System.nanoTime(), to onTempChanged. onTempChanged keeps at most one reading per 5000 ms
 * window in dataLock. For each accepted reading it registers the temperature capability and
 * notifies the listeners.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Temperature;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.TemperatureCapability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TempHelper extends CharacteristicHelper implements TemperatureCapability {

    private static final String TAG = "TempHelper";

    /**
     * Immutable snapshot of one accepted reading: timeMs is the TimeInstant wall-clock time used
     * for throttling, and timeNs is the sensor time given to onTempChanged.
     */
    private static class TemperatureCapabilityData extends CapabilityData implements Data {

        private final Temperature temperature;

        private final long timeNs;

        public TemperatureCapabilityData(long timeMs, Temperature temperature, long timeNs) {
            super(timeMs);
            this.temperature = temperature;
            this.timeNs = timeNs;
        }

        @Override
        public Temperature getTemperature() {
            return temperature;
        }

        @Override
        public long getTimeNs() {
            return timeNs;
        }

        @Override
        public String toString() {
            return "TemperatureCapabilityData [" + temperature + "]";
        }
    }

    /**
     * Holds the latest accepted reading; read and written only while synchronized on dataLock.
     */
    private static class MustLock {
        Data data;
    }

   final Set<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    private final MustLock dataLock = new MustLock();

    public TempHelper(Observer observer) {
        super(observer);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Data getTemperatureData() {
        synchronized (dataLock) {
            return dataLock.data;
        }
    }

    public void onTempChanged(double tempDegC, long sensorTime) {
        final Data data;
        synchronized (dataLock) {
            final long nowMs = TimeInstant.nowMs();
            // The first reading is always kept, then at most one per 5000 ms. Example: with data
            // stored at 10000 ms, a call at 14999 ms is dropped and a call at 15000 ms replaces
            // it.
            if (dataLock.data == null || nowMs - dataLock.data.getTimeMs() >= 5000) {
                // Add temperature data
                data = new TemperatureCapabilityData(nowMs, Temperature.fromDegreesCelsius(tempDegC),
                    sensorTime);
                dataLock.data = data;
            } else {
                data = null;
            }
        }
        // Registering and notifying happen after the lock is released, so listener callbacks never
        // run while dataLock is held; rejected readings reach nobody.
        if (data != null) {
           registerCapability(Capability.CapabilityType.TemperatureCapability);
            notifyTemperatureData(data);
        }
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.DWE_Packet: // DWE data packet
                final DWE_Packet dwePacket = (DWE_Packet) packet;
                final Double tempDegC = dwePacket.getTemperatureDegC();
                // A null value means the DWE packet carried no temperature, so nothing is stored
                // or sent.
                if (tempDegC != null) {
                    onTempChanged(tempDegC, System.nanoTime());
                }
                break;
            default:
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

    private void notifyTemperatureData(final Data data) {
        Log.v(TAG, "notifyTemperatureData", data);
        for (Listener listener : mListeners) {
            listener.onTemperatureData(data);
        }
    }
}
