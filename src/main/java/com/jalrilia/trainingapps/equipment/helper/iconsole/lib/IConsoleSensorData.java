/*
 * Holds one sample of console readings as decoded high and low byte pairs, and combines each pair
 * into a usable value on demand. The values are decoded once, in a constructor, and not changed
 * afterwards. Each getter except power uses the stored equipment type to pick a formula and
 * returns 0 for types it does not handle. getAllValues builds a text summary from the same
 * getters.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole.lib;

import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole.ICONSOLE_EQUIPMENT_TYPE;
import com.jalrilia.trainingapps.equipment.helper.utils.ByteToDataConverter;

public class IConsoleSensorData {

    /**
     * Chooses the formula in each type-switched getter; the deprecated constructor never sets it,
     * so it stays null there.
     */
    private ICONSOLE_EQUIPMENT_TYPE mEquipmentType;

    private int timeMinute;
    private int timeSecond;
    private float speedHi;
    private float speedLow;
    private int cadenceHi;
    private int cadenceLow;
    private float distanceHi;
    private float distanceLow;
    private int caloriesHi;
    private int caloriesLow;
    private int heartRateHi;
    private int heartRateLow;
    private float powerHi;
    private float powerLow;
    private int resistance;

    /**
     * @deprecated use {@link #IConsoleSensorData(ICONSOLE_EQUIPMENT_TYPE, byte, byte, byte, byte, byte, byte, byte, byte, byte, byte, byte, byte, byte, byte, byte)}
     * */
    @Deprecated
    public IConsoleSensorData(byte[] data){

        timeMinute   = ByteToDataConverter.decode1Byte((byte) (data[4] -1));
        timeSecond   = ByteToDataConverter.decode1Byte((byte) (data[5] -1));
        speedHi      = ByteToDataConverter.decode1Byte((byte) (data[6] -1));
        speedLow     = ByteToDataConverter.decode1Byte((byte) (data[7] -1));
        cadenceHi    = ByteToDataConverter.decode1Byte((byte) (data[8] -1));
        cadenceLow   = ByteToDataConverter.decode1Byte((byte) (data[9] -1));
        distanceHi   = ByteToDataConverter.decode1Byte((byte) (data[10] -1));
        distanceLow  = ByteToDataConverter.decode1Byte((byte) (data[11] -1));
        caloriesHi   = ByteToDataConverter.decode1Byte((byte) (data[12] -1));
        caloriesLow  = ByteToDataConverter.decode1Byte((byte) (data[13] -1));
        heartRateHi  = ByteToDataConverter.decode1Byte((byte) (data[14] -1));
        heartRateLow = ByteToDataConverter.decode1Byte((byte) (data[15] -1));
        powerHi      = ByteToDataConverter.decode1Byte((byte) (data[16] -1));
        powerLow     = ByteToDataConverter.decode1Byte((byte) (data[17] -1));
        resistance   = ByteToDataConverter.decode1Byte((byte) (data[18] -1));
    }

    /**
     * Passes each byte to the decoder unchanged, unlike the array constructor, and records the
     * equipment type that the getters switch on.
     */
    public IConsoleSensorData(ICONSOLE_EQUIPMENT_TYPE equipmentType, byte mMinute, byte mSecond, byte mSpeedHigh, byte mSpeedLow, byte mCadenceHigh, byte mCadenceLow, byte mDistanceHigh, byte mDistanceLow, byte mCaloriesHigh, byte mCaloriesLow, byte mHeartRateHigh, byte mHeartRateLow, byte mPowerHigh, byte mPowerLow, byte mResistance0) {
        mEquipmentType = equipmentType;
        timeMinute   = ByteToDataConverter.decode1Byte(mMinute);
        timeSecond   = ByteToDataConverter.decode1Byte(mSecond);
        speedHi      = ByteToDataConverter.decode1Byte(mSpeedHigh);
        speedLow     = ByteToDataConverter.decode1Byte(mSpeedLow);
        cadenceHi    = ByteToDataConverter.decode1Byte(mCadenceHigh);
        cadenceLow   = ByteToDataConverter.decode1Byte(mCadenceLow);
        distanceHi   = ByteToDataConverter.decode1Byte(mDistanceHigh);
        distanceLow  = ByteToDataConverter.decode1Byte(mDistanceLow);
        caloriesHi   = ByteToDataConverter.decode1Byte( mCaloriesHigh);
        caloriesLow  = ByteToDataConverter.decode1Byte(mCaloriesLow);
        heartRateHi  = ByteToDataConverter.decode1Byte(mHeartRateHigh);
        heartRateLow = ByteToDataConverter.decode1Byte(mHeartRateLow);
        powerHi      = ByteToDataConverter.decode1Byte(mPowerHigh);
        powerLow     = ByteToDataConverter.decode1Byte(mPowerLow);
        resistance   = ByteToDataConverter.decode1Byte(mResistance0);
    }

    /**
     * speedLow is a float, so the division keeps the fraction: a high value of 3 and a low value
     * of 5 give 30 + 0.5 = 30.5.
     */
    public float getSpeed() {
        if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.ICONSOLE_PLUS_TYPE_BIKE){
            return (speedHi * 10 + speedLow / 10);

        } else if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.IRUNNING_TYPE_TREADMILL) {
            return (speedHi * 10 + speedLow / 10);

        } else {
            // Types other than the two above, including IBIKING_TYPE_BIKE, report no speed.
            return 0;
        }
    }

    public float getSpeedHi() {
        return speedHi;
    }

    public float getSpeedLow() {
        return speedLow;
    }

    /**
     * The low value is weighted 1 and the high value 100, so 1 and 20 give 120. Only the two bike
     * types produce a non-zero cadence.
     */
    public int getCadence() {
        if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.ICONSOLE_PLUS_TYPE_BIKE){
            return (cadenceHi * 100 + cadenceLow);

        } else if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.IBIKING_TYPE_BIKE) {
            return (cadenceHi * 100 + cadenceLow);

        } else {
            return 0;
        }
    }

    /**
     * Bike and treadmill scale the same pair differently.
     */
    public float getDistance() {
        if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.ICONSOLE_PLUS_TYPE_BIKE){
            // For a bike, 2 and 5 give (20 + 0.5) * 1000 = 20500.
            return  ( (distanceHi * 10 + distanceLow / 10) * 1000);

        } else if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.IRUNNING_TYPE_TREADMILL) {
            // For a treadmill, 2 and 5 give 2 * 1000 + 5 * 10 = 2050.
            return  (distanceHi * 1000 + distanceLow *10 );

        } else {
            return 0;
        }
    }

    /**
     * Returns high * 100 + low for the Plus bike and the treadmill, and 0 for any other type.
     */
    public int getCalories() {
        if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.ICONSOLE_PLUS_TYPE_BIKE){
            return (caloriesHi * 100 + caloriesLow);

        }else if(mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.IRUNNING_TYPE_TREADMILL) {
            return (caloriesHi * 100 + caloriesLow);

        } else {
            return 0;
        }
    }

    /**
     * The only getter that handles all three listed types; any other type gives 0.
     */
    public int getHeartRate() {

        if (mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.ICONSOLE_PLUS_TYPE_BIKE) {
            return (heartRateHi * 100 + heartRateLow);

        } else if (mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.IRUNNING_TYPE_TREADMILL) {
            return (heartRateHi * 100 + heartRateLow);

        } else if (mEquipmentType == ICONSOLE_EQUIPMENT_TYPE.IBIKING_TYPE_BIKE) {
            return (heartRateHi * 100 + heartRateLow);

        } else {
            return 0;
        }
    }

    /**
     * Unlike the other getters, this ignores the equipment type, so it returns a value even when
     * the type is null. A high value of 12 and a low value of 5 give 120.5.
     */
    public float getPower() {
        return ( powerHi * 10 + powerLow / 10 );
    }

    /**
     * Each entry starts with a CRLF, so the result begins with a line break. Every getter is
     * called again, so the output follows the same type rules.
     */
    public String getAllValues(){
        String values = "";

        values += "\r\nSpeed : "           + getSpeed();
        values += "\r\nCadence "           + getCadence();
        values += "\r\n"+"getDistance "     + getDistance();
        values += "\r\n"+"getCalories "     + getCalories();
        values += "\r\n"+"getHeartRate "    + getHeartRate();
        values += "\r\n"+"getPower "        + getPower();

        return values;
    }

}
