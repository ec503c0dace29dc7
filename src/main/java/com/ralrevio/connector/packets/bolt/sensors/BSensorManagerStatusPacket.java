/*
 * Request and response for the sensor manager status: the state of the BTLE and ANT subsystems and
 * whether each is discovering. The request is the single op code byte returned by encodeReq. The
 * response is that op code, a flags byte and two state codes. decodeRsp reads the response after
 * the op code has been consumed, and returns null if either state code is unknown or decoding
 * throws.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.packets.Packet;

/**
 * Get Sensor Manager's (Bolt Service) status - which subsystems are avail/up/down and which are discovering for new sensors.
 */
public abstract class BSensorManagerStatusPacket extends BSensorPacket {

    private static final Logger L = new Logger("BSensorManagerStatusPacket");

    protected BSensorManagerStatusPacket() {
        super(Packet.PacketType.BSensorManagerStatusPacket);
    }

    public static class Rsp extends BSensorManagerStatusPacket implements BoltSensor.BSensorManagerStatus {

        private final HardwareConnectorEnums.HardwareConnectorState btleState;

        private final HardwareConnectorEnums.HardwareConnectorState antState;

        boolean isAntDiscovering;

        boolean isBtleDiscovering;

        @Override
        public String toString() {
            return "BSensorManagerStatusPacket.Rsp ["
                    + "btleState=" + btleState
                    + ", isBtleDiscovering=" + isBtleDiscovering
                    + ", antState=" + antState
                    + ", isAntDiscovering=" + isAntDiscovering
                    + "]";
        }

        public Rsp(HardwareConnectorEnums.HardwareConnectorState btleState, boolean isBtleDiscovering,
                   HardwareConnectorEnums.HardwareConnectorState antState, boolean isAntDiscovering) {
            this.btleState = btleState;
            this.isBtleDiscovering = isBtleDiscovering;
            this.antState = antState;
            this.isAntDiscovering = isAntDiscovering;
        }

        @Override
        public HardwareConnectorEnums.HardwareConnectorState getAntState() {
            return antState;
        }

        @Override
        public HardwareConnectorEnums.HardwareConnectorState getBtleState() {
            return btleState;
        }

        @Override
        public boolean isAntDiscovering() {
            return isAntDiscovering;
        }

        @Override
        public boolean isBtleDiscovering() {
            return isBtleDiscovering;
        }
    }

    public static Rsp decodeRsp(Decoder decoder) {
        try {

            // Field order must match encodeRsp: flags, BTLE state, ANT state.
            int flags = decoder.uint8();
            int btleStateCode = decoder.uint8();
            int antStateCode = decoder.uint8();

            // Bit 0 is BTLE discovery and bit 1 is ANT discovery. Flags 0x02 means only ANT is
            // discovering; 0x03 means both are.
            boolean isBtleDiscovering = (flags & 0x01) > 0;
            boolean isAntDiscovering = (flags & 0x02) > 0;

            HardwareConnectorEnums.HardwareConnectorState btleState =
                    HardwareConnectorEnums.HardwareConnectorState.fromCode(btleStateCode);
            // Each state code must map to a HardwareConnectorState, otherwise the whole response
            // is rejected.
            if (btleState == null) {
                L.e("decodeRsp invalid btleStateCode", btleStateCode);
                return null;
            }

            HardwareConnectorEnums.HardwareConnectorState antState =
                    HardwareConnectorEnums.HardwareConnectorState.fromCode(antStateCode);
            if (antState == null) {
                L.e("decodeRsp invalid antStateCode", antStateCode);
                return null;
            }

            return new Rsp(btleState, isBtleDiscovering, antState, isAntDiscovering);

        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
        }

        return null;
    }

    public static byte[] encodeRsp(HardwareConnectorEnums.HardwareConnectorState btleState, boolean isBtleDiscovering,
                                   HardwareConnectorEnums.HardwareConnectorState antState, boolean isAntDiscovering) {
        Encoder encoder = new Encoder();

        // Builds the same bit layout decodeRsp reads. BTLE discovering with ANT idle gives 0x01.
        int flags = (isBtleDiscovering ? 0x01 : 0) | (isAntDiscovering ? 0x02 : 0);

        // Unlike the input decodeRsp expects, the encoded response starts with the op code byte,
        // so it can go through BSensorPacket.create.
        encoder.uint8(OpCode.SENSOR_MANAGER_STATUS);
        encoder.uint8(flags);
        encoder.uint8(btleState.getCode());
        encoder.uint8(antState.getCode());

        return encoder.toByteArray();
    }

    /**
     * The request carries no payload, only the op code 0x05. The int constant fits in a byte, so
     * it is returned without a cast.
     */
    public static byte encodeReq() {
        return OpCode.SENSOR_MANAGER_STATUS;
    }
}
