/*
 * Maps integer workout-type codes to and from FIT Sport and SubSport values, and to the
 * activity-type strings used by several export and upload formats. The codes are plain int
 * constants that an IntDef annotation checks at compile time. The FIT conversions and the bike,
 * run, gym, outdoor and swim tests are delegated to native functions in the CruxAndroid library,
 * which the static initializer loads before any method can run. isAssociated combines those tests
 * with a sensor type and a product type to decide whether a sensor fits a workout. The string
 * converters are independent switch tables, and most of them send unlisted codes to a default
 * branch that passes the code to Log.assert_ and returns a fallback string.
 */
package com.ralrevio.crux.track;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.fit.Sport;
import com.garmin.fit.SubSport;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static members and has no instance state, so every call below depends only on its
 * arguments and on the native library.
 */
public class CruxWorkoutType {

    /**
     * Log tag used by fromFitSport when it substitutes CYCLING for a null sport.
     */
    private static final String TAG = "CruxWorkoutType";

    static {
        // Runs once, when the class is first initialised, so each native method declared below is
        // bound before any static method here can execute. If the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError out of class initialisation, and later
        // attempts to use the class fail with NoClassDefFoundError.
        System.loadLibrary("CruxAndroid");
    }

    /**
     * Lint-only contract with SOURCE retention. It flags unlisted int literals when the code is
     * built, but nothing checks values at run time, so any int can still reach the native
     * functions and the switch tables. A new type has to be added here, to the constants, to
     * VALUES and to each switch; a switch that lacks it sends the code to its default branch.
     */
    @IntDef({
            BIKING,
            RUNNING,
            FE,
            RUNNING_TRACK,
            RUNNING_TRAIL,
            RUNNING_TREADMILL,
            WALKING,
            WALKING_SPEED,
            WALKING_NORDIC,
            WALKING_TREADMILL,
            E_BIKING,
            HIKING,
            MOUNTAINEERING,
            BIKING_CYCLECROSS,
            BIKING_INDOOR,
            BIKING_INDOOR_TRAINER,
            BIKING_MOUNTAIN,
            BIKING_RECUMBENT,
            BIKING_ROAD,
            BIKING_TRACK,
            BIKING_MOTOCYCLING,
            BIKING_INDOOR_CYCLING_CLASS,
            FE_GENERAL,
            FE_TREADMILL,
            FE_ELLIPTICAL,
            FE_BIKE,
            FE_ROWER,
            FE_CLIMBER,
            FE_STEPPER,
            FE_STEP_MILL,
            FE_TREAD_CLIMBER,
            FE_TOTAL_BODY,
            SWIMMING,
            SWIMMING_LAP,
            SWIMMING_OPEN_WATER,
            SNOWBOARDING,
            SKIING,
            SKIING_DOWNHILL,
            SKIINGCROSS_COUNTRY,
            SKATING,
            SKATING_ICE,
            SKATING_INLINE,
            LONG_BOARDING,
            SAILING,
            WINDSURFING,
            CANOEING,
            KAYAKING,
            ROWING,
            KITEBOARDING,
            STAND_UP_PADDLE_BOARD,
            WORKOUT,
            CARDIO_CLASS,
            STAIR_CLIMBER,
            WHEELCHAIR,
            GOLFING,
            OTHER,
            MULTISPORT,
            TRANSITION,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxWorkoutTypeEnum {
    }

    /**
     * The numbers themselves are what the native functions receive and return, so renumbering a
     * constant changes the meaning of every native call that uses it. Codes 0 to 47 run without
     * gaps. After that come BIKING_INDOOR_CYCLING_CLASS at 49 and WALKING_TREADMILL at 56 up to
     * E_BIKING at 64. Declaration order therefore does not follow numeric order, and 48 and 50 to
     * 55 are unassigned.
     */
    public static final int BIKING = 0;
    public static final int RUNNING = 1;
    public static final int FE = 2;
    public static final int RUNNING_TRACK = 3;
    public static final int RUNNING_TRAIL = 4;
    public static final int RUNNING_TREADMILL = 5;
    public static final int WALKING = 6;
    public static final int WALKING_SPEED = 7;
    public static final int WALKING_NORDIC = 8;
    public static final int WALKING_TREADMILL = 56;
    public static final int HIKING = 9;
    public static final int MOUNTAINEERING = 10;
    public static final int BIKING_CYCLECROSS = 11;
    public static final int BIKING_INDOOR = 12;
    public static final int BIKING_INDOOR_TRAINER = 61;
    public static final int BIKING_MOUNTAIN = 13;
    public static final int BIKING_RECUMBENT = 14;
    public static final int BIKING_ROAD = 15;
    public static final int BIKING_TRACK = 16;
    public static final int BIKING_MOTOCYCLING = 17;
    public static final int BIKING_INDOOR_CYCLING_CLASS = 49;
    public static final int FE_GENERAL = 18;
    public static final int FE_TREADMILL = 19;
    public static final int FE_ELLIPTICAL = 20;
    public static final int FE_BIKE = 21;
    public static final int FE_ROWER = 22;
    public static final int FE_CLIMBER = 23;
    public static final int FE_STEPPER = 57;
    public static final int FE_STEP_MILL = 58;
    public static final int FE_TREAD_CLIMBER = 59;
    public static final int FE_TOTAL_BODY = 60;
    public static final int SWIMMING = 24;
    public static final int SWIMMING_LAP = 25;
    public static final int SWIMMING_OPEN_WATER = 26;
    public static final int SNOWBOARDING = 27;
    public static final int SKIING = 28;
    public static final int SKIING_DOWNHILL = 29;
    public static final int SKIINGCROSS_COUNTRY = 30;
    public static final int SKATING = 31;
    public static final int SKATING_ICE = 32;
    public static final int SKATING_INLINE = 33;
    public static final int LONG_BOARDING = 34;
    public static final int SAILING = 35;
    public static final int WINDSURFING = 36;
    public static final int CANOEING = 37;
    public static final int KAYAKING = 38;
    public static final int ROWING = 39;
    public static final int KITEBOARDING = 40;
    public static final int STAND_UP_PADDLE_BOARD = 41;
    public static final int WORKOUT = 42;
    public static final int CARDIO_CLASS = 43;
    public static final int STAIR_CLIMBER = 44;
    public static final int WHEELCHAIR = 45;
    public static final int GOLFING = 46;
    public static final int OTHER = 47;
    public static final int MULTISPORT = 62;
    public static final int TRANSITION = 63;
    public static final int E_BIKING = 64;

    /* All workout type values */
    public static final int[] VALUES = new int[]{BIKING,
            RUNNING,
            FE,
            RUNNING_TRACK,
            RUNNING_TRAIL,
            RUNNING_TREADMILL,
            WALKING,
            WALKING_SPEED,
            WALKING_NORDIC,
            WALKING_TREADMILL,
            HIKING,
            MOUNTAINEERING,
            BIKING_CYCLECROSS,
            BIKING_INDOOR,
            BIKING_INDOOR_TRAINER,
            BIKING_MOUNTAIN,
            BIKING_RECUMBENT,
            BIKING_ROAD,
            BIKING_TRACK,
            BIKING_MOTOCYCLING,
            BIKING_INDOOR_CYCLING_CLASS,
            FE_GENERAL,
            FE_TREADMILL,
            FE_ELLIPTICAL,
            FE_BIKE,
            FE_ROWER,
            FE_CLIMBER,
            FE_STEPPER,
            FE_STEP_MILL,
            FE_TREAD_CLIMBER,
            FE_TOTAL_BODY,
            SWIMMING,
            SWIMMING_LAP,
            SWIMMING_OPEN_WATER,
            SNOWBOARDING,
            SKIING,
            SKIING_DOWNHILL,
            SKIINGCROSS_COUNTRY,
            SKATING,
            SKATING_ICE,
            SKATING_INLINE,
            LONG_BOARDING,
            SAILING,
            WINDSURFING,
            CANOEING,
            KAYAKING,
            ROWING,
            KITEBOARDING,
            STAND_UP_PADDLE_BOARD,
            WORKOUT,
            CARDIO_CLASS,
            STAIR_CLIMBER,
            WHEELCHAIR,
            GOLFING,
            OTHER,
            MULTISPORT,
            TRANSITION,
            E_BIKING,
    };

    /**
     * Converts a workout code to a FIT Sport through the native table and never returns null. A
     * code the native side cannot place yields whatever number it returns, and that number
     * resolves to INVALID if the FIT library does not recognise it.
     */
    public static Sport getFitSport(int cruxWorkoutType) {
        // The native function returns the raw FIT sport number as an int.
        int fitSport = CruxWorkoutType.get_fit_sport(cruxWorkoutType);
        // The cast to short keeps only the low 16 bits before the lookup. getByValue returns null
        // for any number that has no Sport constant.
        Sport sport = Sport.getByValue((short) fitSport);
        // Substituting INVALID lets callers use the result without a null check; an unknown
        // workout code shows up as Sport.INVALID.
        if (sport == null) {
            sport = Sport.INVALID;
        }
        return sport;
    }

    /**
     * Works like getFitSport but asks the native side for the sub-sport, so the two results
     * together describe one workout type in FIT terms.
     */
    public static SubSport getFitSubSport(int cruxWorkoutType) {
        int fitSubSport = CruxWorkoutType.get_fit_sub_sport(cruxWorkoutType);
        // The same short cast and null-returning lookup apply here; unmatched numbers become
        // SubSport.INVALID.
        SubSport subSport = SubSport.getByValue((short) fitSubSport);
        if (subSport == null) {
            subSport = SubSport.INVALID;
        }
        return subSport;
    }

    /**
     * The reverse of getFitSport and getFitSubSport: it turns a FIT sport pair into a workout
     * code. Both arguments may be null and are replaced before the native call.
     */
    public static int fromFitSport(Sport sport, SubSport subSport) {
        // A missing sport becomes CYCLING and logs an error, so a file with no sport is treated as
        // whatever cycling maps to in the native table.
        if (sport == null) {
            Log.e(TAG, "fromFitSport no sport use CYCLING");
            sport = Sport.CYCLING;
        }
        // A missing sub-sport becomes GENERIC without logging, so the native mapping falls back to
        // the plain sport. For example, RUNNING with a null sub-sport is looked up as the pair
        // RUNNING and GENERIC.
        if (subSport == null) {
            subSport = SubSport.GENERIC;
        }
        // getValue supplies the FIT numeric codes that the native function expects, matching the
        // numbers getFitSport reads back.
        return from_fit_sport(sport.getValue(), subSport.getValue());
    }

    /**
     * Accepts FIT sport numbers that are already integers and applies no null substitution, cast
     * or range check; the pair goes to the native mapping unchanged.
     */
    public static int fromCruxFitSport(int sport, int subSport) {
        return from_fit_sport(sport, subSport);
    }

    /**
     * Decides whether a sensor belongs with a workout. The checks run from most general to most
     * specific, and the first match returns true. Heart rate matches any workout, bike sensors
     * match bike types, and footpods match run types. The bike checks rely on the native is_bike
     * and is_outdoor results, so how a type is classified decides which sensors it accepts.
     */
    public static boolean isAssociated(@CruxWorkoutTypeEnum int cruxWorkoutType, @NonNull SensorType sensorType, @NonNull ProductType productType) {
        // Heart-rate sensors match every workout code, even one outside the IntDef, because this
        // test comes before any classification call.
        if (sensorType == SensorType.HEARTRATE) {
            return true;
        }

        // The next three checks apply only to codes that is_bike accepts. Every other code skips
        // straight to the footpod check.
        if (isBike(cruxWorkoutType)) {
            // A trainer product, or a headwind sensor, counts for any bike type that is_outdoor
            // rejects. For example, BIKING_INDOOR_TRAINER with a trainer product returns true here
            // if the native side classes it as indoor. The same trainer on a type classed as
            // outdoor falls through to the sensor-type check.
            if ((productType.isTrainer() || sensorType == SensorType.HEADWIND) && !isOutdoor(cruxWorkoutType))
                return true;

            // This reads as HEADWIND and (BIKING_INDOOR_CYCLING_CLASS or BIKING_INDOOR), so only
            // headwind sensors pass here.
            if (sensorType == SensorType.HEADWIND && (cruxWorkoutType == BIKING_INDOOR_CYCLING_CLASS ||
                    cruxWorkoutType == BIKING_INDOOR))
                return true;

            // The four bike sensor types match every bike code, indoor or outdoor, whatever the
            // product type. For example, BIKE_SPEED on BIKING_ROAD returns true here.
            if (sensorType == SensorType.BIKE_CADENCE ||
                    sensorType == SensorType.BIKE_POWER ||
                    sensorType == SensorType.BIKE_SPEED ||
                    sensorType == SensorType.BIKE_SPEED_CADENCE)
                return true;
        }

        // Footpods match only codes that is_run accepts. A bike sensor on a run type returns false
        // unless is_bike also accepts that type.
        if (isRun(cruxWorkoutType) && sensorType == SensorType.FOOTPOD) {
            return true;
        }

        // Any combination not caught above is rejected. For example, BIKE_POWER on a code that
        // is_bike rejects, or FOOTPOD on a code that is_run rejects, returns false.
        return false;
    }

    /**
     * Thin wrapper over the native test. isAssociated and getTcxActivityType use it to choose bike
     * behaviour, so a change to the native table changes those results too.
     */
    public static boolean isBike(@CruxWorkoutTypeEnum int cruxWorkoutType) {
        return is_bike(cruxWorkoutType);
    }

    /**
     * Thin wrapper; the set of gym types is defined only in the native library.
     */
    public static boolean isGym(@CruxWorkoutTypeEnum int cruxWorkoutType) {
        return is_gym(cruxWorkoutType);
    }

    /**
     * Thin wrapper. isAssociated depends on it to tell trainer and headwind setups apart from
     * outdoor riding.
     */
    public static boolean isOutdoor(@CruxWorkoutTypeEnum int cruxWorkoutType) {
        return is_outdoor(cruxWorkoutType);
    }

    /**
     * Thin wrapper. isAssociated uses it for the footpod check and getTcxActivityType uses it
     * ahead of the bike check.
     */
    public static boolean isRun(@CruxWorkoutTypeEnum int cruxWorkoutType) {
        return is_run(cruxWorkoutType);
    }

    /**
     * Thin wrapper; which codes count as swimming is decided in the native library.
     */
    public static boolean isSwim(@CruxWorkoutTypeEnum int cruxWorkoutType) {
        return is_swim(cruxWorkoutType);
    }

    /**
     * The native declarations below are bound to the library loaded in the static block. Their
     * parameters carry the IntDef only as a lint hint, so any int can be passed.
     */
    private static native int get_fit_sport(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType);

    private static native int get_fit_sub_sport(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType);

    /**
     * Takes FIT sport and sub-sport numbers, not workout codes, and returns a workout code.
     */
    private static native int from_fit_sport(int sport, int subSport);

    private static native boolean is_bike(@CruxWorkoutTypeEnum int cruxWorkoutType);

    private static native boolean is_gym(@CruxWorkoutTypeEnum int cruxWorkoutType);

    private static native boolean is_outdoor(@CruxWorkoutTypeEnum int cruxWorkoutType);

    private static native boolean is_run(@CruxWorkoutTypeEnum int cruxWorkoutType);

    private static native boolean is_swim(@CruxWorkoutTypeEnum int cruxWorkoutType);

    /**
     * Converts crux to displayable string.
     *
     * @param workoutType
     * @return the types as displayable string
     */
    public static String toString(@CruxWorkoutTypeEnum int workoutType) {
        // Each case returns the constant's own name, so the output can be matched back to the
        // field name.
        switch (workoutType) {
            case BIKING:
                return "BIKING";
            case BIKING_CYCLECROSS:
                return "BIKING_CYCLECROSS";
            case BIKING_INDOOR:
                return "BIKING_INDOOR";
            case BIKING_INDOOR_TRAINER:
                return "BIKING_INDOOR_TRAINER";
            case BIKING_MOUNTAIN:
                return "BIKING_MOUNTAIN";
            case BIKING_RECUMBENT:
                return "BIKING_RECUMBENT";
            case BIKING_ROAD:
                return "BIKING_ROAD";
            case BIKING_TRACK:
                return "BIKING_TRACK";
            case BIKING_MOTOCYCLING:
                return "BIKING_MOTOCYCLING";
            case BIKING_INDOOR_CYCLING_CLASS:
                return "BIKING_INDOOR_CYCLING_CLASS";
            case FE:
                return "FE";
            case FE_GENERAL:
                return "FE_GENERAL";
            case FE_TREADMILL:
                return "FE_TREADMILL";
            case FE_ELLIPTICAL:
                return "FE_ELLIPTICAL";
            case FE_BIKE:
                return "FE_BIKE";
            case FE_ROWER:
                return "FE_ROWER";
            case FE_CLIMBER:
                return "FE_CLIMBER";
            case FE_STEPPER:
                return "FE_STEPPER";
            case FE_STEP_MILL:
                return "FE_STEP_MILL";
            case FE_TREAD_CLIMBER:
                return "FE_TREAD_CLIMBER";
            case FE_TOTAL_BODY:
                return "FE_TOTAL_BODY";
            case HIKING:
                return "HIKING";
            case MOUNTAINEERING:
                return "MOUNTAINEERING";
            case RUNNING:
                return "RUNNING";
            case RUNNING_TRACK:
                return "RUNNING_TRACK";
            case RUNNING_TRAIL:
                return "RUNNING_TRAIL";
            case RUNNING_TREADMILL:
                return "RUNNING_TREADMILL";
            case WALKING:
                return "WALKING";
            case WALKING_NORDIC:
                return "WALKING_NORDIC";
            case WALKING_SPEED:
                return "WALKING_SPEED";
            case WALKING_TREADMILL:
                return "WALKING_TREADMILL";
            case E_BIKING:
                return "E_BIKING";
            case SWIMMING:
                return "SWIMMING";
            case SWIMMING_LAP:
                return "SWIMMING_LAP";
            case SNOWBOARDING:
                return "SNOWBOARDING";
            case SKIING:
                return "SKIING";
            case SKIING_DOWNHILL:
                return "SKIING_DOWNHILL";
            case SKIINGCROSS_COUNTRY:
                return "SKIINGCROSS_COUNTRY";
            case SKATING:
                return "SKATING";
            case SKATING_INLINE:
                return "SKATING_INLINE";
            case SKATING_ICE:
                return "SKATING_ICE";
            case LONG_BOARDING:
                return "LONG_BOARDING";
            case SAILING:
                return "SAILING";
            case WINDSURFING:
                return "WINDSURFING";
            case CANOEING:
                return "CANOEING";
            case KAYAKING:
                return "KAYAKING";
            case ROWING:
                return "ROWING";
            case KITEBOARDING:
                return "KITEBOARDING";
            case STAND_UP_PADDLE_BOARD:
                return "STAND_UP_PADDLE_BOARD";
            case WORKOUT:
                return "WORKOUT";
            case CARDIO_CLASS:
                return "CARDIO_CLASS";
            case STAIR_CLIMBER:
                return "STAIR_CLIMBER";
            case WHEELCHAIR:
                return "WHEELCHAIR";
            case GOLFING:
                return "GOLFING";
            case OTHER:
                return "OTHER";
            case SWIMMING_OPEN_WATER:
                return "SWIMMING_OPEN_WATER";
            case MULTISPORT:
                return "MULTISPORT";
            case TRANSITION:
                return "TRANSITION";
            default: {
                // Codes outside the IntDef reach this branch, for example 48, which has no
                // constant.
                Log.assert_(workoutType);
                // The numeric code is kept in the text, so 48 becomes "UNKNOWN_48" instead of an
                // empty or ambiguous name.
                return "UNKNOWN_" + workoutType;
            }
        }
    }


    /**
     * Converts crux to TCX activity type.
     *
     * @param cruxWorkoutType
     * @return the TCX activity type string
     */
    public static String getTcxActivityType(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Running is tested before biking, so a code that both is_run and is_bike accept would
        // come out as "Running".
        if (CruxWorkoutType.isRun(cruxWorkoutType)) {
            return "Running";
        }

        if (CruxWorkoutType.isBike(cruxWorkoutType)) {
            return "Biking";
        }

        // Any code that both native tests reject, including unknown codes, becomes "Other" without
        // a call to Log.assert_.
        return "Other";
    }

    /**
     * Converts strava's route type and sub type to crux.
     *
     * @param stravaActivityType
     * @param stravaWorkoutType
     * @return the crux types
     */
    public static
    @CruxWorkoutTypeEnum
    int workoutTypeFromStravaRouteType(int stravaActivityType, int stravaWorkoutType) {

        /* 1 = ride, 2 = run */
        if (stravaActivityType == 1) {
            // In the ride branch, sub-type 1 and every unlisted sub-type share the plain BIKING
            // case. For example, (1, 7) gives BIKING, (1, 4) gives BIKING_MOUNTAIN and (1, 3)
            // gives BIKING_CYCLECROSS.
            switch (stravaWorkoutType) {
                case 1:
                default:
                    return CruxWorkoutType.BIKING;
                case 2:
                case 4:
                    return CruxWorkoutType.BIKING_MOUNTAIN;
                case 3:
                    return CruxWorkoutType.BIKING_CYCLECROSS;
            }
        } else if (stravaActivityType == 2) {
            // In the run branch, sub-types 1, 2, 3 and 5 give RUNNING and 4 gives RUNNING_TRAIL.
            // Any other sub-type returns BIKING, not a running code, so (2, 6) yields BIKING.
            switch (stravaWorkoutType) {
                case 1:
                case 2:
                case 3:
                case 5:
                    return CruxWorkoutType.RUNNING;
                case 4:
                    return CruxWorkoutType.RUNNING_TRAIL;
                default:
                    return CruxWorkoutType.BIKING;
            }
        }
        // Any activity type other than 1 or 2, such as 0 or a negative number, yields BIKING
        // whatever the sub-type.
        return CruxWorkoutType.BIKING;
    }


    /**
     * Converts crux to strava activity type.
     *
     * @param isVirtual
     * @param cruxWorkoutType
     * @return the strava activity type as a string
     */
    public static String getStravaActivityType(boolean isVirtual, @CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Returns the activity-type name for getStravaActivityType. isVirtual matters only for the
        // two indoor bike codes, and every code that is not listed still returns "Workout".
        switch (cruxWorkoutType) {
            case BIKING:
            case BIKING_CYCLECROSS:
            case BIKING_MOUNTAIN:
            case BIKING_RECUMBENT:
            case BIKING_ROAD:
            case BIKING_TRACK:
            case BIKING_MOTOCYCLING: {
                return "Ride";
            }
            case BIKING_INDOOR:
            case BIKING_INDOOR_TRAINER: {
                // These two codes return lower-case strings, unlike the "Ride" of the outdoor
                // group. Callers that compare results must allow for this: BIKING_INDOOR gives
                // "virtualride" when isVirtual is true and "ride" when it is false.
                return isVirtual ? "virtualride" : "ride";
            }
            case RUNNING:
            case RUNNING_TRACK:
            case RUNNING_TRAIL:
            case RUNNING_TREADMILL: {
                return "Run";
            }
            case WALKING:
            case WALKING_SPEED:
            case WALKING_NORDIC:
            case WALKING_TREADMILL: {
                return "Walk";
            }
            case HIKING:
            case MOUNTAINEERING: {
                return "Hike";
            }
            case FE:
            case FE_GENERAL:
            case FE_TREADMILL:
            case FE_ELLIPTICAL:
            case FE_BIKE:
            case FE_ROWER:
            case FE_CLIMBER:
            case LONG_BOARDING:
            case SAILING:
            case GOLFING:
            case WHEELCHAIR:
            case WORKOUT:
            case CARDIO_CLASS:
            case OTHER:
            case BIKING_INDOOR_CYCLING_CLASS:
                // The equipment, board, golf, wheelchair and class types all collapse into
                // "Workout". BIKING_INDOOR_CYCLING_CLASS is among them instead of following the
                // indoor bike codes above.
                return "Workout";
            case SWIMMING:
            case SWIMMING_LAP:
            case SWIMMING_OPEN_WATER: {
                return "Swim";
            }
            case SNOWBOARDING: {
                return "Snowboard";
            }
            case SKIING:
            case SKIING_DOWNHILL: {
                return "Alpine Ski";
            }
            case SKIINGCROSS_COUNTRY: {
                return "Nordic Ski";
            }
            case SKATING:
            case SKATING_ICE: {
                return "Ice Skate";
            }
            case SKATING_INLINE: {
                return "Inline Skate";
            }
            case KAYAKING: {
                return "Kayaking";
            }
            case ROWING: {
                return "Rowing";
            }
            case STAND_UP_PADDLE_BOARD: {
                return "Stand Up Paddling";
            }
            case WINDSURFING: {
                return "Windsurf";
            }
            case KITEBOARDING: {
                return "Kitesurf";
            }
            case CANOEING: {
                return "Canoeing";
            }
            case E_BIKING: {
                return "EBikeRide";
            }
            case STAIR_CLIMBER: {
                return "Stair-Stepper";
            }
            case FE_STEPPER:
            case FE_STEP_MILL:
            case FE_TREAD_CLIMBER:
            case FE_TOTAL_BODY:
            case TRANSITION:
            case MULTISPORT: {
                return "Workout";
            }
            // Unlisted codes are passed to Log.assert_ and still return "Workout", so the caller
            // always receives a string.
            default: {
                Log.assert_(cruxWorkoutType);
                return "Workout";
            }
        }
    }

    /**
     * Converts crux to runkeeper activity type.
     *
     * @param cruxWorkoutType
     * @return the runkeeper types as a string
     */
    public static String getRunKeeperActivityType(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Maps each code to a getRunKeeperActivityType string. Types with no specific string share
        // "Other", and unlisted codes also end with "Other" after Log.assert_.
        switch (cruxWorkoutType) {
            case CruxWorkoutType.HIKING:
            case CruxWorkoutType.MOUNTAINEERING: {
                return "Hiking";
            }
            case CruxWorkoutType.BIKING:
            case CruxWorkoutType.BIKING_CYCLECROSS:
            // BIKING_INDOOR is grouped with the outdoor bike codes here, so indoor rides are
            // reported as "Cycling". BIKING_MOUNTAIN is the only bike code with its own string.
            case CruxWorkoutType.BIKING_INDOOR:
            case CruxWorkoutType.BIKING_RECUMBENT:
            case CruxWorkoutType.BIKING_ROAD:
            case CruxWorkoutType.BIKING_TRACK:
            case CruxWorkoutType.BIKING_MOTOCYCLING: {
                return "Cycling";
            }
            case CruxWorkoutType.BIKING_MOUNTAIN: {
                return "Mountain Biking";
            }
            case CruxWorkoutType.RUNNING:
            case CruxWorkoutType.RUNNING_TRACK:
            case CruxWorkoutType.RUNNING_TRAIL:
            case CruxWorkoutType.RUNNING_TREADMILL: {
                return "Running";
            }
            case CruxWorkoutType.WALKING:
            case CruxWorkoutType.WALKING_SPEED:
            case CruxWorkoutType.WALKING_NORDIC: {
                return "Walking";
            }
            case CruxWorkoutType.WHEELCHAIR: {
                return "Wheelchair";
            }
            case CruxWorkoutType.SWIMMING:
            case CruxWorkoutType.SWIMMING_LAP:
            case CruxWorkoutType.SWIMMING_OPEN_WATER: {
                return "Swimming";
            }
            case CruxWorkoutType.SKATING:
            case CruxWorkoutType.SKATING_INLINE:
            case CruxWorkoutType.SKATING_ICE: {
                return "Skating";
            }
            case CruxWorkoutType.SKIING_DOWNHILL: {
                return "Downhill Skiing";
            }
            case CruxWorkoutType.SKIINGCROSS_COUNTRY: {
                return "Cross-Country Skiing";
            }
            case CruxWorkoutType.SNOWBOARDING: {
                return "Snowboarding";
            }
            case CruxWorkoutType.ROWING: {
                return "Rowing";
            }
            case CruxWorkoutType.FE:
            case CruxWorkoutType.FE_GENERAL:
            case CruxWorkoutType.FE_TREADMILL:
            case CruxWorkoutType.FE_ELLIPTICAL:
            case CruxWorkoutType.FE_BIKE:
            case CruxWorkoutType.FE_ROWER:
            case CruxWorkoutType.FE_CLIMBER:
            // Plain SKIING has no specific string here and becomes "Other", while SKIING_DOWNHILL
            // and SKIINGCROSS_COUNTRY have their own strings.
            case CruxWorkoutType.SKIING:
            case CruxWorkoutType.LONG_BOARDING:
            case CruxWorkoutType.SAILING:
            case CruxWorkoutType.WINDSURFING:
            case CruxWorkoutType.CANOEING:
            case CruxWorkoutType.KAYAKING:
            case CruxWorkoutType.KITEBOARDING:
            case CruxWorkoutType.STAND_UP_PADDLE_BOARD:
            case CruxWorkoutType.WORKOUT:
            case CruxWorkoutType.CARDIO_CLASS:
            case CruxWorkoutType.STAIR_CLIMBER:
            case CruxWorkoutType.GOLFING:
            case CruxWorkoutType.OTHER: {
                return "Other";
            }
            // BIKING_INDOOR_TRAINER and E_BIKING return "Cycling", the same result as the bike
            // group above.
            case BIKING_INDOOR_TRAINER: {
                return "Cycling";
            }
            case E_BIKING: {
                return "Cycling";
            }
            case FE_STEPPER:
            case FE_STEP_MILL:
            case FE_TREAD_CLIMBER:
            case FE_TOTAL_BODY:
            case BIKING_INDOOR_CYCLING_CLASS: {
                return "Other";
            }
            case WALKING_TREADMILL: {
                return "Walking";
            }
            case TRANSITION:
            case MULTISPORT: {
                return "Other";
            }
            // Unlisted codes, such as 48, are passed to Log.assert_ and become "Other".
            default:
                Log.assert_(cruxWorkoutType);
                return "Other";
        }
    }

    /**
     * Maps each code to a getNikeFuelActivityType string. The set of target strings is small, so
     * many types share one; hiking and walking both give "WALK", and swimming, equipment and class
     * types fall into "OTHER".
     */
    public static String getNikeFuelActivityType(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        switch (cruxWorkoutType) {
            case CruxWorkoutType.HIKING:
            case CruxWorkoutType.MOUNTAINEERING: {
                return "WALK";
            }
            case CruxWorkoutType.BIKING:
            case CruxWorkoutType.BIKING_MOUNTAIN:
            case CruxWorkoutType.BIKING_RECUMBENT:
            case CruxWorkoutType.BIKING_ROAD:
            case CruxWorkoutType.BIKING_TRACK: {
                return "CYCLE";
            }
            case CruxWorkoutType.BIKING_CYCLECROSS: {
                return "CYCLOCROSS";
            }
            case CruxWorkoutType.BIKING_INDOOR_TRAINER:
            case CruxWorkoutType.BIKING_INDOOR: {
                return "STATIONARY_BIKING";
            }
            case CruxWorkoutType.RUNNING:
            case CruxWorkoutType.RUNNING_TRACK:
            case CruxWorkoutType.RUNNING_TRAIL: {
                return "RUN";
            }
            // Only the treadmill run maps to "JOGGING"; track and trail runs stay with "RUN".
            case CruxWorkoutType.RUNNING_TREADMILL: {
                return "JOGGING";
            }
            case CruxWorkoutType.WALKING:
            case CruxWorkoutType.WALKING_SPEED:
            case CruxWorkoutType.WALKING_NORDIC: {
                return "WALK";
            }
            case CruxWorkoutType.WALKING_TREADMILL: {
                return "WALK";
            }
            case CruxWorkoutType.SKATING_INLINE: {
                return "ROLLERBLADING";
            }
            // The three skating codes each get a distinct string, and plain SKATING is treated as
            // roller skating.
            case CruxWorkoutType.SKATING: {
                return "ROLLERSKATING";
            }
            case CruxWorkoutType.SKATING_ICE: {
                return "ICE_SKATING";
            }
            case CruxWorkoutType.SKIING:
            case CruxWorkoutType.SKIING_DOWNHILL:
            case CruxWorkoutType.SKIINGCROSS_COUNTRY: {
                return "SKIING";
            }
            case CruxWorkoutType.SNOWBOARDING: {
                return "SNOWBOARDING";
            }
            case CruxWorkoutType.ROWING: {
                return "ROWING";
            }
            case CruxWorkoutType.LONG_BOARDING: {
                return "SKATEBOARDING";
            }
            case CruxWorkoutType.SAILING: {
                return "SAILING";
            }
            case CruxWorkoutType.CANOEING:
            case CruxWorkoutType.KAYAKING: {
                return "KAYAKING";
            }
            case CruxWorkoutType.KITEBOARDING: {
                return "KITE_FLYING";
            }
            case CruxWorkoutType.WORKOUT: {
                return "WEIGHT_TRAINING";
            }
            case CruxWorkoutType.STAIR_CLIMBER: {
                return "STAIR_CLIMBER";
            }
            case CruxWorkoutType.GOLFING: {
                return "GOLF";
            }
            case CruxWorkoutType.FE:
            case CruxWorkoutType.FE_GENERAL:
            case CruxWorkoutType.FE_TREADMILL:
            case CruxWorkoutType.FE_ELLIPTICAL:
            case CruxWorkoutType.FE_BIKE:
            case CruxWorkoutType.FE_ROWER:
            case CruxWorkoutType.FE_CLIMBER:
            case CruxWorkoutType.BIKING_MOTOCYCLING:
            case CruxWorkoutType.WINDSURFING:
            case CruxWorkoutType.STAND_UP_PADDLE_BOARD:
            // All three swimming codes return "OTHER" in this table.
            case CruxWorkoutType.SWIMMING:
            case CruxWorkoutType.SWIMMING_LAP:
            case CruxWorkoutType.SWIMMING_OPEN_WATER:
            case CruxWorkoutType.WHEELCHAIR:
            case CruxWorkoutType.CARDIO_CLASS:
            case CruxWorkoutType.OTHER: {
                return "OTHER";
            }
            case BIKING_INDOOR_CYCLING_CLASS: {
                return "OTHER";
            }
            case FE_STEPPER:
            case FE_STEP_MILL:
            case FE_TREAD_CLIMBER:
            case FE_TOTAL_BODY: {
                return "OTHER";
            }
            case TRANSITION:
            case MULTISPORT: {
                return "OTHER";
            }
            // E_BIKING gives the same "CYCLE" as the outdoor bike codes, but BIKING_MOTOCYCLING
            // and BIKING_INDOOR_CYCLING_CLASS return "OTHER".
            case E_BIKING: {
                return "CYCLE";
            }
            // Unlisted codes are passed to Log.assert_ and return "OTHER".
            default:
                Log.assert_(cruxWorkoutType);
                return "OTHER";
        }
    }

    /**
     * Converts crux to mfp activity type.
     *
     * @param speed
     * @param cruxWorkoutType
     * @return the mfp type as a string
     */
    public static String getMfpActivityType(@Nullable Double speed, @CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Picks the getMfpActivityType identifier string, using speed to choose among tiers for
        // bike, indoor bike, walking and running codes. Every other type returns a fixed
        // identifier. A null speed is turned into -1 so that it takes the same early exit as a
        // negative speed.
        if (speed == null) {
            speed = -1d;
        }

        // A negative or null speed returns the same identifier as the default branch, before the
        // workout type is even looked at. So RUNNING with speed -1 gets the fallback, not a
        // running tier.
        if (speed < 0) {
            return "134026223316333";
        }

        // The thresholds below are compared against the value mps_to_mph returns. A speed of 0
        // passes the check above and lands in the lowest tier of each ladder. NaN also passes,
        // because NaN < 0 is false, and since every >= comparison on NaN is false it too lands in
        // the lowest tier.
        double speedMph = Speed.mps_to_mph(speed);

        switch (cruxWorkoutType) {
            case CruxWorkoutType.BIKING:
            case CruxWorkoutType.BIKING_CYCLECROSS:
            case CruxWorkoutType.BIKING_RECUMBENT:
            case CruxWorkoutType.BIKING_ROAD:
            case CruxWorkoutType.BIKING_TRACK:
            case CruxWorkoutType.E_BIKING: {
                // The ladder is checked from the top down, and the first threshold met wins. For
                // example, 15 fails 20 and 16, meets 14 and returns the third string. Exactly 10
                // returns the fifth string, and 9.9 returns the last.
                return speedMph >= 20 ? "134028404354925" :
                        speedMph >= 16 ? "134028412743533" :
                                speedMph >= 14 ? "133478656929645" :
                                        speedMph >= 12 ? "134028404355053" :
                                                speedMph >= 10 ? "133478648541165" :
                                                        "133478648541037";
            }
            case CruxWorkoutType.BIKING_INDOOR:
            case CruxWorkoutType.BIKING_INDOOR_TRAINER: {
                // Indoor bike codes use the same thresholds as the outdoor group but their own
                // strings. For example, 12.5 fails 20, 16 and 14, meets 12 and returns the fourth
                // string in this list.
                return speedMph >= 20 ? "133478656962413" :
                        speedMph >= 16 ? "134028404387821" :
                                speedMph >= 14 ? "133478648573933" :
                                        speedMph >= 12 ? "134028404387693" :
                                                speedMph >= 10 ? "133478648573805" :
                                                        "134028412743661";
            }
            // Mountain biking and the types below return one fixed identifier each, whatever the
            // speed.
            case CruxWorkoutType.BIKING_MOUNTAIN: {
                return "133478656929773";
            }
            case CruxWorkoutType.BIKING_MOTOCYCLING: {
                return "134028379221869";
            }
            case CruxWorkoutType.CANOEING:
            case CruxWorkoutType.KAYAKING: {
                return "134026252709741";
            }
            case CruxWorkoutType.ROWING: {
                return "133478619181037";
            }
            case CruxWorkoutType.KITEBOARDING: {
                return "19402157043053";
            }
            case CruxWorkoutType.STAND_UP_PADDLE_BOARD: {
                return "134026252709357";
            }
            case CruxWorkoutType.WINDSURFING: {
                return "133476501089645";
            }
            case CruxWorkoutType.SAILING: {
                return "134026256903533";
            }
            case CruxWorkoutType.SKATING: {
                return "18854540291373";
            }
            case CruxWorkoutType.SKATING_INLINE: {
                return "134028366606189";
            }
            case CruxWorkoutType.SKATING_ICE: {
                return "134026265292141";
            }
            case CruxWorkoutType.SKIINGCROSS_COUNTRY: {
                return "133478656929133";
            }
            case CruxWorkoutType.SKIING: {
                return "134028404387309";
            }
            case CruxWorkoutType.SKIING_DOWNHILL: {
                return "134028404387181";
            }
            case CruxWorkoutType.SNOWBOARDING: {
                return "133753379622205";
            }
            case CruxWorkoutType.WALKING_NORDIC:
            case CruxWorkoutType.WALKING:
            case CruxWorkoutType.WALKING_SPEED:
            case CruxWorkoutType.WALKING_TREADMILL: {
                // Walking codes step in half-unit bands from below 2.5 up to 5. For example, 3.2
                // fails 5, 4.5, 4 and 3.5, meets 3 and returns the fifth string. Anything under
                // 2.5 returns the last.
                return speedMph >= 5 ? "133476467535213" :
                        speedMph >= 4.5 ? "134026231705069" :
                                speedMph >= 4 ? "133476475891181" :
                                        speedMph >= 3.5 ? "133476475891053" :
                                                speedMph >= 3 ? "134026223316461" :
                                                        speedMph >= 2.5 ? "133476467502573" :
                                                                "133476467502445";
            }
            case CruxWorkoutType.RUNNING:
            case CruxWorkoutType.RUNNING_TREADMILL:
            case CruxWorkoutType.RUNNING_TRACK:
            case CruxWorkoutType.RUNNING_TRAIL: {
                // Running uses eleven tiers with uneven steps. For example, 8.3 fails 10.9, 10, 9
                // and 8.6, meets 8 and returns the fifth string. 5.2 returns the tenth, and
                // anything below 5.2 returns the last.
                return speedMph >= 10.9 ? "134028366639085" :
                        speedMph >= 10  ? "133478610825197" :
                                speedMph >= 9   ? "133476509445485" :
                                        speedMph >= 8.6 ? "134026256870893" :
                                                speedMph >= 8   ? "133476501057005" :
                                                        speedMph >= 7.5 ? "134026256870765" :
                                                                speedMph >= 7   ? "133476501056877" :
                                                                        speedMph >= 6.7 ? "134028375027693" :
                                                                                speedMph >= 6   ? "133478619213805" :
                                                                                        speedMph >= 5.2 ? "134028375027565" :
                                                                                                "133478619213677";
            }
            case CruxWorkoutType.HIKING: {
                return "133751198600509";
            }
            case CruxWorkoutType.SWIMMING:
            case CruxWorkoutType.SWIMMING_LAP:
            case CruxWorkoutType.SWIMMING_OPEN_WATER: {
                return "134026261097837";
            }
            case GOLFING: {
                return "134026231705453";
            }
            case CruxWorkoutType.CARDIO_CLASS:
            case WORKOUT:
                return "134026256871277";
            // Types without a case, such as the FE codes, MOUNTAINEERING and WHEELCHAIR, share
            // this identifier with the negative-speed exit. Unlike the other tables, this default
            // does not call Log.assert_.
            default: {
                return "134026223316333";
            }
        }
    }

    /**
     * Converts crux to pwx activity type.
     *
     * @param cruxWorkoutType
     * @return the pwx activity type as a string
     */
    public static String getPwxActivityType(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Maps each code to a getPwxActivityType string. Only bike, mountain bike, walk, run and
        // swim have their own strings; every other listed type returns "Other", and so does an
        // unlisted code after Log.assert_.
        switch (cruxWorkoutType) {
            case CruxWorkoutType.BIKING:
            case CruxWorkoutType.BIKING_RECUMBENT:
            case CruxWorkoutType.BIKING_ROAD:
            case CruxWorkoutType.BIKING_TRACK:
            case CruxWorkoutType.BIKING_MOTOCYCLING:
            case CruxWorkoutType.BIKING_CYCLECROSS:
            case CruxWorkoutType.BIKING_INDOOR: {
                return "Bike";
            }
            case CruxWorkoutType.BIKING_MOUNTAIN: {
                return "Mountain Bike";
            }
            case CruxWorkoutType.WALKING:
            case CruxWorkoutType.WALKING_SPEED:
            case CruxWorkoutType.WALKING_NORDIC:
            case CruxWorkoutType.WALKING_TREADMILL: {
                return "Walk";
            }
            case CruxWorkoutType.RUNNING:
            case CruxWorkoutType.RUNNING_TRACK:
            case CruxWorkoutType.RUNNING_TRAIL:
            case CruxWorkoutType.RUNNING_TREADMILL: {
                return "Run";
            }
            case CruxWorkoutType.SWIMMING:
            case CruxWorkoutType.SWIMMING_LAP:
            case CruxWorkoutType.SWIMMING_OPEN_WATER: {
                return "Swim";
            }
            // The indoor cycling class returns "Other", while BIKING_INDOOR_TRAINER and E_BIKING
            // below join the "Bike" group.
            case CruxWorkoutType.BIKING_INDOOR_CYCLING_CLASS: {
                return "Other";
            }
            case BIKING_INDOOR_TRAINER: {
                return "Bike";
            }
            case E_BIKING: {
                return "Bike";
            }
            case CruxWorkoutType.HIKING:
            case CruxWorkoutType.MOUNTAINEERING:
            case CruxWorkoutType.WHEELCHAIR:
            case WORKOUT:
            case CARDIO_CLASS:
            case STAIR_CLIMBER:
            case MULTISPORT:
            case TRANSITION:
            case CruxWorkoutType.FE:
            case CruxWorkoutType.FE_GENERAL:
            case CruxWorkoutType.FE_BIKE:
            case CruxWorkoutType.FE_CLIMBER:
            case CruxWorkoutType.FE_ELLIPTICAL:
            case CruxWorkoutType.FE_ROWER:
            case CruxWorkoutType.FE_TREADMILL:
            case CruxWorkoutType.GOLFING:
            case CruxWorkoutType.SKATING:
            case CruxWorkoutType.SKIING:
            case CruxWorkoutType.LONG_BOARDING:
            case CruxWorkoutType.KAYAKING:
            case CruxWorkoutType.STAND_UP_PADDLE_BOARD:
            case CruxWorkoutType.ROWING:
            case CruxWorkoutType.SAILING:
            case CruxWorkoutType.WINDSURFING:
            case CruxWorkoutType.KITEBOARDING:
            case CruxWorkoutType.CANOEING:
            case CruxWorkoutType.SKATING_INLINE:
            case CruxWorkoutType.SKATING_ICE:
            case CruxWorkoutType.SKIINGCROSS_COUNTRY:
            case CruxWorkoutType.SKIING_DOWNHILL:
            case CruxWorkoutType.FE_STEPPER:
            case CruxWorkoutType.FE_STEP_MILL:
            case CruxWorkoutType.FE_TREAD_CLIMBER:
            case CruxWorkoutType.FE_TOTAL_BODY:
            case CruxWorkoutType.SNOWBOARDING:
            case CruxWorkoutType.OTHER: {
                return "Other";
            }
            // Unlisted codes are passed to Log.assert_ and return "Other".
            default: {
                Log.assert_(cruxWorkoutType);
                return "Other";
            }
        }
    }

    /**
     * Converts crux to twopeak activity type.
     *
     * @param cruxWorkoutType
     * @return the twopeak activity type as a string
     */
    public static String getTwoPeakActivityType(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Maps each code to a getTwoPeakActivityType string. A few types get specific strings,
        // including nordic walking, trail running and spinning, and the rest fall back to "Other".
        switch (cruxWorkoutType) {
            case CruxWorkoutType.BIKING:
            case CruxWorkoutType.BIKING_RECUMBENT:
            case CruxWorkoutType.BIKING_ROAD:
            case CruxWorkoutType.BIKING_TRACK:
            case CruxWorkoutType.BIKING_MOTOCYCLING:
            case CruxWorkoutType.BIKING_CYCLECROSS:
            case CruxWorkoutType.BIKING_INDOOR:
            case CruxWorkoutType.BIKING_INDOOR_TRAINER:
            case CruxWorkoutType.E_BIKING: {
                return "Cycling";
            }
            case CruxWorkoutType.BIKING_MOUNTAIN: {
                return "Mountain Biking";
            }
            // Plain and speed walking return "Other"; WALKING_NORDIC is the only walking code with
            // its own string.
            case CruxWorkoutType.WALKING: {
                return "Other";
            }
            case CruxWorkoutType.WALKING_SPEED: {
                return "Other";
            }
            case CruxWorkoutType.WALKING_NORDIC: {
                return "Nordic Walking";
            }
            case CruxWorkoutType.RUNNING:
            case CruxWorkoutType.RUNNING_TRACK:
            case CruxWorkoutType.RUNNING_TREADMILL: {
                return "Running";
            }
            case CruxWorkoutType.FE:
            case CruxWorkoutType.WHEELCHAIR: {
                return "Other";
            }
            case CruxWorkoutType.RUNNING_TRAIL: {
                return "Trail Running";
            }
            // MOUNTAINEERING maps to "Orienteering", while HIKING just below maps to "Other".
            case CruxWorkoutType.MOUNTAINEERING: {
                return "Orienteering";
            }
            case CruxWorkoutType.HIKING: {
                return "Other";
            }
            case CruxWorkoutType.SWIMMING:
            case CruxWorkoutType.SWIMMING_LAP:
            case CruxWorkoutType.SWIMMING_OPEN_WATER: {
                return "Swimming";
            }
            case CruxWorkoutType.FE_GENERAL:
            case CruxWorkoutType.FE_BIKE:
            case CruxWorkoutType.FE_ELLIPTICAL:
            case CruxWorkoutType.FE_ROWER:
            case CruxWorkoutType.FE_CLIMBER:
            case CruxWorkoutType.FE_TREADMILL:
            case FE_STEPPER:
            case FE_STEP_MILL:
            case FE_TREAD_CLIMBER:
            case FE_TOTAL_BODY:
            case CruxWorkoutType.WALKING_TREADMILL: {
                return "Other";
            }
            case CruxWorkoutType.SKATING_INLINE:
            case CruxWorkoutType.SKATING: {
                return "Skating";
            }
            case CruxWorkoutType.SKATING_ICE: {
                return "Ice Skating";
            }
            case CruxWorkoutType.SKIING:
            case CruxWorkoutType.SKIING_DOWNHILL:
            case CruxWorkoutType.SKIINGCROSS_COUNTRY: {
                // All three skiing codes, downhill included, share "XC Skiing".
                return "XC Skiing";
            }
            case CruxWorkoutType.BIKING_INDOOR_CYCLING_CLASS: {
                return "Spinning";
            }
            case CruxWorkoutType.STAND_UP_PADDLE_BOARD: {
                return "Sup";
            }
            case CruxWorkoutType.CARDIO_CLASS:{
                return "Gym";
            }
            case CruxWorkoutType.SNOWBOARDING:
            case CruxWorkoutType.LONG_BOARDING:
            case CruxWorkoutType.SAILING:
            case CruxWorkoutType.WINDSURFING:
            case CruxWorkoutType.KAYAKING:
            case CruxWorkoutType.CANOEING:
            case CruxWorkoutType.ROWING:
            case CruxWorkoutType.KITEBOARDING:
            case CruxWorkoutType.GOLFING:
            case CruxWorkoutType.WORKOUT:
            case CruxWorkoutType.STAIR_CLIMBER:
            case CruxWorkoutType.OTHER: {
                return "Other";
            }
            case CruxWorkoutType.MULTISPORT:{
                return "Other";
            }
            case CruxWorkoutType.TRANSITION:{
                return "Other";
            }
            // Unlisted codes are passed to Log.assert_ and return "Other".
            default:
                Log.assert_(cruxWorkoutType);
                return "Other";
        }
    }

    /**
     * Converts crux to mapmytracks activity type.
     *
     * @param cruxWorkoutType
     * @return the mapmytracks activity type as a string
     */
    public static String getMapMyTracksActivityType(@CruxWorkoutType.CruxWorkoutTypeEnum int cruxWorkoutType) {
        // Maps each code to a getMapMyTracksActivityType string. Here "Cycling" is the catch-all:
        // it is returned for the bike group and also for many non-bike types and for the default
        // branch.
        switch (cruxWorkoutType) {
            case CruxWorkoutType.BIKING:
            case CruxWorkoutType.BIKING_RECUMBENT:
            case CruxWorkoutType.BIKING_ROAD:
            case CruxWorkoutType.BIKING_TRACK:
            case CruxWorkoutType.BIKING_CYCLECROSS: {
                return "Cycling";
            }
            case CruxWorkoutType.BIKING_INDOOR: {
                return "Indoor cycling";
            }
            case CruxWorkoutType.BIKING_MOTOCYCLING: {
                return "Motorcycling";
            }
            case CruxWorkoutType.BIKING_MOUNTAIN: {
                return "Mountain biking";
            }
            case CruxWorkoutType.WALKING:
            case CruxWorkoutType.WALKING_SPEED:
            case CruxWorkoutType.WALKING_NORDIC: {
                return "Walking";
            }
            case CruxWorkoutType.RUNNING_TRACK:
            case CruxWorkoutType.RUNNING:
            case CruxWorkoutType.RUNNING_TRAIL: {
                return "Running";
            }
            case CruxWorkoutType.WHEELCHAIR: {
                return "Wheelchair";
            }
            // MOUNTAINEERING returns "Cycling" in this table, while HIKING below has its own
            // "Hiking".
            case CruxWorkoutType.MOUNTAINEERING: {
                return "Cycling";
            }
            case CruxWorkoutType.HIKING: {
                return "Hiking";
            }
            case CruxWorkoutType.SWIMMING:
            case CruxWorkoutType.SWIMMING_LAP:
            case CruxWorkoutType.SWIMMING_OPEN_WATER: {
                return "Swimming";
            }
            case CruxWorkoutType.BIKING_INDOOR_TRAINER: {
                return "Cycling";
            }
            case CruxWorkoutType.E_BIKING: {
                return "Cycling";
            }
            case CruxWorkoutType.BIKING_INDOOR_CYCLING_CLASS: {
                return "Indoor cycling";
            }
            case CruxWorkoutType.RUNNING_TREADMILL: {
                return "Running";
            }
            // Among the FE codes, FE_CLIMBER and FE_ELLIPTICAL give "Cycling" and FE_TREADMILL
            // gives "Running"; the remaining FE codes are grouped near the end of the switch, also
            // as "Cycling".
            case FE_CLIMBER: {
                return "Cycling";
            }
            case FE_ELLIPTICAL: {
                return "Cycling";
            }
            case FE_TREADMILL: {
                return "Running";
            }
            case CruxWorkoutType.SKATING_INLINE:
            case CruxWorkoutType.SKATING_ICE:
            case CruxWorkoutType.SKATING: {
                return "Skating";
            }
            case CruxWorkoutType.SKIING:
            case CruxWorkoutType.SKIING_DOWNHILL: {
                return "Skiing";
            }
            case CruxWorkoutType.SKIINGCROSS_COUNTRY: {
                return "Cross country skiing";
            }
            case CruxWorkoutType.LONG_BOARDING: {
                return "Longboarding";
            }
            case CruxWorkoutType.CARDIO_CLASS: {
                return "Cycling";
            }
            case CruxWorkoutType.SAILING: {
                return "Sailing";
            }
            case CruxWorkoutType.OTHER:
            case CruxWorkoutType.GOLFING: {
                return "Cycling";
            }
            case CruxWorkoutType.KAYAKING: {
                return "Kayaking";
            }
            case CruxWorkoutType.WINDSURFING: {
                return "Windsurfing";
            }
            case CruxWorkoutType.CANOEING: {
                return "Canoeing";
            }
            case CruxWorkoutType.ROWING: {
                return "Rowing";
            }
            case CruxWorkoutType.KITEBOARDING: {
                return "Kiteboarding";
            }
            case CruxWorkoutType.STAND_UP_PADDLE_BOARD: {
                return "Stand up paddle boarding";
            }
            case CruxWorkoutType.WORKOUT: {
                return "Cycling";
            }
            case CruxWorkoutType.STAIR_CLIMBER: {
                return "Cycling";
            }
            case CruxWorkoutType.SNOWBOARDING: {
                return "Snowboarding";
            }
            // Multisport, transition and the rest of the FE codes share "Cycling".
            // WALKING_TREADMILL, just below, is the treadmill type that maps to walking.
            case CruxWorkoutType.MULTISPORT:
            case CruxWorkoutType.TRANSITION:
            case CruxWorkoutType.FE_TOTAL_BODY:
            case CruxWorkoutType.FE_TREAD_CLIMBER:
            case CruxWorkoutType.FE_STEPPER:
            case CruxWorkoutType.FE_STEP_MILL:
            case CruxWorkoutType.FE_GENERAL:
            case CruxWorkoutType.FE:
            case CruxWorkoutType.FE_BIKE:
            case CruxWorkoutType.FE_ROWER:{
                return "Cycling";
            }
            case CruxWorkoutType.WALKING_TREADMILL:{
                return "Walking";
            }
            // Unlisted codes are passed to Log.assert_ and return "Cycling", the same as the
            // catch-all cases above.
            default:
                Log.assert_(cruxWorkoutType);
                return "Cycling";
        }
    }

}
