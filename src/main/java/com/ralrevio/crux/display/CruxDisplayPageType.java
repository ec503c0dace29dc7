package com.ralrevio.crux.display;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ralrevio.common.log.Log;

/**
 * PageType should be one of a fixed, finite set.
 * All pages of a given type have the same number of available definitions.
 */
public enum CruxDisplayPageType {
    
    /** A page that displays workout values. */
    BOLTAPP_WORKOUT(0), 
    
    /** A page that displays lap values. */
    BOLTAPP_LAP(1), 
    
    /** A page that displays climb values only.*/
    BOLTAPP_CLIMB(2), 
    
    /** A page that displays the map. */
    BOLTAPP_MAP(3),
    
    /** A page that displays kickr values.*/
    BOLTAPP_KICKR(4),
    
    /**
     * Codes follow no declaration order and some numbers are unused. The code, not the ordinal, is
     * what encode and JSON store, so codes must never change.
     */
    BOLTAPP_PLANNED_WORKOUT(15),
    
    /** A custom page. */
    BOLTAPP_ZOOM(5),
    /** A page that shows data series on a graph. */
    BOLTAPP_GRAPH(6),
    
    /** A page that displays segment details.*/
    BOLTAPP_SEGMENT(8),
    
    /** Available mini defns - workout */
    MINI_WORKOUT(9),
    /** Available mini defns - lap */
    MINI_LAP(10),
    /** Available mini defns - cadence */
    MINI_CADENCE(11),
    /** Available mini defns - heartrate */
    MINI_HEARTRATE(12),
    /** Available mini defns - calories */
    MINI_CALORIES(13),
    /** A custom user defined page of widgets */
    MINI_CUSTOM(14),
    
    /** Default RNNR page. */
    RNNR_WORKOUT(16),
    /** A RNNR page that displays cadence.*/
    RNNR_CADENCE(17),
    /** A RNNR page that displays a lap.*/
    RNNR_LAP(18),
    /** A RNNR page that displays a climb.*/
    RNNR_CLIMB(19),
    /** A RNNR page that displays heartrate.*/
    RNNR_HEARTRATE(20),
    /** A RNNR page that displays power.*/
    RNNR_POWER(21),
    
    /** A custom user defined RNNR page */
    RNNR_CUSTOM(22),
    
    /** A page that displays pedal metrics */
    BOLTAPP_PEDAL_MONITOR(25),
    ;
    
    /**
     * Cached once so callers avoid the array copy values() makes on every call.
     */
    public static final CruxDisplayPageType[] VALUES = CruxDisplayPageType.values();
    
    private static SparseArray<CruxDisplayPageType> CODE_LOOKUP = new SparseArray<>();
    static {
        for (CruxDisplayPageType pageType : VALUES) {
            // Two constants sharing a code would make fromCode ambiguous, so class initialisation
            // fails instead.
            if (CODE_LOOKUP.indexOfKey(pageType.code) >= 0) {
                throw new AssertionError("Non unique code");
            }
            CODE_LOOKUP.put(pageType.code, pageType);
        }
    }
    
    private final int code;
    
    private CruxDisplayPageType(int code) {
        this.code = code;
    }

    /**
     * Only the user-defined page types (BOLTAPP_ZOOM, MINI_CUSTOM, RNNR_CUSTOM) can be deleted.
     */
    public boolean canDelete() {
        switch (this) {
            case BOLTAPP_WORKOUT:
            case BOLTAPP_LAP:
            case BOLTAPP_CLIMB:
            case BOLTAPP_MAP:
            case BOLTAPP_KICKR:
            case BOLTAPP_GRAPH:
            case BOLTAPP_SEGMENT:
            case BOLTAPP_PEDAL_MONITOR:
            case BOLTAPP_PLANNED_WORKOUT:
            case MINI_WORKOUT:
            case MINI_LAP:
            case MINI_CADENCE:
            case MINI_HEARTRATE:
            case MINI_CALORIES:
            case RNNR_WORKOUT:
            case RNNR_CADENCE:
            case RNNR_LAP:
            case RNNR_CLIMB:
            case RNNR_HEARTRATE:
            case RNNR_POWER:
                return false;
            case BOLTAPP_ZOOM:
            case MINI_CUSTOM:
            case RNNR_CUSTOM:
                return true;
        }
        // Reached only by a constant missing from the switch. It asserts and then answers false.
        Log.assert_(this);
        return false;
    }

    /**
     * Kickr, segment and planned workout pages cannot be disabled. Every other type can.
     */
    public boolean canDisable() {
        switch (this) {
            case BOLTAPP_WORKOUT:
            case BOLTAPP_LAP:
            case BOLTAPP_CLIMB:
            case BOLTAPP_MAP:
            case BOLTAPP_GRAPH:
            case BOLTAPP_PEDAL_MONITOR:
            case MINI_WORKOUT:
            case MINI_LAP:
            case MINI_CADENCE:
            case MINI_HEARTRATE:
            case MINI_CALORIES:
            case RNNR_WORKOUT:
            case RNNR_CADENCE:
            case RNNR_LAP:
            case RNNR_CLIMB:
            case RNNR_HEARTRATE:
            case RNNR_POWER:
            case BOLTAPP_ZOOM:
            case MINI_CUSTOM:
            case RNNR_CUSTOM:
                return true;
            case BOLTAPP_KICKR:
            case BOLTAPP_SEGMENT:
            case BOLTAPP_PLANNED_WORKOUT:
                return false;
        }
        Log.assert_(this);
        return false;
    }

    /**
     * The fixed mini pages are read-only. Every other type can be edited.
     */
    public boolean canEdit() {
        switch (this) {
            case BOLTAPP_WORKOUT:
            case BOLTAPP_LAP:
            case BOLTAPP_CLIMB:
            case BOLTAPP_MAP:
            case BOLTAPP_KICKR:
            case BOLTAPP_GRAPH:
            case BOLTAPP_SEGMENT:
            case BOLTAPP_PEDAL_MONITOR:
            case BOLTAPP_PLANNED_WORKOUT:
            case RNNR_WORKOUT:
            case RNNR_CADENCE:
            case RNNR_LAP:
            case RNNR_CLIMB:
            case RNNR_HEARTRATE:
            case RNNR_POWER:
            case BOLTAPP_ZOOM:
            case MINI_CUSTOM:
            case RNNR_CUSTOM:
                return true;
            case MINI_WORKOUT:
            case MINI_LAP:
            case MINI_CADENCE:
            case MINI_HEARTRATE:
            case MINI_CALORIES:
                return false;
        }
        Log.assert_(this);
        return false;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return The number of fields in given crux display page
     */
    public int getMaxFields(int numRows) {
        switch (this) {
            case MINI_CALORIES:
            case MINI_CADENCE:
            case MINI_HEARTRATE:
            case MINI_LAP:
            case MINI_WORKOUT:
            case MINI_CUSTOM:    
                return 3;     // always 3
            case BOLTAPP_KICKR:
                return 4;
            case RNNR_CLIMB:
            case RNNR_HEARTRATE:
                return 2;
            case RNNR_WORKOUT:
            case RNNR_CADENCE:      
            case RNNR_LAP:
            case RNNR_POWER:
            case RNNR_CUSTOM:
                return 5;
            case BOLTAPP_MAP:
            case BOLTAPP_PEDAL_MONITOR:
                switch (numRows) {
                    case 0:
                    case 4:
                        return 6;
                    case 1:
                        return 4;
                    case 2:
                    case 3:
                        Log.assert_(numRows);
                        return 0;
                    default:
                        Log.assert_(numRows);
                        return 0;
                }
            case BOLTAPP_WORKOUT:
            case BOLTAPP_LAP:
            case BOLTAPP_ZOOM:
                switch (numRows) {
                    case 0:
                    case 4:
                        return 11;
                    case 1:
                        return 9;
                    case 2:
                    case 3:
                        Log.assert_(numRows);
                        return 0;
                    default:
                        Log.assert_(numRows);
                        return 0;
                }
            case BOLTAPP_CLIMB:   
                return 7;
            case BOLTAPP_GRAPH:
                // Graph pages hold no fields, so getDefnCountToDisplay is always 0 for them.
                return 0;
            case BOLTAPP_SEGMENT:
                return 7;
            case BOLTAPP_PLANNED_WORKOUT:
                return 8;
            default:
                Log.assert_(this);
                return 0;
        }
    }

    public boolean isClimb() {
        return this == BOLTAPP_CLIMB;
    }

    public boolean isElemntPedalMonitor() {
        return this == BOLTAPP_PEDAL_MONITOR;
    }

    public boolean isKickr() {
        return this == BOLTAPP_KICKR;
    }

    public boolean isLap() {
        return this == BOLTAPP_LAP;
    }

    public boolean isMap() {
        return this == BOLTAPP_MAP;
    }

    public boolean isPlannedWorkout() {
        return this == BOLTAPP_PLANNED_WORKOUT;
    }

    public boolean isSegment() {
        return this == BOLTAPP_SEGMENT;
    }

    public boolean isWorkout() {
        return this == BOLTAPP_WORKOUT;
    }

/// STATIC

    @Nullable 
    public static CruxDisplayPageType fromCode(int code) {
        // Returns null for a code no constant uses.
        return CODE_LOOKUP.get(code);
    }

}
