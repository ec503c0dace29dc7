/*
 * Decodes the response to a read-id-info command into up to three optional ids. On success,
 * payload byte 2 is a flag byte whose bits mark which ids follow: bit 0 a four-byte serial number,
 * bit 1 a four-byte ANT id, and bit 2 a one-byte panel id. Absent ids stay null, and a failed
 * response leaves all three null.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class FCPR_ReadIdInfoPacket extends FCPR_Packet {
    
    private static final int SERIAL_VALID_FLAG = 1;
    private static final int ANT_VALID_FLAG = 2;
    private static final int PANEL_VALID_FLAG = 4;
    
    private final Long mSerialNumber;
    private final Long mAntId;
    private final Integer mPanelId;
    
    public FCPR_ReadIdInfoPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_ReadIdInfoPacket, payload);
        if (successfull()) {
            int i = WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 2;
            // The flag byte is sign-extended to int, but only its low three bits are tested.
            int flags = payload[i++];

            if ((flags & SERIAL_VALID_FLAG) > 0) {
                // The serial number, when present, always sits at bytes 3 to 6, right after the
                // flags, so it is read by fixed index and i is advanced by four to match.
                mSerialNumber = Decode.uint32(payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 3], payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 4], 
                        payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 5], payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 6]);
                i += 4;
            } else {
                mSerialNumber = null;
            }

            // The ANT id starts at i, which is 3 when no serial is present and 7 when one is; for
            // example, flags 0x02 read bytes 3 to 6.
            if ((flags & ANT_VALID_FLAG) > 0) {
                mAntId = Decode.uint32(payload[i++], payload[i++], payload[i++], payload[i++]);
            } else {
                mAntId = null;
            }            

            // With flags 0x07, the panel id sits at byte 11, so that payload needs 12 bytes.
            if ((flags & PANEL_VALID_FLAG) > 0) {
                mPanelId = Decode.uint8(payload[i++]);
            } else {
                mPanelId = null;
            }
        } else {
            mSerialNumber = null;
            mAntId = null;
            mPanelId = null;
        }
    }
    
    public Long getAntId() {
        return mAntId;
    }
    
    public Integer getPanelId() {
        return mPanelId;
    }

    public Long getSerialNumber() {
        return mSerialNumber;
    }
    
    @Override
    public String toString() {
        return "FCPR_ReadIdInfoPacket [serial=" + mSerialNumber + " antId=" + mAntId + " panelId=" + mPanelId + "]";
    }
    
    public static byte encodeRequest() {
        return (byte)FCP_OpCode.READ_ID_INFO;
    }
}
