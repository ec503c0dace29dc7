/*
 * Declares a capability for raw ANT packets: Listener objects are registered with addListener and
 * removed with removeListener, and onRawAntPacket takes an AntPacket holding ANTConnectionParams
 * and a payload byte array.
 */
package com.ralrevio.connector.capabilities.ant;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;

public interface RawAnt extends Capability {

    interface Listener {

	void onRawAntPacket(AntPacket antPacket);

    }

    interface AntPacket extends Data {

	public ANTConnectionParams getCp();

	public byte[] getPayload();

    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

}
