/*
 * Holds integer product type codes and converts the connector's ProductType enum into them. The
 * codes are written in a mix of decimal and hex; for example, MAGELLAN_ECHO = 14 is 0x0E and
 * GYM_ID = 18 is 0x12. fromProductType maps 21 enum values to codes and returns null for every
 * other value. Several constants, such as APPLICATION, CAPSTONE and ELEMNT_ROAM, are never
 * returned by it.
 */
package com.ralrevio.connector.firmware;

import com.ralrevio.connector.conn.connections.params.ProductType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WahooProductType {

    /**
     * The package-private constructor stops code outside the package from creating instances; the
     * class only carries static members.
     */
    WahooProductType() {
    }

    public static final int APPLICATION = 0;

    public static final int KICKR = 1;

    public static final int STAGES_POWER = 0x02;

    public static final int RFLKT = 0x03;

    public static final int RPM_CADENCE = 0x06;

    public static final int TICKR = 0x07;

    public static final int TICKR_X = 0x08;

    public static final int RFLKT_PLUS = 0x09;

    public static final int TICKR_RUN = 0x0a;

    public static final int BLUE_SC = 0x0b;

    public static final int RPM_SPEED = 0x1A;

    public static final int MAGELLAN_ECHO = 14;

    public static final int MAGELLAN_BOISE = 15;

    public static final int KICKR_SNAP = 0x10;

    public static final int ELEMNT = 0x1C;

    public static final int ELEMNT_BOLT = 0x1F;

    public static final int ELEMNT_MINI = 0x1E;

    public static final int ELEMNT_RIVAL = 0x21;

    public static final int KICKR_BIKE = 0x20;

    public static final int KICKR_CLIMB = 0x22;

    public static final int KICKR_CORE = 0x28;

    public static final int TICKR_FIT = 0x23;

    public static final int CAPSTONE = 0x0D;

    public static final int COREHF_GYM_CONNECT = 0x11;

    public static final int GYM_ID = 18;

    public static final int SPINR_SC = 0x13;

    public static final int GEMSAFE_GEMSETST = 0x16;

    public static final int GEMSAFE = 0x17;

    public static final int GEM_CSAFE_DIAGNOSTIC = 0x1b;

    public static final int GEM_ASSAULT_AIR_BIKE = 0x1d;

    public static final int GEMNFC_GEMSAFE = 0x24;

    public static final int MINI_GPS = 0x26;

    public static final int WAHOO_HEADWIND = 0x27;

    public static final int ELEMNT_ROAM = 0x25;

    /**
     * Source-retention marker for ints holding one of these codes; nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WahooProductTypeEnum {}

    /**
     * Returns a boxed Integer so that null can mean no code exists. A caller that unboxes the
     * result without a null check gets a NullPointerException for unmapped types.
     */
    public static Integer fromProductType(ProductType pt) {
        // Switching on a null pt throws NullPointerException before any case is tested.
        switch (pt) {
            case MAGELLAN_ECHO:
                return MAGELLAN_ECHO;
            case MAGELLAN_BOISE:
                return MAGELLAN_BOISE;
            case STAGES_POWER:
                return STAGES_POWER;
            case WAHOO_BLUESC:
                return BLUE_SC;
            case WAHOO_RFLKT:
                return RFLKT;
            case WAHOO_ELEMNT:
                return ELEMNT;
            case WAHOO_ELEMNT_BOLT:
                return ELEMNT_BOLT;
            case WAHOO_ELEMNT_MINI:
                return ELEMNT_MINI;
            case WAHOO_ELEMNT_RIVAL:
                return ELEMNT_RIVAL;
            case WAHOO_KICKR_CLIMB:
                return KICKR_CLIMB;
            case WAHOO_KICKR_CORE:
                return KICKR_CORE;
            case WAHOO_TICKR_FIT:
                return TICKR_FIT;
            case WAHOO_KICKR:
                return KICKR;
            case WAHOO_KICKR_SNAP:
                return KICKR_SNAP;
            case WAHOO_TICKR:
                return TICKR;
            case WAHOO_TICKR_X:
                return TICKR_X;
            case WAHOO_TICKR_RUN:
                return TICKR_RUN;
            // WAHOO_RPM maps to the cadence code 0x06; the speed variant is the separate
            // WAHOO_RPM_SPEED case, which maps to 0x1A.
            case WAHOO_RPM:
                return RPM_CADENCE;
            case WAHOO_RFLKT_PLUS:
                return RFLKT_PLUS;
            case WAHOO_RPM_SPEED:
                return RPM_SPEED;
            case WAHOO_HEADWIND:
                return WAHOO_HEADWIND;
        }
        // Reached for any ProductType value that is not one of the 21 cases above.
        return null;
    }

}
