package com.cynovia.domyos.parameters;

/**
 * What to show in display zone 7, the console's second area.
 */
public class DCEquipmentDisplayZoneSecondAreaParameters {
    private DCArithmeticDisplayZoneOtherParameter mDisplayZone7;

    public void setDisplayZone7Parameter(DCArithmeticDisplayZoneOtherParameter parameter) {
        mDisplayZone7 = parameter;
    }
}
