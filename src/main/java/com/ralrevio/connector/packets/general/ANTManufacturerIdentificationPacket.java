/*
 * Holds ANT+ manufacturer identification values that were decoded elsewhere. The constructor takes
 * the hardware revision, manufacturer and model number as arguments and stores them in final
 * fields, and the getters and toString only read them back.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.connector.conn.devices.ant.ANTPlusManufacturer;
import com.ralrevio.connector.packets.Packet;

/**
 * ANT+ Manufacturer identification packet.
 * Packet Type = 234
 */
public class ANTManufacturerIdentificationPacket extends Packet {

    private final int mHardwareRevision;
    private final ANTPlusManufacturer mAntPlusManufacturer;
    private final int mModelNumber;

    /**
     * Reads no bytes itself: the caller supplies values already parsed, and the manufacturer
     * reference is stored as given, null included.
     */
    public ANTManufacturerIdentificationPacket(int hardwareRevision, ANTPlusManufacturer antPlusManufacturer, int modelNumber) {
        super(Packet.PacketType.ANTManufacturerIdentificationPacket);

        mHardwareRevision = hardwareRevision;
        mAntPlusManufacturer = antPlusManufacturer;
        mModelNumber = modelNumber;
    }

    public ANTPlusManufacturer getAntPlusManufacturer() {
        return mAntPlusManufacturer;
    }

    public int getHardwareRevision() {
        return mHardwareRevision;
    }

    public int getModelNumber() {
        return mModelNumber;
    }

    @Override
    public String toString() {
        return "ANTManufacturerIdentificationPacket [hw=" + mHardwareRevision + " manufac=" + mAntPlusManufacturer + " model=" + mModelNumber + "]";
    }
}
