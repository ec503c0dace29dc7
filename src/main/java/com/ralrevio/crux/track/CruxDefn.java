/*
 * Describes one requested value as a data type plus an optional aggregation, period, compare
 * target and units, with static factories that fill in the common combinations. A null CruxAvgType
 * marks an instant. instant(CruxDataType) caches one object per data type in an EnumMap, while the
 * other factories build fresh objects, so definitions must be compared with equals rather than ==.
 * encode32 and decode32 convert to and from a packed int through native methods in the CruxAndroid
 * library. They carry only the data type, aggregation and period, so compare type and units are
 * lost on that round trip.
 */
package com.ralrevio.crux.track;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * This is the concrete definition of a CruxDataType (what data) plus an CruxAvgType (how is the data aggregated over a period)
 * plus an optional period (over what period is the data aggregated)
 * <p>
 * If no CruxAvgType is specified then the instantaneous value is returned. This can be further qualified by a CruxDataCompareType as in "SPEED current lap compare"
 * 
 * @see CruxDataType
 */
public final class CruxDefn {

    static {
        // Must run before any native call; if the library cannot be loaded, class initialisation
        // fails and no CruxDefn can be used.
        System.loadLibrary("CruxAndroid");
    }

    // Must be initialised before the instant() constants below
    private static final Map<CruxDataType, CruxDefn> INSTANTS = new EnumMap<>(CruxDataType.class);
    
    /**
     * Each instant() call here stores its object in INSTANTS, so later instant() calls with the
     * same data type return these exact instances.
     */
    public static final CruxDefn BATTERY_LEV_PERC = instant(CruxDataType.LEV_BATTERY_0_PERC);
    public static final CruxDefn CADENCE = instant(CruxDataType.CADENCE);
    public static final CruxDefn CADENCE_BIKE = instant(CruxDataType.CADENCE_BIKE);
    public static final CruxDefn CADENCE_RUN = instant(CruxDataType.CADENCE_RUN);
    /**
     * Built with current(), so this is an uncached object that still equals
     * instant(CruxDataType.ELEVATION) through equals.
     */
    public static final CruxDefn ELEVATION = current(CruxDataType.ELEVATION);
    public static final CruxDefn ELEVATION_BAROM = instant(CruxDataType.ELEVATION_BAROM);
    public static final CruxDefn ELEVATION_GPS = instant(CruxDataType.ELEVATION_GPS);
    public static final CruxDefn ELEVATION_ROUTE = instant(CruxDataType.ELEVATION_ROUTE);
    public static final CruxDefn GRADE = instant(CruxDataType.GRADE);
    public static final CruxDefn GRADE_BAROM = instant(CruxDataType.GRADE_BAROM);
    public static final CruxDefn GRADE_GPS = instant(CruxDataType.GRADE_GPS);
    public static final CruxDefn GRADE_ROUTE = instant(CruxDataType.GRADE_ROUTE);
    public static final CruxDefn KICKR_ERG = instant(CruxDataType.KICKR_ERG);
    public static final CruxDefn KICKR_LVL = instant(CruxDataType.KICKR_LVL);
    public static final CruxDefn KICKR_MODE = instant(CruxDataType.KICKR_MODE);
    public static final CruxDefn LAT_GPS = instant(CruxDataType.LAT_GPS);
    public static final CruxDefn LAT_ROUTE = instant(CruxDataType.LAT_ROUTE);
    public static final CruxDefn PLAN_INTERVAL_COUNT = instant(CruxDataType.PLAN_INTERVAL_COUNT);
    public static final CruxDefn PLAN_INTERVAL_DISTANCE_REMAINING = instant(CruxDataType.PLAN_INTERVAL_DISTANCE_REMAINING);
    public static final CruxDefn PLAN_INTERVAL_INDEX = instant(CruxDataType.PLAN_INTERVAL_INDEX);
    public static final CruxDefn PLAN_TARGET_CADENCE_LO = instant(CruxDataType.PLAN_TARGET_CADENCE_LO);
    public static final CruxDefn PLAN_TARGET_HEARTRATE_LO = instant(CruxDataType.PLAN_TARGET_HEARTRATE_LO);
    public static final CruxDefn PLAN_TARGET_POWER_LO = instant(CruxDataType.PLAN_TARGET_POWER_LO);
    public static final CruxDefn PLAN_WORKOUT_DISTANCE_REMAINING = instant(CruxDataType.PLAN_WORKOUT_DISTANCE_REMAINING);
    public static final CruxDefn POWER = instant(CruxDataType.POWER);
    public static final CruxDefn POWER_BIKE = instant(CruxDataType.POWER_BIKE);
    public static final CruxDefn REMAINING_RANGE = instant(CruxDataType.LEV_REMAINING_RANGE_M);
    public static final CruxDefn SESSION_DURATION_ACTIVE = accumOverSession(CruxDataType.DURATION_ACTIVE);
    /**
     * ACCUM_OVER_TIME means the WORK_BIKE total is divided by the session's period time rather
     * than returned as a plain sum.
     */
    public static final CruxDefn SESSION_POWER_BIKE_AVG = overSession(CruxDataType.WORK_BIKE, CruxAvgType.ACCUM_OVER_TIME);
    public static final CruxDefn SPEED = instant(CruxDataType.SPEED);
    public static final CruxDefn SPEED_BIKE = instant(CruxDataType.SPEED_BIKE);
    public static final CruxDefn SPEED_GPS = instant(CruxDataType.SPEED_GPS);
    public static final CruxDefn SPEED_RUN = instant(CruxDataType.SPEED_RUN);
    public static final CruxDefn TRAVEL_ASSIST_LEVEL = instant(CruxDataType.LEV_TRAVEL_ASSIST_LEVEL);

    public static final CruxDefn WORKOUT_DISTANCE = accumOverWorkout(CruxDataType.DISTANCE);

    /**
     * Only mCruxDataType is dereferenced unconditionally (in hashCode and encode32); the other
     * four fields may be null.
     */
    private final CruxDataType mCruxDataType;
    private final CruxDataCompareType mCompareType;
    private final CruxAvgType mCruxAvgType;
    private final CruxPeriodDefn mPeriod;
    private final Integer mUnits;

    /**
     * Stores the arguments as given with no checks; a null data type is accepted here but later
     * makes hashCode and encode32 throw NullPointerException.
     */
    public CruxDefn(CruxDataType cruxDataType, CruxDataCompareType compareType, CruxAvgType cruxAvgType, CruxPeriodDefn period, Integer units) {
        mCruxDataType = cruxDataType;
        mCompareType = compareType;
        mCruxAvgType = cruxAvgType;
        mPeriod = period;
        mUnits = units;
    }

    /**
     * Creates a new CruxDefn with this CruxDefn's compare type, CruxAvgType, period and units and the given CruxDataType.
     */
    public CruxDefn copy(CruxDataType cruxDataType) {
        // The copy is always a new object, even when this is an instant, so it bypasses the
        // INSTANTS cache.
        return new CruxDefn(cruxDataType, mCompareType, mCruxAvgType, mPeriod, mUnits);
    }
    
    /**
     * Encodes this CruxDefn into a 32 bit int. A missing CruxAvgType or period is passed as 255.
     * @return an 4 byte encoded CruxDefn
     */
    public int encode32() {
        int dataTypeCode = getCruxDataType().getCode();
    	CruxAvgType cruxAvgType = getCruxAvgType();
    	// decode32 reads 255 back as a null CruxAvgType, so an instant stays an instant after a
    	// round trip.
    	int avgTypeCode = (cruxAvgType != null) ? cruxAvgType.getCode() : 255;
    	
    	CruxPeriodDefn stdPeriodDefn = getPeriod();
        int periodTypeCode = 255;
        // With no period the index stays 0 next to period code 255; for example, instant SPEED
        // encodes as (SPEED code, 255, 255, 0).
        int periodIndex = 0;
    	if (stdPeriodDefn != null) {
    	    periodTypeCode = stdPeriodDefn.getStdPeriodType().getCode();
    	    periodIndex = stdPeriodDefn.getIndexCode();
    	}
    	    
    	// Compare type and units are not passed, so two definitions that differ only in those
    	// encode to the same int.
    	return encode_defn32(dataTypeCode, avgTypeCode, periodTypeCode, periodIndex);
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		
        // Uses a class comparison instead of instanceof; because this class is final, the two
        // behave the same for a non-null o.
        if (o == null || !this.getClass().equals(o.getClass())) {
          return false;
        }

        CruxDefn other = (CruxDefn)o;
		// Enum fields compare by identity, while period and units go through Objects.equals so
		// that two nulls match.
		if (this.mCruxAvgType != other.mCruxAvgType) return false;
		if (this.mCompareType != other.mCompareType) return false;
		if (this.mCruxDataType != other.mCruxDataType) return false;
		if (!Objects.equals(this.mPeriod, other.mPeriod)) return false;
		if (!Objects.equals(this.mUnits, other.mUnits)) return false;

		return true;
	}
    
    public CruxDataCompareType getCompareType() {
        return mCompareType;
    }

   /**
     * Note - null for instants
     * @return CruxAvgType of this CruxDefn
     */
    public CruxAvgType getCruxAvgType() {
        return mCruxAvgType;
    }

    /**
     * @return CruxDataType of this CruxDefn
     */
    public CruxDataType getCruxDataType() {
        return mCruxDataType;
    }

    /** Note - may be null */
    public CruxPeriodDefn getPeriod() {
    	return mPeriod;
    }
    
    /**
     * Returns the same field as getPeriod.
     */
    public CruxPeriodDefn getStdPeriodDefn() {
    	return mPeriod;
    }
    
    public Integer getUnits() {
        return mUnits;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal definitions get equal
        // hashes; the data type is hashed without a null check.
        int result = mCruxAvgType != null ? mCruxAvgType.hashCode() : 0;
        result = 31 * result + (mCompareType != null ? mCompareType.hashCode() : 0);
        result = 31 * result + mCruxDataType.hashCode();
        result = 31 * result + (mPeriod != null ? mPeriod.hashCode() : 0);
        result = 31 * result + (mUnits != null ? mUnits.hashCode() : 0);
        return result;
    }

    /**
     * @return true if this is an instant definition
     */
    public boolean isInstant() {
        // Only the aggregation decides this, so overLap(type, units), which sets a period but no
        // CruxAvgType, counts as an instant.
        return (mCruxAvgType == null);
    }
    
    @Override
    public String toString() {
        String tmp = "CruxDefn [" + mCruxDataType;

        // The period is printed only alongside an aggregation, so a period on an instant
        // definition does not appear in the text.
        if (mCruxAvgType != null) {
            tmp += " " + mCruxAvgType + " " + mPeriod;
        }

        if (mCompareType != null) {
            tmp += " compare:" + mCompareType;
        }

        if (mUnits != null) {
            tmp += " units:" + mUnits;
        }

        return tmp + "]";
    }
    
    public static CruxDefn accumOverSession(CruxDataType cruxDataType) {
        return new CruxDefn(cruxDataType, null, CruxAvgType.ACCUM, CruxPeriodDefn.CURRENT_SESSION, null);
    }

    public static CruxDefn accumOverSession(CruxDataType dataType, int units) {
        return new CruxDefn(dataType, null, CruxAvgType.ACCUM, CruxPeriodDefn.CURRENT_SESSION, units);
    }

    public static CruxDefn accumOverWorkout(CruxDataType cruxDataType) {
        return new CruxDefn(cruxDataType, null, CruxAvgType.ACCUM, CruxPeriodDefn.WORKOUT, null);
    }

    /**
     * All the activeTime variants accumulate DURATION_ACTIVE and differ only in the period they
     * use.
     */
    public static CruxDefn activeTime(CruxPeriodDefn stdPeriodDefn) {
        return overPeriod(CruxDataType.DURATION_ACTIVE, CruxAvgType.ACCUM, stdPeriodDefn);
    }
    
    public static CruxDefn activeTimeLap() {
        return overLap(CruxDataType.DURATION_ACTIVE, CruxAvgType.ACCUM);
    }
    
    public static CruxDefn activeTimeSession() {
        return overSession(CruxDataType.DURATION_ACTIVE, CruxAvgType.ACCUM);
    }
    
    public static CruxDefn activeTimeWorkout() {
        return overWorkout(CruxDataType.DURATION_ACTIVE, CruxAvgType.ACCUM);
    }

    /**
     * Get a CruxDefn for a instantaneous current CruxDataType
     */
    public static CruxDefn current(CruxDataType cruxDataType) {
        // Not cached, unlike instant(CruxDataType); the result equals the cached object but is a
        // different instance.
        return new CruxDefn(cruxDataType, null, null, null, null);
    }
    
    public static CruxDefn currentWithCompare(CruxDataType cruxDataType, CruxDataCompareType dataCompareType) {
        return new CruxDefn(cruxDataType, dataCompareType, null, null, null);
    }
    
    /**
     * Create CruxDefn from 4 byte packed int
     * @return CruxDefn or null if invalid
     */
    public static CruxDefn decode32(int code) {
    	
    	int[] decodedArr = decode_defn32(code);
    	// A null result, or anything other than exactly four values, is treated as an invalid
    	// code.
    	if ((decodedArr == null) || (decodedArr.length != 4)) return null;
    	
        CruxDataType dataType = CruxDataType.fromCode(decodedArr[0]);
        if (dataType == null) {
        	// An unknown data type is the only decoded field that makes the whole decode fail.
        	return null;
        }

        // An unknown code other than 255 also yields null through CruxAvgType.fromCode, so it
        // decodes as an instant.
        CruxAvgType avgType = (decodedArr[1] == 255) ? null : CruxAvgType.fromCode(decodedArr[1]);
        
        int periodTypeCode = decodedArr[2];
        int periodIndex = decodedArr[3];
        
        CruxPeriodDefn potentialPeriodDefn = null; 
        // Either 255 or an unknown period type leaves the period null, and the decoded index is
        // then discarded.
        if (periodTypeCode != 255) {
            CruxPeriodType periodType = CruxPeriodType.fromCode(periodTypeCode);
            if (periodType != null) {
                potentialPeriodDefn = new CruxPeriodDefn(periodType, periodIndex);
            }
        }
        
        // Compare type and units are always null here because the packed form does not carry them.
        return new CruxDefn(dataType, null, avgType, potentialPeriodDefn, null);
    }

    public static CruxDefn instant(CruxDataType cruxDataType, CruxDataCompareType dataCompareType) {
        // Not cached: the compare type makes this differ from the plain instant kept in INSTANTS.
        return CruxDefn.currentWithCompare(cruxDataType, dataCompareType);
    }

    /**
     * Get a cached CruxDefn for a instantaneous current CruxDataType
     */
    public static CruxDefn instant(CruxDataType cruxDataType) {
        // The first call for a data type creates and stores the shared instance, and later calls
        // return that same object; there is no locking around the get and put.
        CruxDefn instant = INSTANTS.get(cruxDataType);

        if (instant == null) {
            instant = new CruxDefn(cruxDataType, null, null, null, null);
            INSTANTS.put(cruxDataType, instant);
        }

        return instant;
    }

    public static CruxDefn lastInSession(CruxDataType cruxDataType) {
        return overPeriod(cruxDataType, CruxAvgType.LAST, CruxPeriodDefn.CURRENT_SESSION);
    }

    public static CruxDefn lastInWorkout(CruxDataType cruxDataType) {
        return overPeriod(cruxDataType, CruxAvgType.LAST, CruxPeriodDefn.WORKOUT);
    }

    public static CruxDefn instant(CruxDataType cruxDataType, int units) {
        // The units make this differ from the cached instant, so a new object is built on each
        // call.
        return new CruxDefn(cruxDataType, null, null, null, units);
    }

    public static CruxDefn maxSession(CruxDataType cruxDataType) {
        return CruxDefn.overPeriod(cruxDataType, CruxAvgType.MAX, CruxPeriodDefn.CURRENT_SESSION);
    }

    /**
     * Get a CruxDefn over the current lap with given CruxDataType and CruxAvgType
     */
    public static CruxDefn overLap(CruxDataType cruxDataType, CruxAvgType cruxAvgType) {
        return overPeriod(cruxDataType, cruxAvgType, CruxPeriodDefn.CURRENT_LAP);
    }
    
    public static CruxDefn overLap(CruxDataType cruxDataType, int units) {
        // No CruxAvgType is given, so this definition has a lap period yet isInstant() returns
        // true.
        return new CruxDefn(cruxDataType, null, null, CruxPeriodDefn.CURRENT_LAP, units);
    }
    
    public static CruxDefn overLap(CruxDataType cruxDataType, CruxAvgType cruxAvgType, int units) {
        return overPeriod(cruxDataType, cruxAvgType, CruxPeriodDefn.CURRENT_LAP, units);
    }

    /**
     * Get a CruxDefn over given period with given CruxDataType and CruxAvgType
     */
    public static CruxDefn overPeriod(CruxDataType cruxDataType, CruxAvgType cruxAvgType, CruxPeriodDefn cruxPeriodDefn) {
        return new CruxDefn(cruxDataType, null, cruxAvgType, cruxPeriodDefn, null);
    }

    public static CruxDefn overPeriod(CruxDataType cruxDataType, CruxAvgType cruxAvgType, CruxPeriodDefn cruxPeriodDefn, int units) {
        return new CruxDefn(cruxDataType, null, cruxAvgType, cruxPeriodDefn, units);
    }

    /**
     * Get a CruxDefn over the current session with given CruxDataType and CruxAvgType
     */
    public static CruxDefn overSession(CruxDataType cruxDataType, CruxAvgType cruxAvgType) {
        return CruxDefn.overPeriod(cruxDataType, cruxAvgType, CruxPeriodDefn.CURRENT_SESSION);
    }

    public static CruxDefn overSession(CruxDataType dataType, CruxAvgType avgType, int units) {
        return new CruxDefn(dataType, null, avgType, CruxPeriodDefn.CURRENT_SESSION, units);
    }

    public static CruxDefn overWorkout(CruxDataType cruxDataType, CruxAvgType cruxAvgType) {
        return CruxDefn.overPeriod(cruxDataType, cruxAvgType, CruxPeriodDefn.WORKOUT);
    }

    public static CruxDefn overWorkout(CruxDataType dataType, CruxAvgType avgType, int units) {
        return new CruxDefn(dataType, null, avgType, CruxPeriodDefn.WORKOUT, units);
    }

    /**
     * Get a CruxDefn over all time with given CruxDataType and CruxAvgType
     */
    public static CruxDefn total(CruxDataType cruxDataType, CruxAvgType cruxAvgType) {
        return CruxDefn.overPeriod(cruxDataType, cruxAvgType, CruxPeriodDefn.TOTAL);
    }


    /**
     * @return decoded {dataType, avgType, periodType, periodIndex} codes
     */
    private native static int[] decode_defn32(int code);
    
    /**
     * Packs the four codes into one int and is the inverse of decode_defn32; encode32 passes 255
     * for a missing aggregation or period.
     */
    private native static int encode_defn32(int dataTypeCode, int avgTypeCode, int periodTypeCode, int periodIndex);
}
