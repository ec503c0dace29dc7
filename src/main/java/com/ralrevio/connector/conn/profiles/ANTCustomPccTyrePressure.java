/*
 * Decodes device-type-specific ANT data pages from a tyre pressure channel into
 * ANTTyrePressurePacket objects and hands them to the parent's onPacket. The path matches the
 * other custom profiles: check the length, decode, then deliver or log. The difference is that one
 * Decoder is reused for every page and guarded by a lock. Each page is rebound to that decoder
 * under the lock, and delivery happens after the lock is released.
 */
package com.ralrevio.connector.conn.profiles;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.tyrepressure.ANTTyrePressurePacket;

public class ANTCustomPccTyrePressure extends ANTCustomPcc {

    private static final Logger L = new Logger("ANTCustomPccTyrePressure");

    @Override
    protected Logger L() {
        return L;
    }

    /**
     * Holds state that must only be read or changed while synchronized on the ML instance.
     */
    private static class MustLock {
        /**
         * Starts empty and is pointed at each incoming page through reset, so there is no
         * allocation per page.
         */
        final Decoder decoder = new Decoder(new byte[0]);
    }

    private final MustLock ML = new MustLock();

    public ANTCustomPccTyrePressure(Parent parent, ANTSensorConnectionParams params, AntPluginPcc.IDeviceStateChangeReceiver deviceStateChangeReceiver) {
        super(parent, params, deviceStateChangeReceiver, ANTChannelCfg.createTyrePressure(params));
    }

    @Override
    protected String getPluginPrintableName() {
        return "ANTCustomPccTyrePressure";
    }

    @Override
    protected void onANTDataPageDeviceTypeSpecific(byte[] content) {
        if (content.length != 8) {
            L.e("onANTDataPageDeviceTypeSpecific invalid length", content.length);
        } else {
            final Packet packet;
            // Reset and decode must happen together under the lock, or a concurrent page could
            // rebind the shared decoder mid-decode.
            synchronized (ML) {
                ML.decoder.reset(content);
                packet = ANTTyrePressurePacket.create(ML.decoder);
            }

            // The packet is delivered outside the lock, so onPacket never runs while ML is held.
            if (packet == null) {
                L.w("onANTDataPageDeviceTypeSpecific decode FAILED", ToString.obj(content));
            } else {
                getParent().onPacket(packet);
            }
        }
    }
}
