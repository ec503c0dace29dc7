package com.ralrevio.common.display;

/**
 * What a display element update changes, as sent to the device.
 */
public class DisplayUpdateType {

    public static final int VALUE = 0;

    public static final int VISIBILITY = 9;

    public static String toString(int updateType) {
        switch (updateType) {
        case VALUE:      return "VALUE";
        case VISIBILITY: return "VISIBILITY";
        default:         return "UNKNOWN_" + updateType;
        }
    }
}
