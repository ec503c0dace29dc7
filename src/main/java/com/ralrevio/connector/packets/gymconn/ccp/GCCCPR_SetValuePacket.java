/*
 * Serves two jobs. As a packet, it records which value type a set request changed, mapped from
 * GCControl.GCSettingControlType. Its static encode methods build request byte arrays, each made
 * of a leading op code byte followed by the value scaled to an integer. The constructor throws
 * PacketDecodingError when the setting type has no mapping.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_SetValuePacket extends GCCCPR_Packet {

    private final FEControl.FEControlValueType mFEValueType;
    
    public GCCCPR_SetValuePacket(int rspCode, GCControl.GCSettingControlType settingControlType) throws Packet.PacketDecodingError {
        super(Packet.PacketType.GCCCPR_SetValuePacket, rspCode);
        
        FEControl.FEControlValueType valueType = getFEValueType(settingControlType);
        // Throwing here guarantees that mFEValueType is never null once construction succeeds.
        if (valueType == null) {
            throw new Packet.PacketDecodingError("Invalid settingControlType " + settingControlType);
        }
        
        mFEValueType = valueType;
    }

    public FEControl.FEControlValueType getFEValueType() {
        return mFEValueType;
    }
    
    @Override
    public String toString() {
        return "GCCCPR_SetValuePacket [" + mFEValueType + "]";
    }
    
    /**
     * The incline is written in hundredths. The (int) cast truncates toward zero, so 5.25 becomes
     * 525 and 2.349 becomes 234.
     */
    public static byte[] encodeSetIncline(double incline) {
        
        Encoder encoder = new Encoder();
        encoder.uint8(23);
        encoder.uint16_latch((int)(incline * 100));
        return encoder.toByteArray();
    }
    
    /**
     * Simulation Parameters PART 2
     */
    public static byte[] encodeSetIndoorBikeSimulationConstants(double coeffRollRes, double coeffWind) {
        
        // Rolling resistance is scaled by 10 here, not by the 10_000 used in
        // encodeSetIndoorBikeSimulationSettings. For example, 0.4 becomes 4, and a wind
        // coefficient of 0.5 becomes 50.
        Encoder encoder = new Encoder();
        encoder.uint8(71);
        encoder.uint16_latch((int)(coeffRollRes * 10));
        encoder.uint16_latch((int)(coeffWind * 100));
        return encoder.toByteArray();
    }    
    
    /**
     * Simulation Parameters PART 1
     */
    public static byte[] encodeSetIndoorBikeSimulationSettings(double windSpeed, double grade, double coeffRollRes, double coeffWind) {
        
        Encoder encoder = new Encoder();
        encoder.uint8(73);
        // Field order and scales match what GCCCPR_GetIndoorBikeValueSettingsPacket decodes. For
        // example, a wind speed of -1.5 becomes -1500 and a grade of 2.5 becomes 250.
        encoder.sint16_latch((int)(windSpeed * 1000));

        encoder.sint16_latch((int)(grade * 100));

        // Rolling resistance and wind coefficient each occupy one byte. For example, 0.004 becomes
        // 40 and 0.5 becomes 50, which fits the 0 to 0.0255 and 0 to 2.55 ranges reported by the
        // settings response.
        encoder.uint8_latch((int)(coeffRollRes * 10_000));
        encoder.uint8_latch((int)(coeffWind * 100));
        return encoder.toByteArray();
    }
    
    public static byte[] encodeSetResistance(int resistance) {
        
        Encoder encoder = new Encoder();
        encoder.uint8(25);
        // The level is an int multiplied to hundredths, so 5 becomes 500, matching the scale that
        // the resistance settings response reports.
        encoder.uint16_latch(resistance * 100);
        return encoder.toByteArray();
    }
    
    public static byte[] encodeSetSpeed(double speed) {
        
        Encoder encoder = new Encoder();
        encoder.uint8(21);
        // The argument is in metres per second and is converted to km/h before being scaled to
        // hundredths. For example, a converted speed of 36.0 km/h is written as 3600.
        encoder.uint16_latch((int)(Speed.mps_to_kph(speed) * 100));
        return encoder.toByteArray();
    }
    
    public static byte[] encodeSetTargetHR(int targetHR) {
        
        Encoder encoder = new Encoder();
        encoder.uint8(29);
        // Written as one unscaled byte, matching the unscaled bytes that the heart rate settings
        // response reports.
        encoder.uint8_latch(targetHR);
        return encoder.toByteArray();
    }
    
    public static byte[] encodeSetTargetPower(int power) {
        
        Encoder encoder = new Encoder();
        encoder.uint8(27);
        // The value is written unscaled as a signed 16-bit number, for example 250 W as 250,
        // although the power settings response reads its range as unsigned.
        encoder.sint16_latch(power);
        return encoder.toByteArray();
    }
    
    /**
     * Any setting type without a case here yields null, and the constructor then throws. A null
     * argument throws NullPointerException at the switch.
     */
    private static FEControl.FEControlValueType getFEValueType(GCControl.GCSettingControlType setSettingType) {
        
        switch (setSettingType) {
        case SPEED: 
            return FEControl.FEControlValueType.SPEED;
        case INCLINATION:
            return FEControl.FEControlValueType.INCLINATION;
        case RESISTANCE:
            return FEControl.FEControlValueType.RESISTANCE;
        case TARGET_POWER:
            return FEControl.FEControlValueType.TARGET_POWER;
        case TARGET_HR:
            return FEControl.FEControlValueType.TARGET_HR;
        case INDOOR_BIKE_SIM_SETTINGS:
            return FEControl.FEControlValueType.INDOOR_BIKE_SIM_SETTINGS;
        case INDOOR_BIKE_SIM_CONSTANTS:
            return FEControl.FEControlValueType.INDOOR_BIKE_SIM_CONSTANTS;
        default:
        	return null;
        }
    }
}
