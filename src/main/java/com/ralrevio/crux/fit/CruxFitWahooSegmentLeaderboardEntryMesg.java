/*
 * Wraps a native segment leaderboard entry handle and reads its keys, identifiers, name, index and
 * segment time. Each getter calls one native accessor with mCppObj. Integer fields pass through
 * CruxFitValid, which turns invalid markers into null, while string fields are returned as the
 * native call gives them.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.SegmentLeaderboardType;
import com.ralrevio.crux.CruxObject;

/**
 * Implements ICruxFitWahooSegmentLeaderboardEntryMesg by extracting field values from a native wahoo_segment_leaderboard_entry_mesg.
 */
public class CruxFitWahooSegmentLeaderboardEntryMesg extends CruxObject implements ICruxFitWahooSegmentLeaderboardEntryMesg {

	private static final String TAG = CruxFitWahooSegmentLeaderboardEntryMesg.class.getSimpleName();

	public CruxFitWahooSegmentLeaderboardEntryMesg(long cppObj) {
        initCppObj(cppObj);
    }
	
	// Not implemented
	@Override
	public SegmentLeaderboardType getType() {
		return null;
	}

	@Override
	public Long getGroupPrimaryKey() {
		// The 32-bit raw value is reinterpreted as unsigned, so raw -2 becomes 4294967294L; only
		// raw -1 (0xFFFFFFFF) gives null.
		return CruxFitValid.uint32(get_group_primary_key(mCppObj));
	}

	@Override
	public Long getActivityId() {
		// Same unsigned reading as getGroupPrimaryKey: raw -1 gives null, and any other bit
		// pattern becomes a non-negative Long.
		return CruxFitValid.uint32(get_activity_id(mCppObj));
	}

	@Override
	public String getActivityIdString() {
		return get_activity_id_string(mCppObj);
	}

	@Override
	public Float getSegmentTime() {
		int segment_time_raw = get_segment_time(mCppObj);
		// CruxFitValid.uint32 serves only as a validity test. The returned float comes from the
		// signed raw int with no scaling, so raw 90 gives 90.0f and raw 0xFFFFFFFF gives null.
		Float segment_time = CruxFitValid.uint32(segment_time_raw) != null ? ((float) segment_time_raw) : null;
		return segment_time;
	}

	@Override
	public String getName() {
		return get_name(mCppObj);
	}

	@Override
	public Integer getMessageIndex() {
		// Null when the raw value is 0xFFFF, the UINT16 invalid marker.
		return CruxFitValid.uint16(get_message_index(mCppObj));
	}

	@Override
	public String getSegmentUuid() {
		return get_segment_uuid(mCppObj);
	}

    //*************************************************************
    // Native interface (object life cycle)
    //*************************************************************

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    /**
     * Each native accessor takes the native handle, and its int results carry the field's raw bits
     * for the Java getters to validate.
     */
    private static native int get_group_primary_key(long crux_fit_wahoo_segment_leaderboard_entry_mesg);
    private static native int get_activity_id(long crux_fit_wahoo_segment_leaderboard_entry_mesg);
    private static native String get_activity_id_string(long crux_fit_wahoo_segment_leaderboard_entry_mesg);
    private static native int get_segment_time(long crux_fit_wahoo_segment_leaderboard_entry_mesg);
    private static native String get_name(long crux_fit_wahoo_segment_leaderboard_entry_mesg);
    private static native int get_message_index(long crux_fit_wahoo_segment_leaderboard_entry_mesg);
    private static native String get_segment_uuid(long crux_fit_wahoo_segment_leaderboard_entry_mesg);

    @Override
    protected String TAG() {
        return TAG;
    }

}
