/*
 * Decodes a spindown result from the bytes after its op code into three values: time, temperature
 * and an offset. Each comes from a two-byte field.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class CPMCPW_SpindownResultPacket extends CPMCPW_Packet {
    private final float time;
    private final float temp;
    private final int offset;

    public CPMCPW_SpindownResultPacket(byte[] payload) {
        super(Packet.PacketType.CPMCPW_SpindownResultPacket);
        // The payload must hold at least six bytes, or an ArrayIndexOutOfBoundsException is thrown
        // here.
        int timeRaw = Decode.uint16(payload[0], payload[1]);
        int tempRaw = Decode.uint16(payload[2], payload[3]);
        int offsetRaw = Decode.uint16(payload[4], payload[5]);
        // Time is raw / 1000, and temperature is raw / 100 minus 300, so a timeRaw of 12500 gives
        // 12.5 and a tempRaw of 32000 gives 20.0. The offset is kept unscaled.
        this.time = (float)((double)timeRaw / 1000.0D);
        this.temp = (float)((float)((double)tempRaw / 100.0D) - 300.0D);
        this.offset = offsetRaw;
    }

    public int getResultOffset() {
        return this.offset;
    }

    public float getResultTemp() {
        return this.temp;
    }

    public float getResultTime() {
        return this.time;
    }

    @Override
    public String toString() {
        return "CPMCPW_SpindownResultPacket [offset=" + this.offset + ", temp=" + this.temp + ", time=" + this.time + "]";
    }
}
