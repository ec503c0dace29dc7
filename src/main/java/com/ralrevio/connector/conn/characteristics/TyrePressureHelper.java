/*
 * Caches the most recent ANT tyre pressure main packet and forwards it to listeners. The packet
 * itself serves as the Data object, so getTyrePressureData returns the last packet with a
 * non-negative pressure. Every valid packet is stored, registers the capability and is passed on,
 * with no throttling.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.TyrePressure;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.tyrepressure.ANTTyrePressureMainPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class TyrePressureHelper extends CharacteristicHelper implements TyrePressure {

    private static final String TAG = "TyrePressureHelper";

    private static class MustLock {
        Data data;
    }

    private final MustLock dataLock = new MustLock();

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public TyrePressureHelper(Observer observer) {
        super(observer);
    }

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public Data getTyrePressureData() {
		synchronized (dataLock) {
			return dataLock.data;
		}
	}

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.ANTTyrePressureMainPacket: // ANT tyre pressure main packet
                // ACCEPT the packet even if no active listeners
                final ANTTyrePressureMainPacket p = (ANTTyrePressureMainPacket) packet;
                // A negative pressure is invalid
                if (p.getPressure() >= 0.0) {
                    // The lock guards only the store. Capability registration and notification run
                    // outside it, so getTyrePressureData is never blocked by listener callbacks. A
                    // pressure of exactly 0.0 passes the check above.
                    synchronized (dataLock) {
                        dataLock.data = p;
                    }
                    
                    registerCapability(Capability.CapabilityType.TyrePressure);
                    notifyTyrePressureData(p);
                } else {
                	Log.w(TAG, "processPacket invalid pressure");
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

    private void notifyTyrePressureData(final Data data) {
        Log.v(TAG, "notifyTyrePressureData", data);
        // CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove listeners
        // during this loop without a ConcurrentModificationException.
        for (Listener listener : mListeners) {
            listener.onTyrePressureData(data);
        }
    }
}
