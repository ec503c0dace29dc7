/*
 * Read-only view of one native radar target, with constants for threat level and side. The
 * constructor builds a native object from a C-object handle and stores it through initCppObj. Each
 * getter forwards mCppObj to a private native method. The static resolveThreatLevel reduces a list
 * of targets to one level by comparing their numeric threat values, skipping UNKNOWN.
 */
package com.ralrevio.crux.data_types;

import androidx.annotation.IntDef;

import com.ralrevio.common.log.LogCounter;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBikeRadarTarget extends CruxObject {

    private static final String TAG = "CruxBikeRadarTarget";

    @Override
    protected String TAG() {
        return TAG;
    }

    // ******************************************************************************

    public static final float MAX_RANGE_M = 196.875f;

    /**
     * resolveThreatLevel compares these values numerically, so the order NO_THREAT <
     * VEHICLE_APPROACH < VEHICLE_FAST_APPROACH is what makes a larger number mean a greater
     * threat; UNKNOWN at 255 is handled separately.
     */
    public static class CruxBikeRadarTargetThreatLevel { // constants_reference
        public final static int NO_THREAT           = 0;
        public final static int VEHICLE_APPROACH    = 1;
        public final static int VEHICLE_FAST_APPROACH = 2;
        public final static int UNKNOWN             = 255;

        /**
         * SOURCE retention means the IntDef guides lint only; native values outside the list still
         * reach callers at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef(flag=false,
                value={
                        NO_THREAT,
                        VEHICLE_APPROACH,
                        VEHICLE_FAST_APPROACH,
                        UNKNOWN
                })
        public @interface CruxBikeRadarTargetThreatLevelEnum {}
    }

    /**
     * Unlike the threat levels, these side values are never compared by size anywhere in this
     * class.
     */
    public static class CruxBikeRadarTargetThreatSide { // constants_reference
        public final static int BEHIND              = 0;
        public final static int RIGHT               = 1;
        public final static int LEFT                = 2;
        public final static int UNKNOWN             = 255;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef(flag=false,
                value={
                        BEHIND,
                        RIGHT,
                        LEFT,
                        UNKNOWN
                })
        public @interface CruxRadarTargetThreatSideEnum {}
    }

    /**
     * Shared by every instance; the constructor increments it once for each target created.
     */
    private static LogCounter sLogCounter = new LogCounter(TAG, 50);


    // ******************************************************************************

    public CruxBikeRadarTarget(long cObj) {
        sLogCounter.increment();
        initCppObj(create_cpp_obj(cObj)); // native_func_reference
    }

    ///// CruxObject /////

    @Override
    protected void onDestroyCppObj(long cppObj)
    {
        destroy_cpp_obj(cppObj); // native_func_reference
    }

    public @CruxBikeRadarTargetThreatLevel.CruxBikeRadarTargetThreatLevelEnum
    int getThreatLevel() {
        return get_threat_level(mCppObj);  // native_func_reference
    }

    public @CruxBikeRadarTargetThreatSide.CruxRadarTargetThreatSideEnum
    int getSide() {
        return get_side(mCppObj); // native_func_reference
    }

    public float getRangeM() {
        return get_range_m(mCppObj); // native_func_reference
    }

    public float getRelSpeedMps() {
        return get_rel_speed_mps(mCppObj); // native_func_reference
    }

    /*
    * Returns the maximum threat level of the |targets|
    * */
    public static @CruxBikeRadarTargetThreatLevel.CruxBikeRadarTargetThreatLevelEnum
    int resolveThreatLevel(Array<CruxBikeRadarTarget> targets)
    {
        // An empty list yields NO_THREAT rather than UNKNOWN; a null list throws here.
        if (targets.isEmpty())
            return CruxBikeRadarTargetThreatLevel.NO_THREAT;

        // UNKNOWN works as an "unset" marker until the first target is seen.
        @CruxBikeRadarTargetThreatLevel.CruxBikeRadarTargetThreatLevelEnum
        int maxThreatLevelInRadar = CruxBikeRadarTargetThreatLevel.UNKNOWN;


        for (CruxBikeRadarTarget target : targets) {
            int threatLevel = target.getThreatLevel();

            // The first target's level is taken as is, even UNKNOWN, so a list of only UNKNOWN
            // targets returns UNKNOWN.
            if (maxThreatLevelInRadar == CruxBikeRadarTargetThreatLevel.UNKNOWN) {
                maxThreatLevelInRadar = threatLevel;
            } else if (threatLevel != CruxBikeRadarTargetThreatLevel.UNKNOWN) {
                if (threatLevel > maxThreatLevelInRadar) {
                    maxThreatLevelInRadar = threatLevel;
                }
            }
        }

        return maxThreatLevelInRadar;
    }

    @Override
    public String toString() {
        // Makes four native calls, so it needs a live native object behind mCppObj.
        return "CruxBikeRadarTarget [threatLevel=" + getThreatLevel() + " side=" + getSide() + " rangeM=" + getRangeM() + " relSpeedMps=" + getRelSpeedMps() + "]";
    }

    // ******************************************************************************

    private native long create_cpp_obj(long cObj); // native_func_reference

    private native void destroy_cpp_obj(long cppObj); // native_func_reference

    private native int get_threat_level(long cppObj); // native_func_reference

    private native int get_side(long cppObj); // native_func_reference

    private native float get_range_m(long cppObj); // native_func_reference

    private native float get_rel_speed_mps(long cppObj); // native_func_reference
}
