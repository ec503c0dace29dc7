/*
 * Opens a FIT file through a native parser built from a path and an options code, and turns each
 * message it reports into a Java wrapper. Messages arrive through putCruxResponseLong, which
 * clones the native message, wraps it by message number and calls one protected on...Mesg hook.
 * Records may also trigger onLocation, and events may trigger the timer and gear hooks. All hooks
 * are empty here, so a subclass overrides the ones it needs. Parsing runs with parseSync on the
 * calling thread or with parseAsync on a background task, one async task at a time per parser.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.MesgNum;
import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.crux.CruxObject;

public class CruxFitParser extends CruxObject {

	private static final String TAG = "CruxFitParser";

	final private String mPath;

	/**
	 * Non-null only while a parseAsync task is running; it acts as the busy flag that blocks a
	 * second async parse.
	 */
	private AsyncTask<Void, Void, Boolean> mTask;

	public interface CruxFitParserCallback {
		public void onComplete(boolean success);
	}

	protected String TAG() {
		return TAG;
	}

	public CruxFitParser(String path, CruxFitParserOptions options) {
		Log.v(TAG, "CruxFitParser", path, options);
		mPath = path;
		// The native object is built from the path and the options' code; parsing starts only when
		// parseSync or parseAsync is called.
		initCppObj(create_cpp_obj(path, options.getCode()));
	}

	public String getPath() {
		return mPath;
	}

	public void parseAsync(final CruxFitParserCallback callback) {
		// A second call while busy is logged and dropped, and its callback is never invoked.
		if (mTask != null) {
			Log.e(TAG, "parseAsync busy");
			return;
		}

		mTask = new AsyncTask<Void, Void, Boolean>(TAG, "parseAsync") {
			@Override
			protected Boolean onBackground(Void[] params) {
				return parseSync();
			}

			@Override
			protected void onComplete(Boolean aBoolean, boolean cancelled) {
				// A null result counts as failure.
				final boolean success = (aBoolean == null) ? false : aBoolean;
				// mTask is cleared before the callback so that the callback may start another
				// parseAsync.
				mTask = null;
				callback.onComplete(success);
			}
		}.start();
	}

	public boolean parseSync() {
		// Blocks for the whole native parse and logs the result with the elapsed uptime in ms.
		final long startMs = TimePeriod.upTimeMs();
		final boolean success = parse_all(mCppObj);
		Log.de(TAG, success, "parseSync", ToString.ok(success), "took", TimePeriod.upTimeElapsedMs(startMs) + " ms");
		return success;
	}

	@Override
	public int putCruxResponseLong(int fitMesgNum, String dataName, long cruxObj) {
		// Each branch hands the cloned handle to a wrapper, which frees it when destroyed; the
		// default branch frees it at once because nothing takes it.
		long mesg = clone_mesg(fitMesgNum, cruxObj);

		switch (fitMesgNum) {
		case 65281:
			onWahooIdMesg(new CruxFitWahooIdMesg(mesg));
			break;
		case 65282:
			onWahooSegmentLeaderboardEntryMesg(new CruxFitWahooSegmentLeaderboardEntryMesg(mesg));
			break;
		case MesgNum.SESSION:
			onSessionMesg(new CruxFitSessionMesg(mesg));
			break;

		case MesgNum.LAP:
			onLapMesg(new CruxFitLapMesg(mesg));
			break;

		case MesgNum.RECORD:
		// The numbers 65280, 207 and 206 are read as records too, but only MesgNum.RECORD passes
		// true as the wrapper's second argument.
		case 65280:
		case 207:
		case 206: {
			final ICruxFitRecordMesg record = new CruxFitRecordMesg(mesg, (fitMesgNum == MesgNum.RECORD));
			// Location is reported before onRecordMesg, so a subclass sees onLocation first for
			// each record.
			notifyLocation(record);
			onRecordMesg(record);
			break;
		}

		case MesgNum.EVENT: { // EVENT
			final ICruxFitEventMesg event = new CruxFitEventMesg(mesg);
			onEventMesg(event);
			// onEventMesg runs for every event, followed by the timer or gear hook if the codes
			// match.
			notifyEventMesgs(event.getEventCode(), event);
			break;
		}

		case MesgNum.FILE_ID:
			onFileIdMesg(new CruxFitFileIdMesg(mesg));
			break;

		case MesgNum.SPORT:
			onSportMesg(new CruxFitSportMesg(mesg));
			break;

		case MesgNum.COURSE:
			onCourseMesg(new CruxFitCourseMesg(mesg));
			break;

		case MesgNum.ACTIVITY:
			onActivityMesg(new CruxFitActivityMesg(mesg));
			break;

		case MesgNum.DEVICE_INFO:
			onDeviceInfoMesg(new CruxFitDeviceInfoMesg(mesg));
			break;

		case MesgNum.WORKOUT:
			onWorkoutMesg(new CruxFitWorkoutMesg(mesg));
			break;

		case MesgNum.COURSE_POINT:
			onCoursePointMesg(new CruxFitCoursePointMesg(mesg));
			break;

		case MesgNum.POWER_ZONE:
			onPowerZoneMesg(new CruxFitPowerZoneMesg(mesg));
			break;

		case MesgNum.HR_ZONE:
			onHrZoneMesg(new CruxFitHrZoneMesg(mesg));
			break;

		case MesgNum.SPEED_ZONE:
			onSpeedZoneMesg(new CruxFitSpeedZoneMesg(mesg));
			break;

		case MesgNum.SEGMENT_LAP:
			onSegmentLapMesg(new CruxFitSegmentLapMesg(mesg));
			break;

		default:
			Log.e(TAG, "putCruxResponseLong unexpected fitMesgNum", fitMesgNum);
			crux_free(mesg);
			break;
		}

		// Returns 0 for every message number, including unexpected ones.
		return 0;
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private void notifyEventMesgs(int event, ICruxFitEventMesg eventMesg) {
		switch (event) {
		case 0: { // TIMER
			// Only type codes 0, 1 and 4 reach a hook; other timer event types are ignored.
			switch (eventMesg.getEventTypeCode()) {
			case 0: // START
				onEventMesgTimerStart(eventMesg);
				break;
			case 1: // STOP
				onEventMesgTimerStop(eventMesg);
				break;
			case 4: // STOP_ALL
				onEventMesgTimerStopAll(eventMesg);
				break;
			}
			break;
		}
		case 42: // front_gear_change
			onEventMesgGearChange(GearSelection.GearType.FRONT, eventMesg);
			break;
		case 43: // rear_gear_change
			onEventMesgGearChange(GearSelection.GearType.REAR, eventMesg);
			break;
		}
	}

	private void notifyLocation(ICruxFitRecordMesg record) {
		final Integer posLat = record.getPositionLat();
		final Integer posLong = record.getPositionLong();
		// Both coordinates must pass their validity checks; otherwise the record yields no
		// location and nothing is logged.
		if ((posLat != null) && (posLong != null)) {
			final double latDeg = Angle.semi_to_deg(posLat);
			final double longDeg = Angle.semi_to_deg(posLong);
			// Latitude must lie strictly between -90 and 90, so exactly 90 is rejected and logged;
			// longitude is not range checked.
			if ((latDeg < 90) && (latDeg > -90)) {
				onLocation(record.getTimeMs(), latDeg, longDeg);
			} else {
				Log.e(TAG, "CruxFitParser junk lat", latDeg, longDeg);
			}
		}
	}

	private static native long clone_mesg(long fitMesgNum, long cppObj);

	private native long create_cpp_obj(String path, int code);

	private native void destroy_cpp_obj(long cppObj);

	private native boolean parse_all(long cppObj);

	protected void onActivityMesg(ICruxFitActivityMesg activityMesg) {
	}

	protected void onCourseMesg(ICruxFitCourseMesg courseMesg) {
	}

	protected void onSportMesg(ICruxFitSportMesg sportMesg) {
	}

	protected void onSessionMesg(ICruxFitSessionMesg sessionMesg) {
	}

	protected void onLapMesg(ICruxFitLapMesg lap) {
	}

	protected void onRecordMesg(ICruxFitRecordMesg record) {
	}

	protected void onFileIdMesg(ICruxFitFileIdMesg fileIdMesg) {
	}

	protected void onEventMesg(ICruxFitEventMesg eventMesg) {
	}

	protected void onEventMesgTimerStart(ICruxFitEventMesg eventMesg) {
	}

	protected void onEventMesgTimerStop(ICruxFitEventMesg eventMesg) {
	}

	protected void onEventMesgTimerStopAll(ICruxFitEventMesg eventMesg) {
	}

	protected void onEventMesgGearChange(GearSelection.GearType gearType, ICruxFitEventMesg eventMesg) {
	}

	protected void onDeviceInfoMesg(ICruxFitDeviceInfoMesg deviceInfoMesg) {
	}

	protected void onWorkoutMesg(ICruxFitWorkoutMesg workoutMesg) {
	}

	protected void onCoursePointMesg(ICruxFitCoursePointMesg coursePointMesg) {
	}

	protected void onPowerZoneMesg(ICruxFitPowerZoneMesg powerZoneMesg) {
	}

	protected void onHrZoneMesg(ICruxFitHrZoneMesg hrZoneMesg) {
	}

	protected void onSpeedZoneMesg(ICruxFitSpeedZoneMesg speedZoneMesg) {
	}

	protected void onSegmentLapMesg(ICruxFitSegmentLapMesg segmentLapMesg) {
	}

	protected void onWahooIdMesg(ICruxFitWahooIdMesg wahooIdMesg) {
	}

	protected void onWahooSegmentLeaderboardEntryMesg(ICruxFitWahooSegmentLeaderboardEntryMesg wahooSegmentLeaderboardEntryMesg) {
	}

	protected void onLocation(long timeMs, double lat, double lon) {
	}

	@SuppressWarnings("unused")
	protected void onProgressPercent(int percent) {
	}

}
