/*
 * Converts each Bolt configuration item between a typed Java value and two stored forms: a byte
 * payload, written by encodeReqRsp and read by decodeReqRspV1, and an entry in a CruxPrefs store,
 * read by decodeFromCruxPrefs and written by encodeToCruxPrefs. Each of the four static methods
 * switches on the item to pick its kind: uint8, uint16, bool, float, string, raw bytes, time
 * instant, time period or id list. The item's code is the one-byte code in the payload and also
 * the CruxPrefs key. The switches must agree, because the encode methods cast value to the type
 * their own case expects.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.utility.CruxPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A Bolt CFG packet
*/
public class BBoltCfgPacket extends BCfgPacket {
	private static final String TAG = "BBoltCfgPacket";

	/**
	 * The configuration item, which decides how value was read from the payload.
	 */
	private final BoltCfg.BBoltCfg cfgType;

	/**
	 * Null when no bytes followed the code, or when the item has no case in the decode switch.
	 * Otherwise its type depends on cfgType, as chosen in decodeReqRspV1.
	 */
	private final Object value;

	/**
	 * Only decodeReqRspV1 creates instances, so cfgType is never null.
	 */
	private BBoltCfgPacket(BoltCfg.BBoltCfg cfgType, Object value) {
		super(Packet.PacketType.BBoltCfgPacketV1);
		this.cfgType = cfgType;
		this.value = value;
	}

	public BoltCfg.BBoltCfg getCfgType() {
		return cfgType;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "BBoltCfgPacket [" + cfgType + " " + value + "]";
	}

	/**
	 * Reads the stored value for cfgType, using the item's code as the key and the getter for its
	 * kind. It returns null for any item not listed, after Log.assert_, and for any exception,
	 * which is logged. DND_END_TIME and LAST_INTERACTION_TIME_SEC both come back as time instants,
	 * while AUTO_LAP_TIME and AUTO_LAP_DIST come back as uint16 like the profile ids.
	 */
	public static Object decodeFromCruxPrefs(CruxPrefs cruxPrefs, BoltCfg.BBoltCfg cfgType) {
		try {
			int cruxPrefsCode = cfgType.getCode();

			switch (cfgType) {
			case LOG_MASK:
			case PAGE_DEFN:
			case RADAR_CFG:
			case PMS_CFG:
			case DISPLAY_CFG:
			case WATCHFACE_CFG:
				return cruxPrefs.getBytes(cruxPrefsCode);
			case DND_INTERVAL:
				return cruxPrefs.getTimePeriod(cruxPrefsCode);
			case PROFILE_ID:
			case PROFILE_ID_NEXT:
			case RACE_LENGTH:
			case TRACK_LENGTH:
			case POOL_LENGTH_CM:
			case WORKOUT_TYPE:
				return cruxPrefs.getUint16(cruxPrefsCode);
			case PROFILE_NAME:
			case BOLTAPP_VERSION:
			case SERIAL_NUMBER:
            case SPECIALIZED_AUTH_KEY:
            case SPECIALIZED_STAGING_URL:
				return cruxPrefs.getStr(cruxPrefsCode);
            case SEGMENTS_ENABLED:
            case SEGMENTS_AUTO_PAGE_CHANGE:
            case SEGMENTS_NOTIF_ON_OTHER_PAGES:
            case SEGMENTS_LEDS:
            case SEGMENTS_MUTED:
            case KICKR_MODE_OVERRIDE_ALLOWED:
            case AUTO_UPLOAD_ENABLED:
            case TOP_LED_NOTIF:
            case TOP_LED_WORKOUT:
            case TOP_LED_NAV:
            case BUZZ_NOTIF:
            case BUZZ_WORKOUT:
            case BUZZ_NAV:
            case BUZZ_MARIO:
            case FOLLOW_WITH_HEADING:
            case ALERT_PHONE:
			case ALERT_MSG:
			case ALERT_EMAIL:
			case MUTE:
			case AUTO_UPDATE:
            case INCLUDE_ZERO_IN_AVG_CADENCE:
            case INCLUDE_ZERO_IN_AVG_POWER:
            case PLANS_NOTIF_ON_OTHER_PAGES:
            case PLANS_BUZZER:
            case PLANS_LEDS:
            case PLAN_AUTO_LAP_ON_INTERVAL:
            case SEGMENTS_DURING_PLAN:
            case ENABLE_OPTICAL_HR:
            case AUTO_REROUTE:
			case AUTO_SET_ENABLED:
			case GPS_POS_ASSIST_VALID:
				return cruxPrefs.getBool(cruxPrefsCode);
            case GPS_OVERRIDE:
			case RUNNING_MODE:
			case PMS_SESSION_INDEX:
			case LED_MODE_OVERRIDE:
			case BACKLIGHT:
			case APP_PROFILE:
			case UPGRADE_STATE:
			case UPGRADE_DOWNLOAD_PERCENT:
			case AUTO_LAP_CFG:
			case THEME_COLOR:
			case LED_MODE:
			case BOLT_BATTERY:
			case BOLT_BATTERY_STATUS:
			case USER_OUTDOOR_MODE:
			case WIFI_NW_COUNT:
			case AUTO_SHUTDOWN_DURATION:
			case BACKLIGHT_DURATION_SEC:
			case FIRST_RUN_STATE:
			case ZOOM_MIN_LEVEL:
				return cruxPrefs.getUint8(cruxPrefsCode);
            case DND_END_TIME:
				return cruxPrefs.getTimeInstant(cruxPrefsCode);
			case LAST_INTERACTION_TIME_SEC:
				return cruxPrefs.getTimeInstant(cruxPrefsCode);
			case AUTO_LAP_TIME:
			case AUTO_LAP_DIST:
				return cruxPrefs.getUint16(cruxPrefsCode);
			case AUTO_PAUSE_SPEED:
				return cruxPrefs.getFloat(cruxPrefsCode);
			case PROFILE_IDS:
			    // The list is copied into an ArrayList, the same type decodeReqRspV1 produces for
			    // this item. A missing entry stays null.
			    Collection<Integer> values = cruxPrefs.getUint16List(cruxPrefsCode);
			    return values != null ? new ArrayList<>(values) : null;
			// Reached by any item not named in a case above.
			default:
				Log.assert_(cfgType);
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG, "decodeFromCruxPrefs Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	// boltCfgCode (uint8), followed by the value if any bytes remain

	public static BBoltCfgPacket decodeReqRspV1(Decoder decoder) {
		// The first byte the decoder yields is taken as the item code. encodeReqRsp puts a 1 byte
		// before the code, so a decoder reading that output must already be past that byte. An
		// unknown code is logged and yields null rather than a packet.
		try {
			int val = decoder.uint8();// boltCfgCode
			BoltCfg.BBoltCfg cfg = BoltCfg.BBoltCfg.fromCode(val);

			if (cfg == null) {
				Log.e(TAG, "decodeReqRsp failed to decode boltCfgCode", val);
				return null;
			}

			// If only the code was present, the packet carries a null value. For example, a single
			// code byte for PROFILE_ID gives value null, while that code followed by two bytes
			// gives the uint16 they hold.
			if (decoder.remaining() > 0) {
				Object dataVal = null;

				switch (cfg) {
				case GPS_OVERRIDE:
				    dataVal = decoder.uint8();
				    break;
				case PROFILE_ID:
				case PROFILE_ID_NEXT:
				case RACE_LENGTH:
				case POOL_LENGTH_CM:
				case TRACK_LENGTH:
                case WORKOUT_TYPE:
					dataVal = decoder.uint16();
					break;
				case LED_MODE:
				case ZOOM_MIN_LEVEL:
				case USER_OUTDOOR_MODE:
                case BACKLIGHT:
				case RUNNING_MODE:
				case WIFI_NW_COUNT:
				case THEME_COLOR:
				case BACKLIGHT_DURATION_SEC:
					dataVal = decoder.uint8();
					break;
				case PAGE_DEFN:
				case DISPLAY_CFG:
				case WATCHFACE_CFG:
				case RADAR_CFG:
				case PMS_CFG:
				case LOG_MASK:
					// These raw-byte items take every remaining byte, because encodeReqRsp writes
					// them with no length.
					dataVal = decoder.bytes(decoder.remaining());
					break;
				case SERIAL_NUMBER:
				case PROFILE_NAME:
				case BOLTAPP_VERSION:
                case SPECIALIZED_AUTH_KEY:
                case SPECIALIZED_STAGING_URL:
					// A length-prefixed string, matching encodeReqRsp's stringWithLen.
					dataVal = decoder.stringWithLen();
					break;
                case SEGMENTS_ENABLED:
                case SEGMENTS_AUTO_PAGE_CHANGE:
                case SEGMENTS_NOTIF_ON_OTHER_PAGES:
                case SEGMENTS_LEDS:
                case SEGMENTS_MUTED:
                case KICKR_MODE_OVERRIDE_ALLOWED:
                case AUTO_UPLOAD_ENABLED:
                case ALERT_PHONE:
                case ALERT_MSG:
                case ALERT_EMAIL:
                case MUTE:
                case AUTO_UPDATE:
				case AUTO_SET_ENABLED:
				case GPS_POS_ASSIST_VALID:
                case PLANS_NOTIF_ON_OTHER_PAGES:
                case PLANS_BUZZER:
                case PLANS_LEDS:
                case PLAN_AUTO_LAP_ON_INTERVAL:
                case SEGMENTS_DURING_PLAN:
				case ENABLE_OPTICAL_HR:
                case FOLLOW_WITH_HEADING:
                case AUTO_REROUTE:
                case TOP_LED_WORKOUT:
                case TOP_LED_NAV:
                case TOP_LED_NOTIF:
                case BUZZ_NOTIF:
                case BUZZ_WORKOUT:
                case BUZZ_NAV:
                case BUZZ_MARIO:
                case INCLUDE_ZERO_IN_AVG_POWER:
				case INCLUDE_ZERO_IN_AVG_CADENCE:
                    dataVal = decoder.bool();
					break;
				case DND_END_TIME:
				case LAST_INTERACTION_TIME_SEC:
					dataVal = decoder.timeInstantSec32();
					break;
				case DND_INTERVAL:
					dataVal = decoder.timePeriodSec24();
					break;
				case PROFILE_IDS:
				    // The decoded list is copied into an ArrayList, so the value is a List, which
				    // encodeReqRsp and encodeToCruxPrefs cast to.
				    dataVal = new ArrayList<>(decoder.uint16_listWithLen());
                    break;
				case APP_PROFILE:
				case UPGRADE_STATE:
				case UPGRADE_DOWNLOAD_PERCENT:
				case AUTO_LAP_CFG:
				case BOLT_BATTERY_STATUS:
				case BOLT_BATTERY:
				case LED_MODE_OVERRIDE:
				case FIRST_RUN_STATE:
				case AUTO_SHUTDOWN_DURATION:
				case PMS_SESSION_INDEX:
					dataVal = decoder.uint8();
					break;
				case AUTO_PAUSE_SPEED:
					dataVal = decoder.float4();
					break;
				case AUTO_LAP_DIST:
				case AUTO_LAP_TIME:
					dataVal = decoder.uint16();
					break;
				// An item with no case here gets a null value, and its remaining bytes are left
				// unread.
				default:
					dataVal = null;
					break;
				}

				return new BBoltCfgPacket(cfg, dataVal);
			} else {
				return new BBoltCfgPacket(cfg, null);
			}

		} catch (Exception e) {
			// Any exception thrown while decoding the value or building the packet is logged and
			// turned into a null return.
			Log.e(TAG, "decodeReqRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	// 1 (uint8), boltCfgCode (uint8), then the value unless it is null

	public static byte[] encodeReqRsp(BoltCfg.BBoltCfg cfg, Object value) {
		// Builds the payload as the byte 1, the item code, and then the value in the item's kind.
		// For example, RACE_LENGTH with value 300 gives four bytes: 1, the code, then two bytes
		// for 300. A wrong value type throws ClassCastException, which this method does not catch.
		Encoder writer = new Encoder();
		writer.uint8(1);
		writer.uint8(cfg.getCode()); // boltCfgCode

		// A null value gives just the two header bytes, which decodeReqRspV1 reads back as a
		// packet with a null value.
		if (value == null) {// no value to write
			return writer.toByteArray();
		}

		switch (cfg) {
        case GPS_OVERRIDE:
            writer.uint8((int)value);
            break;
		case PROFILE_ID:
		case PROFILE_ID_NEXT:
		case RACE_LENGTH:
		case POOL_LENGTH_CM:
		case TRACK_LENGTH:
		case WORKOUT_TYPE:
			writer.uint16((int)value);
			break;
		case LED_MODE:
		case ZOOM_MIN_LEVEL:
		case USER_OUTDOOR_MODE:
        case BACKLIGHT:
		case RUNNING_MODE:
		case WIFI_NW_COUNT:
		case THEME_COLOR:
		case BACKLIGHT_DURATION_SEC:
			writer.uint8((int)value); // byte
			break;
		case PAGE_DEFN:
		case DISPLAY_CFG:
		case WATCHFACE_CFG:
		case RADAR_CFG:
		case PMS_CFG:
		case LOG_MASK:
			// No length is written, so these bytes must come last. decodeReqRspV1 reads everything
			// remaining as the value.
			writer.bytes((byte[])value);
			break;
		case SERIAL_NUMBER:
		case PROFILE_NAME:
		case BOLTAPP_VERSION:
        case SPECIALIZED_AUTH_KEY:
        case SPECIALIZED_STAGING_URL:
			// Written with a length prefix so that decodeReqRspV1's stringWithLen can find where
			// the string ends.
			writer.stringWithLen((String)value);
			break;
		case SEGMENTS_ENABLED:
		case SEGMENTS_AUTO_PAGE_CHANGE:
        case SEGMENTS_NOTIF_ON_OTHER_PAGES:
        case SEGMENTS_LEDS:
        case SEGMENTS_MUTED:
        case KICKR_MODE_OVERRIDE_ALLOWED:
        case AUTO_UPLOAD_ENABLED:
        case ALERT_PHONE:
        case ALERT_MSG:
        case ALERT_EMAIL:
        case MUTE:
        case AUTO_UPDATE:
		case AUTO_SET_ENABLED:
		case GPS_POS_ASSIST_VALID:
        case PLANS_NOTIF_ON_OTHER_PAGES:
        case PLANS_BUZZER:
        case PLANS_LEDS:
        case PLAN_AUTO_LAP_ON_INTERVAL:
        case SEGMENTS_DURING_PLAN:
		case ENABLE_OPTICAL_HR:
        case FOLLOW_WITH_HEADING:
        case AUTO_REROUTE:
        case TOP_LED_WORKOUT:
        case TOP_LED_NAV:
        case TOP_LED_NOTIF:
        case BUZZ_NOTIF:
        case BUZZ_WORKOUT:
        case BUZZ_NAV:
        case BUZZ_MARIO:
		case INCLUDE_ZERO_IN_AVG_POWER:
		case INCLUDE_ZERO_IN_AVG_CADENCE:
            writer.bool((boolean) value);
			break;
		case APP_PROFILE:
		case UPGRADE_STATE:
		case UPGRADE_DOWNLOAD_PERCENT:
		case AUTO_LAP_CFG:
		case BOLT_BATTERY_STATUS:
		case BOLT_BATTERY:
		case LED_MODE_OVERRIDE:
		case FIRST_RUN_STATE:
		case AUTO_SHUTDOWN_DURATION:
		case PMS_SESSION_INDEX:
			writer.uint8((int)value);
			break;
		case DND_END_TIME:
		case LAST_INTERACTION_TIME_SEC:
			writer.timeInstantSec32((TimeInstant)value);
			break;
		case DND_INTERVAL:
			writer.timePeriodSec24((TimePeriod)value);
			break;
		case AUTO_PAUSE_SPEED:
			writer.float4((float)value);
			break;
		case AUTO_LAP_DIST:
		case AUTO_LAP_TIME:
			writer.uint16((int)value);
			break;
		case PROFILE_IDS:
		    //noinspection unchecked
		    writer.uint16_listWithLen((List<Integer>)value);
            break;
		default:
			// Items without a case write only the header, so they decode with a null value.
			break;
		}

		return writer.toByteArray();
	}

	/**
	 * Stores value under the item's code with the putter for its kind, mirroring
	 * decodeFromCruxPrefs. A null value for an int, boolean or float item throws
	 * NullPointerException when the cast unboxes it. Items not listed only trigger Log.assert_,
	 * and nothing is stored.
	 */
	public static void encodeToCruxPrefs(CruxPrefs cruxPrefs, BoltCfg.BBoltCfg cfg, Object value) {
		int prefsCode = cfg.getCode();

		switch (cfg) {
		case LOG_MASK:
		case PAGE_DEFN:
		case DISPLAY_CFG:
		case WATCHFACE_CFG:
		case RADAR_CFG:
		case PMS_CFG:
			cruxPrefs.putBytes(prefsCode, (byte[])value);
			break;
		case DND_INTERVAL:
			cruxPrefs.putTimePeriod(prefsCode, (TimePeriod)value);
			break;
		case PROFILE_ID:
		case PROFILE_ID_NEXT:
		case RACE_LENGTH:
		case TRACK_LENGTH:
		case POOL_LENGTH_CM:
		case WORKOUT_TYPE:
			// Stored with putInt16 and read back by getUint16 in decodeFromCruxPrefs.
			cruxPrefs.putInt16(prefsCode, (int)value);
			break;
		case PROFILE_NAME:
		case BOLTAPP_VERSION:
		case SERIAL_NUMBER:
        case SPECIALIZED_AUTH_KEY:
        case SPECIALIZED_STAGING_URL:
			cruxPrefs.putStr(prefsCode, (String)value);
			break;
        case SEGMENTS_ENABLED:
        case SEGMENTS_AUTO_PAGE_CHANGE:
        case SEGMENTS_NOTIF_ON_OTHER_PAGES:
        case SEGMENTS_LEDS:
        case SEGMENTS_MUTED:
        case KICKR_MODE_OVERRIDE_ALLOWED:
        case AUTO_UPLOAD_ENABLED:
        case TOP_LED_NOTIF:
        case TOP_LED_WORKOUT:
        case TOP_LED_NAV:
        case BUZZ_NOTIF:
        case BUZZ_WORKOUT:
        case BUZZ_NAV:
        case BUZZ_MARIO:
        case FOLLOW_WITH_HEADING:
        case ALERT_PHONE:
        case ALERT_MSG:
        case ALERT_EMAIL:
        case MUTE:
        case AUTO_UPDATE:
        case INCLUDE_ZERO_IN_AVG_CADENCE:
        case INCLUDE_ZERO_IN_AVG_POWER:
        case PLANS_NOTIF_ON_OTHER_PAGES:
        case PLANS_BUZZER:
        case PLANS_LEDS:
        case PLAN_AUTO_LAP_ON_INTERVAL:
        case SEGMENTS_DURING_PLAN:
        case ENABLE_OPTICAL_HR:
        case AUTO_REROUTE:
		case AUTO_SET_ENABLED:
		case GPS_POS_ASSIST_VALID:
			cruxPrefs.putBool(prefsCode, (boolean)value);
			break;
        case GPS_OVERRIDE:
		case RUNNING_MODE:
		case PMS_SESSION_INDEX:
		case LED_MODE_OVERRIDE:
		case BACKLIGHT:
		case APP_PROFILE:
		case UPGRADE_STATE:
		case THEME_COLOR:
		case AUTO_LAP_CFG:
		case UPGRADE_DOWNLOAD_PERCENT:
		case LED_MODE:
		case BOLT_BATTERY:
		case BOLT_BATTERY_STATUS:
		case USER_OUTDOOR_MODE:
		case WIFI_NW_COUNT:
		case AUTO_SHUTDOWN_DURATION:
		case BACKLIGHT_DURATION_SEC:
		case FIRST_RUN_STATE:
		case ZOOM_MIN_LEVEL:
			// Stored with putInt8 and read back by getUint8 in decodeFromCruxPrefs.
			cruxPrefs.putInt8(prefsCode, (int)value);
			break;
		case DND_END_TIME:
			// Stored as a time instant, the same way as LAST_INTERACTION_TIME_SEC below.
			cruxPrefs.putTimeInstant(prefsCode, (TimeInstant)value);
			break;
		case LAST_INTERACTION_TIME_SEC:
			cruxPrefs.putTimeInstant(prefsCode, (TimeInstant)value);
			break;
		case AUTO_LAP_TIME:
		case AUTO_LAP_DIST:
			cruxPrefs.putInt16(prefsCode, (int)value);
			break;
		case AUTO_PAUSE_SPEED:
			cruxPrefs.putFloat(prefsCode, (float)value);
			break;
		case PROFILE_IDS:
		    //noinspection unchecked
		    cruxPrefs.putUint16List(prefsCode, (List<Integer>)value);
            break;
		default:
			Log.assert_(cfg);
			break;
		}
	}
}
