package com.cynovia.domyos.parameters;

/**
 * Display zones to switch off.
 */
public class DCDisplayZoneOffParameters {
    private boolean mDisplayZone5Off;

    public void setDisplayZone5Off() {
        mDisplayZone5Off = true;
    }
}
