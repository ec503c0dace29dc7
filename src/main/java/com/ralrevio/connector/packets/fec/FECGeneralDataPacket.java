/*
 * Decodes the general data page that FECPacket.create builds for page 0x10. The constructor reads
 * the equipment type, elapsed time, distance, speed and heart rate in that order. An unknown
 * equipment type throws PacketDecodingError, which create catches and turns into a null result.
 * Speed and heart rate use all ones to mean unknown and are then null.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class FECGeneralDataPacket extends FECPacket {

    private final FECEquipmentType mFECEquipmentType;

    private final int mElapsedTime1_4Sec;   // 1/4 sec

    private final int mDistanceM;

    private final Double mSpeedMps;

    private final Integer mHeartrateBpm;

    protected FECGeneralDataPacket(Decoder decoder) throws Packet.PacketDecodingError {
        super(Packet.PacketType.FECGeneralDataPacket);

        final int fecEquipmentTypeCode = decoder.uint8();
        final FECEquipmentType fecEquipmentType = FECEquipmentType.fromCode(fecEquipmentTypeCode);

        // Failing here stops decoding before any later field is read.
        if (fecEquipmentType == null) {
            throw new Packet.PacketDecodingError("FECGeneralDataPacket Invalid fecEquipmentTypeCode " + fecEquipmentTypeCode);
        }

        mFECEquipmentType = fecEquipmentType;

        // Elapsed time and distance are single raw bytes with no unknown marker. Elapsed time
        // counts quarter seconds, so toString shows a value of 10 as 2.5 sec.
        mElapsedTime1_4Sec = decoder.uint8();
        mDistanceM = decoder.uint8();

        final int speedMmps = decoder.uint16();
        // Speed arrives in millimetres per second, so 8333 gives 8.333 m/s.
        if (speedMmps != 0xFFFF) mSpeedMps = speedMmps / 1000d;
        else mSpeedMps = null;

        final int heartrateBpm = decoder.uint8();
        if (heartrateBpm != 0xFF) mHeartrateBpm = heartrateBpm;
        else mHeartrateBpm = null;
    }

    public int getDistanceM() {
        return mDistanceM;
    }

    public int getElapsedTime1_4Sec() {
        return mElapsedTime1_4Sec;
    }

    public FECEquipmentType getFECEquipmentType() {
        return mFECEquipmentType;
    }

    public Integer getHeartrateBpm() {
        return mHeartrateBpm;
    }

    public Double getSpeedMps() {
        return mSpeedMps;
    }

    @Override
    public String toString() {
        return "FECGeneralDataPacket [" + mFECEquipmentType + " " + mElapsedTime1_4Sec / 4d + "sec " + mDistanceM + "m " + mSpeedMps + "mps " + mHeartrateBpm + "bpm]";
    }

}
