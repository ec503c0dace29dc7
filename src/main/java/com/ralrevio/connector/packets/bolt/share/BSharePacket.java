package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.bolt.BPacket;

/**
 * Packets of the bolt share characteristic. The wire codes of its op codes are not in the tree
 * (hidden values): {@link OpCode#getCode()} refuses, and {@link #create} decodes nothing.
 */
public abstract class BSharePacket extends BPacket {
    private static final Logger L = new Logger("BSharePacket");

    public enum OpCode {
        SET_AUTH_DATA,
        SET_AUTH_DATA_LAST,
        DELETE_SHARE_SITE,
        GET_AUTH_STATUS,
        RIDER_LOC,
        RIDER_NAME;

        public int getCode() {
            throw new UnsupportedOperationException("BSharePacket op code " + name() + " is not known");
        }
    }

    protected BSharePacket(int packetType) {
        super(packetType);
    }

    /**
     * Without the op code values no packet can be told apart, so this always returns null.
     */
    public static BSharePacket create(Decoder decoder) {
        L.e("create op codes unknown, not decoded", decoder);
        return null;
    }
}
