package com.ralrevio.connector.data;

/**
 * Bluetooth SIG Battery Power State (0x2A1A): four 2-bit fields, from bit 0 up: present,
 * discharging, charging, level. Each reads 0 unknown, 1 not supported, 2 no/good, 3 yes/critical.
 */
public class BTLEBatteryPowerState {

    private static final String[] STATES = { "unknown", "not supported", "no", "yes" };

    private final int state;

    /** All four fields unknown. */
    public BTLEBatteryPowerState() {
        this((byte) 0);
    }

    public BTLEBatteryPowerState(byte state) {
        this.state = state & 0xff;
    }

    @Override
    public String toString() {
        return "BTLEBatteryPowerState [present=" + STATES[state & 3]
                + " discharging=" + STATES[(state >> 2) & 3]
                + " charging=" + STATES[(state >> 4) & 3]
                + " critical=" + STATES[(state >> 6) & 3] + "]";
    }
}
