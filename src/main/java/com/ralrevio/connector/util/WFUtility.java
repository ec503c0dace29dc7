package com.ralrevio.connector.util;

public class WFUtility {

    /**
     * The low 16 bits, as an unsigned short on the wire: -1 gives 0xFFFF and 0x10000 gives 0.
     */
    public static int USHORT(int value) {
        return value & 0xFFFF;
    }
}
