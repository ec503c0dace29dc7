/*
 * Connects a sensor to a native object that decodes its traffic. Java calls pass the native handle
 * mCppObj and usually the current uptime. The native side answers through the putCruxResponse* and
 * getJavaDouble callbacks, each keyed by a CallbackId number. One reading can arrive in pieces:
 * the data type through putCruxResponseInteger, the times through putCruxResponseLong and the
 * value through putCruxResponseDouble. The value call builds a packet from the pieces stored
 * earlier, so the native side must send the type and times first. Packets, events and outgoing ANT
 * bytes go to Parent. Config values are read from and written to the optional
 * CruxCapabilityCallback.
 */
package com.ralrevio.crux.sensor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.ReadOnlyHashMap;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.CruxCapability;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;
import com.ralrevio.connector.packets.crux.CruxDeltaPacket;
import com.ralrevio.connector.packets.crux.CruxInstantPacket;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.data_types.CruxBikeRadarTarget;
import com.ralrevio.crux.track.CruxAvgType;
import com.ralrevio.crux.track.CruxDataType;
import com.ralrevio.crux.track.CruxDefn;
import com.ralrevio.crux.track.CruxDefnValue;
import com.ralrevio.crux.track.CruxPeriodDefn;
import com.ralrevio.crux.track.CruxPeriodType;

import java.util.HashMap;

public class CruxSensor extends CruxObject {

    private static final String TAG = "CruxSensor";

    /**
     * The owner that receives everything this sensor produces: decoded packets, sensor events and
     * bytes to send back to the device.
     */
    public interface Parent {

        boolean onSendBtleReadData(@NonNull BTLECharacteristic.Type type);

        boolean onSendBtleWriteData(@NonNull BTLECharacteristic.Type type, @NonNull byte[] bytes);

        /**
         * Reached when the native side issues the ON_SENSOR_SEND_ANT_ACK_DATA callback with a byte
         * payload.
         */
        void onSendAntAckData(@NonNull byte[] bytes);

        /**
         * Receives CruxInstantPacket and CruxDeltaPacket readings, plus BatteryPercentPacket and
         * BatteryStatePacket from battery events.
         */
        void onPacket(@NonNull Packet packet);

        /**
         * type is a CruxSensorEventType value and event is the sub-code taken from the native
         * callback. data is null for every event type except LEV, where it carries an Integer.
         */
        void onCruxEvent(@CruxSensorEventType.CruxSensorEventTypeEnum int type, int event, Object data);
    }

    /**
     * Ids passed straight to the native get_value_double and get_value_int through getValueDouble
     * and getValueInt.
     */
    public static class CruxSensorGetValueId {
        public static final int RADAR_DEVICE_STATE = 0;
        public static final int RADAR_ERROR_CODE = 1;
        public static final int RADAR_ERROR_LEVEL = 2;
    }

    //
    // JNI
    //

    static class CallbackId {
        /**
         * Callback ids shared with the native code, so their numbers must match it exactly. The
         * groups are instant 1 to 3, rate plus accumulation 11 to 16, accumulation 21 to 24,
         * events 31 and 32, and the definition query 35.
         */
        static final int ON_INSTANT_DATA_DATA_TYPE = 1;
        static final int ON_INSTANT_DATA_UP_TIME_MS = 2;
        static final int ON_INSTANT_DATA_VALUE = 3;

        static final int ON_ACCUM_DATA_DATA_TYPE = 21;
        static final int ON_ACCUM_DATA_UP_TIME_MS = 22;
        static final int ON_ACCUM_DATA_DELTA_MS = 23;
        static final int ON_ACCUM_DATA_VALUE = 24;

        static final int ON_RATE_ACCUM_DATA_RATE_DATA_TYPE = 11;
        static final int ON_RATE_ACCUM_DATA_ACCUM_DATA_TYPE = 12;
        static final int ON_RATE_ACCUM_DATA_UP_TIME_MS = 13;
        static final int ON_RATE_ACCUM_DATA_DELTA_MS = 14;
        static final int ON_RATE_ACCUM_DATA_RATE_VALUE = 15;
        static final int ON_RATE_ACCUM_DATA_ACCUM_VALUE = 16;

        static final int ON_CRUX_DEFN_GET_VALUE = 35;

        static final int ON_SENSOR_EVENT_COMPLETE = 31;
        static final int ON_SENSOR_SEND_ANT_ACK_DATA = 32;

        /**
         * Config callbacks use ids of this offset plus a CruxTrackCfgType code; for example,
         * WHEEL_CIRC_M (12) arrives as 1012. All other ids are 35 or less, so any id of 1000 or
         * more is treated as a config id.
         */
        static final int ON_CRUX_CFG_GET_VALUE_OFFSET = 1000;
    }

    /**
     * Kept so that each ANT packet can pass the device type to the native side again, along with
     * the handle.
     */
    private final int mAntDeviceType;

    @NonNull
    private final Parent mParent;

    /**
     * When this is null, config reads return 0, config writes are dropped, and definition queries
     * get the fallback reply with state 4.
     */
    @Nullable
    private CruxCapability.CruxCapabilityCallback mCruxCapabilityCallback;

    /**
     * Staged by putCruxResponseInteger and consumed when ON_INSTANT_DATA_VALUE arrives as a
     * double. It stays null if the code was never set or fromCode returned null, and in that case
     * the value is dropped.
     */
    @Nullable
    private CruxDataType mInstantDataType;
    /**
     * Set by putCruxResponseLong. It is not cleared after use, so a value sent without a fresh
     * time reuses the previous time.
     */
    private long mInstantUpTimeMs;

    /**
     * The staged type for accumulated readings. It pairs with the up time and delta below, which
     * putCruxResponseLong fills.
     */
    @Nullable
    private CruxDataType mAccumDataType;
    private long mAccumUpTimeMs;
    private long mAccumDeltaMs;

    /**
     * Rate plus accumulation readings arrive as two values. The rate is held in
     * mRateAccumRateValue until the accumulation value arrives, and then both packets are emitted
     * together.
     */
    @Nullable
    private CruxDataType mRateAccumRateDataType;
    @Nullable
    private CruxDataType mRateAccumAccumDataType;
    /**
     * A single up time and delta serve both packets of a rate plus accumulation pair, even though
     * the names mention only the rate.
     */
    private long mRateAccumRateUpTimeMs;
    private long mRateAccumRateDeltaMs;
    private double mRateAccumRateValue;

    public CruxSensor(@NonNull String TAG,
                      int antDeviceType,
                      @NonNull Parent parent) {
        mAntDeviceType = antDeviceType;
        mParent = parent;

        // The native object must exist before anything else runs, because every other method
        // passes mCppObj. The returned handle is given to the base class.
        initCppObj(create_cpp_obj(antDeviceType));
    }

    public void addPacketAnt(long timeMS, @NonNull byte[] antAckMsg) {
        // Sends the whole array to the native side; its length is passed explicitly beside the
        // bytes.
        add_packet_ant(mCppObj, mAntDeviceType, timeMS, antAckMsg, antAckMsg.length);
    }

    //
    // SETTERS
    //

    public void setCruxCapabilityCallback(@Nullable CruxCapability.CruxCapabilityCallback cruxCapabilityCallback) {
        mCruxCapabilityCallback = cruxCapabilityCallback;
    }

    //
    // CAPABILITY STATE
    //

    public void setConnectionState(@NonNull HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        // Stamps the state change with the current uptime and sends the state's numeric code.
        set_connection_state(mCppObj, TimePeriod.upTimeMs(), sensorConnectionState.getCode());
    }

    public void onWorkoutStateChanged(int trackCategory, int trackState, int trackUpTimeSeconds) {
        // The event is stamped with the current uptime in milliseconds, while the track's own time
        // is passed in seconds.
        on_workout_state_changed(mCppObj, TimePeriod.upTimeMs(), trackCategory, trackState, trackUpTimeSeconds);
    }

    public void onSensorCfgChanged(int cfgType) {
        on_sensor_cfg_changed(mCppObj, cfgType);
    }

    /**
     * Polls at the current uptime. The overload below lets the caller supply the time instead.
     */
    public void onPoll() {
        on_poll(mCppObj, TimePeriod.upTimeMs());
    }

    public void onPoll(long upTimeMs) {
        on_poll(mCppObj, upTimeMs);
    }

    public double getValueDouble(int id) {
        return get_value_double(mCppObj, id);
    }

    public int getValueInt(int id) {
        return get_value_int(mCppObj, id);
    }

    //
    // MANUAL ZERO
    //

    public boolean manualzero_sendStartManualZeroCalibration(@Nullable Long upTimeMs) {
        // A null argument means "now", so the current uptime is used.
        final Long fixedUpTimeMs = (upTimeMs != null) ? upTimeMs : Long.valueOf(TimePeriod.upTimeMs());
        return send_start_manual_zero_calibration(mCppObj, fixedUpTimeMs);
    }

    public int manualzero_getManualZeroCalibrationResult() {
        return get_manual_zero_calibration_result(mCppObj);
    }

    //
    // RADAR
    //

    public void radar_requestShutdown() {
        radar_request_shutdown(mCppObj);
    }

    public void radar_registerWakeLock(String id) {
        radar_register_wake_lock(mCppObj, id);
    }

    public void radar_deregisterWakeLock(String id) {
        radar_deregister_wake_lock(mCppObj, id);
    }

    @Nullable
    public CruxBikeRadarTarget radar_getBikeRadarTarget(int id) {
        // The native side returns a handle to a copy of the radar target, or 0 when none matches
        // id. A nonzero handle is wrapped in a CruxBikeRadarTarget, and 0 becomes null.
        final long cppObj = radar_clone_target(mCppObj, id);
        return (cppObj != 0) ? new CruxBikeRadarTarget(cppObj) : null;
    }

    //
    // CCallbackInterface
    //

    @Override
    @NonNull
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // The base class calls this with the handle to release, so the native object is freed
        // through destroy_cpp_obj.
        destroy_cpp_obj(cppObj);
    }

    @Override
    public int putCruxResponseBytes(int id, @Nullable String str, @Nullable byte[] data) {
        // Only the ANT ack id carries bytes. The payload goes to the parent unchanged, other ids
        // are ignored, and the native side always gets 0 back.
        switch (id) {

            case CallbackId.ON_SENSOR_SEND_ANT_ACK_DATA:
                mParent.onSendAntAckData(data);
                break;

            default:
        }

        return 0;
    }

    @Override
    public int putCruxResponseDouble(int id, @Nullable String str, double valueIn) {
        // Config write: the offset is removed to get the cfg type. For example, id 1041 gives 41
        // (ODOMETER_M), which is forwarded with the value. Unlisted cfg types, and any write made
        // while there is no callback, are ignored.
        if (id >= CallbackId.ON_CRUX_CFG_GET_VALUE_OFFSET) {
            final int cfgType = id - CallbackId.ON_CRUX_CFG_GET_VALUE_OFFSET;

            switch (cfgType) {
                case CruxTrackCfgType.WHEEL_CIRC_M:
                case CruxTrackCfgType.WHEEL_CIRC_AUTO:
                case CruxTrackCfgType.CRANK_LENGTH_M:
                case CruxTrackCfgType.CTF_OFFSET_HZ:
                case CruxTrackCfgType.ODOMETER_M:
                case CruxTrackCfgType.CHARGE_COUNT:
                    if (mCruxCapabilityCallback != null) {
                        mCruxCapabilityCallback.onSetCruxSensorCfgNum(cfgType, valueIn);
                    }
                    return 0;
                default:
                    return 0;
            }

        } else {

            switch (id) {

                // *******************************************************************************
                // Start of INSTANT
                // *******************************************************************************

                case CallbackId.ON_INSTANT_DATA_VALUE: {
                    // Guards against a value arriving before its type. The value is logged and
                    // dropped rather than emitted with no type.
                    if (mInstantDataType == null) {
                        Log.e(TAG, "putCruxResponseDouble mInstantDataType is null");
                        return 0;
                    }
                    // Pairs the value with the type and time stored by the earlier integer and
                    // long callbacks.
                    mParent.onPacket(new CruxInstantPacket(mInstantDataType,
                            mInstantUpTimeMs,
                            valueIn));
                    return 0;
                }

                // These ids are expected through putCruxResponseInteger and putCruxResponseLong.
                // If one arrives as a double, it is reported through Log.assert_ and ignored.
                case CallbackId.ON_INSTANT_DATA_DATA_TYPE:
                case CallbackId.ON_INSTANT_DATA_UP_TIME_MS:
                    Log.assert_(id);
                    return 0;

                // *******************************************************************************
                // Start of ACCUM
                // *******************************************************************************

                case CallbackId.ON_ACCUM_DATA_VALUE: {
                    if (mAccumDataType == null) {
                        Log.e(TAG, "putCruxResponseDouble mAccumDataType is null");
                        return 0;
                    }
                    // Emits a delta packet built from the stored type, the stored up time, the
                    // stored delta and this value.
                    mParent.onPacket(new CruxDeltaPacket(mAccumDataType,
                            mAccumUpTimeMs,
                            mAccumDeltaMs,
                            valueIn));
                    return 0;
                }

                case CallbackId.ON_ACCUM_DATA_DATA_TYPE:
                case CallbackId.ON_ACCUM_DATA_UP_TIME_MS:
                case CallbackId.ON_ACCUM_DATA_DELTA_MS:
                    Log.assert_(id);
                    return 0;

                // *******************************************************************************
                // Start of RATE_ACCUM
                // *******************************************************************************

                case CallbackId.ON_RATE_ACCUM_DATA_RATE_VALUE:
                    // Only stores the rate, and nothing is emitted yet. The pair goes out when the
                    // accumulation value arrives next.
                    mRateAccumRateValue = valueIn;
                    return 0;

                // Both stored types must be set. If either is missing, the whole pair is logged
                // and dropped, including the rate already stored.
                case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_VALUE:
                    if (mRateAccumRateDataType == null) {
                        Log.e(TAG, "putCruxResponseDouble mRateAccumRateDataType is null");
                        return 0;
                    }
                    if (mRateAccumAccumDataType == null) {
                        Log.e(TAG, "putCruxResponseDouble mRateAccumAccumDataType is null");
                        return 0;
                    }
                    // The rate goes out first as an instant packet, and the accumulation follows
                    // as a delta packet with the same up time. For example, a rate of 3.2 followed
                    // by an accumulation of 15.0 yields two packets that share
                    // mRateAccumRateUpTimeMs.
                    mParent.onPacket(new CruxInstantPacket(mRateAccumRateDataType,
                            mRateAccumRateUpTimeMs,
                            mRateAccumRateValue));
                    mParent.onPacket(new CruxDeltaPacket(mRateAccumAccumDataType,
                            mRateAccumRateUpTimeMs,
                            mRateAccumRateDeltaMs,
                            valueIn));
                    return 0;

                case CallbackId.ON_RATE_ACCUM_DATA_RATE_DATA_TYPE:
                case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_DATA_TYPE:
                case CallbackId.ON_RATE_ACCUM_DATA_UP_TIME_MS:
                case CallbackId.ON_RATE_ACCUM_DATA_DELTA_MS:
                    Log.assert_(id);
                    return 0;

                // These ids are never expected to carry a double.
                case CallbackId.ON_SENSOR_EVENT_COMPLETE:
                case CallbackId.ON_SENSOR_SEND_ANT_ACK_DATA:
                case CallbackId.ON_CRUX_DEFN_GET_VALUE:
                    Log.assert_(id);
                    return 0;

                default:
                    return 0;
            }
        }
    }

    @Override
    public int putCruxResponseDouble4(int id, double a, double b, double c, double d) {
        switch (id) {

            case CallbackId.ON_CRUX_DEFN_GET_VALUE:
                // The native request packs four ints into doubles: data type, average type, period
                // type and period number. Each is cast back to an int.
                final int reqCruxDataType = (int) a;
                final int reqAvgType = (int) b;
                final int reqTimeType = (int) c;
                final int reqTimePeriod = (int) d;

                if (mCruxCapabilityCallback == null) {
                    Log.e(TAG, "onGetCruxDefnValue no callback");
                    // Without a callback the native side still gets a reply, with state 4 and a
                    // zero time and value, so it is not left waiting.
                    set_crux_defn_value(mCppObj, 4, 0, 0);
                    return 0;
                }

                // An unrecognized data type code gets the same fallback reply as the
                // missing-callback case.
                final CruxDataType cruxDataType = CruxDataType.fromCode(reqCruxDataType);
                if (cruxDataType == null) {
                    Log.e(TAG, "onGetCruxDefnValue bad cruxDataType", reqCruxDataType);
                    set_crux_defn_value(mCppObj, 4, 0, 0);
                    return 0;
                }

                // If the period type code is not recognized, a plain definition is built with no
                // average or period, and reqAvgType and reqTimePeriod are ignored.
                final CruxPeriodType cruxLapType = CruxPeriodType.fromCode(reqTimeType);

                final CruxDefn cruxDefn;
                if (cruxLapType != null) {
                    final CruxPeriodDefn cruxPeriodDefn = new CruxPeriodDefn(cruxLapType, reqTimePeriod);
                    cruxDefn = new CruxDefn(cruxDataType, null, CruxAvgType.fromCode(reqAvgType), cruxPeriodDefn, null);
                } else {
                    cruxDefn = new CruxDefn(cruxDataType, null, null, null, null);
                }

                // The callback's answer is split into state, up time and value. getValue is called
                // with 0.0 as its argument.
                final CruxDefnValue cruxDefnValue = mCruxCapabilityCallback.onCruxGetValue(cruxDefn);
                final int cruxDefnValueState = cruxDefnValue.getState();
                final long cruxDefnValueLapUpTime = cruxDefnValue.getUpTimeMs();
                // The value is narrowed to a float to match the native signature, so large or very
                // precise values lose digits.
                final float cruxDefnValueValue = (float) cruxDefnValue.getValue(0.0);

                // The reply goes back through set_crux_defn_value rather than through this
                // method's return value, which is always 0.
                set_crux_defn_value(mCppObj, cruxDefnValueState, cruxDefnValueLapUpTime, cruxDefnValueValue);
                return 0;

            case CallbackId.ON_INSTANT_DATA_DATA_TYPE:
            case CallbackId.ON_INSTANT_DATA_UP_TIME_MS:

            case CallbackId.ON_ACCUM_DATA_DATA_TYPE:
            case CallbackId.ON_ACCUM_DATA_UP_TIME_MS:
            case CallbackId.ON_ACCUM_DATA_DELTA_MS:

            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_DATA_TYPE:
            case CallbackId.ON_RATE_ACCUM_DATA_DELTA_MS:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_DATA_TYPE:
            case CallbackId.ON_RATE_ACCUM_DATA_UP_TIME_MS:
                Log.assert_(id);
                return 0;

            case CallbackId.ON_SENSOR_EVENT_COMPLETE:
                // For an event, a holds the event type, b holds the event sub-code, and c and d
                // hold extra data whose meaning depends on the type.
                final int sensorEventType = (int) a;

                switch (sensorEventType) {

                    case CruxSensorEventType.CONNECTION_STATE_CHANGED:
                    case CruxSensorEventType.AVAILABILITY_CHANGED:
                    case CruxSensorEventType.SPINDOWN:
                    case CruxSensorEventType.MANUAL_ZERO:
                    case CruxSensorEventType.NEW_CAPABILITY:
                    case CruxSensorEventType.FIRMWARE:
                    case CruxSensorEventType.CRANK_LENGTH:
                    case CruxSensorEventType.RADAR:
                        // These event types pass on only the sub-code, with null data.
                        mParent.onCruxEvent(sensorEventType, (int) b, null);
                        break;

                    case CruxSensorEventType.BATTERY: {
                        // In battery events, b selects how d is read: 1 means a percentage, 0
                        // means a BatteryLevel code and 2 means a numeric value. Any other value
                        // is ignored.
                        final int batteryValueType = (int) b;
                        if (batteryValueType == 1) {
                            mParent.onPacket(new BatteryPercentPacket((int) d));
                            break;
                        }
                        if (batteryValueType != 0 && batteryValueType != 2) {
                            break;
                        }

                        // c is the component type, and the packet's first argument is 1 only when
                        // c is 15. For example, b=2, c=15, d=3.7 gives flag 1, a values map of
                        // {component 15 → 3.7f} and an empty levels map.
                        final int componentType = (int) c;
                        // The first packet argument is set only for component type 15
                        final int componentFlag = (componentType == 15) ? 1 : 0;
                        final SensorComponent component = new SensorComponent(componentType, 0);
                        final HashMap<SensorComponent, Battery.BatteryLevel> levels = new HashMap<>();
                        final HashMap<SensorComponent, Float> values = new HashMap<>();
                        if (batteryValueType == 2) {
                            values.put(component, (float) d);
                        } else {
                            // For b=0, d is converted through BatteryLevel.fromCode. Only one of
                            // the two maps is ever filled.
                            levels.put(component, Battery.BatteryLevel.fromCode((int) d));
                        }
                        // Both maps are wrapped as read-only before they leave this method.
                        mParent.onPacket(new BatteryStatePacket(componentFlag,
                                new ReadOnlyHashMap<>(levels),
                                new ReadOnlyHashMap<>(values)));
                        break;
                    }

                    case CruxSensorEventType.LEV: {
                        // Only LEV sub-code 0 is forwarded, with c passed as Integer data. All
                        // other LEV sub-codes are dropped.
                        final int levEvent = (int) b;
                        if (levEvent == 0) {
                            mParent.onCruxEvent(sensorEventType, levEvent, (int) c);
                        }
                        break;
                    }

                    // Event types not listed above are ignored.
                    default:
                        break;
                }

                return 0;

            case CallbackId.ON_SENSOR_SEND_ANT_ACK_DATA:
            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_VALUE:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_VALUE:
            case CallbackId.ON_ACCUM_DATA_VALUE:
            case CallbackId.ON_INSTANT_DATA_VALUE:
                Log.assert_(id);
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int putCruxResponseInteger(int id, @Nullable String str, int valueIn) {
        switch (id) {

            case CallbackId.ON_INSTANT_DATA_DATA_TYPE:
                // The type stays staged until the matching value arrives. fromCode may return
                // null, and that case is caught when the value is handled.
                mInstantDataType = CruxDataType.fromCode(valueIn);
                return 0;

            case CallbackId.ON_INSTANT_DATA_VALUE:
            case CallbackId.ON_INSTANT_DATA_UP_TIME_MS:
                Log.assert_(id);
                return 0;

            case CallbackId.ON_ACCUM_DATA_DATA_TYPE:
                mAccumDataType = CruxDataType.fromCode(valueIn);
                return 0;

            case CallbackId.ON_ACCUM_DATA_VALUE:
            case CallbackId.ON_ACCUM_DATA_UP_TIME_MS:
            case CallbackId.ON_ACCUM_DATA_DELTA_MS:
                Log.assert_(id);
                return 0;

            // Both types of a rate plus accumulation pair must be set here before the values
            // arrive, or the pair is dropped.
            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_DATA_TYPE:
                mRateAccumAccumDataType = CruxDataType.fromCode(valueIn);
                return 0;

            case CallbackId.ON_RATE_ACCUM_DATA_RATE_DATA_TYPE:
                mRateAccumRateDataType = CruxDataType.fromCode(valueIn);
                return 0;

            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_VALUE:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_VALUE:
            case CallbackId.ON_RATE_ACCUM_DATA_UP_TIME_MS:
            case CallbackId.ON_RATE_ACCUM_DATA_DELTA_MS:
                Log.assert_(id);
                return 0;

            case CallbackId.ON_SENSOR_EVENT_COMPLETE:
            case CallbackId.ON_SENSOR_SEND_ANT_ACK_DATA:
            case CallbackId.ON_CRUX_DEFN_GET_VALUE:
                Log.assert_(id);
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int putCruxResponseLong(int id, @Nullable String str, long valueIn) {
        switch (id) {

            case CallbackId.ON_INSTANT_DATA_UP_TIME_MS:
                // Up times and deltas arrive as longs because they are millisecond counts.
                mInstantUpTimeMs = valueIn;
                return 0;

            case CallbackId.ON_INSTANT_DATA_DATA_TYPE:
            case CallbackId.ON_INSTANT_DATA_VALUE:
                Log.assert_(id);
                return 0;

            case CallbackId.ON_ACCUM_DATA_UP_TIME_MS:
                mAccumUpTimeMs = valueIn;
                return 0;

            case CallbackId.ON_ACCUM_DATA_DELTA_MS:
                mAccumDeltaMs = valueIn;
                return 0;

            case CallbackId.ON_ACCUM_DATA_DATA_TYPE:
            case CallbackId.ON_ACCUM_DATA_VALUE:
                Log.assert_(id);
                return 0;

            case CallbackId.ON_RATE_ACCUM_DATA_UP_TIME_MS:
                mRateAccumRateUpTimeMs = valueIn;
                return 0;

            case CallbackId.ON_RATE_ACCUM_DATA_DELTA_MS:
                mRateAccumRateDeltaMs = valueIn;
                return 0;

            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_DATA_TYPE:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_DATA_TYPE:
            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_VALUE:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_VALUE:
                Log.assert_(id);
                return 0;

            case CallbackId.ON_SENSOR_EVENT_COMPLETE:
            case CallbackId.ON_SENSOR_SEND_ANT_ACK_DATA:
            case CallbackId.ON_CRUX_DEFN_GET_VALUE:
                Log.assert_(id);
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int putCruxResponseVoid(int id, @Nullable String str) {
        // No id is expected to arrive without a value, so every known id is reported through
        // Log.assert_, and unknown ids are ignored.
        switch (id) {

            case CallbackId.ON_INSTANT_DATA_DATA_TYPE:
            case CallbackId.ON_INSTANT_DATA_UP_TIME_MS:
            case CallbackId.ON_INSTANT_DATA_VALUE:

            case CallbackId.ON_ACCUM_DATA_DATA_TYPE:
            case CallbackId.ON_ACCUM_DATA_UP_TIME_MS:
            case CallbackId.ON_ACCUM_DATA_DELTA_MS:
            case CallbackId.ON_ACCUM_DATA_VALUE:

            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_DATA_TYPE:
            case CallbackId.ON_RATE_ACCUM_DATA_DELTA_MS:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_DATA_TYPE:
            case CallbackId.ON_RATE_ACCUM_DATA_UP_TIME_MS:
            case CallbackId.ON_RATE_ACCUM_DATA_ACCUM_VALUE:
            case CallbackId.ON_RATE_ACCUM_DATA_RATE_VALUE:

            case CallbackId.ON_SENSOR_EVENT_COMPLETE:
            case CallbackId.ON_SENSOR_SEND_ANT_ACK_DATA:
            case CallbackId.ON_CRUX_DEFN_GET_VALUE:
                Log.assert_(id);
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public double getJavaDouble(int methodId) {
        // This check runs before the id is examined, so without a callback every id returns 0, and
        // nothing is reported through Log.assert_.
        if (mCruxCapabilityCallback == null) {
            Log.e(TAG, "getJavaDouble no callback");
            return 0;
        }

        // Config read: the cfg type comes from the id minus the offset, as for writes. The listed
        // cfg types are the same as in putCruxResponseDouble.
        if (methodId >= CallbackId.ON_CRUX_CFG_GET_VALUE_OFFSET) {
            final int cfgType = methodId - CallbackId.ON_CRUX_CFG_GET_VALUE_OFFSET;

            switch (cfgType) {
                case CruxTrackCfgType.WHEEL_CIRC_M:
                case CruxTrackCfgType.WHEEL_CIRC_AUTO:
                case CruxTrackCfgType.CRANK_LENGTH_M:
                case CruxTrackCfgType.ODOMETER_M:
                case CruxTrackCfgType.CHARGE_COUNT:
                case CruxTrackCfgType.CTF_OFFSET_HZ:
                    return mCruxCapabilityCallback.onGetCruxSensorCfgNum(cfgType);
                default:
                    Log.assert_(methodId);
                    return 0;
            }
        }

        // Ids below the config offset have no Java value to provide.
        Log.assert_(methodId);
        return 0;
    }

    //
    // JNI
    //

    private native long create_cpp_obj(int antDeviceType);

    /**
     * The native entry points below take the handle from initCppObj first. After destroy_cpp_obj
     * has run, that handle must not be passed again.
     */
    private native void add_packet_ant(long cppObj, int antDeviceType, long timeMS, byte[] msg, int len);

    private native void set_connection_state(long cppObj, long upTimeMs, int stateCode);

    private native boolean send_start_manual_zero_calibration(long cppObj, long upTimeMs);

    private native int get_manual_zero_calibration_result(long cppObj);

    private native void on_workout_state_changed(long cppObj, long upTime, int trackCategory, int trackState, int trackUpTimeSeconds);

    private native void on_sensor_cfg_changed(long cppObj, int cfgType);

    private native void on_poll(long cppObj, long upTimeMs);

    private native double get_value_double(long cppObj, int id);

    private native int get_value_int(long cppObj, int id);

    /**
     * Delivers the answer to an ON_CRUX_DEFN_GET_VALUE request back to the native object.
     */
    private native void set_crux_defn_value(long cppObj, int cruxDefnValueState, long cruxDefnValueLapUpTime, float cruxDefnValueValue);

    private native void destroy_cpp_obj(long cppObj);

    /**
     * Returns a handle to a copy, or 0 when no target matches id; radar_getBikeRadarTarget checks
     * for 0.
     */
    private native long radar_clone_target(long cppObj, int id);

    private native void radar_request_shutdown(long cppObj);

    /**
     * Registers a wake lock by string id; radar_deregisterWakeLock must pass the same id to remove
     * it.
     */
    private native void radar_register_wake_lock(long cppObj, String id);

    private native void radar_deregister_wake_lock(long cppObj, String id);
}
