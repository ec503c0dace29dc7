/*
 * Sends heart rate and cadence values to the equipment as control point writes; each method
 * returns the success() of executeWriteCommand. The FESensorInput capability is registered on
 * connect. The helper processes no incoming packets and keeps no listeners.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FESensorInput;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCSensorInputCodec;

/**
 * FESensorInputHelper.
 * 
 * 
 */
public class FESensorInputHelper extends ControlPointHelper implements FESensorInput {

    private static final Logger L = new Logger("FESensorInputHelper");

    public FESensorInputHelper(Observer helperObserver) {
        // Passes null as the control point characteristic type.
        this(helperObserver, null);
    }

    public FESensorInputHelper(Observer helperObserver, BTLECharacteristic.Type controlPointCharacteristicType) {
        super(helperObserver, controlPointCharacteristicType);
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        // Registered as soon as the device connects, before any value has been sent.
        registerCapability(Capability.CapabilityType.FESensorInput);
    }

    @Override
    public void processPacket(Packet packet) {
    }

    @Override
    protected void clearListeners() {
    }

    @Override
    public boolean sendHeartrate(int heartrate) {
        L.i("sendHeartrate", heartrate);
        return executeWriteCommand(GCSensorInputCodec.encodeSendHeartrateReq(heartrate),
                Packet.PacketType.GCSendHeartratePacket).success();
    }

    @Override
    public boolean sendHeartrateCadence(int heartrate, int cadence) {
        L.i("sendHeartrateCadence", heartrate, cadence);
        // Sends both values in one request, with its own reply packet type.
        return executeWriteCommand(
                GCSensorInputCodec.encodeSendHeartrateCadenceReq(heartrate, cadence),
                Packet.PacketType.GCSendHeartrateCadencePacket).success();
    }

    @Override
    public boolean sendCadence(int cadence) {
        L.i("sendCadence", cadence);
        return executeWriteCommand(GCSensorInputCodec.encodeSendCadenceReq(cadence),
                Packet.PacketType.GCSendCadencePacket).success();
    }

}
