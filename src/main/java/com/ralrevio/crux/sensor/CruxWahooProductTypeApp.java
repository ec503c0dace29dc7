/*
 * Maps the integer app codes 0 to 14 to a matching code name, a display name, a device code and a
 * log file name prefix, and maps a token string back to a code. fromAppToken finds a code by
 * testing whether the token contains the string that getAppCodeName returns, so the two methods
 * must stay in step. Codes that no switch knows go to Log.assert_ and get an empty string or a
 * fallback value.
 */
package com.ralrevio.crux.sensor;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents an "application" product type.
 */
public class CruxWahooProductTypeApp {
    
    // Applications
    public static final int ELEMNT = 0;
    public static final int ELEMNT_BOLT = 1;
    public static final int ELEMNT_MINI = 2;
    public static final int ELEMNT_RIVAL = 3;
    public static final int ELEMNT_ROAM = 4;
    public static final int BACA = 5;
    public static final int BICA = 6;
    public static final int UBERDROID = 7;
    public static final int UBER = 8;
    public static final int RUNFITDROID = 9;
    public static final int RUNFIT = 10;
    public static final int SMWDROID = 11;
    public static final int SMW = 12;
    public static final int UTILDROID = 13;
    /**
     * UNKNOWN is what fromAppToken returns when no code name occurs in the token; it still has its
     * own name in every switch except getLogFileNamePrefix.
     */
    public static final int UNKNOWN = 14;
    
    /**
     * Matching uses contains and is case-sensitive, so the order of the tests decides the result
     * whenever one name contains another. A null token throws NullPointerException from contains.
     */
    @CruxWahooProductTypeAppEnum
    public static int fromAppToken(String appToken) {
        // The four ELEMNT variants come before plain ELEMNT: the token "ELEMNT BOLT" also contains
        // "ELEMNT" and would otherwise give ELEMNT (0) instead of ELEMNT_BOLT (1).
        if (appToken.contains(getAppCodeName(ELEMNT_BOLT))) {
            return ELEMNT_BOLT;
        } else if (appToken.contains(getAppCodeName(ELEMNT_MINI))) {
            return ELEMNT_MINI;
        } else if (appToken.contains(getAppCodeName(ELEMNT_RIVAL))) {
            return ELEMNT_RIVAL;
        } else if (appToken.contains(getAppCodeName(ELEMNT_ROAM))) {
            return ELEMNT_ROAM;
        }  else if (appToken.contains(getAppCodeName(ELEMNT))) {
            return ELEMNT;
        } else if (appToken.contains(getAppCodeName(BACA))) {
            return BACA;
        } else if (appToken.contains(getAppCodeName(BICA))) {
            return BICA;
        } else if (appToken.contains(getAppCodeName(UBERDROID))) {
            return UBERDROID;
        } else if (appToken.contains(getAppCodeName(UBER))) {
            return UBER;
        } else if (appToken.contains(getAppCodeName(RUNFITDROID))) {
            return RUNFITDROID;
        } else if (appToken.contains(getAppCodeName(RUNFIT))) {
            return RUNFIT;
        } else if (appToken.contains(getAppCodeName(SMWDROID))) {
            return SMWDROID;
        } else if (appToken.contains(getAppCodeName(SMW))) {
            return SMW;
        } else if (appToken.contains(getAppCodeName(UTILDROID))) {
            return UTILDROID;
        } else {
            return UNKNOWN;
        }
    }
    
    /**
     * Returns the exact strings that fromAppToken searches for, so editing one changes which
     * tokens parse to which code. The SMW pair uses names starting "7MW", not "SMW".
     */
    public static String getAppCodeName(@CruxWahooProductTypeAppEnum int appType) {
        switch (appType) {
            case ELEMNT:
                return "ELEMNT";
            case ELEMNT_BOLT:
                return "ELEMNT BOLT";
            case ELEMNT_MINI:
                return "ELEMNT MINI";
            case ELEMNT_RIVAL:
                return "ELEMNT RIVAL";
            case ELEMNT_ROAM:
                return "ELEMNT ROAM";
            case BACA:
                return "BACA";
            case BICA:
                return "BICA";
            case UBERDROID:
                return "UBERDROID";
            case UBER: 
                return "UBER";
            case RUNFITDROID:
                return "RUNFITDROID";
            case RUNFIT:
                return "RUNFIT";
            case SMWDROID:
                return "7MWDROID";
            case SMW:
                return "7MW";
            case UTILDROID:
                return "UTILDROID";
            case UNKNOWN:
                return "UNKNOWN";
            // A value outside 0 to 14 is passed to Log.assert_, then yields "", and no token can
            // contain "" in a way that matters here because fromAppToken never asks for it.
            default:
                Log.assert_(appType);
                return "";
        }
    }
    
    /**
     * Display names group several codes under one label, for example BACA and BICA both give
     * "ELEMNT APP" and UBER and UBERDROID both give "FITNESS", so the name cannot be mapped back
     * to one code.
     */
    public static String getAppNiceName(@CruxWahooProductTypeAppEnum int appType) {
        switch (appType) {
        case ELEMNT:
            return "ELEMNT";
        case ELEMNT_BOLT:
            return "ELEMNT BOLT";
        case ELEMNT_MINI:
            return "ELEMNT MINI";
        case ELEMNT_RIVAL:
            return "ELEMNT RIVAL";
        case ELEMNT_ROAM:
            return "ELEMNT ROAM";
        case BACA:
        case BICA:
            return "ELEMNT APP";
        case UBER:
        case UBERDROID:
            return "FITNESS";
        case RUNFITDROID:
        case RUNFIT:
            return "RUNFIT";
        case SMW:
        case SMWDROID:
            return "7MW";
        case UTILDROID:
            return "UTILITY";
        case UNKNOWN:
            return "UNKNOWN";
        default:
            Log.assert_(appType);
            return "";
        }
        
    }
    
    /**
     * Only the five ELEMNT codes map to device codes of the same name, for example ELEMNT_BOLT (1)
     * becomes CruxWahooProductTypeDevice.ELEMNT_BOLT (31). Every other code, UNKNOWN included,
     * maps to APPLICATION (0).
     */
    public static int getCruxWahooProductTypeDevice(@CruxWahooProductTypeAppEnum int appType) {
        //reference CruxWahooProductTypeDevice Class for Device Types
        switch (appType) {
            case ELEMNT:
                return CruxWahooProductTypeDevice.ELEMNT;
            case ELEMNT_BOLT:
                return CruxWahooProductTypeDevice.ELEMNT_BOLT;
            case ELEMNT_MINI:
                return CruxWahooProductTypeDevice.ELEMNT_MINI;
            case ELEMNT_RIVAL:
                return CruxWahooProductTypeDevice.ELEMNT_RIVAL;
            case ELEMNT_ROAM:
                return CruxWahooProductTypeDevice.ELEMNT_ROAM;
            case BACA:
            case BICA:
            case UBERDROID:
            case UBER:
            case RUNFITDROID:
            case RUNFIT:
            case SMWDROID:
            case SMW:
            case UTILDROID:
            case UNKNOWN:
                return CruxWahooProductTypeDevice.APPLICATION;
            // Unlisted values are passed to Log.assert_ but still return APPLICATION, so callers
            // always receive a valid device code.
            default:
                Log.assert_(appType);
                return CruxWahooProductTypeDevice.APPLICATION;
        }
    }
    
    /**
     * Only six codes have a prefix. ELEMNT, ELEMNT_BOLT and ELEMNT_ROAM share "BoltApp". Any other
     * code, for example ELEMNT_MINI or UNKNOWN, goes through Log.assert_ and returns "".
     */
    public static String getLogFileNamePrefix(@CruxWahooProductTypeAppEnum int appType) {
        switch (appType) {
        case ELEMNT:
        case ELEMNT_BOLT:
        case ELEMNT_ROAM:
            return "BoltApp";
        case BACA:
            return "BACA";
        case UBERDROID:
            return "RalreVio";
        case RUNFITDROID:
            return "RunFit";
        case UTILDROID:
            return "WahooUtility";
        default:
            Log.assert_(appType);
            return "";
        }
    }
    
    /**
     * Marks int values meant to be one of the constants above; SOURCE retention keeps it out of
     * the class file, so nothing checks the value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxWahooProductTypeAppEnum {
    }
}
