/*
 * Sends session-state commands to an ANT+ muscle oxygen device once a device interface has been
 * attached. It handles no incoming packets and keeps no listeners, so processPacket and
 * clearListeners do nothing. The only shared state is the attached device, which ML guards.
 */
package com.ralrevio.connector.conn.characteristics.muscleoxygen;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.SessionStateControl;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.SessionStateControlHelper;
import com.ralrevio.connector.conn.devices.ant.ANTDeviceMoxy;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTMoxyCommandId;

public class ANTPlusMuscleOxygenSessionStateControlHelper extends SessionStateControlHelper {
    private static final Logger L = new Logger("ANTPlusMuscleOxygenSessionStateControlHelper");
    private final MustLock ML = new MustLock();
    private static class MustLock {
        ANTDeviceMoxy antPlusMuscleOxygenDevice = null;
    }

    public ANTPlusMuscleOxygenSessionStateControlHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {}

    @Override
    public void processPacket(Packet rxPacket) {}

    /**
     * The capability is registered after the lock is released and whatever device was passed in; a
     * null device leaves later commands returning false.
     */
    public void setControlInterface(ANTDeviceMoxy moxy) {
        synchronized (ML) {
            ML.antPlusMuscleOxygenDevice = moxy;
        }
        registerCapability(Capability.CapabilityType.SessionStateControlPoint);
    }

    @Override
    public boolean sendSessionStateCommand(SessionStateControl.SessionStateCommandType command) {
        L.i("sendSessionStateCommand", command);
        // Returns false only while no device is attached. Otherwise it maps the command to an ANT
        // command id, sends it as acknowledged data stamped with the current time and returns
        // true, which does not reflect any delivery outcome. Holding the lock during the send
        // stops setControlInterface from swapping the device mid-call.
        synchronized (ML) {
            if (ML.antPlusMuscleOxygenDevice != null) {
                ANTMoxyCommandId antCommand = ANTMoxyCommandId.fromSessionStateCommandType(command);
                ML.antPlusMuscleOxygenDevice.sendAcknowledgedData(antCommand, TimeInstant.now());
                return true;
            }
        }
        return false;
    }
}
