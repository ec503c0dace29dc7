/*
 * Represents the trainer's acknowledgement of a wind-speed change and builds that request. A
 * signed speed is mapped onto an unsigned offset scale and sent as two bytes, low byte first.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.WFUtility;

public class CPMCPWR_SetWindSpeedPacket extends CPMCPWR_Packet {
    private static final Logger LOG = new Logger("CPMCPWR_SetWindSpeedPacket");

    public CPMCPWR_SetWindSpeedPacket(CPMCPWR_RspCode rspCode) {
        super(Packet.PacketType.CPMCPWR_SetWindSpeedPacket, rspCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWindSpeedPacket [" + this.getRspCode() + "]";
    }

    public static byte[] encodeRequest(float mps) {
        // Inputs outside ±32.768 are logged and clamped, because the offset scale below covers
        // only that span.
        if ((double)mps > 32.768D) {
            LOG.e("encodeRequest", mps, "mps too big, using", 32.768F);
            mps = 32.768F;
        } else if ((double)mps < -32.768D) {
            LOG.e("encodeRequest", mps, "mps too small, using", -32.768F);
            mps = -32.768F;
        }

        // Adding 32.768 shifts the range to 0..65.536, and multiplying by 1000 gives about
        // 0..65536. Math.max guards against a slightly negative float sum, and Math.min caps the
        // top at 65535. So 32.768 sends 65535, and 0 sends roughly the midpoint 32768.
        float greaterThanZeroMeters = Math.max(mps + 32.768F, 0.0F);
        int windSpeedScaled = WFUtility.USHORT(Math.min((int)((double)greaterThanZeroMeters * 1000.0D), 65535));
        return new byte[]{CPMCPW_OpCode.TRAINER_SET_WIND_SPEED.getCode(), (byte)windSpeedScaled, (byte)(windSpeedScaled >> 8)};
    }
}
