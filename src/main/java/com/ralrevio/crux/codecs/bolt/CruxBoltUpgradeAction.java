/*
 * Defines int codes for upgrade actions, an IntDef annotation so tools can check that arguments
 * use these codes, and a toString that maps each code to its name.
 */
package com.ralrevio.crux.codecs.bolt;

import androidx.annotation.IntDef;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltUpgradeAction {

    public static final int CHECK    = 0;
    public static final int DOWNLOAD = 1;
    public static final int INSTALL  = 2;
    public static final int NONE     = 3;
    public static final int VERIFY   = 4;

    /**
     * SOURCE retention keeps the annotation out of class files; it serves only for compile-time
     * and lint checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CHECK, DOWNLOAD, INSTALL, NONE, VERIFY})
    public @interface CruxBoltUpgradeActionEnum {}

    public static String toString(@CruxBoltUpgradeActionEnum int action) {
        switch (action) {
            case CHECK:    return "CHECK";
            case DOWNLOAD: return "DOWNLOAD";
            case INSTALL:  return "INSTALL";
            case NONE:     return "NONE";
            case VERIFY:   return "VERIFY";
            default:
                // Values outside the five codes trigger an assertion log and return "UNKNOWN_"
                // plus the number; for example, 7 gives "UNKNOWN_7".
                Log.assert_(action);
                return "UNKNOWN_" + action;
        }
    }

}
