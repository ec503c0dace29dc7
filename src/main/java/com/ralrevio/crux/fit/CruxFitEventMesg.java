/*
 * Wraps a native event message handle. Event, event type and timer trigger are each read as a raw
 * int code and mapped to a FIT enum, and 0xFF gives null instead of a lookup. Gear fields go
 * through uint8z checks. CruxFitParser reads getEventCode and getEventTypeCode from this wrapper
 * to route timer and gear events.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventType;
import com.garmin.fit.TimerTrigger;
import com.ralrevio.crux.CruxObject;

public class CruxFitEventMesg extends CruxObject implements ICruxFitEventMesg {

    private static final String TAG = "CruxFitEventMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitEventMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Override
    @Nullable
    public TimerTrigger getTimerTrigger() {
        final int timerTriggerCode = getTimerTriggerCode();
        // The 0xFF test runs before the short cast, so that code never reaches
        // TimerTrigger.getByValue.
        return (timerTriggerCode == 0xFF) ? null : TimerTrigger.getByValue((short) timerTriggerCode);
    }

    @Override
    public int getTimerTriggerCode() {
        return get_timer_trigger(mCppObj);
    }

    @Override
    @Nullable
    public DateTime getTimestamp() {
        // A timestamp with all bits set is the FIT invalid marker and yields null.
        return CruxFitValid.validTime(get_time_stamp(mCppObj));
    }

    @Override
    @Nullable
    public Event getEvent() {
        final int eventCode = getEventCode();
        // Follows the same 0xFF rule as the timer trigger, so Event.getByValue only sees codes
        // other than 0xFF.
        return (eventCode == 0xFF) ? null : Event.getByValue((short) eventCode);
    }

    @Override
    @Nullable
    public EventType getEventType() {
        final int eventTypeCode = getEventTypeCode();
        return (eventTypeCode == 0xFF) ? null : EventType.getByValue((short) eventTypeCode);
    }

    @Override
    public int getEventCode() {
        // Returns the raw code with no 0xFF filtering; CruxFitParser switches on it, where 0
        // selects timer handling and 42 or 43 selects gear handling.
        return get_event_code(mCppObj);
    }

    @Override
    public int getEventTypeCode() {
        // Returns the raw type code, also unfiltered; the parser acts on 0, 1 and 4 under timer
        // events.
        return get_event_type_code(mCppObj);
    }

    /***************************************************************************
     * developer_fields
     ***************************************************************************/

    @Override
    @Nullable
    public Iterable<ICruxFitDeveloperField> getCruxFitDeveloperFields() {
        return null;
    }

    @Override
    @Nullable
    public Short getFrontGearNum() {
        // Gear fields use the uint8z check, unlike the uint8 check used elsewhere in these
        // wrappers.
        return CruxFitValid.uint8z(get_front_gear_num(mCppObj));
    }

    @Override
    @Nullable
    public Short getFrontGear() {
        return CruxFitValid.uint8z(get_front_gear(mCppObj));
    }

    @Override
    @Nullable
    public Short getRearGearNum() {
        return CruxFitValid.uint8z(get_rear_gear_num(mCppObj));
    }

    @Override
    @Nullable
    public Short getRearGear() {
        return CruxFitValid.uint8z(get_rear_gear(mCppObj));
    }

    private static native int get_event_code(long cppObj);

    private static native int get_event_type_code(long cppObj);

    private static native int get_front_gear(long cppObj);

    private static native int get_front_gear_num(long cppObj);

    private static native int get_rear_gear(long cppObj);

    private static native int get_rear_gear_num(long cppObj);

    private static native int get_time_stamp(long cppObj);

    private static native int get_timer_trigger(long cppObj);

}
