/*
 * Holds a watch-face configuration in a native object and exposes it through typed getters and
 * setters, each passing the native handle to a matching native method. decode loads bytes into the
 * native object and encode serialises it back, reading the bytes from the first response. Before
 * either hands back data, clean runs so that no widget type appears twice and every type in VALUES
 * is added if missing; decode runs it only on success. getWidgets caches Java wrappers around the
 * native widget pointers. decode, encode and move drop that cache because they can change the
 * native list, while the other setters leave it alone.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.product_specific.bolt.CruxBoltWatchfaceWidget.CruxBoltWatchfaceWidgetType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public class CruxBoltWatchfaceCfg extends CruxObject {

    private static final String TAG = "CruxBoltWatchfaceCfg";

    /**
     * Values returned by the visibility getters and accepted by the visibility setters for
     * seconds, date and widgets.
     */
    public static class CruxBoltWatchfaceVisibility {
        public static final int NEVER = 0;
        public static final int BUTTON = 1;
        public static final int ALWAYS = 2;

        /**
         * Source-retention marker that only documents which int constants a member takes; nothing
         * checks it at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxBoltWatchfaceVisibilityEnum {}
    }

    /**
     * Layout values read by getWatchfaceType and written by setWatchfaceType.
     */
    public static class CruxBoltWatchfaceType {
        public static final int ANALOG_UTILITY = 0;
        public static final int ANALOG_SIMPLE = 1;
        public static final int DIGITAL_UTILITY = 2;
        public static final int DIGITAL_SIMPLE = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxBoltWatchfaceTypeEnum {}
    }

    /**
     * Lazily built wrapper list for getWidgets; null means it is rebuilt from the native list on
     * the next access.
     */
    private Array<CruxBoltWatchfaceWidget> mWidgets = null;

    /**
     * Creates the native configuration, passing defaults through to it, and hands the returned
     * handle to initCppObj; every later call works through mCppObj.
     */
    public CruxBoltWatchfaceCfg(boolean defaults) {
        long cObj = create_cpp_obj(defaults);
        initCppObj(cObj);
    }

    /**
     * Parses data into the native object; only on success does clean remove duplicate widget types
     * and add missing ones. A null array throws at data.length before any native call.
     */
    public boolean decode(byte[] data) {
        boolean success = decode(mCppObj, data, data.length);
        if (success) {
            clean();
        }

        // Cleared whether or not decoding succeeded, so the next getWidgets reads the native list
        // afresh.
        mWidgets = null;   // Invalidate widgets

        return success;
    }

    public byte[] encode() {
        // Normalises the widget list before serialising; clean can remove or add native widgets,
        // so the cached wrappers are dropped right after.
        clean();
        mWidgets = null;   // Invalidate widgets

        // The native encode returns nothing; its output is read back from the first CruxResponse
        // and that response's array under the empty key, and either being absent makes the method
        // log and return null.
        encode(mCppObj);

        CruxResponse response = getCruxResponse(0);
        if (response == null) {
            Log.e(TAG, "encode no CruxResponse");
            return null;
        }

        CruxResponseArray array = response.getArray("");
        if (array == null) {
            Log.e(TAG, "encode no CruxResponseArray");
            return null;
        }

        return array.asByteArray();
    }

    @CruxBoltWatchfaceType.CruxBoltWatchfaceTypeEnum
    public int getWatchfaceType() {
        return get_type(mCppObj);
    }

    @CruxBoltWatchfaceVisibility.CruxBoltWatchfaceVisibilityEnum
    public int getVisibilitySeconds() {
        return get_seconds_visibility(mCppObj);
    }

    @CruxBoltWatchfaceVisibility.CruxBoltWatchfaceVisibilityEnum
    public int getVisibilityDate() {
        return get_date_visibility(mCppObj);
    }

    public int getDisplayCount() {
        return get_display_count(mCppObj);
    }

    @CruxBoltWatchfaceVisibility.CruxBoltWatchfaceVisibilityEnum
    public int getVisibilityWidgets() {
        return get_widget_visibility(mCppObj);
    }

    /**
     * Returns the first widget of widgetType from the cached list, or logs an error and returns
     * null when none matches; encode and a successful decode run clean, which adds any VALUES type
     * that was missing.
     */
    public CruxBoltWatchfaceWidget getWidget(int widgetType) {
        Array<CruxBoltWatchfaceWidget> widgets = getWidgets();
        CruxBoltWatchfaceWidget widget = findWidget(widgets, widgetType);
        if (widget != null) {
            return widget;
        }

        Log.e(TAG, "getWidget widgetType not found", widgetType);
        return null;
    }

    /**
     * Builds the cache once by wrapping the native widget pointer at each index from 0 to count-1
     * in order; later calls return the same Array until decode, encode or move clears it, and an
     * Array handed out earlier is not updated.
     */
    public Array<CruxBoltWatchfaceWidget> getWidgets() {
        if (mWidgets == null) {

            mWidgets = new Array<>();

            int widgetCount = get_widget_count(mCppObj);
            Log.v(TAG, "getWidgets", widgetCount);

            for (int index = 0; index < widgetCount; index++) {
                long prefsPtr = get_widget(mCppObj, index);

                CruxBoltWatchfaceWidget cruxBoltWatchfaceWidget = new CruxBoltWatchfaceWidget(prefsPtr);

                mWidgets.add(cruxBoltWatchfaceWidget);

                // Logging only; toString asserts on type values it does not name.
                String widgetType = CruxBoltWatchfaceWidget.CruxBoltWatchfaceWidgetType.toString(cruxBoltWatchfaceWidget.getWidgetType());
                Log.v(TAG, "getWidgets", index, widgetType);
            }
        }

        return mWidgets;
    }

    public boolean isNotifBadgeVisible() {
        return is_notif_badge_visible(mCppObj);
    }

    //*********************************************************************************************
    // Setters
    //*********************************************************************************************

    public void move(int fromIndex, int toIndex) {
        // Indices shift after a native reorder, so the cached order no longer matches and is
        // dropped.
        move(mCppObj, fromIndex, toIndex);
        mWidgets = null;
    }

    /**
     * Returns whatever the native setter reports; none of the setters below touches mWidgets, so
     * cached wrappers stay valid.
     */
    public boolean setDisplayCount(int displayCount) {
        return set_display_count(mCppObj, displayCount);
    }

    public boolean setVisibilityDate(@CruxBoltWatchfaceVisibility.CruxBoltWatchfaceVisibilityEnum int value) {
        return set_date_visibility(mCppObj, value);
    }

    public boolean setVisibilitySeconds(@CruxBoltWatchfaceVisibility.CruxBoltWatchfaceVisibilityEnum int value) {
        return set_seconds_visibility(mCppObj, value);
    }

    public boolean setVisibilityWidgets(@CruxBoltWatchfaceVisibility.CruxBoltWatchfaceVisibilityEnum int value) {
        return set_widget_visibility(mCppObj, value);
    }

    public boolean setWatchfaceType(@CruxBoltWatchfaceType.CruxBoltWatchfaceTypeEnum int type) {
        return set_type(mCppObj, type);
    }

    /**
     * Gives the caller no success flag, unlike the boolean setters above.
     */
    public void setWidgetsPerPage(int widgetsPerPage) {
        set_widgets_per_page(mCppObj, widgetsPerPage);
    }

    public void setNotifBadgeVisible(boolean visible) {
        set_notif_badge_visible(mCppObj, visible);
    }

    //**********************************************************************************************

    @Override
    protected void onDestroyCppObj(long cObj) {
        // Passes the handle supplied by the base class to destroy_cpp_obj.
        destroy_cpp_obj(cObj);
    }

    /**
     * Linear scan that returns the first wrapper whose native type equals widgetType, or null for
     * an empty list or no match.
     */
    private static CruxBoltWatchfaceWidget findWidget(Array<CruxBoltWatchfaceWidget> cruxBoltWatchfaceWidgets, int widgetType) {
        for (CruxBoltWatchfaceWidget cruxBoltWatchfaceWidget : cruxBoltWatchfaceWidgets) {
            if (cruxBoltWatchfaceWidget.getWidgetType() == widgetType) {
                return cruxBoltWatchfaceWidget;
            }
        }
        return null;
    }

    /**
     * Checks no missing / dupe widgets
     */
    private void clean() {
        // Starts true so the loop runs at least once; it repeats until a full scan finds no
        // duplicate.
        boolean dirty = true;
        // Types seen so far. It is cleared after a removal so the rescan starts empty, and after a
        // clean scan it holds every type present, which the missing-type step checks.
        Set<Integer> widgetTypes = new HashSet<>();
        while (dirty) {
            dirty = false;

            { // Check for dupe widgets
                // Count and wrappers are fetched fresh on each pass, not from mWidgets, because a
                // removal shifts the native list.
                int count = get_widget_count(mCppObj);
                for (int idx = 0; idx < count; idx++) {
                    long prefsPtr = get_widget(mCppObj, idx);
                    CruxBoltWatchfaceWidget cruxBoltWatchfaceWidget = new CruxBoltWatchfaceWidget(prefsPtr);

                    @CruxBoltWatchfaceWidgetType.CruxBoltWatchfaceWidgetTypeEnum
                    int widgetType = cruxBoltWatchfaceWidget.getWidgetType();
                    String widgetTypeStr = CruxBoltWatchfaceWidgetType.toString(widgetType);

                    Log.v(TAG, "clean checking widgetType", widgetTypeStr, "at", idx);

                    // A repeat of any type, including ones outside VALUES such as NONE, is
                    // removed, and the earliest occurrence is kept. Example: types STEP_COUNT,
                    // BATTERY, STEP_COUNT stop the pass at index 2, which is removed, and the
                    // rescan of STEP_COUNT, BATTERY finds no duplicate.
                    if (widgetTypes.contains(widgetType)) {
                        Log.w(TAG, "clean duplicate widgetType", widgetTypeStr, "at", idx);
                        removeWidgetAt(idx);
                        widgetTypes.clear();
                        dirty = true;
                        // Stops iterating because every index after idx has shifted down by one.
                        break;
                    }

                    widgetTypes.add(widgetType);
                }
            }

            // Rescan from the start after removing a dupe
            if (dirty) {
                continue;
            }

            // Add any missing widget types
            for (@CruxBoltWatchfaceWidgetType.CruxBoltWatchfaceWidgetTypeEnum int wt : CruxBoltWatchfaceWidgetType.VALUES) {
                if (!widgetTypes.contains(wt)) {
                    Log.w(TAG, "clean adding missing widgetType", CruxBoltWatchfaceWidgetType.toString(wt));
                    // The returned pointer is ignored and the third argument is always false here.
                    add_widget_default(mCppObj, wt, false);
                }
            }
        }
    }

    private void removeWidgetAt(int index) {
        remove_widget_at(mCppObj, index);
    }

    /**
     * Native bindings; the long first argument is the handle the constructor passed to initCppObj.
     */
    private native long create_cpp_obj(boolean defaults);

    private native boolean decode(long cObj, byte[] data, int length);

    private native void encode(long cObj);

    private native void destroy_cpp_obj(long cObj);

    private native int get_type(long cObj);
    private native boolean set_type(long cObj, int type);

    private native int get_seconds_visibility(long cObj);
    private native boolean set_seconds_visibility(long cObj, int visibility);

    private native int get_date_visibility(long cObj);
    private native boolean set_date_visibility(long cObj, int visibility);

    private native int get_widget_visibility(long cObj);
    private native boolean set_widget_visibility(long cObj, int visibility);

    private native int get_display_count(long cObj);
    private native boolean set_display_count(long cObj, int count);

    private native int get_widget_count(long cObj);

    private native void move(long cObj, int fromIndex, int toIndex);

    /**
     * Returns a pointer to the native widget at idx, which CruxBoltWatchfaceWidget wraps.
     */
    private native long get_widget(long cppObj, int idx);

    private native long add_widget_default(long cppObj, @CruxBoltWatchfaceWidgetType.CruxBoltWatchfaceWidgetTypeEnum int widgetType, boolean index);

    private native void remove_widget_at(long cppObj, int idx);

    private native void set_widgets_per_page(long cppObj, int widgetsPerPage);

    private native boolean is_notif_badge_visible(long cppObj);

    private native void set_notif_badge_visible(long cppObj, boolean visible);

    /**
     * Gives the base class this class's log tag.
     */
    @Override
    protected String TAG() {
        return TAG;
    }

}
