/*
 * Decodes the response to a get-bootload-version command into four single-byte version fields. The
 * base class reads the response code first. Payload bytes 2 to 5 are read only on success;
 * otherwise every field is zero.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

public class FCPR_BootloadVersionPacket extends FCPR_Packet {
    
    private byte ti_bsl_api;
    private byte memory_map;
    private byte command;
    private byte boot_loader;

    public FCPR_BootloadVersionPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_BootloadVersionPacket, payload);
        
        // On success the payload must hold at least 6 bytes: op code, response code, then the four
        // fields.
        if (successfull()) {

            ti_bsl_api = payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 2];
            memory_map = payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 3];
            command = payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 4];
            boot_loader = payload[WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 5];
            
        } else {
            ti_bsl_api = 0;
            memory_map = 0;
            command = 0;
            boot_loader = 0;
        }
    }
    
    @Override
    public String toString() {
        return "FCPR_BootloadVersionPacket [ti_bsl_api=" + ti_bsl_api + ", memory_map=" + memory_map + ", command=" + command + ", boot_loader=" + boot_loader + ", getRspCode()=" + getRspCode() + "]";
    }
    
    /**
     * The request is the op code byte alone, with no payload.
     */
    public static byte encodeRequest() {
        return (byte)FCP_OpCode.GET_BOOTLOAD_VERSION;
    }
}
