/*
 * Wraps one native bike profile configuration: its id, short and long names, brake location,
 * shifting type, dimensions and front and rear gear configs. The dimensions and gear config
 * wrappers are fetched from native code on first use, cached in a lock-guarded holder and reused
 * after that. Callers edit those cached objects and then call commit, which hands their handles to
 * the native commit, passing 0 for any wrapper never fetched. Instances are built from a handle by
 * code in this package, such as the profile manager.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.data_types.CruxBikeGearCfg;

public class CruxKickrBikeProfileCfg extends CruxObject {

    private static final String TAG = "CruxKickrBikeProfileCfg";

    /**
     * These fields are read and written only inside synchronized (lock), so lazy creation and
     * commit cannot interleave.
     */
    private static final class MustLock {
        CruxKickrBikeDimensions dimensions;
        CruxBikeGearCfg gearCfgFront;
        CruxBikeGearCfg gearCfgRear;
    }

    private final MustLock lock = new MustLock();

    /**
     * Package-private: builds this wrapper's own native object from a handle supplied by the
     * caller.
     */
    CruxKickrBikeProfileCfg(long cppObj) {
        initCppObj(create_cpp_obj(cppObj));
    }

    public void commit() {
        Log.v(TAG, "commit");

        final long cppObj = mCppObj;

        synchronized (lock) {
            // A wrapper that was never fetched is passed to native code as 0.
            final long dimensionsCObj = lock.dimensions != null ? lock.dimensions.getCObj() : 0;
            final long gearCfgFrontCObj = lock.gearCfgFront != null ? lock.gearCfgFront.getCObj() : 0;
            final long gearCfgRearCObj = lock.gearCfgRear != null ? lock.gearCfgRear.getCObj() : 0;
            commit(cppObj, dimensionsCObj, gearCfgFrontCObj, gearCfgRearCObj);
        }
    }

    @CruxKickrBikeBrakeLocation.CruxKickrBikeBrakeLocationEnum
    public int getBrakeLocation() {
        return get_brake_location(mCppObj);
    }

    public boolean setBrakeLocation(@CruxKickrBikeBrakeLocation.CruxKickrBikeBrakeLocationEnum int brakeLocation) {
        return set_brake_location(mCppObj, brakeLocation);
    }

    /**
     * Fetches the native dimensions once and returns the same wrapper on every later call, so
     * edits persist until commit.
     */
    public CruxKickrBikeDimensions getDimensions() {
        final long cppObj = mCppObj;

        synchronized (lock) {
            if (lock.dimensions == null) {
                lock.dimensions = new CruxKickrBikeDimensions(get_dimensions(cppObj));
            }
            return lock.dimensions;
        }
    }

    /**
     * front selects which of the two cached gear configs is created or returned; each is fetched
     * from native code at most once.
     */
    public CruxBikeGearCfg getGearCfg(boolean front) {
        final long cppObj = mCppObj;

        synchronized (lock) {
            if (front) {
                if (lock.gearCfgFront == null) {
                    lock.gearCfgFront = new CruxBikeGearCfg(get_gear_cfg(cppObj, true));
                }
                return lock.gearCfgFront;
            } else {
                if (lock.gearCfgRear == null) {
                    lock.gearCfgRear = new CruxBikeGearCfg(get_gear_cfg(cppObj, false));
                }
                return lock.gearCfgRear;
            }
        }
    }

    public String getId() {
        return get_id(mCppObj);
    }

    public String getName(boolean longName) {
        return get_name(mCppObj, longName);
    }

    @CruxKickrBikeShiftingCfgType.CruxKickrBikeShiftingCfgTypeEnum
    public int getShiftingCfgType() {
        return get_shifting_cfg_type(mCppObj);
    }

    public void setShiftingCfgType(@CruxKickrBikeShiftingCfgType.CruxKickrBikeShiftingCfgTypeEnum int shiftingCfgType) {
        set_shifting_cfg_type(mCppObj, shiftingCfgType);
    }

    public void setName(String name, boolean longName) {
        Log.v(TAG, "setName", name, "longName=" + longName);
        set_name(mCppObj, name, longName);
    }

    // BEG Object

    @Override
    public String toString() {
        // Builds the text with a native call, using the long name.
        return "CruxKickrBikeProfileCfg [" + getName(true) + ']';
    }

    // END Object

    // CruxObject IMPLEMENTATION

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(mCppObj);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    /**
     * This handle is what CruxKickrBikeProfileManager.commit passes to its own native commit.
     */
    long getCObj() {
        return get_c_obj(mCppObj);
    }

    // NATIVE API

    private native long create_cpp_obj(long fwCfgCObj);

    private native void destroy_cpp_obj(long cppObj);

    private native String get_id(long cppObj);

    private native String get_name(long cppObj, boolean longName);

    private native void set_name(long cppObj, String name, boolean longName);

    /**
     * @return CruxKickrBikeBrakeLocation.CruxKickrBikeBrakeLocationEnum
     */
    private native int get_brake_location(long cppObj);

    private native boolean set_brake_location(long cppObj, int value);

    private native long get_dimensions(long cppObj);

    private native long get_gear_cfg(long cppObj, boolean front);

    private native long get_c_obj(long cppObj);

    @CruxKickrBikeShiftingCfgType.CruxKickrBikeShiftingCfgTypeEnum
    private native int get_shifting_cfg_type(long cppObj);

    private native void set_shifting_cfg_type(long cppObj, @CruxKickrBikeShiftingCfgType.CruxKickrBikeShiftingCfgTypeEnum int shiftingCfgType);

    private native void commit(long cppObj,
                               long bikeDimensionsCObj,
                               long bikeGearCfgFrontCObj,
                               long bikeGearCfgRearCObj);
}
