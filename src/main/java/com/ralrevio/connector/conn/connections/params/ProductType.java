/*
 * Defines the known sensor products and the ways to convert between them and their codes,
 * advertised device names and sensor types. Each constant carries a numeric code and zero or more
 * name patterns; a static block indexes the codes once at class load so fromCode is a map lookup,
 * while fromName scans the constants in declaration order. fromSensorType and getSensorType
 * convert in both directions, but not symmetrically: several products share one sensor type, and
 * some products have no sensor type at all. The isX predicates group constants into families for
 * callers.
 */
package com.ralrevio.connector.conn.connections.params;

import android.util.SparseArray;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorTypes;

public enum ProductType {

    /**
     * Each constant takes its numeric code first and then any number of name patterns used by
     * fromName; constants with no patterns can be reached through fromCode or fromSensorType but
     * never from a name.
     */
    BEETS_BLU(0, "^Beets BLU HRM1$"),
    CASIO_STB1000(1, "^CASIO STB-1000 $"),
    CATEYE_CSC(2, "^CATEYE_CSC$"),
    CATEYE_HR(3, "^CATEYE_HRM$"),
    CYCLEOPS_POWERCAL(4, "^PowerCal$"),
    CYCLEOPS_POWERTAP(5, "^powertap$"),
    KINETIC_IN_RIDE(6, "^InRide by Wahoo$"),
    MAGELLAN_BOISE(7, "^Boise$"),
    MAGELLAN_ECHO(8, "^Echo$"),
    MI_COACH_HRM(9, "^miCoach HRM$"),
    MIO_GLOBAL_ALPHA(10, "^ALPHA$", "^MIO GLOBAL$"),
    NORDIC_DFU_MODE(11), // DFU

    PEAR_HRM(12, "^PEAR V1.7$", "^PEAR V3.0$"),

    POLAR_RUN(13, "^Polar RUN [0-9a-fA-F]{8}$"),
    POWER_BEAM_PRO_BT(14, "^powerbeam$"),
    SCOSCHE_HRM(15, "^Scosche HRM"),
    SCOSCHE_SPEED_CADENCE(16, "^Scosche BlueSC"),
    SLEEP_RATE_HR(17, "^SleepRate BLE v1.2$"),
    SMART_EASE_HR(18, "^Smart Ease HR Strap$"),
    SPREE_FITNESS_MONITOR(19, "^Spree$"),
    STAGES_POWER(20, "stages_power_meter", "^Stages( [0-9 ]{1,5})?$"),
    TACX_SATORI(21, "^Tacx Satori"),
    TIMEX_M054(22, "^TIMEX [0-9a-fA-F]{4}$", "^RUNx50 [0-9a-fA-F]{4}$"),
    VIIIIVA_4IIII_HRM(23, "^Viiiiva[0-9a-fA-F]{4}$"),
    WAHOO_BALANCE(24, "^Wahoo Scale.*"),
    WAHOO_BLUEHR(25, "^Wahoo HRM.*"),
    WAHOO_BLUESC(26, "^Wahoo BlueSC.*", "^Wahoo BlueSC [0-9a-fA-F]{4}$"),
    WAHOO_ELEMNT(27, "^ELEMNT [0-9a-fA-F]{4}", "^ELEMNT [0-9a-fA-F]{6}"),
    /**
     * Codes need not follow declaration order or be contiguous (this one is 55 between 27 and 28),
     * so a stored product must be restored by code or by name, never by ordinal.
     */
    WAHOO_ELEMNT_MINI(55, "^ELEMNT MINI [0-9a-fA-F]{4}", "^ELEMNT MINI [0-9a-fA-F]{6}"),
    WAHOO_ELEMNT_BOLT(56, "^ELEMNT BOLT [0-9a-fA-F]{4}", "^ELEMNT BOLT [0-9a-fA-F]{6}"),
    WAHOO_ELEMNT_RIVAL(60, "^ELEMNT RIVAL [0-9a-fA-F]{6}"),
    WAHOO_KICKR(28, "^Wahoo KICKR [0-9a-fA-F]{4,5}$", "^Wahoo KICKR$"),
    WAHOO_KICKR_SNAP(46, "^KICKR SNAP [0-9a-fA-F]{4}$"),
    WAHOO_RFLKT(29, "^RFLKT$"),
    WAHOO_RFLKT_PLUS(30, "^RFLKT\\+$"),
    WAHOO_RPM(31, "^Wahoo Cadence Pod$", "^Wahoo CADENCE( [0-9A-F]{4,5})?$", "^RPM$", "^RPM [0-9a-fA-F]{4}$"),
    WAHOO_TICKR(32, "^TICKR$", "^TICKR [0-9a-fA-F]{4}$"),
    WAHOO_TICKR_RUN(33, "^TICKR RUN$", "^TICKR RUN [0-9a-fA-F]{4}$"),
    WAHOO_TICKR_X(34, "^TICKR X$", "^TICKR X [0-9a-fA-F]{4}$"),
    WAHOO_TICKR_FIT(63, "^TICKR FIT [0-9a-fA-F]{4}$"),
    GENERIC_BIKE_CADENCE(35),
    GENERIC_BIKE_POWER(36),
    GENERIC_BIKE_SPEED(37),
    GENERIC_BIKE_SPEED_CADENCE(38),
    GENERIC_FOOTPOD(39),
    GENERIC_HEARTRATE(40),
    GENERIC_FITNESS_EQUIPMENT(47),
    GENERIC_GEAR_SELECTION(50),
    GENERIC_MUSCLE_OXYGEN(49),
    GENERIC_TYRE_PRESSURE(68),
    SHIMANO_DI2(48),
    INTERNAL_ACCELEROMETER(41),
    INTERNAL_BAROMETER(42),
    INTERNAL_GPS(43),
    INTERNAL_TEMPERATURE(44),
    ANCS(45),
    WAHOO_RPM_SPEED(51, "^Wahoo SPEED( [0-9A-F]{4,5})?$"),
    POWERTAP_P1_RIGHT(52, "^powertap P1.R$"),
    POWERTAP_P1_LEFT(53, "^powertap P1.L$"),
    POLAR_LOOK_KEO(54, "^Polar PWR [0-9a-fA-F]{8}$"),
    WAHOO_DFU(57), // DFU
    _2INPOWER(58, "^2INpower_[0-9]*$"),
    POWER2MAX_NG(59, "^P2M NG [0-9]*$", "^P2M_NG [0-9]*$"),
    POWERTAP_P1S(61, "^powertap P1.S$"),
    VIIIIVA_4IIII_PRECISION_PM(64, "^PRECISION$"),
    WAHOO_KICKR_CLIMB(65, "^KICKR CLIMB [0-9a-fA-F]{4}$"),
    ASSIOMA_PM_UNO(66, "^ASSIOMA([0-9]*)U$"),
    TACX_NEO(67, "^Tacx Neo [0-9]*$"),
    ELITE_DIRETO(69, "^DI$"),
    WAHOO_HEADWIND(70, "^HEADWIND [0-9a-fA-F]{4}$"),
    WAHOO_KICKR_CORE(71, "^KICKR CORE [0-9a-fA-F]{4}$"),
    FITIF_PM(72, "^Fitif Power!?"),
    PIONEER_PM(73),
    WAHOO_KICKR_BIKE(74, "^KICKR BIKE( [0-9A-F]{4,5})?$"),
    WAHOO_ELEMNT_ROAM(75, "^ELEMNT ROAM [0-9a-fA-F]{6}"),
    ASSIOMA_PM_LEFT(76, "^ASSIOMA([0-9]*)L$"),
    ASSIOMA_PM_RIGHT(77, "^ASSIOMA([0-9]*)R$"),
    GARMIN_VECTOR_3(78, "^V3 BLE:([0-9]*)$"),
    GENERIC_BIKE_RADAR(79),
    GENERIC_LEV(81),
    ;

    /**
     * Cached once because each values() call builds a new array; both the static block and
     * fromName iterate it.
     */
    public static final ProductType[] VALUES = ProductType.values();

    /**
     * Persistent identifier looked up by fromCode; the static block requires it to be unique
     * across all constants.
     */
    private final int code;

    /**
     * Name patterns tried in order by fromName; an empty array when the constant was declared with
     * a code only.
     */
    private final String[] regex;

    /**
     * Code-to-constant index filled by the static block below, which runs after this field and
     * VALUES are initialised because static initialisers execute in textual order.
     */
    private static final SparseArray<ProductType> CODE_LOOKUP = new SparseArray<>();

    static {
        for (ProductType productType : VALUES) {
            // A repeated code fails class initialisation with the AssertionError, so any later use
            // of the enum fails too rather than fromCode silently returning the last constant with
            // that code.
            if (CODE_LOOKUP.indexOfKey(productType.code) >= 0) {
                throw new AssertionError("Non unique code " + productType);
            }

            CODE_LOOKUP.put(productType.code, productType);
        }
    }

    /**
     * The varargs parameter yields an empty array, not null, when no patterns are given, which is
     * what lets fromName read regex.length without a null check.
     */
    ProductType(int code, String... regex) {
        this.code = code;
        this.regex = regex;
    }

    public int getCode() {
        return code;
    }

    /**
     * True for exactly the five WAHOO_ELEMNT constants.
     */
    public boolean isElemnt() {
        return (this == WAHOO_ELEMNT) ||
                (this == WAHOO_ELEMNT_BOLT) ||
                (this == WAHOO_ELEMNT_ROAM) ||
                (this == WAHOO_ELEMNT_MINI) ||
                (this == WAHOO_ELEMNT_RIVAL);
    }

    /**
     * Only the ten listed constants return true; GENERIC_BIKE_RADAR and GENERIC_LEV share the
     * prefix but fall through to false.
     */
    public boolean isGeneric() {
        switch (this) {
            case GENERIC_BIKE_CADENCE:
            case GENERIC_BIKE_POWER:
            case GENERIC_BIKE_SPEED:
            case GENERIC_BIKE_SPEED_CADENCE:
            case GENERIC_FOOTPOD:
            case GENERIC_HEARTRATE:
            case GENERIC_GEAR_SELECTION:
            case GENERIC_MUSCLE_OXYGEN:
            case GENERIC_FITNESS_EQUIPMENT:
            case GENERIC_TYRE_PRESSURE:
                return true;
        }

        return false;
    }

    /**
     * The three trainer constants always count, while WAHOO_KICKR_BIKE counts only when the caller
     * asks for it; for example isKickr(false) on WAHOO_KICKR_BIKE returns false and isKickr(true)
     * returns true.
     */
    public boolean isKickr(boolean includeKickrBike) {
        switch (this) {
            case WAHOO_KICKR:
            case WAHOO_KICKR_SNAP:
            case WAHOO_KICKR_CORE:
                return true;

            case WAHOO_KICKR_BIKE:
                return includeKickrBike;
        }

        return false;
    }

    public boolean isRflkt() {
        switch (this) {
            case WAHOO_RFLKT:
            case WAHOO_RFLKT_PLUS:
                return true;
        }

        return false;
    }

    public boolean isTickr() {
        switch (this) {
            case WAHOO_TICKR:
            case WAHOO_TICKR_RUN:
            case WAHOO_TICKR_X:
            case WAHOO_TICKR_FIT:
                return true;
        }

        return false;
    }

    /**
     * Overlaps isKickr(true) but also includes GENERIC_FITNESS_EQUIPMENT and three other trainers;
     * WAHOO_KICKR_CLIMB is not included here although isWallPowered covers it.
     */
    public boolean isTrainer() {
        switch (this) {
            case GENERIC_FITNESS_EQUIPMENT:
            case WAHOO_KICKR:
            case WAHOO_KICKR_SNAP:
            case WAHOO_KICKR_CORE:
            case WAHOO_KICKR_BIKE:
            case TACX_NEO:
            case TACX_SATORI:
            case ELITE_DIRETO:
                return true;
        }

        return false;
    }

    /**
     * @return true if the trainer is powered by mains.
     * @see #isTrainer()
     */
    public boolean isWallPowered() {
        // Passes true so that WAHOO_KICKR_BIKE is counted along with the other isKickr constants.
        return isKickr(true) || (this == ProductType.WAHOO_KICKR_CLIMB);
    }

    /**
     * Membership is by explicit listing, so a new constant is excluded until it is added here.
     */
    public boolean isWahoo() {
        switch (this) {
            case WAHOO_BALANCE:

            case WAHOO_KICKR:
            case WAHOO_KICKR_SNAP:
            case WAHOO_KICKR_CORE:
            case WAHOO_KICKR_BIKE:

            case WAHOO_RFLKT:
            case WAHOO_RFLKT_PLUS:

            case WAHOO_BLUEHR:
            case WAHOO_TICKR:
            case WAHOO_TICKR_RUN:
            case WAHOO_TICKR_X:
            case WAHOO_TICKR_FIT:

            case WAHOO_BLUESC:

            case WAHOO_ELEMNT:
            case WAHOO_ELEMNT_MINI:
            case WAHOO_ELEMNT_BOLT:
            case WAHOO_ELEMNT_ROAM:
            case WAHOO_ELEMNT_RIVAL:

            case WAHOO_RPM:
            case WAHOO_RPM_SPEED:

            case WAHOO_DFU:

            case WAHOO_KICKR_CLIMB:

            case WAHOO_HEADWIND:
                return true;
        }

        return false;
    }

    /**
     * Returns null for a code no constant uses, since SparseArray.get yields null for a missing
     * key.
     */
    public static ProductType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }

    /**
     * Returns the first constant in declaration order with a pattern that fits, or null for a null
     * or unmatched name. String.matches tests the whole name, so a pattern without a trailing $
     * still has to cover the full string: a pattern like ^X [0-9a-fA-F]{4}$ accepts "X 1A2B" but
     * not "X 1A2B3" or "X 1A2". Each call recompiles the patterns it tries.
     */
    public static ProductType fromName(String name) {
        if (name != null) {
            for (ProductType productType : VALUES) {
                String[] regex = productType.regex;
                // Constants declared with a code only have an empty array and are skipped.
                if (regex.length != 0) {
                    for (String str : regex) {
                        if (name.matches(str)) {
                            return productType;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null sensorType throws NullPointerException at the switch. The mapping is not the inverse
     * of getSensorType: BOLT gives WAHOO_ELEMNT, whose getSensorType is DISPLAY, and ANCS and DFU
     * give constants whose getSensorType is null.
     */
    static ProductType fromSensorType(HardwareConnectorTypes.SensorType sensorType) {
        switch (sensorType) {
            case GPS:
                return ProductType.INTERNAL_GPS;
            case BAROM:
                return ProductType.INTERNAL_BAROMETER;
            case TEMP:
                return ProductType.INTERNAL_TEMPERATURE;
            case ACCEL:
                return ProductType.INTERNAL_ACCELEROMETER;
            case HEARTRATE:
                return ProductType.GENERIC_HEARTRATE;
            case BIKE_SPEED_CADENCE:
                return ProductType.GENERIC_BIKE_SPEED_CADENCE;
            case BIKE_SPEED:
                return ProductType.GENERIC_BIKE_SPEED;
            case BIKE_CADENCE:
                return ProductType.GENERIC_BIKE_CADENCE;
            case BIKE_POWER:
                return ProductType.GENERIC_BIKE_POWER;
            case FOOTPOD:
                return ProductType.GENERIC_FOOTPOD;
            case DISPLAY:
                return ProductType.WAHOO_RFLKT;
            case GEAR_SELECTION:
                return ProductType.GENERIC_GEAR_SELECTION;
            case MUSCLE_OXYGEN:
                return ProductType.GENERIC_MUSCLE_OXYGEN;
            case TYRE_PRESSURE:
                return ProductType.GENERIC_TYRE_PRESSURE;
            case FITNESS_EQUIP:
                return ProductType.GENERIC_FITNESS_EQUIPMENT;
            case BOLT:
                return ProductType.WAHOO_ELEMNT;
            case ANCS:
                return ProductType.ANCS;
            case DFU:
                return ProductType.WAHOO_DFU;
            case HEADWIND:
                return ProductType.WAHOO_HEADWIND;
            case BIKE_RADAR:
                return ProductType.GENERIC_BIKE_RADAR;
            case LEV:
                return ProductType.GENERIC_LEV;
        }

        // An unlisted sensor type is reported through Log.assert_ and then mapped to INTERNAL_GPS,
        // so callers always get a non-null constant.
        Log.assert_(sensorType);
        return ProductType.INTERNAL_GPS;
    }

    /**
     * Several products map to the same sensor type, for example every listed power meter and
     * trainer gives BIKE_POWER. A null result can mean either one of the four constants listed
     * without a sensor type or an unlisted constant that reached the assertion at the end.
     */
    public HardwareConnectorTypes.SensorType getSensorType() {
        switch (this) {
            case INTERNAL_ACCELEROMETER:
                return HardwareConnectorTypes.SensorType.ACCEL;

            case INTERNAL_BAROMETER:
                return HardwareConnectorTypes.SensorType.BAROM;

            case INTERNAL_GPS:
                return HardwareConnectorTypes.SensorType.GPS;

            case INTERNAL_TEMPERATURE:
                return HardwareConnectorTypes.SensorType.TEMP;

            case GENERIC_BIKE_CADENCE:
                return HardwareConnectorTypes.SensorType.BIKE_CADENCE;

            case GENERIC_BIKE_POWER:
                return HardwareConnectorTypes.SensorType.BIKE_POWER;

            case GENERIC_BIKE_SPEED:
                return HardwareConnectorTypes.SensorType.BIKE_SPEED;

            case GENERIC_BIKE_SPEED_CADENCE:
                return HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE;

            case GENERIC_FOOTPOD:
                return HardwareConnectorTypes.SensorType.FOOTPOD;

            case GENERIC_FITNESS_EQUIPMENT:
                return HardwareConnectorTypes.SensorType.FITNESS_EQUIP;

            case GENERIC_GEAR_SELECTION:
            // SHIMANO_DI2 shares the generic gear-selection type, so going back through
            // fromSensorType yields GENERIC_GEAR_SELECTION, not SHIMANO_DI2.
            case SHIMANO_DI2:
                return HardwareConnectorTypes.SensorType.GEAR_SELECTION;

            case GENERIC_HEARTRATE:
                return HardwareConnectorTypes.SensorType.HEARTRATE;

            case GENERIC_MUSCLE_OXYGEN:
                return HardwareConnectorTypes.SensorType.MUSCLE_OXYGEN;

            case GENERIC_TYRE_PRESSURE:
                return HardwareConnectorTypes.SensorType.TYRE_PRESSURE;

            case POWERTAP_P1_LEFT:
            case POWERTAP_P1_RIGHT:
            case POWERTAP_P1S:
            case CYCLEOPS_POWERCAL:
            case CYCLEOPS_POWERTAP:
            case TACX_SATORI:
            case WAHOO_KICKR:
            case WAHOO_KICKR_SNAP:
            case WAHOO_KICKR_CORE:
            case WAHOO_KICKR_BIKE:
            case POLAR_LOOK_KEO:
            case KINETIC_IN_RIDE:
            case _2INPOWER:
            case ASSIOMA_PM_UNO:
            case POWER2MAX_NG:
            case STAGES_POWER:
            case VIIIIVA_4IIII_PRECISION_PM:
            case FITIF_PM:
            case PIONEER_PM:
            case ASSIOMA_PM_LEFT:
            case ASSIOMA_PM_RIGHT:
            case GARMIN_VECTOR_3:
                return HardwareConnectorTypes.SensorType.BIKE_POWER;

            case BEETS_BLU:
            case CATEYE_HR:
            case MI_COACH_HRM:
            case MIO_GLOBAL_ALPHA:
            case PEAR_HRM:
            case POWER_BEAM_PRO_BT:
            case POLAR_RUN:
            case SCOSCHE_HRM:
            case SLEEP_RATE_HR:
            case SMART_EASE_HR:
            case SPREE_FITNESS_MONITOR:
            case WAHOO_BLUEHR:
            case WAHOO_TICKR:
            case WAHOO_TICKR_RUN:
            case WAHOO_TICKR_X:
            case WAHOO_TICKR_FIT:
            case VIIIIVA_4IIII_HRM:
                return HardwareConnectorTypes.SensorType.HEARTRATE;

            case WAHOO_RFLKT:
            case WAHOO_RFLKT_PLUS:
            case WAHOO_ELEMNT:
            case WAHOO_ELEMNT_MINI:
            case WAHOO_ELEMNT_BOLT:
            case WAHOO_ELEMNT_ROAM:
            case WAHOO_ELEMNT_RIVAL:
            case CASIO_STB1000:
            case MAGELLAN_BOISE:
            case MAGELLAN_ECHO:
            case TIMEX_M054:
                return HardwareConnectorTypes.SensorType.DISPLAY;

            case CATEYE_CSC:
            case SCOSCHE_SPEED_CADENCE:
            case WAHOO_BLUESC:
                return HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE;

            case WAHOO_RPM:
                return HardwareConnectorTypes.SensorType.BIKE_CADENCE;

            case WAHOO_RPM_SPEED:
                return HardwareConnectorTypes.SensorType.BIKE_SPEED;

            case WAHOO_KICKR_CLIMB:
            case TACX_NEO:
            case ELITE_DIRETO:
                return HardwareConnectorTypes.SensorType.FITNESS_EQUIP;

            // These four deliberately have no sensor type and return null without logging.
            case WAHOO_BALANCE:
            case NORDIC_DFU_MODE:
            case WAHOO_DFU:
            case ANCS:
                return null;

            case WAHOO_HEADWIND:
                return HardwareConnectorTypes.SensorType.HEADWIND;

            case GENERIC_BIKE_RADAR:
                return HardwareConnectorTypes.SensorType.BIKE_RADAR;

            case GENERIC_LEV:
                return HardwareConnectorTypes.SensorType.LEV;
        }

        // Reached only by a constant missing from every case above; it is logged and null is
        // returned.
        Log.assert_(this);
        return null;
    }

}
