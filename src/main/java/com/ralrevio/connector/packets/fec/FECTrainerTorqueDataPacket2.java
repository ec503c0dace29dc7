package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;

/**
 * Decodes the trainer torque data page into a {@link CPMM_Packet}: wheel revolution count (uint8), wheel period
 * (uint16) and accumulated torque (uint16).
 */
public class FECTrainerTorqueDataPacket2 {
	
    /**
     * Reads six bytes in order: one skipped byte, then the revolution count, the wheel period and
     * the accumulated torque.
     */
    public static CPMM_Packet create(Decoder dec) {
    	CPMM_Packet cpwm = new CPMM_Packet();

    	// This byte is read only to move the decoder forward, so the three fields below line up.
    	dec.uint8(); // skip

		int wheelRevolutions = dec.uint8();
		int wheelPeriod = dec.uint16();
		int accumulatedTorque = dec.uint16();
		cpwm.setWheelRevs(wheelRevolutions, wheelPeriod, 32000, 2048);
		cpwm.setAccumTorque(accumulatedTorque, BikeTorque.TorqueSource.WHEEL);
    	
		return cpwm;
    }
}
