/*
 * Turns device-type-specific ANT data pages from a channel built by ANTChannelCfg.createFE into
 * packets for the parent. Each 8-byte page is decoded with FECPacket.create and passed to the
 * parent's onPacket. Pages of any other length are logged as errors and dropped. Pages that decode
 * to null are logged as warnings and dropped. A new Decoder is built for every page, so calls
 * share no decoding state.
 */
package com.ralrevio.connector.conn.profiles;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECPacket;

public class ANTCustomPccFEC extends ANTCustomPcc {

    private static final Logger L = new Logger("ANTCustomPccFEC");

    @Override
    protected Logger L() {
        return L;
    }

    public ANTCustomPccFEC(Parent parent, ANTSensorConnectionParams params, AntPluginPcc.IDeviceStateChangeReceiver deviceStateChangeReceiver) {
        // The channel configuration is built from the same params handed to the superclass.
        super(parent, params, deviceStateChangeReceiver, ANTChannelCfg.createFE(params));
    }

    @Override
    protected String getPluginPrintableName() {
        return "ANTCustomPccFEC";
    }

    @Override
    protected void onANTDataPageDeviceTypeSpecific(byte[] content) {
        // Only 8-byte payloads are decoded; a page of any other length never reaches the parent.
        if (content.length != 8) {
            L.e("onANTDataPageDeviceTypeSpecific invalid length", content.length);
        } else {
            final Decoder decoder = new Decoder(content);
            // A null result means the page was not recognised, so nothing is delivered.
            final Packet packet = FECPacket.create(decoder);

            if (packet == null) {
                L.w("onANTDataPageDeviceTypeSpecific decode FAILED", ToString.obj(content));
            } else {
                getParent().onPacket(packet);
            }
        }
    }

    @Override
    public String toString() {
        return "ANTCustomPccFEC []";
    }
}
