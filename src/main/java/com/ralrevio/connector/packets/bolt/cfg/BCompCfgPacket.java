/*
 * Carries one component configuration setting, made of a BCompCfg key, a typed value and an
 * optional update time, and converts it between wire bytes and CruxPrefs storage. encodeReqRspV1
 * writes the COMP_CFG_V1 op code, the key's code byte and the value. decodeReqRspV1 reads the same
 * layout after BCfgPacket.create has consumed the op code, and builds the packet.
 * encodeToCruxPrefs and decodeFromCruxPrefs store and read the value under the key's code. Each
 * switch picks a Java type per key, e.g. Integer for uint8 and uint16 keys, Long for uint32, plus
 * Boolean, Float, String, Locale, TimeZone, TimeInstant, BBoltTimeInfo and byte[]; the encoders
 * cast to these types, so callers must pass the matching type.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg.BBoltTimeInfo;
import com.ralrevio.connector.capabilities.bolt.BoltCfg.BCompCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.utility.CruxPrefs;

import java.util.Locale;
import java.util.TimeZone;

public class BCompCfgPacket extends BCfgPacket {

    private final static Logger L = new Logger("BCompCfgPacket");

    /**
     * Never null in a decoded packet: decodeReqRspV1 returns null before construction when the key
     * code is unknown.
     */
    private final BCompCfg mBCompCfg;

    /**
     * Holds the key-dependent type chosen in decodeReqRspV1, or null when the message held only
     * the key byte.
     */
    private final Object mValue;

    /**
     * Set by decodeReqRspV1 only for POWER_FTP and USER_PROFILE when bytes remain after the value;
     * null otherwise.
     */
    private final TimeInstant mUpdateTime;

    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////

    private BCompCfgPacket(BCompCfg compCfg, Object value, TimeInstant updateTime) {
        super(Packet.PacketType.BCompCfgPacketV1);
        mBCompCfg = compCfg;
        mValue = value;
        mUpdateTime = updateTime;
    }

    public BCompCfg getCfgType() {
        return mBCompCfg;
    }

    public TimeInstant getUpdateTime() {
        return mUpdateTime;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // A missing value or time prints as "null".
        return "BCompCfgPacket [" + mBCompCfg + " " + mValue + " " + mUpdateTime + "]";
    }

    //////////////////////////////////////////////////////////////////////
    // decodeFromCruxPrefs
    //////////////////////////////////////////////////////////////////////

    public static Object decodeFromCruxPrefs(CruxPrefs cruxPrefs, BCompCfg bCompCfg) {

        // Reads the stored setting under the key's numeric code. String, time zone and time info
        // entries are checked for null before parsing, so a missing entry returns null rather than
        // reaching the parser. Boolean, LIFESTYLE and float keys fall back to a default.
        final int code = bCompCfg.getCode();

        switch (bCompCfg) {

            case TIME_FMT:
                return cruxPrefs.getStr(code);

            case METRIC_SPEED_DISTANCE:
            case METRIC_ELEVATION:
            case METRIC_TEMPERATURE:
            case METRIC_WEIGHT:
            case MALE:
                // A flag that was never stored reads as false.
                return cruxPrefs.getBool(code, false);

            case LOCALE:
                String locale_ = cruxPrefs.getStr(code);
                if (locale_ == null) return null;
                return BCfgPacketUtils.decodeLocale(locale_);

            case BOLT_TIME_ZONE:
                // Stored as an index into the time zone table. encodeToCruxPrefs writes it with
                // getTimeZoneIndex and getTimeZone turns it back into a TimeZone.
                Integer bolt_timezone_ = cruxPrefs.getUint16(code);
                if (bolt_timezone_ == null) return null;
                return BCfgPacketUtils.getTimeZone(bolt_timezone_);

            case BOLT_TIME_INFO:
                byte[] bolt_time_info_ = cruxPrefs.getBytes(code);
                if (bolt_time_info_ == null) return null;
                // These bytes were produced by encodeToCruxPrefs through an Encoder, so they are
                // read back with a fresh Decoder over the array.
                final Decoder decoder = new Decoder(bolt_time_info_);
                return BCfgPacketUtils.decodeBBoltTimeInfo(decoder);

            case BOLT_TIME:
                String bolt_time_ = cruxPrefs.getStr(code);
                if (bolt_time_ == null) return null;
                return BCfgPacketUtils.decodeTime_yyyyMMddHHmmss(bolt_time_);

            case DOB:
                String dob_ = cruxPrefs.getStr(code);
                if (dob_ == null) return null;
                return BCfgPacketUtils.decodeTime_yyyyMMdd(dob_);

            case LIFESTYLE:
                // Falls back to 65535 when nothing is stored under this code.
                return cruxPrefs.getUint8(code, 65535);

            case LOG_LEVEL: // uint8
            case FIRST_DAY_OF_WEEK:
            case PHONE_BATTERY:
            // Profile Info
            case USER_PROFILE:
            case HEIGHT_CM:
            // HR
            case HR_MAX:
            case HR_RESTING:
            case HR_BURN_RATE:
            case HR_BURST_RATE:
            case HR_ZONE_1_CEIL:
            case HR_ZONE_2_CEIL:
            case HR_ZONE_3_CEIL:
            case HR_ZONE_4_CEIL:
            // POWER
            case PWR_ZONE_COUNT:
                return cruxPrefs.getUint8(code);

            case POWER_FTP:
            case WEIGHT_HG:
            case PWR_ZONE_1_CEIL:
            case PWR_ZONE_2_CEIL:
            case PWR_ZONE_3_CEIL:
            case PWR_ZONE_4_CEIL:
            case PWR_ZONE_5_CEIL:
            case PWR_ZONE_6_CEIL:
            case PWR_ZONE_7_CEIL:
            case TARGET_DAILY_CALORIES:
            case TARGET_WEEKLY_CALORIES:
            case TARGET_WEEKLY_ACTIVE_TIME:
                return cruxPrefs.getUint16(code);

            // SPEED
            case SPD_ZONE_1_CEIL:
            case SPD_ZONE_2_CEIL:
            case SPD_ZONE_3_CEIL:
            case SPD_ZONE_4_CEIL:
                // Unset speed zone ceilings read as 0.0F.
                return cruxPrefs.getFloat(code, 0.0F);

            // LOCATION
            case LOCATION_LAT:
            case LOCATION_LON:
                // Unset coordinates read as Float.MAX_VALUE, a value outside any valid latitude or
                // longitude range.
                return cruxPrefs.getFloat(code, Float.MAX_VALUE);

            case TARGET_DAILY_DISTANCE:
            case TARGET_DAILY_STEPS:
            case TARGET_WEEKLY_DISTANCE:
            case TARGET_WEEKLY_STEPS:
                // Four-byte unsigned targets, matching the Long values that encodeToCruxPrefs
                // stores.
                return cruxPrefs.getUint32(code);

            case PAIRED_ELEMNT_CFG:
            case AUTO_UPLOAD_MASK:
                // Raw byte arrays are stored and returned as they are.
                return cruxPrefs.getBytes(code);

            // Don't know how to decode
            default:
                // Any key not listed above is reported through Log.assert_, and the method returns
                // null if that call returns.
                Log.assert_(bCompCfg);
                return null;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // decodeReqRspV1
    //////////////////////////////////////////////////////////////////////

    public static BCompCfgPacket decodeReqRspV1(Decoder decoder) {
        // Runs after BCfgPacket.create has consumed the op code, so the next byte is the key code.
        // Any exception thrown while reading, e.g. a buffer shorter than the value needs, is
        // caught below, logged, and turned into null.
        try {
            final int code = decoder.uint8();
            final BCompCfg compCfg = BCompCfg.fromCode(code);
            // An unknown key code stops decoding here and leaves the rest of the payload unread.
            if (compCfg == null) {
                L.e("decodeReqRsp failed to decode", code);
                return null;
            }

            // A key with no bytes after it decodes as a packet whose value and time are null.
            // encodeReqRspV1 produces exactly this two-byte form when it is given a null value.
            if (decoder.remaining() <= 0) {
                return new BCompCfgPacket(compCfg, null, null);
            }

            Object value = null;
            TimeInstant updateTime = null;
            Integer uint8;

            // The switch has no default: a key not listed leaves value null, and the check after
            // the switch then rejects the packet.
            switch (compCfg) {

                case HR_MAX:
                case HR_RESTING:
                case LIFESTYLE:
                case LOG_LEVEL:
                case HEIGHT_CM:
                case FIRST_DAY_OF_WEEK:
                case PWR_ZONE_COUNT:
                case PHONE_BATTERY:
                case HR_ZONE_1_CEIL:
                case HR_ZONE_2_CEIL:
                case HR_ZONE_3_CEIL:
                case HR_ZONE_4_CEIL:
                case HR_BURN_RATE:
                case HR_BURST_RATE:
                    uint8 = decoder.uint8();
                    value = uint8;
                    break;

                case TIME_FMT:
                    String timeFmt = decoder.stringWithLen();
                    value = timeFmt;
                    break;

                case LOCALE:
                    String locale = decoder.stringWithLen();
                    value = BCfgPacketUtils.decodeLocale(locale);
                    break;

                case MALE:
                case METRIC_SPEED_DISTANCE:
                case METRIC_ELEVATION:
                case METRIC_TEMPERATURE:
                case METRIC_WEIGHT:
                    value = decoder.bool();
                    break;

                case SPD_ZONE_1_CEIL:
                case SPD_ZONE_2_CEIL:
                case SPD_ZONE_3_CEIL:
                case SPD_ZONE_4_CEIL:
                // Location
                case LOCATION_LAT:
                case LOCATION_LON:
                    value = decoder.float4();
                    break;

                case TARGET_DAILY_CALORIES:
                case TARGET_WEEKLY_CALORIES:
                case TARGET_WEEKLY_ACTIVE_TIME:
                case WEIGHT_HG:
                case PWR_ZONE_1_CEIL:
                case PWR_ZONE_2_CEIL:
                case PWR_ZONE_3_CEIL:
                case PWR_ZONE_4_CEIL:
                case PWR_ZONE_5_CEIL:
                case PWR_ZONE_6_CEIL:
                case PWR_ZONE_7_CEIL:
                    value = decoder.uint16();
                    break;

                case POWER_FTP:
                    value = decoder.uint16();
                    // POWER_FTP is a two-byte value followed by an optional four-byte seconds
                    // timestamp. With 6 bytes after the key both are read; with 2 bytes the time
                    // stays null.
                    if (decoder.remaining() > 0) {
                        // Optional update time
                        updateTime = decoder.timeInstantSec32();
                    }
                    break;

                case USER_PROFILE:
                    uint8 = decoder.uint8();
                    value = uint8;
                    if (decoder.remaining() > 0) {
                        // Optional update time
                        updateTime = decoder.timeInstantSec32();
                    }
                    break;

                case TARGET_DAILY_DISTANCE:
                case TARGET_WEEKLY_DISTANCE:
                case TARGET_DAILY_STEPS:
                case TARGET_WEEKLY_STEPS:
                    value = decoder.uint32();
                    break;

                case PAIRED_ELEMNT_CFG:
                case AUTO_UPLOAD_MASK:
                    // Takes every remaining byte, so these keys must be the last thing in the
                    // buffer. The array is never empty, because the check above returned early
                    // when nothing remained.
                    value = decoder.bytes(decoder.remaining());
                    break;

                // Time on the device, yyyyMMddHHmmss
                case BOLT_TIME:
                    // A length-prefixed string in yyyyMMddHHmmss form, parsed into a time by the
                    // helper.
                    value = BCfgPacketUtils.decodeTime_yyyyMMddHHmmss(decoder.stringWithLen());
                    break;

                case BOLT_TIME_INFO:
                    // The helper reads the time info fields straight from the shared decoder.
                    value = BCfgPacketUtils.decodeBBoltTimeInfo(decoder);
                    break;

                case BOLT_TIME_ZONE:
                    // A two-byte index into the time zone table, the inverse of getTimeZoneIndex
                    // used when encoding.
                    value = BCfgPacketUtils.getTimeZone(decoder.uint16());
                    break;

                case DOB:
                    value = BCfgPacketUtils.decodeTime_yyyyMMdd(decoder.stringWithLen());
                    break;
            }

            // Null here covers keys missing from the switch and helpers that return null, such as
            // an unparsable time string.
            if (value == null) {
                L.e("decodeReqRsp failed to decode value");
                return null;
            }

            return new BCompCfgPacket(compCfg, value, updateTime);

        } catch (Exception e) {
            // The stack trace is printed as well as logged, and the caller sees only null.
            L.e("decodeReqRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // encodeReqRspV1
    //////////////////////////////////////////////////////////////////////

    public static byte[] encodeReqRspV1(BCompCfg compCfg, Object value, TimeInstant timeInstant) {
        // Builds the complete message, op code included, so the bytes can be fed back through
        // BCfgPacket.create. Example: HR_MAX with value 180 gives three bytes: 0x00, the HR_MAX
        // code, then 0xB4.
        final Encoder encoder = new Encoder();
        encoder.uint8(BCfgOpCode.COMP_CFG_V1);
        encoder.uint8(compCfg.getCode());

        // A null value yields only the op code and key bytes, which decodeReqRspV1 reads back as a
        // packet with no value.
        if (value == null) {
            return encoder.toByteArray();
        }

        // The value must be the Java type each case casts to, or the cast throws
        // ClassCastException. A key missing from the switch writes nothing after the key byte.
        switch (compCfg) {

            case HR_RESTING:
            case HR_MAX:
            case PHONE_BATTERY:
            case LIFESTYLE:
            // HEIGHT
            case HEIGHT_CM:
            case FIRST_DAY_OF_WEEK:
            case PWR_ZONE_COUNT:
            case HR_ZONE_1_CEIL:
            case HR_ZONE_2_CEIL:
            case HR_ZONE_3_CEIL:
            case HR_ZONE_4_CEIL:
            case HR_BURN_RATE:
            case HR_BURST_RATE:
                encoder.uint8((Integer) value);
                break;

            case TIME_FMT:
                encoder.stringWithLen((String) value);
                break;

            case LOCALE:
                BCfgPacketUtils.encodeLocale(encoder, (Locale) value);
                break;

            case PAIRED_ELEMNT_CFG:
            case AUTO_UPLOAD_MASK:
                encoder.bytes((byte[]) value);
                break;

            // Time on the device
            case BOLT_TIME:
                BCfgPacketUtils.encodeTime_yyyyMMddHHmmss(encoder, (TimeInstant) value);
                break;

            case BOLT_TIME_INFO:
                BCfgPacketUtils.encodeBBoltTimeInfo(encoder, (BBoltTimeInfo) value);
                break;

            case BOLT_TIME_ZONE:
                // Converts the TimeZone to its table index, the form the decoder turns back with
                // getTimeZone.
                encoder.uint16(BCfgPacketUtils.getTimeZoneIndex((TimeZone) value));
                break;

            case WEIGHT_HG:
            case TARGET_DAILY_CALORIES:
            case TARGET_WEEKLY_CALORIES:
            case TARGET_WEEKLY_ACTIVE_TIME:
            case PWR_ZONE_1_CEIL:
            case PWR_ZONE_2_CEIL:
            case PWR_ZONE_3_CEIL:
            case PWR_ZONE_4_CEIL:
            case PWR_ZONE_5_CEIL:
            case PWR_ZONE_6_CEIL:
            case PWR_ZONE_7_CEIL:
                encoder.uint16((Integer) value);
                break;

            case POWER_FTP:
                encoder.uint16((Integer) value);
                // The timestamp is appended only when given. The decoder reads it only if bytes
                // remain, so it must be the last field.
                if (timeInstant != null) {
                    encoder.timeInstantSec32(timeInstant);
                }
                break;

            case TARGET_DAILY_STEPS:
            case TARGET_DAILY_DISTANCE:
            case TARGET_WEEKLY_STEPS:
            case TARGET_WEEKLY_DISTANCE:
                // Expects a Long, not an Integer, because these targets are four-byte unsigned
                // values.
                encoder.uint32((Long) value);
                break;

            case MALE:
            case METRIC_SPEED_DISTANCE:
            case METRIC_ELEVATION:
            case METRIC_TEMPERATURE:
            case METRIC_WEIGHT:
                encoder.bool((Boolean) value);
                break;

            case SPD_ZONE_1_CEIL:
            case SPD_ZONE_2_CEIL:
            case SPD_ZONE_3_CEIL:
            case SPD_ZONE_4_CEIL:
            case LOCATION_LAT:
            case LOCATION_LON:
                encoder.float4((Float) value);
                break;

            case LOG_LEVEL:
            case USER_PROFILE:
                encoder.uint8((Integer) value);
                // Appends the four-byte seconds timestamp after the one-byte value when
                // timeInstant is non-null.
                if (timeInstant != null) {
                    encoder.timeInstantSec32(timeInstant);
                }
                break;

            case DOB:
                BCfgPacketUtils.encodeTime_yyyyMMdd(encoder, (TimeInstant) value);
                break;
        }

        return encoder.toByteArray();
    }

    //////////////////////////////////////////////////////////////////////
    // encodeToCruxPrefs
    //////////////////////////////////////////////////////////////////////

    public static void encodeToCruxPrefs(CruxPrefs cruxPrefs, BCompCfg compCfg, Object value) {
        // Stores the value under the key's numeric code, in the form decodeFromCruxPrefs reads
        // back: strings for locale and times, a 16-bit index for the time zone, and encoded bytes
        // for the time info. The value is cast to the key's type, so a mismatched type throws
        // ClassCastException.
        final int code = compCfg.getCode();

        switch (compCfg) {
            case TIME_FMT:
                cruxPrefs.putStr(code, (String) value);
                break;

            case LOCALE:
                cruxPrefs.putStr(code, BCfgPacketUtils.encodeLocale((Locale) value));
                break;

            case BOLT_TIME:
                cruxPrefs.putStr(code, BCfgPacketUtils.encodeTime_yyyyMMddHHmmss((TimeInstant) value));
                break;

            case DOB:
                cruxPrefs.putStr(code, BCfgPacketUtils.encodeTime_yyyyMMdd((TimeInstant) value));
                break;

            case BOLT_TIME_ZONE:
                cruxPrefs.putInt16(code, BCfgPacketUtils.getTimeZoneIndex((TimeZone) value));
                break;

            case BOLT_TIME_INFO:
                // The time info is serialised through an Encoder so that decodeFromCruxPrefs can
                // parse it with a Decoder.
                Encoder encoder = new Encoder();
                BCfgPacketUtils.encodeBBoltTimeInfo(encoder, (BBoltTimeInfo) value);
                cruxPrefs.putBytes(code, encoder.toByteArray());
                break;

            case LOG_LEVEL: // int8
            case FIRST_DAY_OF_WEEK:
            case USER_PROFILE:
            case PHONE_BATTERY:
            // Profile Info
            case HR_MAX:
            // LIFESTYLE
            case LIFESTYLE:
            case HR_RESTING:
            case HR_BURN_RATE:
            case HR_BURST_RATE:
            case HR_ZONE_1_CEIL:
            case HR_ZONE_2_CEIL:
            case HR_ZONE_3_CEIL:
            case HR_ZONE_4_CEIL:
            case PWR_ZONE_COUNT:
            // PROFILE
            case HEIGHT_CM:
                // Written with putInt8; decodeFromCruxPrefs reads these keys back with getUint8.
                cruxPrefs.putInt8(code, (Integer) value);
                break;

            case POWER_FTP:
            case WEIGHT_HG:
            case PWR_ZONE_1_CEIL:
            case PWR_ZONE_2_CEIL:
            case PWR_ZONE_3_CEIL:
            case PWR_ZONE_4_CEIL:
            case PWR_ZONE_5_CEIL:
            case PWR_ZONE_6_CEIL:
            case PWR_ZONE_7_CEIL:
            case TARGET_DAILY_CALORIES:
            case TARGET_WEEKLY_CALORIES:
            case TARGET_WEEKLY_ACTIVE_TIME:
                cruxPrefs.putInt16(code, (Integer) value);
                break;

            case TARGET_DAILY_STEPS:
            case TARGET_DAILY_DISTANCE:
            case TARGET_WEEKLY_STEPS:
            case TARGET_WEEKLY_DISTANCE:
                // Expects a Long, and decodeFromCruxPrefs reads it back with getUint32.
                cruxPrefs.putInt32(code, (Long) value);
                break;

            case PAIRED_ELEMNT_CFG:
            case AUTO_UPLOAD_MASK:
                cruxPrefs.putBytes(code, (byte[]) value);
                break;

            case MALE:
            case METRIC_SPEED_DISTANCE:
            case METRIC_ELEVATION:
            case METRIC_TEMPERATURE:
            case METRIC_WEIGHT:
                cruxPrefs.putBool(code, (Boolean) value);
                break;

            case SPD_ZONE_1_CEIL:
            case SPD_ZONE_2_CEIL:
            case SPD_ZONE_3_CEIL:
            case SPD_ZONE_4_CEIL:
            case LOCATION_LAT:
            case LOCATION_LON:
                cruxPrefs.putFloat(code, (Float) value);
                break;

            // Don't know how to encode
            default:
                // Any key not listed above is reported through Log.assert_, and nothing is stored.
                Log.assert_(compCfg);
        }
    }
}
