/*
 * Holds a sensor location code. decode builds the packet from one 8-bit read and stores the value
 * raw, without mapping it to any named location.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

public class SensorLocationPacket extends Packet {

    private static final String TAG = "SensorLocationPacket";

    private final int sensorLocation;

    public SensorLocationPacket(int sensorLocation) {

        super(Packet.PacketType.SensorLocationPacket);

        this.sensorLocation = sensorLocation;

    }

    public int getSensorLocation() {
        return sensorLocation;
    }

    @Override
    public String toString() {
        return "SensorLocationPacket [" + sensorLocation + "]";
    }

    public static SensorLocationPacket decode(Decoder decoder) {

        try {
            final int sensorLocation = decoder.uint8();

            return new SensorLocationPacket(sensorLocation);
        } catch (Exception e) {
            Log.e(TAG, "decode Exception", e);
            e.printStackTrace();
            return null;
        }

    }
}
