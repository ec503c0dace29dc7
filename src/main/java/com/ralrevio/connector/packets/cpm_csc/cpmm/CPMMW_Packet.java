package com.ralrevio.connector.packets.cpm_csc.cpmm;

import com.ralrevio.common.codecs.Decoder;

/**
 * Decodes the power measurement of legacy devices (see FCP_HelperManager.isCpmmLegacyDevice).
 * Their layout of the optional fields is not in the tree, so only the part shared with the
 * standard layout is read: uint16 flags and sint16 power.
 */
public class CPMMW_Packet {

    public static CPMM_Packet create(Decoder decoder) {
        decoder.uint16(); // flags
        return new CPMM_Packet().setPower(decoder.sint16());
    }
}
