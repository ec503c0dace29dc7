/*
 * Command identifiers for muscle oxygen command pages, each with a numeric code. Lookups go from a
 * code to a constant, and from a generic session state command to the matching command.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.SessionStateControl;

public enum ANTMoxyCommandId {
    SET_TIME(0),
    START_SESSION(1),
    STOP_SESSION(2),
    LAP(3),

    UNKNOWN(0xFFFF);

    private static final ANTMoxyCommandId[] VALUES = values();

    private final int mCode;

    private ANTMoxyCommandId(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public static ANTMoxyCommandId fromCode(int code) {
        for (ANTMoxyCommandId messageType : VALUES) {
            if (messageType.mCode == code)
                return messageType;
        }
        // Unmatched codes fall back to UNKNOWN, never null.
        return UNKNOWN;
    }

    public static ANTMoxyCommandId fromSessionStateCommandType(SessionStateControl.SessionStateCommandType sessionStateCommandType) {
        switch (sessionStateCommandType) {
            case START:
                return START_SESSION;

            case STOP:
                return STOP_SESSION;

            case LAP:
                return LAP;

            // SET_TIME has no session state counterpart. Any other command type is passed to the
            // assertion logger and then mapped to STOP_SESSION.
            default:
                Logger.assert_(sessionStateCommandType.name());
                return ANTMoxyCommandId.STOP_SESSION;
        }
    }
}
