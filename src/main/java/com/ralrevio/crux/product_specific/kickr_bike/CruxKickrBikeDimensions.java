/*
 * Wraps a native bike-dimensions object created from a C object handle and exposes each
 * measurement through a typed getter and setter. Every accessor goes through getValue or setValue.
 * These pass a key from CruxKickrBikeDimensionsValueType to a single native getter or setter that
 * works in doubles, so the public methods only cast. getCObj asks the native object for its C
 * handle, and onDestroyCppObj hands the native object to destroy_cpp_obj.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import com.ralrevio.crux.CruxObject;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxKickrBikeDimensions extends CruxObject implements Serializable {

    static private final String TAG = "CruxKickrBikeDimensions";

    /**
     * Keys sent to get_value and set_value; changing a number changes which native value the
     * matching accessor reads or writes.
     */
    static class CruxKickrBikeDimensionsValueType {
        public static final int FRAME = 0;
        public static final int SEAT_POST_MM = 1;
        public static final int SETBACK_MM = 2;
        public static final int REACH_MM = 3;
        public static final int STACK_MM1 = 4;
        public static final int CRANK_LENGTH_MM = 5;
        public static final int TOP_TUBE_OFFSET_DEG = 6;
        public static final int TOP_TUBE_OFFSET_DELTA_DEG = 7;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxKickrBikeDimensionsValueTypeEnum {}
    }

    /**
     * Package-private, so only code in this package builds one, from an existing C object handle
     * that create_cpp_obj wraps in a new native object handed to initCppObj.
     */
    CruxKickrBikeDimensions(long cObj) {
        long cppObj = create_cpp_obj(cObj);
        initCppObj(cppObj);
    }

    /**
     * Asks the native object for its C handle instead of keeping the constructor argument in a
     * field.
     */
    public long getCObj() {
        return get_c_obj(mCppObj);
    }

    //*********************************************************************************************
    // Getters / Setters
    //*********************************************************************************************

    public float getCrankLengthMm() {
        // Stored natively as a double; the cast to float keeps only about seven significant
        // digits.
        return (float) getValue(CruxKickrBikeDimensionsValueType.CRANK_LENGTH_MM);
    }

    public void setCrankLengthMm(float crankLengthMm) {
        setValue(CruxKickrBikeDimensionsValueType.CRANK_LENGTH_MM, crankLengthMm);
    }

    public int getFrame() {
        // The cast truncates toward zero, e.g. a stored 2.9 reads back as 2; setFrame widens its
        // int to double, so values written through it read back unchanged.
        return (int) getValue(CruxKickrBikeDimensionsValueType.FRAME);
    }

    public void setFrame(int frame) {
        setValue(CruxKickrBikeDimensionsValueType.FRAME, frame);
    }

    public float getReachMm() {
        return (float) getValue(CruxKickrBikeDimensionsValueType.REACH_MM);
    }

    public void setReachMm(float reachMm) {
        setValue(CruxKickrBikeDimensionsValueType.REACH_MM, reachMm);
    }

    public float getSeatPostMm() {
        return (float) getValue(CruxKickrBikeDimensionsValueType.SEAT_POST_MM);
    }

    public void setSeatPostMm(float seatPostMm) {
        setValue(CruxKickrBikeDimensionsValueType.SEAT_POST_MM, seatPostMm);
    }

    public float getSetbackMm() {
        return (float) getValue(CruxKickrBikeDimensionsValueType.SETBACK_MM);
    }

    public void setSetbackMm(float setbackMm) {
        setValue(CruxKickrBikeDimensionsValueType.SETBACK_MM, setbackMm);
    }

    /**
     * The key is named STACK_MM1 while the accessors say StackMm; both use key 4.
     */
    public float getStackMm() {
        return (float) getValue(CruxKickrBikeDimensionsValueType.STACK_MM1);
    }

    public void setStackMm(float stackMm) {
        setValue(CruxKickrBikeDimensionsValueType.STACK_MM1, stackMm);
    }

    public float getTopTubeOffsetDeg() {
        return (float) getValue(CruxKickrBikeDimensionsValueType.TOP_TUBE_OFFSET_DEG);
    }

    public void setTopTubeOffsetDeg(float topTubeOffsetDeg) {
        setValue(CruxKickrBikeDimensionsValueType.TOP_TUBE_OFFSET_DEG, topTubeOffsetDeg);
    }

    public float getTopTubeOffsetDeltaDeg() {
        return (float) getValue(CruxKickrBikeDimensionsValueType.TOP_TUBE_OFFSET_DELTA_DEG);
    }

    public void setTopTubeOffsetDeltaDeg(float topTubeOffsetDeltaDeg) {
        setValue(CruxKickrBikeDimensionsValueType.TOP_TUBE_OFFSET_DELTA_DEG, topTubeOffsetDeltaDeg);
    }

    //**********************************************************************************************

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Passes mCppObj to destroy_cpp_obj.
        destroy_cpp_obj(mCppObj);
    }

    /**
     * Single read path for every getter; returns the native double unchanged for the caller to
     * cast.
     */
    private double getValue(@CruxKickrBikeDimensionsValueType.CruxKickrBikeDimensionsValueTypeEnum int valueType) {
        return get_value(mCppObj, valueType);
    }

    /**
     * Single write path; float and int arguments arrive here widened to double.
     */
    private void setValue(@CruxKickrBikeDimensionsValueType.CruxKickrBikeDimensionsValueTypeEnum int valueType, double value) {
        set_value(mCppObj, valueType, value);
    }

    private native long create_cpp_obj(long cObj);
    private native void destroy_cpp_obj(long cppObj);

    private native long get_c_obj(long cppObj);

    private native double get_value(long cppObj, int valueType);
    private native void set_value(long cppObj, int valueType, double value);

    /**
     * Gives the base class this class's log tag.
     */
    @Override
    protected String TAG() {
        return TAG;
    }
}
