/*
 * Wraps a native watch-face widget pointer and forwards reads and writes of its type, enabled
 * flag, title and timezone offset to native methods. CruxBoltWatchfaceCfg creates these wrappers
 * from pointers taken from its native widget list. The nested type class lists the widget kinds,
 * the subset that counts as expected widgets (VALUES) and their names for logging.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltWatchfaceWidget {

    public static class CruxBoltWatchfaceWidgetType {

        public static final int NONE = 0;
        public static final int WORLD_CLOCK = 1;
        public static final int STEP_COUNT = 2;
        public static final int DISTANCE = 3;
        public static final int CALORIES = 4;
        public static final int WEEKLY_ACTIVE_TIME = 5;
        public static final int BATTERY = 6;
        public static final int NEXT = 7;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxBoltWatchfaceWidgetTypeEnum {}

        /**
         * The types a configuration holds once each after clean; NONE and NEXT are excluded, so
         * clean never adds them and isValid rejects them.
         */
        public static final int[] VALUES = {
                WORLD_CLOCK, STEP_COUNT, DISTANCE, CALORIES, WEEKLY_ACTIVE_TIME, BATTERY
        };

        /**
         * True only for the six VALUES entries; isValid(0) for NONE and isValid(7) for NEXT are
         * false.
         */
        public static boolean isValid(int type) {
            for (int v : VALUES) {
                if (v == type) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Names all eight constants, NONE and NEXT included; any other value fires Logger.assert_
         * and yields "ERR".
         */
        public static String toString(int type) {
            switch (type) {
                case CruxBoltWatchfaceWidgetType.NONE:
                    return "NONE";
                case CruxBoltWatchfaceWidgetType.WORLD_CLOCK:
                    return "WORLD_CLOCK";
                case CruxBoltWatchfaceWidgetType.STEP_COUNT:
                    return "STEP_COUNT";
                case CruxBoltWatchfaceWidgetType.DISTANCE:
                    return "DISTANCE";
                case CruxBoltWatchfaceWidgetType.CALORIES:
                    return "CALORIES";
                case CruxBoltWatchfaceWidgetType.WEEKLY_ACTIVE_TIME:
                    return "WEEKLY_ACTIVE_TIME";
                case CruxBoltWatchfaceWidgetType.BATTERY:
                    return "BATTERY";
                case CruxBoltWatchfaceWidgetType.NEXT:
                    return "NEXT";
                default:
                    Logger.assert_(type);
                    return "ERR";
            }
        }

    }

    private static final String TAG = "CruxBoltWatchfaceWidget";

    private static final Logger L = new Logger(TAG);

    /**
     * Native widget pointer passed in by the creator; this class never frees it.
     */
    private final long mCObj;

    public CruxBoltWatchfaceWidget(long cObj) {
        mCObj = cObj;
    }

    /**
     * Returns the raw pointer, the same value given to the constructor.
     */
    public long getPrefsPtr() {
        return mCObj;
    }

    @CruxBoltWatchfaceWidgetType.CruxBoltWatchfaceWidgetTypeEnum
    public int getWidgetType() {
        return get_widget_type(mCObj);
    }

    public boolean isEnabled() {
        return is_enabled(mCObj);
    }

    /**
     * The boolean from the native setter is discarded.
     */
    public void setEnabled(boolean enabled) {
        Log.v(TAG, "setEnabled", enabled);
        set_enabled(mCObj, enabled);
    }

    /**
     * An empty native title comes back as null, so callers test for null rather than for an empty
     * string.
     */
    public String getTitle() {
        String title = get_title(mCObj);
        return title.isEmpty() ? null : title;
    }

    /**
     * Returns the native result; unlike getTitle, an empty string is passed through as given.
     */
    public boolean setTitle(String title) {
        Log.v(TAG, "setTitle", title);
        return set_title(mCObj, title);
    }

    public int getTimezoneOffsetSec() {
        return get_timezone_offset_sec(mCObj);
    }

    public boolean setTimezoneOffsetSec(int timezoneOffsetSec) {
        Log.v(TAG, "setTimezoneOffsetSec", timezoneOffsetSec);
        return set_timezone_offset_sec(mCObj, timezoneOffsetSec);
    }

    private native int get_widget_type(long cObj);

    private native boolean is_enabled(long cObj);

    private native boolean set_enabled(long cObj, boolean enabled);

    private native String get_title(long cObj);

    private native boolean set_title(long cObj,String value);

    private native int get_timezone_offset_sec(long cObj);

    private native boolean set_timezone_offset_sec(long cObj,int value);

    /**
     * Shows the numeric type, e.g. "CruxBoltWatchfaceWidget [3]" for DISTANCE, rather than its
     * name.
     */
    @Override
    public String toString() {
        return "CruxBoltWatchfaceWidget [" + getWidgetType() + "]";
    }

}
