/*
 * Wraps a native calculator that turns seat and handlebar coordinates, or body height, inseam and
 * riding position, into bike dimensions. Each instance creates one native object in its
 * constructor, and every getter and setter passes the stored handle mCppObj to a native method.
 * Callers set inputs by index from the input type constants, call calculate, and then read outputs
 * by index, the result type or the dimensions object. The static helpers first turn photo points,
 * several fitting-system measurements or body measurements into this input form. They then run the
 * calculation, log any non-success result code, and return the calculator whether or not it
 * succeeded.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import android.graphics.PointF;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxKickrBikeDimensionsCalculator extends CruxObject {

    /**
     * Result codes as read back through the RESULT_CODE output, where SUCCESS is 0 and the helpers
     * log every other value. INVALID_STACK_HEIGHT (7) is declared after INVALID_FRAME_HEIGHT (8),
     * so the list is not in numeric order.
     */
    public static class CruxKickrBikeDimensionsCalculatorResultType {
        public static final int SUCCESS = 0;
        public static final int COORDINATES_NOT_REACHABLE = 1;
        public static final int INVALID_INPUT = 2;
        public static final int INVALID_SEAT_X = 3;
        public static final int INVALID_SEAT_Y = 4;
        public static final int INVALID_HANDLEBAR_X = 5;
        public static final int INVALID_HANDLEBAR_Y = 6;
        public static final int INVALID_FRAME_HEIGHT = 8;
        public static final int INVALID_STACK_HEIGHT = 7;
        public static final int INVALID_SEAT_RETRACTED_X = 9;
        public static final int INVALID_SEAT_RETRACTED_Y = 10;
        public static final int INVALID_HANDLEBAR_RETRACTED_X = 11;
        public static final int INVALID_HANDLEBAR_RETRACTED_Y = 12;
        public static final int INVALID_MAST_ANGLE = 13;
        public static final int INVALID_SEAT_POST_ANGLE = 14;
        public static final int INVALID_TOP_TUBE_ANGLE = 15;
        public static final int INVALID_HEADSET_ANGLE = 16;
        public static final int INVALID_FRAME_LIMIT = 17;
        public static final int INVALID_SETBACK_LIMIT = 18;
        public static final int INVALID_SEAT_POST_LIMIT = 19;
        public static final int INVALID_REACH_LIMIT = 20;
        public static final int INVALID_STACK_LIMIT = 21;
        public static final int UNKNOWN = 255;

        /**
         * Native lookup that the helpers use to turn a non-zero result code into text for the
         * error log.
         */
        public static native String toString(int type);

        /**
         * Source-retained marker annotation: it is dropped at compile time and checks no value at
         * run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxKickrBikeDimensionsCalculatorResultTypeEnum {
        }
    }

    /**
     * Index values for setInputValue. Indices 4 and 26 are not defined, and every input, including
     * flags and the position enum, is passed as a double.
     */
    public static class CruxKickrBikeDimensionsCalculatorInputType {
        public static final int SEAT_X_MM = 0;
        public static final int SEAT_Y_MM = 1;
        public static final int HANDLEBAR_X_MM = 2;
        public static final int HANDLEBAR_Y_MM = 3;
        public static final int USE_FIXED_FRAME_SETTING = 5;
        public static final int FIXED_FRAME_SETTING = 6;
        public static final int SEAT_RETRACTED_X_MM = 7;
        public static final int SEAT_RETRACTED_Y_MM = 8;
        public static final int HANDLEBAR_RETRACTED_X_MM = 9;
        public static final int HANDLEBAR_RETRACTED_Y_MM = 10;
        public static final int SETBACK_MIN_MM = 11;
        public static final int SETBACK_MAX_MM = 12;
        public static final int SEAT_POST_MIN_MM = 13;
        public static final int SEAT_POST_MAX_MM = 14;
        public static final int REACH_MIN_MM = 15;
        public static final int REACH_MAX_MM = 16;
        public static final int STACK_MIN_MM = 17;
        public static final int STACK_MAX_MM = 18;
        public static final int FRAME_MIN = 19;
        public static final int FRAME_MAX = 20;
        public static final int FRAME_INCREMENT_MM = 21;
        public static final int MAST_ANGLE_DEG = 22;
        public static final int SEAT_POST_ANGLE_DEG = 23;
        public static final int TOP_TUBE_ANGLE_DEG = 24;
        public static final int HEADSET_ANGLE_DEG = 25;
        public static final int USE_FIXED_TOP_TUBE_OFFSET = 27;
        public static final int TOP_TUBE_OFFSET_DEFAULT_DEG = 28;
        public static final int TOP_TUBE_OFFSET_MIN_DEG = 29;
        public static final int TOP_TUBE_OFFSET_MAX_DEG = 30;
        public static final int SLIDER_MARGIN_MM = 31;
        public static final int USER_HEIGHT_CM = 32;
        public static final int USER_INSEAM_LENGTH_CM = 33;
        public static final int USER_POSITION = 34;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxKickrBikeDimensionsCalculatorInputTypeEnum {
        }
    }

    /**
     * Riding-position codes; convertBodyDimensions passes one as the USER_POSITION input, widened
     * to a double.
     */
    public static class CruxKickrBikeDimensionsCalculatorUserPosition {
        public static final int RACE = 0;
        public static final int ENDURANCE = 1;
        public static final int RELAXED = 2;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxKickrBikeDimensionsCalculatorUserPositionEnum {
        }
    }

    /**
     * Index values for getOutputValue; 9 is not defined. RESULT_CODE is read back as a double and
     * cast to int by the helpers.
     */
    public static class CruxKickrBikeDimensionsCalculatorOutputType {
        public static final int SETBACK_MM = 0;
        public static final int SEAT_POST_MM = 1;
        public static final int REACH_MM = 2;
        public static final int STACK_MM = 3;
        public static final int FRAME = 4;
        public static final int SETBACK_ERROR_MM = 5;
        public static final int SEAT_POST_ERROR_MM = 6;
        public static final int REACH_ERROR_MM = 7;
        public static final int STACK_ERROR_MM = 8;
        public static final int RESULT_CODE = 10;
        public static final int TOP_TUBE_OFFSET_DEG = 11;
        public static final int CRANK_LENGTH_MM = 12;
        public static final int TOP_TUBE_OFFSET_DELTA_DEG = 13;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxKickrBikeDimensionsCalculatorOutputTypeEnum {
        }
    }

    /**
     * Event-type codes, numbered consecutively from 0 to 5.
     */
    public static class CruxKickrBikeFitProfileEventType {
        public static final int FIT_FROM_BIKE_PHOTO = 0;
        public static final int FIT_FROM_BODY = 1;
        public static final int FIT_FROM_BIKE_GURU = 2;
        public static final int FIT_FROM_BIKE_RETUL = 3;
        public static final int FIT_FROM_BIKE_TREK = 4;
        public static final int MANUAL_VALUE_CHANGE = 5;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxKickrBikeFitProfileEventTypeEnum {
        }
    }

    /**
     * Used by this class's Log calls and returned from TAG().
     */
    private static final String TAG = "CruxKickrBikeDimensionsCalculator";

    /**
     * Each instance owns one native object from here until onDestroyCppObj frees it.
     */
    public CruxKickrBikeDimensionsCalculator() {
        initCppObj(create_cpp_obj());
    }

    /**
     * Runs the native calculation over whatever inputs are set so far. The helpers ignore this
     * return value and read the RESULT_CODE output instead.
     */
    public int calculate() {
        return calculate(mCppObj);
    }

    /**
     * A handle of 0 or below means there are no dimensions, so callers must handle null. Otherwise
     * a new wrapper is built on every call.
     */
    public CruxKickrBikeDimensions getDimensions() {
        final long cppObj = get_dimensions(mCppObj);
        return (cppObj > 0) ? new CruxKickrBikeDimensions(cppObj) : null;
    }

    /**
     * true returns the x coordinate and false the y coordinate.
     */
    public double getInputSeatMM(boolean x) {
        return x ? get_input_seat_x_mm(mCppObj) : get_input_seat_y_mm(mCppObj);
    }

    public double getInputHandlebarMM(boolean x) {
        return x ? get_input_handlebar_x_mm(mCppObj) : get_input_handlebar_y_mm(mCppObj);
    }

    /**
     * The index comes from the output type constants; Java does no range check before the native
     * call.
     */
    public double getOutputValue(int index) {
        return get_output_value(mCppObj, index);
    }

    public int getResultType() {
        return get_result_type(mCppObj);
    }

    /**
     * The index comes from the input type constants; the value is passed on without any check in
     * Java.
     */
    public void setInputValue(int index, double inputValue) {
        set_input_value(mCppObj, index, inputValue);
    }

    /**
     * Frees the native object whose handle the base class passes in.
     */
    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    // Helpers

    public static CruxKickrBikeDimensionsCalculator convertBikeDimensions(PointF seatBottom, PointF scaleStart, PointF scaleEnd,
                                                                          PointF centreSeat, PointF centerBar, double scaleLengthMM) {

        // Millimetres per pixel: scaleLengthMM divided by the pixel distance between the two scale
        // points. For example, points (0,0) and (300,400) are 500 px apart, so 1000 mm gives 2
        // mm/px. Coincident points give a zero distance, which makes the scale infinite, or NaN
        // when scaleLengthMM is also 0.
        final double pixelsScale = scaleLengthMM / Math.sqrt(Math.pow(scaleEnd.x - scaleStart.x, 2) + Math.pow(scaleEnd.y - scaleStart.y, 2));

        // Pixel offsets of the seat and handlebar, relative to seatBottom.
        float seatX = centreSeat.x - seatBottom.x;
        float seatY = centreSeat.y - seatBottom.y;
        float handleX = centerBar.x - seatBottom.x;
        float handleY = centerBar.y - seatBottom.y;

        // Mirrors both x offsets when the handlebar lies left of the seat, so afterwards handleX
        // >= seatX. For example, seatX -50 and handleX -300 become 50 and 300.
        if (handleX < seatX) {
            seatX *= -1;
            handleX *= -1;
        }

        // Flips both y offsets together, so handleY ends up non-negative and seatY keeps the same
        // sign relative to it.
        if (handleY < 0) {// coordinates are relative to seatBottom
            seatY *= -1;
            handleY *= -1;
        }

        // Converts the offsets to millimetres, then shifts the seat by fixed 20 and 45 mm, the
        // same constants that convertRetul subtracts. For example, seatX 100 px at 2 mm/px gives
        // 200 - 20 = 180.
        final double handleXMM = handleX * pixelsScale;
        final double handleYMM = handleY * pixelsScale;
        final double seatXMM = seatX * pixelsScale - 20.0;
        final double seatYMM = seatY * pixelsScale - 45.0;

        // Note the argument order: handlebar x and y come before seat x and y.
        return getKickrBikeDimensions(handleXMM, handleYMM, seatXMM, seatYMM);
    }

    /**
     * Maps the arguments directly, with no unit scaling or fixed offsets: handlebarRise becomes
     * handlebar x, spacerStackHeight becomes handlebar y, the negated stemLengthMM becomes seat x
     * and stackMM becomes seat y. For example, a stem of 100 gives seat x -100.
     */
    public static CruxKickrBikeDimensionsCalculator convertGURU(double stemLengthMM,
                                                                double stackMM,
                                                                double handlebarRise,
                                                                double spacerStackHeight) {

        double handlebarX = handlebarRise;
        double handlebarY = spacerStackHeight;
        double seatX = stemLengthMM * -1;
        double seatY = stackMM;

        return getKickrBikeDimensions(handlebarX, handlebarY, seatX, seatY);
    }

    /**
     * Uses the same direct mapping as convertGURU, with stemLengthAdjustmentMM negated into seat
     * x.
     */
    public static CruxKickrBikeDimensionsCalculator convertTrek(double stemLengthAdjustmentMM,
                                                                double stackMM,
                                                                double handlebarRise,
                                                                double spacerStackHeight) {

        double handlebarX = handlebarRise;
        double handlebarY = spacerStackHeight;
        double seatX = stemLengthAdjustmentMM * -1;
        double seatY = stackMM;

        return getKickrBikeDimensions(handlebarX, handlebarY, seatX, seatY);
    }

    /**
     * Places the seat from the length eRetul at the angle k in degrees: y = sin(k)*e - 45 and x =
     * -cos(k)*e - 20. For example, e 700 at k 30 gives y 305 and x about -626.2. The handlebar
     * takes crankDropRetul as y and q as x unchanged.
     */
    public static CruxKickrBikeDimensionsCalculator convertRetul(double eRetul,
                                                                 double k,
                                                                 double crankDropRetul,
                                                                 double q) {

        double seatY = (Math.sin(Math.toRadians(k)) * eRetul) - 45.0;
        double seatX = (Math.cos(Math.toRadians(k)) * eRetul * -1) - 20.0;
        double handlebarY = crankDropRetul;
        double handlebarX = q;

        return getKickrBikeDimensions(handlebarX, handlebarY, seatX, seatY);
    }

    /**
     * Sets only the four seat and handlebar inputs; every other input keeps whatever value the new
     * native object starts with. The calculator is returned even on failure, so callers must check
     * its result code themselves.
     */
    public static CruxKickrBikeDimensionsCalculator getKickrBikeDimensions(double handlebarX,
                                                                           double handlebarY,
                                                                           double saddleX,
                                                                           double saddleY) {
        CruxKickrBikeDimensionsCalculator calculator = new CruxKickrBikeDimensionsCalculator();
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.SEAT_X_MM, saddleX);
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.SEAT_Y_MM, saddleY);
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.HANDLEBAR_X_MM, handlebarX);
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.HANDLEBAR_Y_MM, handlebarY);

        calculator.calculate();

        // The code comes back as a double, and the cast truncates it to an int.
        int errorCode = (int) calculator.getOutputValue(CruxKickrBikeDimensionsCalculatorOutputType.RESULT_CODE);
        if (errorCode != CruxKickrBikeDimensionsCalculatorResultType.SUCCESS) {
            final String errorCodeStr = CruxKickrBikeDimensionsCalculatorResultType.toString(errorCode);
            Log.e(TAG, "getKickrBikeDimensions" +
                               " errorCodeStr=" +
                               errorCodeStr +
                               " handlebarX=" +
                               handlebarX +
                               " handlebarY=" +
                               handlebarY +
                               " saddleX=" +
                               saddleX +
                               " saddleY=" +
                               saddleY
            );
        }
        return calculator;
    }

    /**
     * Converts user height and inseam length into bike dimensions.
     *
     * @param height                  human height in cm
     * @param inseamLength            human inseam length in cm
     * @param UserPositionEnumeration int of user position
     */
    public static CruxKickrBikeDimensionsCalculator convertBodyDimensions(double height,
                                                                          double inseamLength,
                                                                          int UserPositionEnumeration) {
        // Only the three body inputs are set; the position int is widened to a double.
        final CruxKickrBikeDimensionsCalculator calculator = new CruxKickrBikeDimensionsCalculator();
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.USER_HEIGHT_CM, height);
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.USER_INSEAM_LENGTH_CM, inseamLength);
        calculator.setInputValue(CruxKickrBikeDimensionsCalculatorInputType.USER_POSITION, UserPositionEnumeration);

        calculator.calculate();

        // The check and log match getKickrBikeDimensions, and the calculator is still returned on
        // failure.
        int errorCode = (int) calculator.getOutputValue(CruxKickrBikeDimensionsCalculatorOutputType.RESULT_CODE);
        if (errorCode != CruxKickrBikeDimensionsCalculatorResultType.SUCCESS) {
            final String errorCodeStr = CruxKickrBikeDimensionsCalculatorResultType.toString(errorCode);
            Log.e(TAG, "convertBodyDimensions" +
                               " errorCodeStr=" +
                               errorCodeStr +
                               " heightCm=" +
                               height +
                               " inseamLengthCm=" +
                               inseamLength +
                               " userPosition=" +
                               UserPositionEnumeration
            );
        }

        return calculator;
    }

    // C++ API

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);

    @Override
    protected String TAG() {
        return TAG;
    }

    // BikeDimensionsCalculator

    private native int calculate(long cppObj);

    /**
     * getDimensions treats a handle of 0 or below as meaning no dimensions.
     */
    private native long get_dimensions(long cppObj);

    private native double get_input_seat_x_mm(long cppObj);

    private native double get_input_seat_y_mm(long cppObj);

    private native double get_input_handlebar_x_mm(long cppObj);

    private native double get_input_handlebar_y_mm(long cppObj);

    /**
     * Expects an index from the output type constants.
     */
    private native double get_output_value(long cppObj, int outputTypeEnumeration);

    private native int get_result_type(long cppObj);

    /**
     * Expects an index from the input type constants.
     */
    private native void set_input_value(long cppObj, int inputTypeEnumeration, double value);

}
