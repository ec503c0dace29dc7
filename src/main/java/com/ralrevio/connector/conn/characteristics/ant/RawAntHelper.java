/*
 * Turns incoming raw ANT packets into listener callbacks. processPacket reacts only to the raw ANT
 * packet type: it registers the RawAnt capability and then calls each listener directly on the
 * thread that delivered the packet, with no handler hop. Listeners sit in a copy-on-write set, so
 * a listener added or removed during a notification does not break the loop in progress.
 */
package com.ralrevio.connector.conn.characteristics.ant;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ant.RawAnt;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.ant.RawAntPacket;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RawAntHelper extends CharacteristicHelper implements RawAnt {

	final Set<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

	public RawAntHelper(Observer observer) {
		super(observer);
	}

	/*
	 * Public Interfaces
	 */

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	/*
	 * Public methods
	 */

	@Override
	public void processPacket(Packet packet) {
		switch (packet.getPacketType()) {
		case Packet.PacketType.RawAntPacket: // RawAntPacket
			// Runs on every raw packet, before any listener is called.
			registerCapability(Capability.CapabilityType.RawAnt);
			notifyRawAntPacket((RawAntPacket) packet);
			break;

		default:
			break;
		}
	}

	@Override
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	/*
	 * Protected Interfaces
	 */

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	/*
	 * Private methods
	 */

	private void notifyRawAntPacket(final AntPacket packet) {
		for (final Listener listener : mListeners) {
			listener.onRawAntPacket(packet);
		}
	}

}
