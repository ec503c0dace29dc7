package com.ralrevio.connector.packets.ppm;

/**
 * Sets the atmospheric pressure the pedal monitor works with. The command code of this request is
 * not in the tree (a hidden value), so the request is left empty.
 */
public class PPM_AtmosphericPressureCodec {

    public static byte[] encodeReq(double pressure) {
        return new byte[0];
    }
}
