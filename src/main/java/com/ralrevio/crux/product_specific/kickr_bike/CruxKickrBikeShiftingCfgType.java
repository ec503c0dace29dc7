/*
 * Integer codes for the shifting system type, with a toString mapping for logging and a check of
 * which front cog counts each type accepts. Unlisted codes trigger Log.assert_ in toString and an
 * error log in the check.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxKickrBikeShiftingCfgType {
    
    private static final String TAG = "CruxKickrBikeShiftingCfgType";

    public static final int SHIMANO = 0;
    public static final int SHIMANO_DI2_SYNCHRO = 1;
    public static final int SRAM_ETAP = 2;
    public static final int SRAM_MECHANICAL = 3;
    public static final int CAMPAGNOLO = 4;

    /**
     * UNKNOWN is 255; the named types run from 0 to 4.
     */
    public static final int UNKNOWN = 0xFF;

    public static String toString(int cfgType) {
        switch (cfgType) {
            case SHIMANO:
                return "SHIMANO";
            case SHIMANO_DI2_SYNCHRO:
                return "SHIMANO_DI2_SYNCHRO";
            case SRAM_ETAP:
                return "SRAM_ETAP";
            case SRAM_MECHANICAL:
                return "SRAM_MECHANICAL";
            case CAMPAGNOLO:
                return "CAMPAGNOLO";
            case UNKNOWN:
                return "UNKNOWN";
            default:
                Log.assert_(cfgType);
                return "UNKNOWN_" + cfgType;
        }
    }
    
    /**
     * Accepted front counts are 0 to 3 for SHIMANO and CAMPAGNOLO, exactly 2 for
     * SHIMANO_DI2_SYNCHRO, and 0 to 2 for both SRAM types. For example, SRAM_ETAP with 3 returns
     * false. UNKNOWN falls to the default branch, which logs and returns false.
     */
    public static boolean supportsFrontCogCount(int cfgType, int frontCogCount) {
        switch (cfgType) {
            case SHIMANO:
            case CAMPAGNOLO:
                return frontCogCount >= 0 && frontCogCount <= 3;
            case SHIMANO_DI2_SYNCHRO:
                return frontCogCount == 2;
            case SRAM_ETAP:
            case SRAM_MECHANICAL:
                return frontCogCount >= 0 && frontCogCount <= 2;
            default:
                Log.e(TAG, "unsupported shifting cfg type " + toString(cfgType) + "for cogCount: " + frontCogCount);
                return false;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxKickrBikeShiftingCfgTypeEnum {
    }
}
