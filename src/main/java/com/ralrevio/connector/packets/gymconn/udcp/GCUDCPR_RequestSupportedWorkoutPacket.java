package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Request: the op code alone. Response: the vendor (uint16, see FEVendor) then one format id byte
 * per supported workout format.
 */
public class GCUDCPR_RequestSupportedWorkoutPacket extends GCUDCPR_Packet {

    /** Null, with an empty list, when the response code is not success. */
    private final Integer vendor;

    private final List<Integer> supportedWorkouts = new ArrayList<>();

    GCUDCPR_RequestSupportedWorkoutPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCUDCPR_RequestSupportedWorkoutPacket, rspCode);
        if (GCUDCP_RspCode.success(rspCode)) {
            vendor = decoder.uint16();
            while (decoder.remaining() > 0) {
                supportedWorkouts.add(decoder.uint8());
            }
        } else {
            vendor = null;
        }
    }

    public Integer getVendor() {
        return vendor;
    }

    public List<Integer> getSupportedWorkouts() {
        return supportedWorkouts;
    }

    public static byte[] encodeReq() {
        return new byte[] { GCUDCP_OpCode.REQUEST_SUPPORTED_WORKOUTS };
    }

    @Override
    public String toString() {
        return "GCUDCPR_RequestSupportedWorkoutPacket [rsp=" + getRspCode() + " vendor=" + vendor + " " + supportedWorkouts + "]";
    }
}
