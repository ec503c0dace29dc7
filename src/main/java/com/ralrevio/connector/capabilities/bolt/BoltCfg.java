/*
 * Defines a capability for getting and setting BSensorCfg, BBoltCfg and BCompCfg settings, along
 * with map tile packs, partitions, plans, routes and display config. The send methods issue
 * requests, and the Listener callbacks carry matching results. Each settings enum turns a constant
 * into an int with getCode and turns an int back with fromCode, which returns null for an unknown
 * code. The int constant holders use IntDef annotations retained only in source, so unlisted ints
 * can still reach their toString helpers. Those helpers fall back to Log.assert_ and a placeholder
 * string.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.crux.plan.CruxPlanId;
import com.ralrevio.crux.plan.CruxPlanManager;
import com.ralrevio.crux.product_specific.bolt.CruxBoltPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;
import java.util.TimeZone;

/**
 * <b>A CAPABILITY</b>
 */
public interface BoltCfg extends Capability {

    /**
     * Callbacks mirror the send methods below. Settings arrive with their enum key and an Object
     * value. Replies such as onPlanId, onRouteInfo and onCruxBoltPrefs_V2 lead with an int
     * requestId, the same kind of id the matching send methods take.
     */
    interface Listener {

        /**
         * The signature does not fix the concrete type of value. The trailing comments on the
         * BSensorCfg constants note encodings such as int8 and byte[5].
         */
        public void onSensorCfg_V1(BSensorCfg cfgType, int sensorId, Object value);

        public void onBoltCfg_V1(BBoltCfg cfgType, Object value);

        /**
         * Unlike the other two settings callbacks, this one also carries a TimeInstant, mirroring
         * sendSetCompCfg_V1, which takes a timestamp as well.
         */
        public void onCompCfg_V1(BCompCfg cfgType, Object value, TimeInstant timestamp);

        /**
         * Receives both the previous and the new status, so a listener can compare them with
         * isActive and isSaved. For example, a change from DOWNLOADING (active) to SAVED (not
         * active) is visible this way.
         */
        public void onMapTilePackStatus(BMapTilePackStatus oldStatus, BMapTilePackStatus newStatus);

        /**
         * Only the previous state is passed. getMapTilePackSyncState returns the same int kind and
         * can be read for the current one.
         */
        public void onMapTileSyncStateChanged(int oldState);

        public void onMapPackVersion(int version);

        public void onSetDisplayCfgRsp_V1(int requestId, int rsp);
        
        public void onCruxBoltPrefs_V2(int requestId, CruxBoltPrefs prefs);
        
        public void onCruxBoltPrefsRsp_V2(int requestId, int rsp);

        public void onCruxDisplayCfg_V1(int requestId, byte[] data);
        
        public void onDisplayCfgResetRsp(int requestId);
        
        public void onPlanId(int requestId, CruxPlanId response);

        /**
         * Unlike the other set responses, which report an int rsp, this one delivers a
         * CruxPlanManagerSelectPlanResult.
         */
        public void onSetPlanIdRsp(int requestId, CruxPlanManager.CruxPlanManagerSelectPlanResult response);

        public void onRouteInfo(int requestId, byte[] data);
        
        public void onSetRouteInfoRsp(int requestId, int rsp);

        /**
         * Keyed by the action int given to sendUpgradeAction rather than by a requestId, so two
         * pending requests for the same action cannot be told apart here.
         */
        public void onUpgradeActionRsp(int action, boolean success);
        
        /**
         * Reports two sizes for one partitionType. getTotalSpaceBytes and getFreeSpaceBytes take
         * the same int key.
         */
        public void onPartitionInfoRsp(int partitionType, long freeSpaceBytes, long totalSpaceBytes);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public boolean sendGetPartitionInfo(int partitionType);

    public boolean sendGetPlanId(int requestId);

    public boolean sendGetRouteInfo(int requestId);

    /**
     * V1 names the setting through a BSensorCfg. V2 takes a requestId and a sensorId but no
     * setting key.
     */
    public boolean sendGetSensorCfg_V1(BSensorCfg cfg, int sensorId);
    
    public boolean sendGetSensorCfg_V2(int requestId, int sensorId);

    public boolean sendGetBoltCfg_V1(BBoltCfg cfg);

    public boolean sendGetCompCfg_V1(BCompCfg cfg);

    /**
     * Argument order differs from sendGetSensorCfg_V1: here sensorId comes before the BSensorCfg,
     * while there it comes after, so swapping the two ints and enums by habit will not compile
     * only because the types differ.
     */
    public boolean sendSetSensorCfg_V1(int sensorId, BSensorCfg cfg, Object value);

    public boolean sendSetBoltCfg_V1(BBoltCfg cfg, Object value);

    public boolean sendSetCompCfg_V1(BCompCfg cfg, Object value, TimeInstant timestamp);

    public boolean sendGetAppCfg_V2(int requestId);

    public boolean sendStartMapTilePackSync();

    /**
     * Download and delete each address a single pack by its long id, the same id that
     * BMapTilePackStatus.getTilePackId returns. sendStartMapTilePackSync takes no id.
     */
    public boolean sendDownloadMapTilePack(long tilePackId);

    public boolean sendDeleteMapTilePack(long tilePackId);

    public boolean sendGetMapPackVersion();

    public boolean sendGetDisplayCfg_V1(int requestId);

    public boolean sendSetDisplayCfg_V1(int requestId, byte[] cfgData);
    
    public boolean sendSetCruxBoltPrefs_V2(int requestId, CruxBoltPrefs prefs);
    
    /**
     * Takes no requestId, although the matching onDisplayCfgResetRsp callback receives one.
     */
    public boolean sendDisplayCfgReset();

    public boolean sendSetPlanId(int requestId, CruxPlanId planId);

    public boolean sendSetRouteInfo(int requestId, byte[] routeInfo);

    public boolean sendUpgradeAction(int action);
    
    public boolean sendGetPois_V2(int requestId, long timestamp);

    public boolean sendGetRoutes_V2(int requestId, long timestamp);

    public int getNextRequestId();
    
    public Object getBoltCfg(BBoltCfg cfg);

    public Object getCompCfg(BCompCfg cfg);

    public int getMapTilePackSyncState();

    /**
     * Returns a boxed Long, which admits null. Unboxing a null into a long throws
     * NullPointerException, so check before arithmetic. The same applies to getFreeSpaceBytes.
     */
    public Long getTotalSpaceBytes(int partitionType);

    public Long getFreeSpaceBytes(int partitionType);

    public Set<Long> getActiveMapTilePackIds();

    public BMapTilePackStatus getMapTilePackStatus(long tilePackId);

    /**
     * Returns a boxed Integer, which admits null, so unbox it only after a null check.
     */
    public Integer getMapPackVersion();

    /**
     * Maps each sensor setting to an int code. Declaration order is not code order: WHEEL_CIRC_MM
     * (0x00) follows DISPLAY_NAME (0x01). No constant uses 0x08, so fromCode(8) returns null.
     */
    @SuppressWarnings("WeakerAccess")
    public enum BSensorCfg {

        DISPLAY_NAME(0x01),
        
        WHEEL_CIRC_MM(0x00), // mm
        
        WHEEL_CIRC_AUTO_CAL(0x02), // int8
        
        FRONT_GEAR_CFG(0x03), // byte[5]
        
        REAR_GEAR_CFG(0x04), // byte[5]
        
        CRANK_LENGTH_M(0x05),
        
        SENSOR_LOCATION(0x06),
        
        CTF_OFFSET_HZ(0x07),
        
        ODOMETER_M(0x09), // m
        
        CHARGE_COUNT(0x0A)
        ;

        @SuppressWarnings("FieldCanBeLocal")
        private final int code;

        /**
         * Caches values() once, because each values() call returns a fresh copy of the array.
         */
        public final static BSensorCfg[] VALUES = BSensorCfg.values();

        private BSensorCfg(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
        
        @Nullable
        public static BSensorCfg fromCode(int code) {
            // Scans VALUES in declaration order and returns the first match. For example,
            // fromCode(0x07) reaches CTF_OFFSET_HZ on the eighth comparison. Unlike BCompCfg and
            // BBoltCfg, no uniqueness check on codes runs here.
            for (BSensorCfg value : VALUES) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Maps each setting to an int code through a SparseArray that is built once at class
     * initialization. Constants are grouped by topic rather than by code, so HEIGHT_CM (0x01) and
     * WEIGHT_HG (0x02) sit far apart.
     */
    @SuppressWarnings("WeakerAccess")
    public enum BCompCfg {

        BOLT_TIME(0x17),
        BOLT_TIME_ZONE(0x18),
        BOLT_TIME_INFO(0x2B), 
        
        DOB(0x03), // Date of Birth (Unix Time in seconds)
        
        /**
         * Height in CM
         */
        HEIGHT_CM(0x01), 
        
        HR_BURN_RATE(0x13),
        HR_BURST_RATE(0x14),
        HR_MAX(0x0D),
        HR_RESTING(0x08),
        HR_ZONE_1_CEIL(0x09),
        HR_ZONE_2_CEIL(0x0A),
        HR_ZONE_3_CEIL(0x0B),
        HR_ZONE_4_CEIL(0x0C),

        LIFESTYLE(0x0F),
        LOCALE(0x06),
        MALE(0x04),
        METRIC_SPEED_DISTANCE(0x05),

        METRIC_ELEVATION(0x23),
        METRIC_TEMPERATURE(0x24),
        METRIC_WEIGHT(0x25),

        PHONE_BATTERY(0x16),
        POWER_FTP(0x07),

        PWR_ZONE_1_CEIL(0x1D),
        PWR_ZONE_2_CEIL(0x1E),
        PWR_ZONE_3_CEIL(0x1F),
        PWR_ZONE_4_CEIL(0x20),
        PWR_ZONE_5_CEIL(0x26),
        PWR_ZONE_6_CEIL(0x27),
        PWR_ZONE_7_CEIL(0x28),
        PWR_ZONE_COUNT(0x2A), // byte

        SPD_ZONE_1_CEIL(0x19),
        SPD_ZONE_2_CEIL(0x1A),
        SPD_ZONE_3_CEIL(0x1B),
        SPD_ZONE_4_CEIL(0x1C),

        TIME_FMT(0x11),

        USER_PROFILE(0x22), // byte
        
        LOG_LEVEL(0x2C), // byte - Bitflag - see CruxTrackLogLevel

        /**
         * Weight in hg (0.1)
         */
        WEIGHT_HG(0x02), 

        FIRST_DAY_OF_WEEK(0x2D), // byte 0=Sunday 1=Monday 6=Saturday
        
        AUTO_UPLOAD_MASK(0x2E), // Bitmask - see CruxApiAutoUploadMask
        
        TARGET_DAILY_STEPS(0x2F), // 4 - if != 0 this is the target number of steps to take each day
        TARGET_DAILY_DISTANCE(0x30), // 4 - m => if != 0 target distance to walk/run each day
        TARGET_DAILY_CALORIES(0x31), // calories => if != 0 target calories to burn each day
        
        TARGET_WEEKLY_STEPS(0x32), // 4 - if != 0 this is the target number of steps to take each week
        TARGET_WEEKLY_DISTANCE(0x33), // 4 - m => if != 0 target distance to walk/run each week
        TARGET_WEEKLY_CALORIES(0x34), // calories => if != 0 target calories to burn each week
        TARGET_WEEKLY_ACTIVE_TIME(0x35), // seconds => if != 0 target active time each week
        
        LOCATION_LAT(0x37), 
        LOCATION_LON(0x38),
        
        PAIRED_ELEMNT_CFG(0x39), 
        
        ;

        @SuppressWarnings("FieldCanBeLocal")
        private final int code;

        /**
         * VALUES and CODE_LOOKUP must stay above the static block. Enum static fields initialize
         * in textual order after the constants, so moving the block above either field would loop
         * over or fill a null field and fail class initialization.
         */
        public final static BCompCfg[] VALUES = BCompCfg.values();

        private final static SparseArray<BCompCfg> CODE_LOOKUP = new SparseArray<>();

        static {
            // Rejects duplicate codes. indexOfKey returns a non-negative index when a code is
            // already present, so a second constant reusing 0x17 would throw AssertionError during
            // class initialization. The first use of the enum then fails, and later uses fail with
            // NoClassDefFoundError.
            for (BCompCfg value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) >= 0) {
                    throw new AssertionError("Non unique code " + value.code);
                }
                CODE_LOOKUP.put(value.code, value);
            }
        }

        private BCompCfg(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
        
        /**
         * Returns true only for POWER_FTP, USER_PROFILE and LOG_LEVEL. Every other constant
         * returns false, including every zone ceiling. All three of these are in the false group
         * of isSupportedByMini.
         */
        public boolean isElemntModifiable() {
            switch (this) {
            case POWER_FTP:
            case USER_PROFILE:
            case LOG_LEVEL:
                return true;
            default:
                return false;
            }
        }
        
        @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess", "RedundantIfStatement"})
        public boolean isSupportedBy(int deviceType) {
            // Device types 0, 1, 3 and 4 accept every constant, and only type 2 consults the
            // per-constant list in isSupportedByMini. Any other type, such as 5 or -1, is passed
            // to Log.assert_ and yields false, so a new device type needs a case here and in
            // BBoltCfg.isSupportedBy.
            switch (deviceType) {
            case 0:
            case 1:
                return true;
                
            case 2:
                return isSupportedByMini();
                
            case 3:
            case 4:
                return true;
                
            default:
                Log.assert_(deviceType);
                return false;
            }
        }
        
        /**
         * Places every constant explicitly in either the true group or the false group. A constant
         * added to the enum without a case here reaches default, which calls Log.assert_ with it
         * and returns false. BOLT_TIME_INFO is in the true group, while BOLT_TIME and
         * BOLT_TIME_ZONE are in the false group.
         */
        private boolean isSupportedByMini() {
            switch (this) {
                case BOLT_TIME_INFO:
                case DOB:
                case HEIGHT_CM:
                case HR_MAX:
                case HR_RESTING:
                case HR_ZONE_1_CEIL:
                case HR_ZONE_2_CEIL:
                case HR_ZONE_3_CEIL:
                case HR_ZONE_4_CEIL:
                case LOCALE:
                case MALE:
                case METRIC_ELEVATION:
                case METRIC_SPEED_DISTANCE:
                case METRIC_TEMPERATURE:
                case METRIC_WEIGHT:
                case TIME_FMT:
                case WEIGHT_HG:
                    return true;
                    
                case POWER_FTP:
                case USER_PROFILE:
                case LOG_LEVEL:
                case AUTO_UPLOAD_MASK:
                case BOLT_TIME:
                case BOLT_TIME_ZONE:
                case FIRST_DAY_OF_WEEK:
                case HR_BURN_RATE:
                case HR_BURST_RATE:
                case LIFESTYLE:
                case PHONE_BATTERY:
                case PWR_ZONE_1_CEIL:
                case PWR_ZONE_2_CEIL:
                case PWR_ZONE_3_CEIL:
                case PWR_ZONE_4_CEIL:
                case PWR_ZONE_5_CEIL:
                case PWR_ZONE_6_CEIL:
                case PWR_ZONE_7_CEIL:
                case PWR_ZONE_COUNT:
                case SPD_ZONE_1_CEIL:
                case SPD_ZONE_2_CEIL:
                case SPD_ZONE_3_CEIL:
                case SPD_ZONE_4_CEIL:
                case TARGET_DAILY_STEPS:
                case TARGET_DAILY_DISTANCE:
                case TARGET_DAILY_CALORIES:
                case TARGET_WEEKLY_STEPS:
                case TARGET_WEEKLY_DISTANCE:
                case TARGET_WEEKLY_CALORIES:
                case TARGET_WEEKLY_ACTIVE_TIME:
                case LOCATION_LAT:
                case LOCATION_LON:
                case PAIRED_ELEMNT_CFG:
                    return false;
                    
                default:
                    Log.assert_(this);
                    return false;
            }
        }

        /**
         * SparseArray.get returns null when a key has no entry. For example, fromCode(0x10)
         * returns null, as do 0x36 and any code above 0x39.
         */
        @Nullable
        public static BCompCfg fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * Trailing comments give each setting's value encoding, such as byte, long, int as byte[4],
     * byte[N] or string. Codes overlap with the other enums: 0x01 is AUTO_UPLOAD_ENABLED here but
     * HEIGHT_CM in BCompCfg, so a code only has meaning together with its enum.
     */
    @SuppressWarnings("WeakerAccess")
    public enum BBoltCfg {

        SEGMENTS_ENABLED(0x21), // byte
        SEGMENTS_AUTO_PAGE_CHANGE(0x22), // byte
        SEGMENTS_NOTIF_ON_OTHER_PAGES(0x23), // byte
        SEGMENTS_LEDS(0x24), // byte
        SEGMENTS_MUTED(0x25), // byte
        
        UPGRADE_STATE(0x1C), // byte
        UPGRADE_DOWNLOAD_PERCENT(0x1D), // byte 0-100
        DND_END_TIME(0x1E), // long
        DND_INTERVAL(0x1F), // byte[2] start hour 24:00, end hour 24:00
        
        AUTO_LAP_CFG(0x18), // 0b0000 - Right bit = Distance / Left bit = Time
        
        AUTO_LAP_DIST(0x19), // meters
        
        /**
         * unit = Seconds
         */
        AUTO_LAP_TIME(0x1A), 
        
        ALERT_EMAIL(0x0F), // long
        
        ALERT_MSG(0x0E), // long
        
        ALERT_PHONE(0x0D), // long
        
        AUTO_PAUSE_SPEED(0x0C), 
        
        AUTO_SHUTDOWN_DURATION(0x11), // mins
        
        AUTO_UPLOAD_ENABLED(0x01), 
        
        /**
         * Enum
         */
        BACKLIGHT(0x00), 
        
        BACKLIGHT_DURATION_SEC(0x1B), // int
        
        /**
         * Percentage as float 0.0f - 100.00f
         */
        BOLT_BATTERY(0x02), 
        
        BOLT_BATTERY_STATUS(0x4A),
        
        BOLTAPP_VERSION(0x13),
        
        BUZZ_MARIO(0x0B), 
        BUZZ_NAV(0x0A), 
        BUZZ_NOTIF(0x09), 
        BUZZ_WORKOUT(0x08), 
        
        FIRST_RUN_STATE(0x17), 
        
        FOLLOW_WITH_HEADING(0x20), // byte
        
        KICKR_MODE_OVERRIDE_ALLOWED(0x14), // byte
        
        LED_MODE(0x04), 
        
        LED_MODE_OVERRIDE(0x15), 
        
        MUTE(0x12), // byte
        
        TOP_LED_NAV(0x07), 
        TOP_LED_NOTIF(0x06), 
        TOP_LED_WORKOUT(0x05), 
        
        ZOOM_MIN_LEVEL(0x16), // byte
        
        WORKOUT_TYPE(0x26), // long (uses byte)
        
        USER_OUTDOOR_MODE(0x27), // long (uses byte)
        
        PAGE_DEFN(0x29), // byte[0x40] (64 bytes)
        
        WIFI_NW_COUNT(0x2A), // byte
        
        /**
         * Treat cadence readings of zero as real
         */
        INCLUDE_ZERO_IN_AVG_CADENCE(0x2B), // byte
        
        /**
         * Treat power readings of zero as real
         */
        INCLUDE_ZERO_IN_AVG_POWER(0x31), // byte
        
        PLANS_NOTIF_ON_OTHER_PAGES(0x2C), // byte
        PLANS_BUZZER(0x2D), // byte
        PLANS_LEDS(0x2E), // byte
        SEGMENTS_DURING_PLAN(0x2F), // byte
        PLAN_AUTO_LAP_ON_INTERVAL(0x30), // byte
        
        PROFILE_IDS(0x32), // byte[0x40] (64 bytes)
        PROFILE_ID(0x33), // byte[16] (16 bytes) - encoded as a string of hex bytes
        PROFILE_NAME(0x34), // byte[N] - encoded as utf-8 without a null terminator
        
        DISPLAY_CFG(0x35), // byte[N] 
        
        WATCHFACE_CFG(0x39), // byte[N]
        
        POOL_LENGTH_CM(0x3A), // int (uses byte[4])
        
        THEME_COLOR(0x3B), // int (uses byte[4])
        
        LOG_MASK(0x3E), // int (uses byte[4])
        
        PROFILE_ID_NEXT(0x3F), // byte[16] (16 bytes) - encoded as a string of hex bytes
        
        GPS_OVERRIDE(0x40), // long (uses byte)
        
        ENABLE_OPTICAL_HR(0x41), // long (uses byte)
        
        APP_PROFILE(0x42), // long (uses byte)
        
        RUNNING_MODE(0x43), // long (uses byte)
        
        RACE_LENGTH(0x44), // int (uses byte[4])
        
        TRACK_LENGTH(0x45), // int (uses byte[4])
        
        AUTO_UPDATE(0x38), // long (uses byte)
        LAST_INTERACTION_TIME_SEC(0x46), // int (uses byte[4])
        
        AUTO_SET_ENABLED(0x48), // byte
        
        SERIAL_NUMBER(0x4B), // string (uses byte[])
        
        AUTO_REROUTE(0x4C), // byte
        
        RADAR_CFG(0x54), // byte
        
        PMS_CFG(0x55), // int (uses byte[4])
        PMS_SESSION_INDEX(0x56), // short (uses byte[2])
        
        SPECIALIZED_AUTH_KEY(0x58), // string (uses byte[])
        
        SPECIALIZED_STAGING_URL(0x59), // string (uses byte[])
        
        GPS_POS_ASSIST_VALID(0x5A), // byte
        ;

        @SuppressWarnings("FieldCanBeLocal")
        private final int code;

        /**
         * The same ordering rule as in BCompCfg applies: VALUES and CODE_LOOKUP must be declared
         * before the static block that reads them.
         */
        public final static BBoltCfg[] VALUES = BBoltCfg.values();

        private final static SparseArray<BBoltCfg> CODE_LOOKUP = new SparseArray<>();

        static {
            // Performs the same duplicate check as BCompCfg, but this message carries no code, so
            // a clash must be found by comparing the constants' codes by hand.
            for (BBoltCfg value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) >= 0) {
                    throw new AssertionError("Non unique code");
                }
                CODE_LOOKUP.put(value.code, value);
            }
        }

        private BBoltCfg(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @SuppressWarnings("BooleanMethodIsAlwaysInverted")
        public boolean isSupportedBy(int deviceType) {
            switch (deviceType) {
            case 0:
            case 1:
                return true;
                
            case 2:
                return isSupportedByMini();
                
            case 3:
            case 4:
                return true;
                
            default:
                Log.assert_(deviceType);
                return false;
            }
        }
        
        /**
         * Unlike the BCompCfg version, this switch ends in a plain default of false. Only the
         * fourteen listed settings return true for type 2, and any constant added later is
         * unsupported there without any Log.assert_ call.
         */
        private boolean isSupportedByMini() {
            switch (this) {
                case DND_END_TIME:
                case DND_INTERVAL:
                case ALERT_EMAIL:
                case PAGE_DEFN:
                case ALERT_MSG:
                case ALERT_PHONE:
                case AUTO_PAUSE_SPEED:
                case AUTO_SHUTDOWN_DURATION:
                case AUTO_LAP_CFG:
                case AUTO_LAP_DIST:
                case AUTO_LAP_TIME:
                case BOLT_BATTERY:
                case BOLTAPP_VERSION:
                case DISPLAY_CFG:
                    return true;
                    
                default:
                    return false;
            }
        }

        /**
         * Returns null for codes that have no constant, such as 0x03 or 0x47.
         */
        @Nullable
        public static BBoltCfg fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * Groups a time, a TimeZone and a separate int offset in seconds. For example, an offset of
     * +5:30 is 5.5 × 3600 = 19800.
     */
    public interface BBoltTimeInfo {

        public TimeInstant getTime();

        public TimeZone getTimeZone();

        /**
         * 
         * @return offset in seconds
         */
        public int getTimeZoneOffsetSec();
    }

    /**
     * Plain int constants checked only through the IntDef below. A member class of an interface is
     * implicitly public and static, so no outer instance is needed even without the static
     * keyword. Values 1 to 3 are the compare modes and 4 to 6 are the zone modes.
     */
    public class BLedMode {

        public static final int OFF = 0;

        public static final int SPD_COMPARE = 1;
        public static final int PWR_COMPARE = 2;
        public static final int HR_COMPARE = 3;

        public static final int SPD_ZONE = 4;
        public static final int PWR_ZONE = 5;
        public static final int HR_ZONE = 6;

        /**
         * SOURCE retention keeps the annotation for compile-time lint checks only, so at runtime
         * nothing stops an int outside this set, such as 7, from being used where BLedModeEnum is
         * expected.
         */
        @IntDef({
                OFF,

                SPD_COMPARE,
                PWR_COMPARE,
                HR_COMPARE,

                SPD_ZONE,
                PWR_ZONE,
                HR_ZONE,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BLedModeEnum {}
    }

    @SuppressWarnings("unused")
    public class BLedModeOverride {

        public static final int OFF = 0;

        public static final int SEGMENTS_AHEAD_BEHIND = 1;

        public static final int PLANNED_WORKOUT = 2;

        @IntDef({
                OFF,

                SEGMENTS_AHEAD_BEHIND,
                PLANNED_WORKOUT,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BLedModeOverrideEnum {}
    }

    public static class BFirstRunState {

        public static final int NOT_DONE = 0x00;

        public static final int COMPLETE = 0x01;

        @IntDef({
                NOT_DONE,
                COMPLETE,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BFirstRunStateEnum {}

        @SuppressWarnings("BooleanMethodIsAlwaysInverted")
        public static boolean isComplete(int i) {
            return i == COMPLETE;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class BBatteryStatus {

        public static final int UNKNOWN = 0x00;
        public static final int CHARGING = 0x01;
        public static final int DISCHARGING = 0x02;

        @IntDef({
                UNKNOWN,
                CHARGING,
                DISCHARGING,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BBatteryStatusEnum {}
    }

    @SuppressWarnings("WeakerAccess")
    public static class BMapAction {

        public static final int GET_ALL_STATUSES = 0x00;
        public static final int FINISHED_GET_ALL_STATUSES = 0x01;
        public static final int DOWNLOAD = 0x02;
        public static final int DELETE = 0x03;
        public static final int STATUS = 0x04;
        public static final int MAP_PACK_VERSION = 0x05;
        public static final int CANCEL_DOWNLOAD = 0x06;

        @IntDef({
                GET_ALL_STATUSES,
                FINISHED_GET_ALL_STATUSES,
                DOWNLOAD,
                DELETE,
                STATUS,
                MAP_PACK_VERSION,
                CANCEL_DOWNLOAD,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BMapActionEnum {}

        /**
         * Returns the constant's name for a listed action. An unlisted value, such as 7, is passed
         * to Log.assert_ and yields "ERR".
         */
        public static String toString(int action) {
            switch (action) {
                case GET_ALL_STATUSES:
                    return "GET_ALL_STATUSES";
                case FINISHED_GET_ALL_STATUSES:
                    return "FINISHED_GET_ALL_STATUSES";
                case DOWNLOAD:
                    return "DOWNLOAD";
                case DELETE:
                    return "DELETE";
                case STATUS:
                    return "STATUS";
                case MAP_PACK_VERSION:
                    return "MAP_PACK_VERSION";
                case CANCEL_DOWNLOAD:
                    return "CANCEL_DOWNLOAD";
                default:
                    Log.assert_(action);
                    return "ERR";
            }
        }
    }

    /**
     * Values 0x00 to 0x05 and the two REQUESTED values form one state space, which
     * BMapTilePackStatus.isActive and isSaved read. The REQUESTED values are placed apart at 0x64
     * and 0x65.
     */
    public static class BMapTilePackState {

        public static final int NONE = 0x00;
        public static final int SAVED = 0x01;
        public static final int FAILED = 0x02;
        public static final int DOWNLOADING = 0x03;
        public static final int QUEUED = 0x04;
        public static final int LOADING = 0x05;

        /**
         * Remote is set to transition to DOWNLOADING
         */
        public static final int REQUESTED_DOWNLOAD = 0x64;
        
        /**
         * Remote is set to be erased (Generic)
         */
        public static final int REQUESTED_DELETE = 0x65;
        
        @IntDef({
                NONE,
                SAVED,
                FAILED,
                DOWNLOADING,
                QUEUED,
                LOADING,
                REQUESTED_DOWNLOAD,
                REQUESTED_DELETE
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BMapTilePackStateEnum {}

        /**
         * Covers all eight constants, listed in a different order from their declarations. An
         * unknown state goes to Log.assert_ and returns "ERR".
         */
        public static String toString(int state) {
            switch (state) {
                case NONE:
                    return "NONE";
                case QUEUED:
                    return "QUEUED";
                case DOWNLOADING:
                    return "DOWNLOADING";
                case LOADING:
                    return "LOADING";
                case SAVED:
                    return "SAVED";
                case REQUESTED_DOWNLOAD:
                    return "REQUESTED_DOWNLOAD";
                case REQUESTED_DELETE:
                    return "REQUESTED_DELETE";
                case FAILED:
                    return "FAILED";
                default:
                    Log.assert_(state);
                    return "ERR";
            }
        }
    }

    /**
     * The remote responds with statuses and progress with a tilepack id.
     */
    public static class BMapTilePackStatus {

        private final int state;
        private final byte progress;
        private final long tilePackId;

        private final int version;
        private final Long sizeOnDiskBytes;

        /**
         * Parameters come in the order id, state, version, progress, size, while the fields are
         * declared as state, progress, id. Callers passing positional ints must keep state before
         * version.
         */
        public BMapTilePackStatus(long tilePackId, int state, int version, byte progress, Long sizeOnDiskBytes) {
            this.tilePackId = tilePackId;
            this.state = state;
            this.progress = progress;
            this.version = version;
            this.sizeOnDiskBytes = sizeOnDiskBytes;
        }

        public byte getProgress() {
            return progress;
        }

        public Long getSizeOnDiskBytes() {
            return sizeOnDiskBytes;
        }

        public int getState() {
            return state;
        }

        public long getTilePackId() {
            return tilePackId;
        }

        public int getVersion() {
            return version;
        }

        /**
         * FAILED counts as active together with DOWNLOADING, QUEUED and LOADING, while SAVED, NONE
         * and both REQUESTED states are inactive. An unknown state, such as 6, is passed to
         * Log.assert_ and returns false.
         */
        public boolean isActive() {
            switch (state) {
                case BMapTilePackState.SAVED:
                case BMapTilePackState.NONE:
                case BMapTilePackState.REQUESTED_DOWNLOAD:
                case BMapTilePackState.REQUESTED_DELETE:
                    return false;
                    
                case BMapTilePackState.FAILED:
                case BMapTilePackState.DOWNLOADING:
                case BMapTilePackState.QUEUED:
                case BMapTilePackState.LOADING:
                    return true;
                    
                default:
                    Log.assert_(state);
                    return false;
            }
        }

        public boolean isSaved() {
            return state == BMapTilePackState.SAVED;
        }

        @Override
        public String toString() {
            // Uses long division by 1000, not 1024, so 1,536,999 bytes prints as 1536, and a null
            // size prints -1. The raw progress byte is printed with a percent sign after it.
            long sizeOnDiskKb = (sizeOnDiskBytes != null) ? (sizeOnDiskBytes / 1000) : -1;
            return "BMapTilePackStatus [id=" + tilePackId + " " + BMapTilePackState.toString(state) + " version=" + version + " progress=" + progress + "% sizeOnDiskKb=" + sizeOnDiskKb + "]";
        }
    }

    /**
     * Three values, 0 to 2. The toString parameter carries the IntDef, so lint checks constants at
     * call sites, but ints arriving at runtime are not checked, and the default branch handles
     * them by calling Log.assert_ and returning "ERR".
     */
    public static class BMapTilePackSyncState {

        public static final int NOT_SYNCED = 0x00;
        public static final int SYNC_IN_PROGRESS = 0x01;
        public static final int SYNCED = 0x02;

        @IntDef({
                NOT_SYNCED,
                SYNC_IN_PROGRESS,
                SYNCED,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BMapTilePackSyncStateEnum {}
        
        public static String toString(@BMapTilePackSyncStateEnum int state) {
            switch (state) {
                case NOT_SYNCED: return "NOT_SYNCED";
                case SYNC_IN_PROGRESS: return "SYNC_IN_PROGRESS";
                case SYNCED: return "SYNCED";
                default:
                    Log.assert_(state);
                    return "ERR";
                    
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class BBacklightCfg {

        public static final int ON = 0x00;
        public static final int BUTTON = 0x01;
        public static final int OFF = 0x02;
        public static final int AUTO = 0x03;

        @IntDef({
                ON,
                BUTTON,
                OFF,
                AUTO,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BBacklightCfgEnum {}
        
        @NonNull
        public static String toString(int value) {
            switch (value) {
                case ON: return "ON";
                case BUTTON: return "BUTTON";
                case OFF: return "OFF";
                case AUTO: return "AUTO";
                default:
                    Log.assert_(value);
                    return "UNKNOWN_" + value;
            }
        }
    }
    
    @SuppressWarnings("WeakerAccess")
    public static class BPartitionType {

        public static final int APP_DATA_DIR = 0x01;
        public static final int MAPS_DIR = 0x02;

        @IntDef({
                APP_DATA_DIR,
                MAPS_DIR,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface BPartitionTypeEnum {}
        
        @NonNull
        public static String toString(@BPartitionTypeEnum int type) {
            // Codes start at 0x01 and no constant uses 0x00, so toString(0) goes to Log.assert_
            // and returns "ERR".
            switch (type) {
            case APP_DATA_DIR: return "APP_DATA_DIR";
            case MAPS_DIR: return "MAPS_DIR";
            default:
                Log.assert_(type);
                return "ERR";
            }
        }
    }

}
