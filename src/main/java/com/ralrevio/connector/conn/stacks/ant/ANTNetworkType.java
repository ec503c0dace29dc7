/*
 * Lists the ANT network variants with fixed integer codes. It converts between these variants,
 * their codes and the connector-wide NetworkType values.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;

public enum ANTNetworkType {

    /**
     * The integers are the codes that fromCode matches and getCode returns, not the ordinals.
     */
    ANT_PLUS(0), SHIMANO(1), PIONEER(2);

    /**
     * Cached because each values() call returns a new array.
     */
    public final static ANTNetworkType[] VALUES = ANTNetworkType.values();

    private final int code;

    private ANTNetworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public HardwareConnectorTypes.NetworkType getNetworkType() {
        switch (this) {
        case PIONEER:
            return HardwareConnectorTypes.NetworkType.ANT_PIONEER;
        case ANT_PLUS:
            return HardwareConnectorTypes.NetworkType.ANT;
        case SHIMANO:
            return HardwareConnectorTypes.NetworkType.ANT_SHIMANO;
        default:
            // Unreachable for the three current constants. It logs an assertion and falls back to
            // ANT.
            Logger.assert_(name());
            return HardwareConnectorTypes.NetworkType.ANT;
        }
    }

    public static ANTNetworkType fromCode(int code) {
        for (ANTNetworkType value : VALUES) {
            if (value.code == code) {
                return value;
            }
        }
        // Returns null for any code outside 0 to 2, for example fromCode(5).
        return null;
    }

    public static ANTNetworkType fromNetworkType(HardwareConnectorTypes.NetworkType networkType) {
        // A null networkType makes this switch throw a NullPointerException.
        switch (networkType) {
        case ANT:
            return ANT_PLUS;
        case ANT_PIONEER:
            return PIONEER;
        case ANT_SHIMANO:
            return SHIMANO;
        // Non-ANT network types have no ANT variant and give null without asserting. Only unlisted
        // values log an assertion.
        case BTLE:
        case GPS:
        case INTERNAL:
        case SIM:
            return null;
        default:
            Logger.assert_(networkType);
            return null;
        }
    }

}
