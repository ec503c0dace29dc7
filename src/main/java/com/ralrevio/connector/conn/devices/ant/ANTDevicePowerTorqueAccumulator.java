package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.capabilities.BikeTorque;

/**
 * Builds accumulated crank torque from crank torque frequency (CTF) data: each new crank event
 * adds the latest calculated torque, and the running total goes to onAccumTorqueNm.
 */
abstract class ANTDevicePowerTorqueAccumulator {

    private long eventCount = -1;

    private long accumEventCount = -1;

    private double accumTorqueNm;

    abstract void onAccumTorqueNm(double accumTorqueNm, BikeTorque.TorqueSource torqueSource);

    void addRawCtfData(long timestamp, long eventCount) {
        this.eventCount = eventCount;
    }

    /**
     * The first torque after the first CTF event only sets the starting event count. A torque
     * with no new event since the last one adds nothing.
     */
    void addTorqueNm(long timestamp, double torqueNm) {
        if (eventCount < 0) {
            return;
        }
        if (accumEventCount >= 0) {
            accumTorqueNm += torqueNm * (eventCount - accumEventCount);
        }
        accumEventCount = eventCount;
        onAccumTorqueNm(accumTorqueNm, BikeTorque.TorqueSource.CRANK);
    }
}
