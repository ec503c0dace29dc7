/*
 * Wraps a native gear configuration whose handle lives in the inherited mCppObj, which is set
 * through initCppObj. Each constructor makes the native object, either from an existing C-object
 * handle or from a rear flag and a cog count. Every public method then forwards that handle,
 * unchanged, to one private native method. onDestroyCppObj is the CruxObject hook that passes a
 * handle to destroy_cpp_obj so the native side can release it.
 */
package com.ralrevio.crux.data_types;

import com.ralrevio.crux.CruxObject;

public class CruxBikeGearCfg extends CruxObject {

    private static final String TAG = "CruxBikeGearCfg";

    @Override
    protected String TAG() {
        return TAG;
    }

    // ***************************************************************************************************************
    // PUBLIC API
    // ***************************************************************************************************************

    public CruxBikeGearCfg(long cObj) {
        // The long is a C-object handle, not a handle from this class; native code builds the
        // wrapper object from it, and the handle it returns is stored through initCppObj.
        initCppObj(create_cpp_obj_from_c_obj(cObj));
    }

    public CruxBikeGearCfg(boolean isRear, int cogs) {
        // cogs is the starting cog count handed to native code; no range check happens on the Java
        // side.
        initCppObj(create_cpp_obj(isRear, cogs));
    }

    /**
     * The boolean comes straight from native code and is the only signal of whether a cog was
     * added.
     */
    public boolean addCog() { // native_func_reference
        return add_cog(mCppObj);
    }

    /**
     * Returns a C-object handle of the same long type that the first constructor accepts.
     */
    public long getCObj() { // native_func_reference
        return get_c_obj(mCppObj);
    }

    public int getCogCount() { // native_func_reference
        return get_cog_count(mCppObj);
    }

    /**
     * chainRing goes to native code unchecked as the cog index, so any bounds handling happens
     * there.
     */
    public int getCogToothCount(int chainRing) { // native_func_reference
        return get_cog_tooth_count(mCppObj, chainRing);
    }

    public boolean removeCog() { // native_func_reference
        return remove_cog(mCppObj);
    }

    /**
     * A false result from native code is the only sign that the index or tooth count was not
     * applied.
     */
    public boolean setCogToothCount(int chainRing, int cogToothCount) { // native_func_reference
        return set_cog_tooth_count(mCppObj, chainRing, cogToothCount);
    }

    // ***************************************************************************************************************
    // CruxObject
    // ***************************************************************************************************************

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Receives a handle as a parameter rather than reading mCppObj, so release is driven by
        // whichever handle CruxObject passes in.
        destroy_cpp_obj(cppObj); // native_func_reference
    }

    // ***************************************************************************************************************
    // NATIVE
    // ***************************************************************************************************************

    private native boolean add_cog(long cppObj); // native_func_reference

    private native long create_cpp_obj(boolean isRear, int cogs); // native_func_reference

    private native long create_cpp_obj_from_c_obj(long cObj); // native_func_reference

    private native void destroy_cpp_obj(long cppObj); // native_func_reference

    private native long get_c_obj(long cppObj); // native_func_reference

    private native int get_cog_count(long cppObj); // native_func_reference

    private native int get_cog_tooth_count(long cppObj, int chainRing); // native_func_reference

    private native boolean remove_cog(long cppObj); // native_func_reference

    private native boolean set_cog_tooth_count(long cppObj, int chainRing, int cogToothCount); // native_func_reference
}
