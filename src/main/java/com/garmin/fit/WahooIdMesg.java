/*
 * Describes message 65281 with three fields and gives typed access to them: a string device id, a
 * 32-bit workout id and a 16-bit standard workout type. The static block builds the definition
 * once, and every accessor reads or writes by the field-number constants, which must match the
 * numbers used there.
 */
package com.garmin.fit;

import com.ralrevio.crux.fit.ICruxFitWahooIdMesg;

public class WahooIdMesg extends Mesg implements ICruxFitWahooIdMesg {

    public static final int DeviceIdFieldNum = 0;
    public static final int WorkoutIdFieldNum = 1;
    public static final int StdWorkoutTypeFieldNum = 2;

    protected static final Mesg wahooIdMesg;

    static {
        wahooIdMesg = new Mesg("WahooIdMesg", 65281);
        wahooIdMesg.addField(new Field("device_id", DeviceIdFieldNum, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        wahooIdMesg.addField(new Field("workout_id", WorkoutIdFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        wahooIdMesg.addField(new Field("std_workout_type", StdWorkoutTypeFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
    }

    public WahooIdMesg() {
        super(Factory.createMesg(65281));
    }

    public WahooIdMesg(final Mesg mesg) {
        super(mesg);
    }

    /**
     * Get deviceId field
     */
    @Override
    public String getDeviceId() {
        return getFieldStringValue(DeviceIdFieldNum);
    }

    /**
     * Set deviceId field
     */
    public void setDeviceId(final String deviceId) {
        setFieldValue(DeviceIdFieldNum, deviceId);
    }

    @Override
    public Integer getWorkoutId() {
        return getFieldIntegerValue(WorkoutIdFieldNum);
    }

    /**
     * Set workoutId field
     */
    public void setWorkoutId(final int workoutId) {
        // The field is UINT32 but the setter takes a Java int, so values above Integer.MAX_VALUE
        // cannot be passed through it.
        setFieldValue(WorkoutIdFieldNum, workoutId);
    }


    @Override
    public Integer getStdWorkoutType() {
        return getFieldIntegerValue(StdWorkoutTypeFieldNum);
    }

    /**
     * The int parameter covers the UINT16 range and more; what a value past 65535 becomes is left
     * to setFieldValue.
     */
    public void setStdWorkoutType(final int stdWorkoutType) {
        setFieldValue(StdWorkoutTypeFieldNum, stdWorkoutType);
    }

}
