/*
 * Sends a rider's name with its id and a count, using one layout for both directions: the
 * RIDER_NAME opcode, a two-byte id, a count byte, then a length-prefixed name. decodeReqRsp starts
 * at the id, so the opcode must already be consumed. Only encoding limits the name's length.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BSetRiderNamePacket extends BSharePacket {

    private static final Logger L = new Logger("BSetRiderLocationPacket");

    private final int id;
    private final String name;
    private final int count;

    private BSetRiderNamePacket(int id, String name, int count) {
        super(Packet.PacketType.BSetRiderNamePacket);
        this.id = id;
        this.name = name;
        this.count = count;
    }

    // ===============================================================================================
    // Req Rsp
    // ===============================================================================================

    public static byte[] encodeReqRsp(int id, String name, int count) {
        Encoder encoder = new Encoder();

        // Names longer than 14 characters keep only their first 14; for example, a 20-character
        // name loses its last 6. A null name throws here because of the length() call.
        String truncatedName = (name.length() > 14) ? name.substring(0, 14) : name;

        encoder.uint8(OpCode.RIDER_NAME.getCode());
        encoder.uint16(id);
        // The count is written before the name, matching the decoder's read order.
        encoder.uint8(count);
        encoder.stringWithLen(truncatedName);

        return encoder.toByteArray();
    }

    public static BSetRiderNamePacket decodeReqRsp(Decoder decoder) {
        try {
            int id = decoder.uint16();
            int count = decoder.uint8();
            // The name is taken at whatever length was sent, with no 14-character limit applied on
            // decode.
            String truncatedName = decoder.stringWithLen();

            return new BSetRiderNamePacket(id, truncatedName, count);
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

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "BSetRiderNamePacket [id=" + id + ", name=" + name + ", count=" + count + "]";
    }
}
