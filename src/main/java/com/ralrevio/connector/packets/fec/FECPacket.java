package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Base for FE-C pages. create reads the page number byte, then hands the same decoder to the page
 * class for the rest.
 */
public abstract class FECPacket extends Packet {

    private static final Logger L = new Logger("FECPacket");

    protected FECPacket(int antDataPageNumber) {
        super(antDataPageNumber);
    }

    /**
     * Returns null for ignored or unknown pages and for any exception during decoding, including
     * PacketDecodingError. Exceptions are logged rather than rethrown, so callers must handle
     * null.
     */
    public static Packet create(Decoder decoder) {
        try {
            int packetId = decoder.uint8();

            switch (packetId) {
                case 0x01:
                    return new FECCalibrationRequestResponsePacket(decoder);
                case 0x02:
                    return new FECCalibrationInProgressPacket(decoder);
                case 0x10:
                    return new FECGeneralDataPacket(decoder);
                // These pages are recognised but not decoded, and return null without the
                // unknown-page warning.
                case 0x11:
                case 0x12:
                case 0x13:
                case 0x14:
                case 0x15:
                case 0x16:
                case 0x17:
                case 0x18:
                    //!! Specialized Data
                    return null;
                case 0x19:
                    return new FECSpecificTrainerDataPacket(decoder);
                case 0x1A:
                    return FECTrainerTorqueDataPacket2.create(decoder);
                case 0x36:
                    return new FECCapabilitiesPacket(decoder);
                case 0x37:
                    return new FECUserConfigurationPacket(decoder);
                default:
                    L.w("onANTDataPageDeviceSpecific unknown page", packetId);
                    return null;
            }
        } catch (Exception e) {
            L.e("create Exception", e);
            e.printStackTrace();
            return null;
        }
    }

}


/*
 0x01 FE-C Calibration Request/Response
 0x02 FE-C Calibration In Progress
 0x10 FE-C General Data
 0x11-0x18 FE-C Specialized Data (ignored)
 0x19 FE-C Specific Trainer/Stationary Bike Data
 0x1A FE-C Specific Trainer/Stationary Bike Torque Data
 0x36 FE-C Specific Trainer/Stationary Bike Capabilities
 0x37 User Configuration
 */
