/*
 * Encodes the config-versions query and decodes its reply. The reply holds a count byte at payload
 * index 2, followed by that many one-byte version numbers. A failed response gives an empty array
 * rather than null.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

import java.util.Arrays;

public class DCPR_ConfigVersionsPacket extends DCPR_Packet {

    private final int[] versions;

    public DCPR_ConfigVersionsPacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_ConfigVersionsPacket, rspCode);

        if (successfull()) {

            int start = 2;
            // The count is unsigned (0 to 255), and the payload must hold 3 + count bytes or the
            // loop throws. For example, count 2 reads the versions from v[3] and v[4].
            int count = Decode.uint8(v[start]);

            versions = new int[count];

            for (int i = 0; i < count; i++) {
                versions[i] = Decode.uint8(v[i + 3]);
            }
        } else {

            versions = new int[0];
        }
    }

    public int getVersionsCount() {
        return versions.length;
    }

    public int getVersion(int index) {
        return versions[index];
    }

    /**
     * Returns a copy, so callers cannot alter the stored array.
     */
    public int[] getVersions() {
        return Arrays.copyOf(versions, versions.length);
    }

    @Override
    public String toString() {
        return "DCPR_ConfigVersionsPacket [versions=" + Arrays.toString(versions) + ", getRspCode()=" + getRspCode() + "]";
    }

    static public byte[] encodeRequest() {
        byte[] cmd = new byte[1];
        cmd[0] = DCP_Packet.DCP_OpCode.GET_CONFIG_VERSIONS.getCode();
        return cmd;
    }
}
