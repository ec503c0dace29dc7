/*
 * Encodes the get and set requests for the display's clock and decodes the reply into a Calendar.
 * On the wire, time is whole seconds since 2001-01-01 UTC plus a UTC offset in seconds, each 32
 * bits wide. OFFSET_MS_1970_2001 converts between that epoch and Java's. A failed reply gives a
 * null date.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DCPR_DatePacket extends DCPR_Packet {

    /** Milliseconds between 1970-01-01 and 2001-01-01 (UTC) */
    public static final long OFFSET_MS_1970_2001 = 978307200000L;

    private final Calendar date;

    public DCPR_DatePacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_DatePacket, rspCode);

        if (successfull()) {

            // The seconds come from v[3] to v[6] and the offset from v[7] to v[10], so the payload
            // needs at least 11 bytes.
            long dateS = Decode.uint32(v[3], v[4], v[5], v[6]);
            // For example, 86400 seconds becomes 2001-01-02 00:00 UTC once the epoch offset is
            // added below.
            long dateMS = dateS * 1000;

            long tzoS = Decode.uint32(v[7], v[8], v[9], v[10]);
            long tzoMS = tzoS * 1000;

            // The received offset already includes any daylight saving (see encodeSetRequest), so
            // it is the whole offset of a zone without daylight saving.
            TimeZone deviceTZ = new SimpleTimeZone(0, TimeZone.getDefault().getID());
            // The offset is set in milliseconds, so for example 3600 seconds gives UTC+1. The zone
            // keeps the default zone's ID but none of its rules.
            deviceTZ.setRawOffset((int) tzoMS);

            date = Calendar.getInstance(deviceTZ);
            date.setTimeInMillis(dateMS + OFFSET_MS_1970_2001);
        } else {

            date = null;
        }
    }

    public Calendar getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "DCPR_DatePacket [date=" + date + ", getRspCode()=" + getRspCode() + "]";
    }

    static public byte[] encodeGetRequest() {
        byte[] cmd = new byte[1];
        cmd[0] = DCP_Packet.DCP_OpCode.GET_DATE.getCode();
        return cmd;
    }

    static public byte[] encodeSetRequest(Calendar date) {
        byte[] cmd = new byte[10];

        // Integer division drops the sub-second part. For example, 978307260500 ms becomes 60500
        // ms after the epoch shift and then 60 s.
        long dateMS = date.getTimeInMillis() - OFFSET_MS_1970_2001;
        long dateS = dateMS / 1000;

        cmd[0] = DCP_Packet.DCP_OpCode.SET_DATE.getCode();
        // cmd[1] is left at 0, and the seconds go low byte first into cmd[2] to cmd[5].
        cmd[2] = (byte) (dateS >> 0);
        cmd[3] = (byte) (dateS >> 8);
        cmd[4] = (byte) (dateS >> 16);
        cmd[5] = (byte) (dateS >> 24);

        // getOffset at that instant includes daylight saving. For example, a UTC+1 zone in summer
        // time sends 7200.
        int tzOffsetMS = date.getTimeZone().getOffset(date.getTimeInMillis());
        long tzoS = tzOffsetMS / 1000;

        cmd[6] = (byte) (tzoS >> 0);
        cmd[7] = (byte) (tzoS >> 8);
        cmd[8] = (byte) (tzoS >> 16);
        cmd[9] = (byte) (tzoS >> 24);

        return cmd;
    }
}
