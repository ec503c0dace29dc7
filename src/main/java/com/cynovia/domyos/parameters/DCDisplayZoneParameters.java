/*
 * Gathers what a console display command should show: zone 1 takes a number or a clock, and zones
 * 2 to 6 each take a number with its decimals. Each setter replaces that zone's earlier value, and
 * zones never set stay null.
 */
package com.cynovia.domyos.parameters;

import com.cynovia.domyos.parameters.bike.DCClockDisplayZone1Parameter;

/**
 * What to show in display zones 1 to 6; a zone left unset keeps what it shows.
 */
public class DCDisplayZoneParameters {
    private DCArithmeticDisplayZone1Parameter mDisplayZone1Value;
    private DCClockDisplayZone1Parameter mDisplayZone1Clock;
    /**
     * Indexed by zone number, so zone 2 sits at index 2 and so on up to 6; no setter here writes
     * slots 0 and 1, which stay null.
     */
    private final DCArithmeticDisplayZoneOtherParameter[] mDisplayZones = new DCArithmeticDisplayZoneOtherParameter[7];

    public void setDisplayZone1Parameter(DCArithmeticDisplayZone1Parameter parameter) {
        mDisplayZone1Value = parameter;
    }

    /**
     * Kept in its own field, apart from the numeric zone 1 value, so setting one leaves the other
     * as it was and both can be held at once.
     */
    public void setDisplayZone1Parameter(DCClockDisplayZone1Parameter parameter) {
        mDisplayZone1Clock = parameter;
    }

    public void setDisplayZone2Parameter(DCArithmeticDisplayZoneOtherParameter parameter) {
        mDisplayZones[2] = parameter;
    }

    public void setDisplayZone3Parameter(DCArithmeticDisplayZoneOtherParameter parameter) {
        mDisplayZones[3] = parameter;
    }

    public void setDisplayZone4Parameter(DCArithmeticDisplayZoneOtherParameter parameter) {
        mDisplayZones[4] = parameter;
    }

    public void setDisplayZone5Parameter(DCArithmeticDisplayZoneOtherParameter parameter) {
        mDisplayZones[5] = parameter;
    }

    public void setDisplayZone6Parameter(DCArithmeticDisplayZoneOtherParameter parameter) {
        mDisplayZones[6] = parameter;
    }
}
