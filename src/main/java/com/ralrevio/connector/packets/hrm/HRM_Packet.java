/*
 * Holds one heart-rate value, either parsed from raw bytes or given by the caller; only the
 * timestamp constructor passes times on to the base packet.
 */
package com.ralrevio.connector.packets.hrm;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class HRM_Packet extends Packet {

    private final int mHeartrateBpm;

    public HRM_Packet(byte[] cmd) {
        super(Packet.PacketType.HRM_Packet);
        // Bit 0 of cmd[0] picks the width: when set, 16 bits are read from cmd[1] and cmd[2]; when
        // clear, only the one byte cmd[1] is read.
        boolean hr16 = (cmd[0] & 0x01) > 0;
        if (hr16) {
            this.mHeartrateBpm = Decode.uint16(cmd[1], cmd[2]);
        } else {
            this.mHeartrateBpm = Decode.uint8(cmd[1]);
        }
    }

    public HRM_Packet(long timestamp, long elapsedRealtime,
                      int heartrateBpm) {
        super(Packet.PacketType.HRM_Packet, timestamp, elapsedRealtime);
        this.mHeartrateBpm = heartrateBpm;
    }

    public HRM_Packet(int heartrateBpm) {
        super(Packet.PacketType.HRM_Packet);
        this.mHeartrateBpm = heartrateBpm;
    }

    public int getHeartrate() {
        return mHeartrateBpm;
    }

    @Override
    public String toString() {
        return "HRM_Packet [" + mHeartrateBpm + "]";
    }
}
