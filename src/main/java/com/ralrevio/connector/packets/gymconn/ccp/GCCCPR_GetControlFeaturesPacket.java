/*
 * Decodes the response to a get-supported-features request. It reads one unsigned 32-bit bit mask
 * and turns eight of its bits into final boolean flags, which it exposes through
 * FEControl.FEControlFeatures. All other bits of the mask are ignored.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_GetControlFeaturesPacket extends GCCCPR_Packet implements FEControl.FEControlFeatures {
    
    private final boolean isSpeedControlSupported;
    private final boolean isInclinationControlSupported;
    private final boolean isResistanceControlSupported;
    private final boolean isTargetPowerControlSupported;
    private final boolean isTargetHeartRateControlSupported;
    private final boolean isIndoorBikeSimulationControlSupported;
    private final boolean isSupportedSettingsReportingSupported;
    private final boolean isWorkoutControlSupported; 
    
    public GCCCPR_GetControlFeaturesPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCCCPR_GetControlFeaturesPacket, rspCode);
        
        // Indoor Bike Control Features Structure
        // Bit Masking          
        //   Bit 0: Speed supported
        //   Bit 1: Inclination supported
        //   Bit 2: Resistance supported
        //   Bit 3: Power setting supported
        //   Bit 4: HR setting supported
        //   Bit 25: Indoor Bike Simulation Parameters supported
        //   Bit 30: Supported Settings Reporting supported
        //   Bit 31: Workout Control supported
        
        long mask = decoder.uint32();
        
        // The mask is a long because an unsigned 32-bit value can exceed the int range. For
        // example, mask 0x02000005 sets bits 0, 2 and 25, so speed, resistance and bike simulation
        // are true and the other five flags are false.
        isSpeedControlSupported = (mask & 0x0001) == 0x0001;      
        isInclinationControlSupported = (mask & 0x0002) == 0x0002;
        isResistanceControlSupported = (mask & 0x0004) == 0x0004;
        isTargetPowerControlSupported = (mask & 0x0008) == 0x0008;
        isTargetHeartRateControlSupported = (mask & 0x0010) == 0x0010; 
        // Bit 25 is tested with the single-bit mask 0x02000000.
        isIndoorBikeSimulationControlSupported = (mask & 0x02000000) == 0x02000000; 
        isSupportedSettingsReportingSupported = (mask & 0x40000000) == 0x40000000; 
        // The L suffix matters here. The int literal 0x80000000 is negative and would widen to
        // 0xFFFFFFFF80000000, which a 32-bit mask can never equal, so bit 31 would always read as
        // false.
        isWorkoutControlSupported = (mask & 0x80000000L) == 0x80000000L;
    }

    @Override
    public boolean supportsIncline() {
        return isInclinationControlSupported;
    }

    @Override
    public boolean supportsIndoorBikeSimulation() {
        return isIndoorBikeSimulationControlSupported;
    }

    @Override
    public boolean supportsResistance() {
        return isResistanceControlSupported;
    }

    @Override
    public boolean supportsSpeed() {
        return isSpeedControlSupported;
    }

    @Override
    public boolean supportsSupportedSettingsReporting() {
        return isSupportedSettingsReportingSupported;
    }

    @Override
    public boolean supportsTargetHeartRate() {
        return isTargetHeartRateControlSupported;
    }

    @Override
    public boolean supportsTargetPower() {
        return isTargetPowerControlSupported;
    }

    @Override
    public boolean supportsWorkoutControl() {
        return isWorkoutControlSupported;
    }
    
    @Override
    public String toString() {
        // Short keys keep log lines compact: spd, inc, res, pwr, hr, sim, rep and con follow the
        // field order.
        return "GCCCPR_GetControlFeaturesPacket [spd=" + isSpeedControlSupported + " inc=" + isInclinationControlSupported 
                + " res=" + isResistanceControlSupported + " pwr=" + isTargetPowerControlSupported 
                + " hr=" + isTargetHeartRateControlSupported + " sim=" + isIndoorBikeSimulationControlSupported
                + " rep=" + isSupportedSettingsReportingSupported + " con=" + isWorkoutControlSupported + "]";
    }

    /**
     * Returns the constant request byte 1 used to ask for this response.
     */
    public static byte encode() {
        return 1;
    }
}
