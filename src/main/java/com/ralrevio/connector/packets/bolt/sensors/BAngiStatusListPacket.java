/*
 * Converts the ANGI sensor status list to and from the blob format carried across several Bolt
 * packets. Incoming packets with the ANGI_STATUS_LIST op codes become ReqPart objects through
 * decodeReqPart. Once the blob data is whole, decodeReq parses it into BAngiStatusImplem entries.
 * encodeReqParts builds the same layout from a list and hands the bytes to BlobUtils, along with
 * partMaxSize, to split into packet byte arrays.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

public abstract class BAngiStatusListPacket {

    private static final Logger L = new Logger("BAngiStatusListPacket");

    /**
     * We decoded a whole blob containing a list of ANGI sensors in blob format.
     */
    public static Array<BAngiStatusImplem> decodeReq(IBlob blob) {

        byte[] blobData = blob.getData();

        Decoder decoder = new Decoder(blobData);

        try {
            Array<BAngiStatusImplem> angiSensors = new Array<>();

            // Layout: a one-byte count, then for each sensor a uint16 record length followed by
            // id, null-terminated name, state, RSSI magnitude and battery percent.
            int numAngiSensors = decoder.uint8();
            for (int i = 0; i < numAngiSensors; i++) {

                int bAngiSensorLen = decoder.uint16();
                // Each record is read from its own sub-decoder over exactly its declared length.
                // The outer decoder therefore moves to the next record even if a record holds more
                // bytes than these fields use.
                Decoder angiSensorDecoder = new Decoder(decoder.bytes(bAngiSensorLen));
                int sensorId = angiSensorDecoder.uint16();
                String displayName = angiSensorDecoder.stringWithNull();
                int stateCode = angiSensorDecoder.uint8();
                // RSSI travels as an unsigned magnitude, so a byte of 75 becomes -75 dBm.
                int rssi = angiSensorDecoder.uint8() * -1;
                int batteryPercent = angiSensorDecoder.uint8();

                HardwareConnectorEnums.SensorConnectionState connectionState =
                        HardwareConnectorEnums.SensorConnectionState.fromCode(stateCode);
                // A single unknown state code drops the whole list and returns null instead of a
                // partial list.
                if (connectionState == null) {
                    L.e("decodeRsp invalid stateCode", stateCode);
                    return null;
                }

                BAngiStatusImplem angiStatus = new BAngiStatusImplem(sensorId, displayName, rssi, batteryPercent, connectionState);

                angiSensors.add(angiStatus);
            }

            return angiSensors;

        } catch (Exception e) {
            L.e("decodeRsp Exception", e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * We received a whole (raw) packet containing part of a blob, so decode it and return a ReqPart.
     * The BlobUtils class should be used to assemble all the parts together.
     */
    public static ReqPart decodeReqPart(Decoder decoder, boolean isLast) {
        IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(decoder, true, isLast);
        if (blobPacket == null) {
            L.e("decodeRspPart decodePacketFromRaw FAILED");
            return null;
        }
        return new ReqPart(blobPacket);

    }

    /**
     * Create blob request packet parts to write to the Bolt.
     */
    public static Array<byte[]> encodeReqParts(int blobId, Array<BoltSensor.BAngiStatus> angiSensors, int partMaxSize) {

        Encoder encoder = new Encoder();
        encoder.uint8_latch(angiSensors.size());
        for (BoltSensor.BAngiStatus angiSensor : angiSensors) {
            // The record length is counted as decodeReq will read it: the name's characters plus
            // its terminator, 2 id bytes, and one byte each for state, RSSI and battery. The name
            // "HR" gives 2 + 1 + 2 + 1 + 1 + 1 = 8.
            encoder.uint16_latch(
                    angiSensor.getDisplayName().length() + 1 + // name
                    2 + // sensor id
                    1 + // connection state
                    1 + //rssi
                    1); //battpercent

            encoder.uint16_latch(angiSensor.getSensorId());
            encoder.stringWithNull(angiSensor.getDisplayName());
            encoder.uint8(angiSensor.getConnectionState().getCode());
            // Negated back to a positive magnitude, the inverse of decodeReq, so -75 dBm is sent
            // as 75.
            encoder.uint8_latch(angiSensor.getRssi() * -1);
            encoder.uint8_latch(angiSensor.getBatteryPercent());
        }

        // 7 and 8 equal the ANGI_STATUS_LIST and ANGI_STATUS_LIST_LAST op codes in BSensorPacket.
        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), blobId, 0, 7, 8, partMaxSize);
    }

    /**
     * A packet that also contains a blob packet
     */
    public static class ReqPart extends BSensorPacket implements IBlobPacket {

        /**
         * Every IBlobPacket method delegates to this wrapped packet. ReqPart only adds the packet
         * type, which lets it be returned from BSensorPacket.create.
         */
        final IBlobPacket blobPacket;

        public ReqPart(IBlobPacket blobPacket) {
            super(Packet.PacketType.BAngiStatusListPacket);
            this.blobPacket = blobPacket;
        }

        @Override
        public Integer getBlobId() {
            return blobPacket.getBlobId();
        }

        @Override
        public byte[] getData() {
            return blobPacket.getData();
        }

        @Override
        public int getSequence() {
            return blobPacket.getSequence();
        }

        @Override
        public boolean isLast() {
            return blobPacket.isLast();
        }

        @Override
        public String toString() {
            return "BAngiStatusListPacket.ReqPart []";
        }
    }
}
