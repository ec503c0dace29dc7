/*
 * Defines integer device codes and converts the connector's ProductType enum values into them. One
 * switch maps the recognised product types; any other type yields null, and the source-only
 * annotation marks values meant to be one of these codes.
 */
package com.ralrevio.crux.sensor;

import com.ralrevio.connector.conn.connections.params.ProductType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents a "device" using the value sent from the Connector Product Type
 */
@SuppressWarnings("unused")
public class CruxWahooProductTypeDevice {
    
    /**
     * The codes are all distinct but neither contiguous nor in declaration order (4, 5, 12, 20,
     * 21, 24 and 25 are unused), so they cannot serve as array indexes.
     */
    public static final int KICKR = 1;
    public static final int STAGES_POWER = 2;
    public static final int RFLKT = 3;
    public static final int RPM_CADENCE = 6;
    public static final int RPM_SPEED = 26;
    public static final int TICKR = 7;
    public static final int TICKR_X = 8;
    public static final int RFLKT_PLUS = 9;
    public static final int TICKR_RUN = 10;
    public static final int BLUE_SC = 11;
    public static final int GEM_CSAFE_DIAGNOSTIC = 27;
    public static final int GEMSAFE = 23;
    public static final int GEMSAFE_GEMSETST = 22;
    public static final int KICKR_SNAP = 16;
    public static final int SPINR_SC = 19;
    public static final int GYM_ID = 18;
    public static final int COREHF_GYM_CONNECT = 17;
    public static final int MAGELLAN_ECHO = 14;
    public static final int MAGELLAN_BOISE = 15;
    /**
     * CruxWahooProductTypeApp maps every non-ELEMNT app code to this value.
     */
    public static final int APPLICATION = 0;  // Not truly a device
    public static final int CAPSTONE = 13;
    public static final int ELEMNT = 28;
    public static final int ELEMNT_BOLT = 31;
    public static final int ELEMNT_MINI = 30;
    public static final int ELEMNT_RIVAL = 33;
    public static final int ELEMNT_ROAM = 37;
    public static final int KICKR_CLIMB = 34;
    public static final int TICKR_FIT = 35;
    public static final int GEMNFC_GEMSAFE = 36;
    public static final int MINI_GPS = 38;
    public static final int GEM_ASSAULT_AIR_BIKE = 29;
    public static final int WAHOO_HEADWIND = 39;
    public static final int KICKR_BIKE = 32;
    public static final int KICKR_CORE = 40;
    
    /**
     * Returns a boxed Integer so that unmapped types can yield null; callers must null-check
     * before unboxing into an int. Several codes, such as STAGES_POWER, GEMSAFE, CAPSTONE and
     * MINI_GPS, are never produced here. Switching on a null productType throws
     * NullPointerException.
     */
    @CruxWahooProductTypeDeviceEnum 
    public static Integer fromProductType(ProductType productType) {
        switch (productType) {
            case WAHOO_KICKR: return KICKR;
            case WAHOO_TICKR: return TICKR;
            case WAHOO_TICKR_X: return TICKR_X;
            case WAHOO_RFLKT_PLUS: return RFLKT_PLUS;
            case WAHOO_TICKR_RUN: return TICKR_RUN;
            case WAHOO_BLUESC: return BLUE_SC;
            case MAGELLAN_ECHO: return MAGELLAN_ECHO;
            case MAGELLAN_BOISE: return MAGELLAN_BOISE;
            case WAHOO_KICKR_SNAP: return KICKR_SNAP;
            case WAHOO_RFLKT: return RFLKT;
            // WAHOO_RPM gives the cadence code 6, while WAHOO_RPM_SPEED gives the separate code
            // 26.
            case WAHOO_RPM: return RPM_CADENCE;
            case WAHOO_RPM_SPEED: return RPM_SPEED;
            case WAHOO_ELEMNT: return ELEMNT;
            case WAHOO_ELEMNT_BOLT: return ELEMNT_BOLT;
            case WAHOO_ELEMNT_ROAM: return ELEMNT_ROAM;
            case WAHOO_ELEMNT_MINI: return ELEMNT_MINI;
            case WAHOO_ELEMNT_RIVAL: return ELEMNT_RIVAL;
            case WAHOO_KICKR_CLIMB: return KICKR_CLIMB;
            case WAHOO_TICKR_FIT: return TICKR_FIT;
            case WAHOO_HEADWIND: return WAHOO_HEADWIND;
            case WAHOO_KICKR_CORE: return KICKR_CORE;
            case WAHOO_KICKR_BIKE: return KICKR_BIKE;
            // Any ProductType without a case, for example a non-Wahoo sensor, gives null rather
            // than APPLICATION.
            default: return null;
        }
    }

    
    /**
     * Source-only marker for values meant to be one of the codes above; it adds no run-time check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxWahooProductTypeDeviceEnum {
    }
    
}
