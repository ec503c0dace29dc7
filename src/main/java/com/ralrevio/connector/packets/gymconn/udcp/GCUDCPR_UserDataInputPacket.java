package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

/**
 * User data input. The response carries a finish code after the response code. The layout of the
 * request (units and codes of weight, gender and birthday) is not in the tree (hidden values), so
 * no request packets are built.
 */
public class GCUDCPR_UserDataInputPacket extends GCUDCPR_Packet {

    private final int finishCode;

    GCUDCPR_UserDataInputPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCUDCPR_UserDataInputPacket, rspCode);
        finishCode = decoder.uint8();
    }

    public int getFinishCode() {
        return finishCode;
    }

    public static Array<byte[]> encodeRequest(Weight weight, Integer yearOfBirth, GymConnUserData.FEGender gender, String birthday) {
        return new Array<byte[]>();
    }

    @Override
    public String toString() {
        return "GCUDCPR_UserDataInputPacket [rsp=" + getRspCode() + " finish=" + finishCode + "]";
    }
}
