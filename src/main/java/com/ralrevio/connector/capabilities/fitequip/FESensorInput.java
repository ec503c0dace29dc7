package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Hands sensor readings from the phone to the fitness equipment.
 */
public interface FESensorInput extends Capability {

    public boolean sendCadence(int cadence);

    public boolean sendHeartrate(int heartrate);

    public boolean sendHeartrateCadence(int heartrate, int cadence);
}
