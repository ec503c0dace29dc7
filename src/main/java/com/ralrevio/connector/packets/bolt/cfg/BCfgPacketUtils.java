package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.bolt.BoltCfg.BBoltTimeInfo;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Value conversions shared by the COMP_CFG settings: locales as "ll_CC" strings, times as
 * yyyyMMddHHmmss / yyyyMMdd strings in the local zone, and time zones as their index in the
 * sorted list of zone ids.
 */
public class BCfgPacketUtils {

    private static final String[] TIME_ZONE_IDS = TimeZone.getAvailableIDs();

    static {
        Arrays.sort(TIME_ZONE_IDS);
    }

    public static Locale decodeLocale(String locale) {
        String[] parts = locale.split("_", 2);
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static String encodeLocale(Locale locale) {
        return locale.toString();
    }

    public static void encodeLocale(Encoder encoder, Locale locale) {
        encoder.stringWithLen(encodeLocale(locale));
    }

    /** Null for an index outside the list. */
    public static TimeZone getTimeZone(int index) {
        return index < TIME_ZONE_IDS.length ? TimeZone.getTimeZone(TIME_ZONE_IDS[index]) : null;
    }

    /** -1 for a zone whose id is not in the list. */
    public static int getTimeZoneIndex(TimeZone timeZone) {
        int index = Arrays.binarySearch(TIME_ZONE_IDS, timeZone.getID());
        return index >= 0 ? index : -1;
    }

    /** Null when the text does not parse. */
    public static TimeInstant decodeTime_yyyyMMddHHmmss(String time) {
        return TimeInstant.fromString("yyyyMMddHHmmss", time);
    }

    public static String encodeTime_yyyyMMddHHmmss(TimeInstant time) {
        return time.format("yyyyMMddHHmmss");
    }

    public static void encodeTime_yyyyMMddHHmmss(Encoder encoder, TimeInstant time) {
        encoder.stringWithLen(encodeTime_yyyyMMddHHmmss(time));
    }

    /** Null when the text does not parse. */
    public static TimeInstant decodeTime_yyyyMMdd(String date) {
        return TimeInstant.fromString("yyyyMMdd", date);
    }

    public static String encodeTime_yyyyMMdd(TimeInstant date) {
        return date.format("yyyyMMdd");
    }

    public static void encodeTime_yyyyMMdd(Encoder encoder, TimeInstant date) {
        encoder.stringWithLen(encodeTime_yyyyMMdd(date));
    }

    /**
     * Time (sec32), zone index (uint16), zone offset in seconds (sint32), in the order of
     * BBoltTimeInfo's fields.
     */
    public static BBoltTimeInfo decodeBBoltTimeInfo(Decoder decoder) {
        TimeInstant time = decoder.timeInstantSec32();
        TimeZone timeZone = getTimeZone(decoder.uint16());
        int offsetSec = decoder.sint32();
        return new BBoltTimeInfoImplem(time, timeZone, offsetSec);
    }

    public static void encodeBBoltTimeInfo(Encoder encoder, BBoltTimeInfo timeInfo) {
        encoder.timeInstantSec32(timeInfo.getTime());
        encoder.uint16(getTimeZoneIndex(timeInfo.getTimeZone()));
        encoder.sint32(timeInfo.getTimeZoneOffsetSec());
    }
}
