package com.ralrevio.connector.conn.devices.ant;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * ANT+ manufacturer codes.
 */
@SuppressWarnings("unused")
public enum ANTPlusManufacturer {

    /** Ace Sensor Inc. */
    ACE_SENSOR(43, "Ace Sensor Inc."),

    /** Acorn Projects ApS */
    ACORN_PROJECTS_APS(79, "Acorn Projects ApS"),

    /** ActiGraph */
    ACTIGRAPHCORP(5759, "ActiGraph"),

    /** Alatech Technology Ltd. */
    ALATECH_TECHNOLOGY_LTD(58, "Alatech Technology Ltd."),

    /** Archinoetics */
    ARCHINOETICS(34, "Archinoetics"),

    /** A&D */
    A_AND_D(21, "A&D"),

    /** Beurer */
    BEURER(19, "Beurer"),

    /** bf1systems */
    BF1SYSTEMS(47, "bf1systems"),

    /** Bkool */
    BKOOL(67, "Bkool"),

    /** Bontrager */
    @SuppressWarnings("SpellCheckingInspection") BONTRAGER(81, "Bontrager"),

    /** Breakaway */
    BREAKAWAY(57, "Breakaway"),

    /** Brim Brothers */
    BRIM_BROTHERS(44, "Brim Brothers"),

    /** Cardiosport */
    CARDIOSPORT(20, "Cardiosport"),

    /** CatEye */
    CATEYE(68, "CatEye"),

    /** CicloSport */
    CICLOSPORT(77, "CicloSport"),

    /** Citizen Systems */
    CITIZEN_SYSTEMS(36, "Citizen Systems"),

    /** Clean Mobile */
    CLEAN_MOBILE(26, "Clean Mobile"),

    /** Concept2 */
    CONCEPT2(40, "Concept2"),

    /** Dayton */
    DAYTON(4, "Dayton"),

    /** Dexcom */
    DEXCOM(31, "Dexcom"),

    /** Dynastream */
    DYNASTREAM(15, "Dynastream"),

    /** Dynastream OEM */
    DYNASTREAM_OEM(13, "Dynastream OEM"),

    /** Echowell */
    ECHOWELL(12, "Echowell"),

    /** Elite */
    ELITE(86, "Elite"),

    /** Garmin */
    GARMIN(1, "Garmin"),

    /** Garmin FR405 ANTFS */
    GARMIN_FR405_ANTFS(2, "Garmin FR405"),

    /** Geonaute */
    GEONAUTE(61, "Geonaute"),

    /** G.Pulse */
    GPULSE(25, "G.Pulse"),

    /** HMM */
    HMM(22, "HMM"),

    /** Holux */
    HOLUX(39, "Holux"),

    /** iBike */
    IBIKE(8, "iBike"),

    /** IDT */
    IDT(5, "IDT"),

    /** IDbike */
    ID_BIKE(62, "IDbike"),

    /** Ifor Powell */
    IFOR_POWELL(54, "Ifor Powell"),

    /** Lemond Fitness */
    LEMOND_FITNESS(30, "Lemond Fitness"),

    /** LifeBEAM */
    LIFEBEAM(80, "LifeBEAM"),

    /** Magellan */
    MAGELLAN(37, "Magellan"),

    /** Magura */
    MAGURA(84, "Magura"),

    /** Maxwell Guider */
    MAXWELL_GUIDER(55, "Maxwell Guider"),

    /** MetaLogics */
    @SuppressWarnings("SpellCheckingInspection") METALOGICS(50, "MetaLogics"),

    /** MetriGear */
    METRIGEAR(17, "MetriGear"),

    /** Mio Technology */
    MIO_TECHNOLOGY_EUROPE(59, "Mio Technology"),

    /** Moxy */
    MOXY(76, "Moxy"),

    /** Nautilus */
    NAUTILUS(14, "Nautilus"),

    /** North Pole Engineering */
    NORTH_POLE_ENGINEERING(66, "North Pole Engineering"),

    /** Octane Fitness */
    OCTANE_FITNESS(33, "Octane Fitness"),

    /** One Giant Leap */
    ONE_GIANT_LEAP(42, "One Giant Leap"),

    /** o-synce */
    OSYNCE(38, "o-synce"),

    /** Peaksware */
    PEAKSWARE(28, "Peaksware"),

    /** Pedal Brain */
    PEDAL_BRAIN(27, "Pedal Brain"),

    /** Perception Digital */
    PERCEPTION_DIGITAL(46, "Perception Digital"),

    /** PeriPedal */
    PERIPEDAL(72, "PeriPedal"),

    /** Physical Enterprises */
    PHYSICAL_ENTERPRISES(65, "Physical Enterprises"),

    /** Pioneer */
    PIONEER(48, "Pioneer"),

    /** POWERbahn */
    POWERBAHN(78, "POWERbahn"),

    /** Quarq */
    QUARQ(7, "Quarq"),

    /** Rotor */
    ROTOR(60, "Rotor"),

    /** Saris */
    SARIS(9, "Saris"),

    /** Saxonar */
    SAXONAR(29, "Saxonar"),

    /** Scosche */
    SCOSCHE(83, "Scosche"),

    /** Seiko Epson */
    SEIKO_EPSON(52, "Seiko Epson"),

    /** Seiko Epson OEM */
    SEIKO_EPSON_OEM(53, "Seiko Epson OEM"),

    /** SIGMA SPORT */
    SIGMASPORT(70, "SIGMA SPORT"),

    /** Spantec */
    SPANTEC(49, "Spantec"),

    /** Spark Technology Limited */
    SPARK_HK(10, "Spark Technology Limited"),

    /** Specialized */
    SPECIALIZED(63, "Specialized"),

    /** SRM */
    SRM(6, "SRM"),

    /** Stages Cycling */
    STAGES_CYCLING(69, "Stages Cycling"),

    /** Star Trac */
    STAR_TRAC(56, "Star Trac"),

    /** Suunto */
    SUUNTO(23, "Suunto"),

    /** Tanita */
    TANITA(11, "Tanita"),

    /** The Hurt Box */
    THE_HURT_BOX(35, "The Hurt Box"),

    /** Thita Elektronik */
    THITA_ELEKTRONIK(24, "Thita Elektronik"),

    /** Timex */
    TIMEX(16, "Timex"),

    /** TomTom */
    TOMTOM(71, "TomTom"),

    /** Wahoo Fitness */
    WAHOO_FITNESS(32, "Wahoo Fitness"),

    /** Wattbike */
    WATTBIKE(73, "Wattbike"),

    /** Wellgo */
    WELLGO(82, "Wellgo"),

    /** Woodway */
    WOODWAY(85, "Woodway"),

    /** WTEK */
    WTEK(64, "WTEK"),

    /** Xelic */
    XELIC(18, "Xelic"),

    /** Xplova */
    XPLOVA(45, "Xplova"),

    /** Zephyr */
    ZEPHYR(3, "Zephyr"),

    /** 4iiii Innovations */
    @SuppressWarnings({"unchecked", "SpellCheckingInspection"}) _4IIIIS(51, "4iiii Innovations"),

    /** Nielsen Kellerman */
    NIELSEN_KELLERMAN(87, "Nielsen Kellerman"),

    /** DK City */
    DK_CITY(88, "DK City"),

    /** TACX */
    TACX(89, "TACX"),

    /** Direction Technology */
    DIRECTION_TECHNOLOGY(90, "Direction Technology"),

    /** Magtonic */
    MAGTONIC(91, "Magtonic"),

    /** 1partCarbon */
    _1PARTCARBON(92, "1partCarbon"),

    /** Inside Ride Technologies */
    INSIDE_RIDE_TECHNOLOGIES(93, "Inside Ride Technologies"),

    /** Sound of Motion */
    SOUND_OF_MOTION(94, "Sound of Motion"),

    /** Stryd */
    STRYD(95, "Stryd"),

    /** ICG */
    ICG(96, "ICG"),

    /** Mi Pulse */
    MI_PULSE(97, "Mi Pulse"),

    /** BSX Athletics */
    BSX_ATHLETICS(98, "BSX Athletics"),

    /** Look */
    LOOK(99, "Look"),

    /** Health and Life */
    HEALTHANDLIFE(257, "Health and Life"),

    /** Lezyne */
    LEZYNE(258, "Lezyne"),

    /** Scribe Labs */
    SCRIBE_LABS(259, "Scribe Labs"),

    /** Zwift */
    ZWIFT(260, "Zwift"),

    /** Watteam */
    WATTEAM(261, "Watteam"),

    /** Recon Instruments */
    RECON(262, "Recon Instruments"),

    /** Favero Electronics */
    FAVERO_ELECTRONICS(263, "Favero Electronics"),

    /** Dynovelo */
    DYNOVELO(264, "Dynovelo"),

    /** Strava */
    STRAVA(265, "Strava"),

    /** Development */
    DEVELOPMENT(255, "Development"),

    /** Giant **/
    GIANT(108, "Giant"),

    /**
     * 0xFFFF lies outside every listed code. fromCode returns this constant for any unmatched ID,
     * so callers never get null. Its key also passes through getKey into ManufacturerNamePacket.
     */
    INVALID(0xFFFF, ""),
    ;

    /**
     * values() builds a new array on every call, so it is read once here and reused by the static
     * block.
     */
    public static final ANTPlusManufacturer[] VALUES = ANTPlusManufacturer.values();

    /**
     * Constants are not listed in code order. Lookups go through this map, so declaration order
     * does not matter when adding a constant.
     */
    private static SparseArray<ANTPlusManufacturer> CODE_LOOKUP = new SparseArray<ANTPlusManufacturer>();

    /**
     * Keys are the human-readable names, matched exactly and case-sensitively. For example, "Wahoo
     * Fitness" finds WAHOO_FITNESS but "wahoo fitness" finds nothing.
     */
    private static Map<String, ANTPlusManufacturer> KEY_LOOKUP = new HashMap<String, ANTPlusManufacturer>();

    static {
        // This runs after every constant is constructed. An AssertionError thrown here fails class
        // initialization, so a duplicate code or key makes the whole enum unusable at first use
        // rather than giving wrong lookups later. A new constant needs a code and a key not used
        // by any other.
        for (ANTPlusManufacturer m : VALUES) {

            // SparseArray.put would quietly replace the earlier constant, so the duplicate is
            // detected before the put.
            if (CODE_LOOKUP.indexOfKey(m.code) >= 0)
                throw new AssertionError("Non unique code " + m.code);
            CODE_LOOKUP.put(m.code, m);

            // HashMap.put returns the previous value, so a non-null result means this key string
            // was already taken.
            if (KEY_LOOKUP.put(m.key, m) != null)
                throw new AssertionError("Non unique key");

        }
    }

    private final int code;

    private final String key;

    /**
     * The key doubles as the display name reported for legacy devices in ManufacturerNamePacket.
     */
    ANTPlusManufacturer(int code, String key) {
        this.code = code;
        this.key = key;
    }

    /**
     * Get the integer code associated with this {@link ANTPlusManufacturer}
     *
     * @return int
     */
    public int getCode() {
        return code;
    }

    /**
     * Get the string key associated with this {@link ANTPlusManufacturer}
     *
     * @return String
     */
    public String getKey() {
        return key;
    }

    /**
     * Convert a integer code, pulled from the "manufacturer ID" field of an ANT+ device's device
     * info message, to it's {@link ANTPlusManufacturer} equivalent.
     *
     * @param code Int
     * @return {@link ANTPlusManufacturer} (or {@link ANTPlusManufacturer#INVALID} if code is
     *         invalid).
     */
    public static ANTPlusManufacturer fromCode(int code) {
        // SparseArray.get gives null for a missing code, and that null is turned into INVALID
        // below.
        ANTPlusManufacturer m = CODE_LOOKUP.get(code);
        return m != null ? m : INVALID;
    }

    /**
     * Convert a String manufacturer name to a {@link ANTPlusManufacturer}.
     *
     * @param key String
     * @return {@link ANTPlusManufacturer} (or null if key is unknown).
     */
    public static ANTPlusManufacturer fromKey(String key) {
        // Unlike fromCode, this returns null for an unknown key, including a null key, since no
        // null key is stored.
        return KEY_LOOKUP.get(key);
    }

}
