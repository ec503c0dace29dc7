/*
 * Maps the names of display system string keys to integer codes. Each key is a public int
 * constant, and VALUES gathers them so they can be walked in turn. The private toString switch
 * gives back each constant's own identifier as text. fromString walks VALUES, renders each code
 * with toString and compares that text with its input, ignoring case and surrounding whitespace.
 * It returns the first code whose name matches, or UNKNOWN when none does, so a numeric string
 * such as "54" does not resolve to 54.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/*package*/class DisplaySystemStringKey {
    /**
     * Code 0 is what fromString returns when no name matches. It also sits in VALUES, so the
     * literal text "UNKNOWN" resolves to it as well; the real keys start at 1.
     */
    public static final int UNKNOWN = 0;
    
    /**
     * Codes 1 to 72 run without gaps. Here the numbers only need to be distinct, because they are
     * case labels in toString's switch and Java rejects duplicate labels. A new key needs an
     * unused number, a case in toString and an entry in VALUES, or fromString will never return
     * it.
     */
    public static final int systemStringStartupCopyright = 1;
    public static final int systemStringStartupRights = 2;
    public static final int systemStringInitialURL = 3;
    public static final int systemStringSearchInform = 4;
    public static final int systemStringFactoryResetAsk = 5;
    public static final int systemStringAlertConnectionFoundInform = 6;
    public static final int systemStringAlertConnectionLostInform = 7;
    public static final int systemStringSyncInform = 8;
    public static final int systemStringSoftwareUpdateInform = 9;
    public static final int systemStringAlertBatteryLowInform = 10;
    public static final int systemStringAlertAutoPowerDownTap = 11;
    /**
     * Day and month names use consecutive runs: full weekday names are 12 to 18 and abbreviations
     * 19 to 25, both starting from Sunday, and month abbreviations are 26 to 37 from January.
     * Nothing in this class does arithmetic with those offsets, so the ordering is only a
     * numbering convention.
     */
    public static final int systemStringCalendarDayOfWeekFullSun = 12;
    public static final int systemStringCalendarDayOfWeekFullMon = 13;
    public static final int systemStringCalendarDayOfWeekFullTue = 14;
    public static final int systemStringCalendarDayOfWeekFullWed = 15;
    public static final int systemStringCalendarDayOfWeekFullThu = 16;
    public static final int systemStringCalendarDayOfWeekFullFri = 17;
    public static final int systemStringCalendarDayOfWeekFullSat = 18;
    public static final int systemStringCalendarDayOfWeekAbbrSun = 19;
    public static final int systemStringCalendarDayOfWeekAbbrMon = 20;
    public static final int systemStringCalendarDayOfWeekAbbrTue = 21;
    public static final int systemStringCalendarDayOfWeekAbbrWed = 22;
    public static final int systemStringCalendarDayOfWeekAbbrThu = 23;
    public static final int systemStringCalendarDayOfWeekAbbrFri = 24;
    public static final int systemStringCalendarDayOfWeekAbbrSat = 25;
    public static final int systemStringCalendarMonthAbbrJan = 26;
    public static final int systemStringCalendarMonthAbbrFeb = 27;
    public static final int systemStringCalendarMonthAbbrMar = 28;
    public static final int systemStringCalendarMonthAbbrApr = 29;
    public static final int systemStringCalendarMonthAbbrMay = 30;
    public static final int systemStringCalendarMonthAbbrJun = 31;
    public static final int systemStringCalendarMonthAbbrJul = 32;
    public static final int systemStringCalendarMonthAbbrAug = 33;
    public static final int systemStringCalendarMonthAbbrSep = 34;
    public static final int systemStringCalendarMonthAbbrOct = 35;
    public static final int systemStringCalendarMonthAbbrNov = 36;
    public static final int systemStringCalendarMonthAbbrDec = 37;
    public static final int systemStringTotalWeeklyVariableName = 38;
    public static final int systemStringTotalWeeklyVariableValue = 39;
    public static final int systemStringTotalWeeklyVariableUnits = 40;
    public static final int systemStringLanguageLocale = 41;
    public static final int systemStringLanguageName = 42;
    public static final int systemStringDeviceSerialNumber = 43;
    public static final int systemStringSoftwareVersion = 44;
    public static final int systemStringAlertAutoPowerDownInform = 45;
    public static final int systemStringSystemTime = 46;
    public static final int systemStringSystemDate = 47;
    public static final int systemStringSoftwareUpdateSuccessfulInform = 48;
    public static final int systemStringSoftwareUpdateFailedInform = 49;
    public static final int systemStringAlertCloseInstruct = 50;
    public static final int systemStringInitialInform = 51;
    public static final int systemStringGoal = 52;
    public static final int systemStringWeekAverge = 53;
    public static final int systemStringMeasurementSteps = 54;
    public static final int systemStringMeasurementMeters = 55;
    public static final int systemStringMeasurementMeterAbbrU = 56;
    public static final int systemStringMeasurementMeterAbbrL = 57;
    public static final int systemStringMeasurementKilometers = 58;
    public static final int systemStringMeasurementKilometerAbbrU = 59;
    public static final int systemStringMeasurementKilometerAbbrL = 60;
    public static final int systemStringMeasurementFeet = 61;
    public static final int systemStringMeasurementFeetAbbr = 62;
    public static final int systemStringMeasurementMile = 63;
    public static final int systemStringMeasurementMileAbbr = 64;
    public static final int systemStringMeasurementCalories = 65;
    public static final int systemStringMeasurementSleep = 66;
    public static final int systemStringMeasurementTotal = 67;
    public static final int systemStringMeasurementLap = 68;
    public static final int systemStringActivitySavingInform = 69;
    public static final int systemStringInstructTap = 70;
    public static final int systemStringContinueAsk = 71;
    public static final int systemStringMeasurementHours = 72;
    
    /**
     * These two keys sit apart at 241 and 242, leaving 73 to 240 unused. Nothing here depends on
     * the gap, since lookup only walks VALUES.
     */
    public static final int systemStringMobileDeviceName = 241;
    public static final int systemStringApplicationName = 242;

    /**
     * This array sets the search order for fromString. Every name differs, so the order only
     * changes how many comparisons run before a match. Code 45 is listed right after code 11
     * rather than in numeric order. UNKNOWN comes last, so the text "UNKNOWN" costs a full scan
     * and yields 0, the same result as no match at all.
     */
    public static final int[] VALUES = {
        systemStringStartupCopyright,
        systemStringStartupRights,
        systemStringInitialURL,
        systemStringSearchInform,
        systemStringFactoryResetAsk,
        systemStringAlertConnectionFoundInform,
        systemStringAlertConnectionLostInform,
        systemStringSyncInform,
        systemStringSoftwareUpdateInform,
        systemStringAlertBatteryLowInform,
        systemStringAlertAutoPowerDownTap,
        systemStringAlertAutoPowerDownInform,
        systemStringCalendarDayOfWeekFullSun,
        systemStringCalendarDayOfWeekFullMon,
        systemStringCalendarDayOfWeekFullTue,
        systemStringCalendarDayOfWeekFullWed,
        systemStringCalendarDayOfWeekFullThu,
        systemStringCalendarDayOfWeekFullFri,
        systemStringCalendarDayOfWeekFullSat,
        systemStringCalendarDayOfWeekAbbrSun,
        systemStringCalendarDayOfWeekAbbrMon,
        systemStringCalendarDayOfWeekAbbrTue,
        systemStringCalendarDayOfWeekAbbrWed,
        systemStringCalendarDayOfWeekAbbrThu,
        systemStringCalendarDayOfWeekAbbrFri,
        systemStringCalendarDayOfWeekAbbrSat,
        systemStringCalendarMonthAbbrJan,
        systemStringCalendarMonthAbbrFeb,
        systemStringCalendarMonthAbbrMar,
        systemStringCalendarMonthAbbrApr,
        systemStringCalendarMonthAbbrMay,
        systemStringCalendarMonthAbbrJun,
        systemStringCalendarMonthAbbrJul,
        systemStringCalendarMonthAbbrAug,
        systemStringCalendarMonthAbbrSep,
        systemStringCalendarMonthAbbrOct,
        systemStringCalendarMonthAbbrNov,
        systemStringCalendarMonthAbbrDec,
        systemStringTotalWeeklyVariableName,
        systemStringTotalWeeklyVariableValue,
        systemStringTotalWeeklyVariableUnits,
        systemStringLanguageLocale,
        systemStringLanguageName,
        systemStringDeviceSerialNumber,
        systemStringSoftwareVersion,
        systemStringSystemTime,
        systemStringSystemDate,
        systemStringSoftwareUpdateSuccessfulInform,
        systemStringSoftwareUpdateFailedInform,
        systemStringAlertCloseInstruct,
        systemStringInitialInform,
        systemStringGoal,
        systemStringWeekAverge,
        systemStringMeasurementSteps,
        systemStringMeasurementMeters,
        systemStringMeasurementMeterAbbrU,
        systemStringMeasurementMeterAbbrL,
        systemStringMeasurementKilometers,
        systemStringMeasurementKilometerAbbrU,
        systemStringMeasurementKilometerAbbrL,
        systemStringMeasurementFeet,
        systemStringMeasurementFeetAbbr,
        systemStringMeasurementMile,
        systemStringMeasurementMileAbbr,
        systemStringMeasurementCalories,
        systemStringMeasurementSleep,
        systemStringMeasurementTotal,
        systemStringMeasurementLap,
        systemStringActivitySavingInform,
        systemStringInstructTap,
        systemStringContinueAsk,
        systemStringMeasurementHours,
        systemStringMobileDeviceName,
        systemStringApplicationName,
        UNKNOWN,
    };

    /**
     * Marks ints that are meant to hold one of the codes above. It declares no members and lists
     * no allowed values. With SOURCE retention it is dropped at compile time, so nothing at run
     * time checks that an int is a valid key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplaySystemStringKeyEnum {
    }
    
    /**
     * Returns the code for a key name, or UNKNOWN when no name matches, which includes an empty
     * string. keyString must not be null, because toLowerCase is called on it and would throw
     * NullPointerException.
     */
    public static @DisplaySystemStringKeyEnum int fromString(String keyString) {
        for (@DisplaySystemStringKeyEnum int key : VALUES) {
            // Both sides are lowercased with Locale.US, so the result does not depend on the
            // device's default locale, and both are trimmed. For example, " SYSTEMSTRINGGOAL "
            // becomes "systemstringgoal", equals the lowered name of code 52, and 52 is returned.
            // The input is lowered and trimmed again on every pass, so a miss repeats that work
            // for each element of VALUES.
            if (toString(key).toLowerCase(Locale.US).trim().equals(keyString.toLowerCase(Locale.US).trim())) {
                return key;
            }
        }
        // Reached once every element has been compared without a match; this is also the result
        // for the name of any constant left out of VALUES.
        return UNKNOWN;
    }

    /**
     * Returns the constant's identifier as text, which is the form fromString matches against.
     * Being private, its only caller is fromString, and fromString passes it only elements of
     * VALUES.
     */
    private static String toString(@DisplaySystemStringKeyEnum int key) {
        // Every element of VALUES has a case here, so calls coming from fromString never reach the
        // default branch.
        switch (key) {
            case UNKNOWN:
                return "UNKNOWN";
            case systemStringStartupCopyright:
                return "systemStringStartupCopyright";
            case systemStringStartupRights:
                return "systemStringStartupRights";
            case systemStringInitialURL:
                return "systemStringInitialURL";
            case systemStringSearchInform:
                return "systemStringSearchInform";
            case systemStringFactoryResetAsk:
                return "systemStringFactoryResetAsk";
            case systemStringAlertConnectionFoundInform:
                return "systemStringAlertConnectionFoundInform";
            case systemStringAlertConnectionLostInform:
                return "systemStringAlertConnectionLostInform";
            case systemStringSyncInform:
                return "systemStringSyncInform";
            case systemStringSoftwareUpdateInform:
                return "systemStringSoftwareUpdateInform";
            case systemStringAlertBatteryLowInform:
                return "systemStringAlertBatteryLowInform";
            case systemStringAlertAutoPowerDownTap:
                return "systemStringAlertAutoPowerDownTap";
            case systemStringAlertAutoPowerDownInform:
                return "systemStringAlertAutoPowerDownInform";
            case systemStringCalendarDayOfWeekFullSun:
                return "systemStringCalendarDayOfWeekFullSun";
            case systemStringCalendarDayOfWeekFullMon:
                return "systemStringCalendarDayOfWeekFullMon";
            case systemStringCalendarDayOfWeekFullTue:
                return "systemStringCalendarDayOfWeekFullTue";
            case systemStringCalendarDayOfWeekFullWed:
                return "systemStringCalendarDayOfWeekFullWed";
            case systemStringCalendarDayOfWeekFullThu:
                return "systemStringCalendarDayOfWeekFullThu";
            case systemStringCalendarDayOfWeekFullFri:
                return "systemStringCalendarDayOfWeekFullFri";
            case systemStringCalendarDayOfWeekFullSat:
                return "systemStringCalendarDayOfWeekFullSat";
            case systemStringCalendarDayOfWeekAbbrSun:
                return "systemStringCalendarDayOfWeekAbbrSun";
            case systemStringCalendarDayOfWeekAbbrMon:
                return "systemStringCalendarDayOfWeekAbbrMon";
            case systemStringCalendarDayOfWeekAbbrTue:
                return "systemStringCalendarDayOfWeekAbbrTue";
            case systemStringCalendarDayOfWeekAbbrWed:
                return "systemStringCalendarDayOfWeekAbbrWed";
            case systemStringCalendarDayOfWeekAbbrThu:
                return "systemStringCalendarDayOfWeekAbbrThu";
            case systemStringCalendarDayOfWeekAbbrFri:
                return "systemStringCalendarDayOfWeekAbbrFri";
            case systemStringCalendarDayOfWeekAbbrSat:
                return "systemStringCalendarDayOfWeekAbbrSat";
            case systemStringCalendarMonthAbbrJan:
                return "systemStringCalendarMonthAbbrJan";
            case systemStringCalendarMonthAbbrFeb:
                return "systemStringCalendarMonthAbbrFeb";
            case systemStringCalendarMonthAbbrMar:
                return "systemStringCalendarMonthAbbrMar";
            case systemStringCalendarMonthAbbrApr:
                return "systemStringCalendarMonthAbbrApr";
            case systemStringCalendarMonthAbbrMay:
                return "systemStringCalendarMonthAbbrMay";
            case systemStringCalendarMonthAbbrJun:
                return "systemStringCalendarMonthAbbrJun";
            case systemStringCalendarMonthAbbrJul:
                return "systemStringCalendarMonthAbbrJul";
            case systemStringCalendarMonthAbbrAug:
                return "systemStringCalendarMonthAbbrAug";
            case systemStringCalendarMonthAbbrSep:
                return "systemStringCalendarMonthAbbrSep";
            case systemStringCalendarMonthAbbrOct:
                return "systemStringCalendarMonthAbbrOct";
            case systemStringCalendarMonthAbbrNov:
                return "systemStringCalendarMonthAbbrNov";
            case systemStringCalendarMonthAbbrDec:
                return "systemStringCalendarMonthAbbrDec";
            case systemStringTotalWeeklyVariableName:
                return "systemStringTotalWeeklyVariableName";
            case systemStringTotalWeeklyVariableValue:
                return "systemStringTotalWeeklyVariableValue";
            case systemStringTotalWeeklyVariableUnits:
                return "systemStringTotalWeeklyVariableUnits";
            case systemStringLanguageLocale:
                return "systemStringLanguageLocale";
            case systemStringLanguageName:
                return "systemStringLanguageName";
            case systemStringDeviceSerialNumber:
                return "systemStringDeviceSerialNumber";
            case systemStringSoftwareVersion:
                return "systemStringSoftwareVersion";
            case systemStringSystemTime:
                return "systemStringSystemTime";
            case systemStringSystemDate:
                return "systemStringSystemDate";
            case systemStringSoftwareUpdateSuccessfulInform:
                return "systemStringSoftwareUpdateSuccessfulInform";
            case systemStringSoftwareUpdateFailedInform:
                return "systemStringSoftwareUpdateFailedInform";
            case systemStringAlertCloseInstruct:
                return "systemStringAlertCloseInstruct";
            case systemStringInitialInform:
                // This name ends in a space. fromString trims both sides before comparing, so the
                // input "systemStringInitialInform" still resolves to 51.
                return "systemStringInitialInform ";
            case systemStringGoal:
                return "systemStringGoal";
            case systemStringWeekAverge:
                return "systemStringWeekAverge";
            case systemStringMeasurementSteps:
                return "systemStringMeasurementSteps";
            case systemStringMeasurementMeters:
                return "systemStringMeasurementMeters";
            case systemStringMeasurementMeterAbbrU:
                return "systemStringMeasurementMeterAbbrU";
            case systemStringMeasurementMeterAbbrL:
                return "systemStringMeasurementMeterAbbrL";
            case systemStringMeasurementKilometers:
                return "systemStringMeasurementKilometers";
            case systemStringMeasurementKilometerAbbrU:
                return "systemStringMeasurementKilometerAbbrU";
            case systemStringMeasurementKilometerAbbrL:
                return "systemStringMeasurementKilometerAbbrL";
            case systemStringMeasurementFeet:
                return "systemStringMeasurementFeet";
            case systemStringMeasurementFeetAbbr:
                return "systemStringMeasurementFeetAbbr";
            case systemStringMeasurementMile:
                return "systemStringMeasurementMile";
            case systemStringMeasurementMileAbbr:
                return "systemStringMeasurementMileAbbr";
            case systemStringMeasurementCalories:
                return "systemStringMeasurementCalories";
            case systemStringMeasurementSleep:
                return "systemStringMeasurementSleep";
            case systemStringMeasurementTotal:
                return "systemStringMeasurementTotal";
            case systemStringMeasurementLap:
                return "systemStringMeasurementLap";
            case systemStringActivitySavingInform:
                return "systemStringActivitySavingInform";
            case systemStringInstructTap:
                return "systemStringInstructTap";
            case systemStringContinueAsk:
                return "systemStringContinueAsk";
            case systemStringMeasurementHours:
                return "systemStringMeasurementHours";
            case systemStringMobileDeviceName:
                return "systemStringMobileDeviceName";
            case systemStringApplicationName:
                // Like code 51, this name carries a trailing space that fromString's trim removes,
                // so "systemStringApplicationName" resolves to 242.
                return "systemStringApplicationName ";
            // Reached only by an int that matches none of the constants above. The value is passed
            // to Logger.assert_ and an empty name is returned.
            default:
                Logger.assert_(key);
                return "";
        }
    }
}
