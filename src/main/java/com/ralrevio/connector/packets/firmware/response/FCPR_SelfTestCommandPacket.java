package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

/**
FCPR_SelfTestCommandPacket
<pre>
[uint8  ] App Response id                   0x30
[uint8  ] App Test Message ID               0x07
[uint32 ] msg id = 0xD10B615E
[uint32 ] Serial
[uint32 ] ANTid
[uint8  ] PROD_TeST_MSG choice              0
</pre>
*/
public class FCPR_SelfTestCommandPacket extends FCPR_Packet {
    
    /**
     * Goes in the second byte of the request, right after the 0x30 response id, as the layout
     * above shows.
     */
    public static final byte APP_SELF_TEST_MESSAGE_ID_SET_SERIAL_AND_ANT_ID         = 0x07;
    
    /**
     * Builds the request bytes in the order of the layout above. The layout gives serial and ANT
     * id 32 bits each.
     */
    public static byte[] encodeRequest(long serial, long antid) {
        Encoder encoder = new Encoder();
        encoder.uint8(0x30);
        encoder.uint8(APP_SELF_TEST_MESSAGE_ID_SET_SERIAL_AND_ANT_ID);
        encoder.uint32( 0xD10B615EL);
        
        encoder.uint32(serial);
        encoder.uint32(antid);
        // The trailing choice byte; the layout above gives it as 0.
        encoder.uint8(0);  // SetSerialAndANTID
        
        return encoder.toByteArray();
    }
    
    public FCPR_SelfTestCommandPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_SelfTestCommandPacket, payload);
    }

    @Override
    public String toString() {
        return "FCPR_SelfTestCommandPacket [successful()=" + successfull() + "]";
    }
}
