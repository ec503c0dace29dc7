/*
 * Carries a rider's location, made of an id, a time and latitude and longitude, using one layout
 * for request and response. Encoding writes the RIDER_LOC opcode and then the fields; decodeReqRsp
 * starts at the id, so the opcode must already be consumed. The decoded packet exposes the values
 * through getters.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BSetRiderLocationPacket extends BSharePacket {

    private static final Logger L = new Logger("BSetRiderLocationPacket");

    private final int id;
    private final long timeMs;
    private final float lat;
    private final float lon;

    private BSetRiderLocationPacket(int id, long timeMs, float lat, float lon) {
        super(Packet.PacketType.BSetRiderLocationPacket);
        this.id = id;
        this.timeMs = timeMs;
        this.lat = lat;
        this.lon = lon;
    }

    // ===============================================================================================
    // Req Rsp
    // ===============================================================================================

    public static byte[] encodeReqRsp(int id, long timeMs, float lat, float lon) {
        Encoder encoder = new Encoder();

        encoder.uint8(OpCode.RIDER_LOC.getCode());
        // The id takes two bytes, so only its low 16 bits reach the other side.
        encoder.uint16(id);
        // The time goes through timeMsAsSec32, and decodeReqRsp reads it with the matching
        // timeMsAsSec32 call.
        encoder.timeMsAsSec32(timeMs);
        // Latitude and longitude are written in that order as float4 values; decoding must keep
        // the same order.
        encoder.float4(lat);
        encoder.float4(lon);

        return encoder.toByteArray();
    }

    public static BSetRiderLocationPacket decodeReqRsp(Decoder decoder) {
        try {
            // Fields are read in the order encodeReqRsp writes them after the opcode, and any read
            // failure returns null.
            int id = decoder.uint16();
            long timeMs = decoder.timeMsAsSec32();
            float lat = decoder.float4();
            float lon = decoder.float4();

            return new BSetRiderLocationPacket(id, timeMs, lat, lon);
        } catch (Exception ex) {
            L.e("decodeReqRsp Exception", ex);
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public float getLat() {
        return lat;
    }

    public long getLocationTimeMs() {
        return timeMs;
    }

    public float getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "BSetRiderLocationPacket [" + id + " " + timeMs + " " + lat + " " + lon + "]";
    }

}
