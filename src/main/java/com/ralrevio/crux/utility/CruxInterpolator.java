/*
 * Wraps a native interpolator. The constructor creates the native object from a result rate and a
 * reference, and samples are fed in through the add variants. The native side reports results back
 * through putCruxResponseDouble4, which forwards them to the subclass's onInterpolatedValue. The
 * handle mCppObj is set through CruxObject.initCppObj and released in onDestroyCppObj.
 */
package com.ralrevio.crux.utility;

import com.ralrevio.crux.CruxObject;

public abstract class CruxInterpolator extends CruxObject {

    private static final String TAG = "CruxInterpolator";

    public CruxInterpolator(int resultRate, long ref) {
        initCppObj(create_cpp_obj(resultRate, ref));
    }

    /**
     * Delegates to the two-argument constructor first, so the native object exists before the
     * first sample is added.
     */
    public CruxInterpolator(int resultRate, long time, double value, long ref) {
        this(resultRate, ref);
        add(time, value);
    }

    public int add(long time, double value) {
        return add(mCppObj, time, value);
    }

    public void add_Dt_Dy(long time, double value) {
        add_Dt_Dy(mCppObj, time, value);
    }

    public void add_Dy(long time, double value) {
        add_Dy(mCppObj, time, value);
    }

    public boolean isInitialized() {
        return isInitialized(mCppObj);
    }

    @Override
    public int putCruxResponseDouble4(int hint, double timeToEnd, double metric2,
                                      double metric3, double metric4) {
        // Maps the native callback onto the subclass hook: timeToEnd is truncated to a long time
        // (1234.9 becomes 1234), metric3 becomes the value and metric4 the derivative. hint and
        // metric2 are ignored, and the method always returns 0.
        onInterpolatedValue((long) timeToEnd, metric3, metric4);
        return 0;
    }

    protected abstract void onInterpolatedValue(long time, double value, double value_derivative);

    public void reset() {
        reset(mCppObj);
    }

    @Override
    protected void onDestroyCppObj(long ptr) {
        // Frees the native object created by create_cpp_obj, using the pointer that CruxObject
        // hands in.
        destroy_cpp_obj(ptr);
    }

    //
    // JNI
    //


    @SuppressWarnings("JniMissingFunction")
    private native long create_cpp_obj(int resultRate, long ref);

    @SuppressWarnings("JniMissingFunction")
    private native void destroy_cpp_obj(long ptr);

    @SuppressWarnings("JniMissingFunction")
    private native int add(long ptr, long time, double value);

    @SuppressWarnings("JniMissingFunction")
    private native void add_Dt_Dy(long ptr, long time, double value);

    @SuppressWarnings("JniMissingFunction")
    private native void add_Dy(long ptr, long time, double value);

    @SuppressWarnings("JniMissingFunction")
    private native boolean isInitialized(long ptr);

    @SuppressWarnings("JniMissingFunction")
    private native void reset(long ptr);

    //
    // Implementation of abstract methods
    //

    @Override
    protected String TAG() {
        return TAG;
    }

}
