/*
 * Defines the upgrade states as int constants from 0 to 10, plus three static lookups over them: a
 * display name, whether the state counts as in progress, and an integer action code. Each lookup
 * is a switch over all eleven constants. Any other int is passed to Log.assert_ and gets a
 * fallback result of "ERR", false or 3. A new state needs a case in all three switches, or it
 * falls into those defaults.
 */
package com.ralrevio.crux.codecs.bolt;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltUpgradeState {

    public static final int UNKNOWN = 0;

    public static final int CHECKING = 1;
    public static final int UP_TO_DATE = 2;
    public static final int DOWNLOADING = 3;
    public static final int AVAILABLE = 4;
    public static final int READY_TO_INSTALL = 5;
    public static final int PACKAGE_BAD = 6;
    public static final int TRANSFERRING = 7;
    public static final int VERIFYING = 8;
    public static final int INSTALLING = 9;
    public static final int INITIALIZING = 10;

    /**
     * Has no elements and source retention, so the compiler discards it. It marks which int
     * parameters should hold one of the constants above but enforces nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxBoltUpgradeStateEnum {
    }

    public static String toString(@CruxBoltUpgradeStateEnum int state) {
        switch (state) {
            case UNKNOWN:
                return "UNKNOWN";
            case CHECKING:
                return "CHECKING";
            case UP_TO_DATE:
                return "UP_TO_DATE";
            case DOWNLOADING:
                return "DOWNLOADING";
            case AVAILABLE:
                return "AVAILABLE";
            case READY_TO_INSTALL:
                return "READY_TO_INSTALL";
            case PACKAGE_BAD:
                return "PACKAGE_BAD";
            case TRANSFERRING:
                return "TRANSFERRING";
            case VERIFYING:
                return "VERIFYING";
            case INSTALLING:
                return "INSTALLING";
            case INITIALIZING:
                return "INITIALIZING";
            default:
                Log.assert_(state);
                return "ERR";
        }
    }

    /**
     * True for DOWNLOADING, TRANSFERRING, VERIFYING, INSTALLING and INITIALIZING. CHECKING counts
     * as not in progress here, even though getUpgradeAction groups it with these.
     */
    public static boolean isInProgress(@CruxBoltUpgradeStateEnum int state) {
        switch (state) {
            case UNKNOWN:
            case CHECKING:
            case UP_TO_DATE:
            case AVAILABLE:
            case READY_TO_INSTALL:
            case PACKAGE_BAD:
                return false;
            case DOWNLOADING:
            case TRANSFERRING:
            case VERIFYING:
            case INSTALLING:
            case INITIALIZING:
                return true;
            default:
                Log.assert_(state);
                return false;
        }
    }

    /**
     * Maps states onto four codes: UNKNOWN, UP_TO_DATE and PACKAGE_BAD give 0, AVAILABLE gives 1,
     * and READY_TO_INSTALL gives 2. Every other state gives 3, including values outside the range.
     */
    public static int getUpgradeAction(@CruxBoltUpgradeStateEnum int state) {
        switch (state) {
            case UNKNOWN:
                return 0;
            case CHECKING:
                return 3;
            case UP_TO_DATE:
                return 0;
            case DOWNLOADING:
                return 3;
            case AVAILABLE:
                return 1;
            case READY_TO_INSTALL:
                return 2;
            case PACKAGE_BAD:
                return 0;
            case TRANSFERRING:
            case VERIFYING:
            case INSTALLING:
            case INITIALIZING:
                return 3;
            default:
                Log.assert_(state);
                return 3;
        }
    }

}
