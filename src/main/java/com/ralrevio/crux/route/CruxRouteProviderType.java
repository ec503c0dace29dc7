/*
 * Defines the int codes for route providers and maps each code to a string key and back;
 * CruxRouteId.fromFile uses the key as a folder name. requiresNetwork and isWahoo classify a code.
 * CruxRouteProviderTypeEnum is a source-only annotation that marks ints meant to hold one of these
 * codes and adds no runtime check. The lookups pass values outside the listed codes to Log.assert_
 * and then return a neutral result.
 */
package com.ralrevio.crux.route;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxRouteProviderType {

    /**
     * 0xFFFF (65535) is the largest value that fits the uint16 field written by
     * CruxRouteId.encode, and it marks the absence of a provider.
     */
    public static final int NONE = 0xFFFF;

    public static final int STRAVA = 8;

    public static final int WAHOO = 10;

    public static final int RIDEWITHGPS = 11;

    public static final int KOMOOT = 18;

    public static final int SINGLETRACKS = 32;

    public static final int MTBPROJECT = 33;

    public static final int ASSET = 1001;

    public static final int BBSRACE = 1002;

    public static final int BBSCOURSE = 1003;

    public static final int EXT_FOLDER = 1004;

    /**
     * The keys are also used as folder names. The two BBS keys use a hyphen while EXT_FOLDER uses
     * an underscore, so the exact spelling matters to fromKey.
     */
    private static final String KEY_STRAVA = "STRAVA";

    private static final String KEY_WAHOO = "WAHOO";

    private static final String KEY_RIDEWITHGPS = "RIDEWITHGPS";

    private static final String KEY_KOMOOT = "KOMOOT";

    private static final String KEY_SINGLETRACKS = "SINGLETRACKS";

    private static final String KEY_MTBPROJECT = "MTBPROJECT";

    private static final String KEY_ASSET = "ASSET";

    private static final String KEY_BBS_RACE = "BBS-RACE";

    private static final String KEY_BBS_COURSE = "BBS-COURSE";

    private static final String KEY_EXT_FOLDER = "EXT_FOLDER";

    /**
     * NONE maps to an empty string. An unknown code is passed to Log.assert_ and also yields an
     * empty string, so an empty key does not tell the two cases apart.
     */
    public static String getKey(@CruxRouteProviderTypeEnum int providerType) {
        switch (providerType) {
            case NONE:
                return "";
            case STRAVA:
                return KEY_STRAVA;
            case WAHOO:
                return KEY_WAHOO;
            case RIDEWITHGPS:
                return KEY_RIDEWITHGPS;
            case KOMOOT:
                return KEY_KOMOOT;
            case SINGLETRACKS:
                return KEY_SINGLETRACKS;
            case MTBPROJECT:
                return KEY_MTBPROJECT;
            case ASSET:
                return KEY_ASSET;
            case BBSRACE:
                return KEY_BBS_RACE;
            case BBSCOURSE:
                return KEY_BBS_COURSE;
            case EXT_FOLDER:
                return KEY_EXT_FOLDER;
            default:
                Log.assert_(providerType);
                return "";
        }
    }

    /**
     * @return NONE if the key is unknown
     */
    @CruxRouteProviderTypeEnum
    public static int fromKey(String key) {
        // A Java string switch compares with equals and throws NullPointerException for a null
        // key. Matching is case-sensitive, so "strava" falls to the default and gives NONE.
        switch (key) {
            case KEY_STRAVA:
                return STRAVA;
            case KEY_WAHOO:
                return WAHOO;
            case KEY_RIDEWITHGPS:
                return RIDEWITHGPS;
            case KEY_KOMOOT:
                return KOMOOT;
            case KEY_SINGLETRACKS:
                return SINGLETRACKS;
            case KEY_MTBPROJECT:
                return MTBPROJECT;
            case KEY_ASSET:
                return ASSET;
            case KEY_BBS_RACE:
                return BBSRACE;
            case KEY_BBS_COURSE:
                return BBSCOURSE;
            case KEY_EXT_FOLDER:
                return EXT_FOLDER;
            default:
                Log.assert_(key);
                return NONE;
        }
    }

    /**
     * Eight provider codes, WAHOO among them, return true. ASSET, EXT_FOLDER and NONE return
     * false, and any other value is passed to Log.assert_ and also gives false.
     */
    public static boolean requiresNetwork(@CruxRouteProviderTypeEnum int providerType) {
        switch (providerType) {
            case STRAVA:
            case KOMOOT:
            case SINGLETRACKS:
            case MTBPROJECT:
            case BBSRACE:
            case BBSCOURSE:
            case RIDEWITHGPS:
                return true;
            case WAHOO:
                return true;
            case ASSET:
            case EXT_FOLDER:
                return false;
            case NONE:
                return false;
            default:
                Log.assert_(providerType);
                return false;
        }
    }
    
    /**
     * True only for WAHOO; any other value, known or not, gives false without an assert.
     */
    public static boolean isWahoo(@CruxRouteProviderTypeEnum int providerType) { 
    	switch (providerType) {
    		case WAHOO:
    			return true; 
    		default:
    			return false;
    	}
    }

    /**
     * With SOURCE retention, the annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxRouteProviderTypeEnum {

    }

}
