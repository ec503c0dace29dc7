/*
 * Builds and parses the sensor status exchange: the request is a single byte, and the response is
 * one flat byte body that is split into blob packets for sending. On the receiving side,
 * decodeRspPart wraps each raw blob packet in a RspPart. decodeRsp then parses the data of an
 * IBlob back into a BSensorStatusImplem. It reads fields in exactly the order encodeRsp writes
 * them, so any change to one method must be mirrored in the other. The trailing sections are read
 * only while bytes remain.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class BSensorStatusPacket extends BSensorPacket {

    private static final Logger L = new Logger("BSensorStatusPacket");

    protected BSensorStatusPacket() {
        super(Packet.PacketType.BSensorStatusPacket);
    }

    // ===============================================================================================
    // Req
    // ===============================================================================================

    public static byte[] encodeReq() {
        Encoder encoder = new Encoder();
        // The whole request is this one byte with value 2.
        encoder.uint8(2);
        return encoder.toByteArray();
    }

    // ===============================================================================================
    // Rsp
    // ===============================================================================================

    public static Array<byte[]> encodeRsp(int sensorId, BoltSensor.BSensorStatus bSensorStatus, int vers) {
        Encoder encoder = new Encoder();
        // The network type byte is always BTLE here, even when the status carries ANT ids, and
        // decodeRsp reads it without using it.
        int networkTypeCode = HardwareConnectorTypes.NetworkType.BTLE.getCode();

        // Bit 0 carries availability and bit 1 carries pairing; decodeRsp takes them back as
        // flags[0] and flags[1]. The other six bits are always false.
        encoder.flags(
                bSensorStatus.isAvailable(),
                bSensorStatus.isPaired(),
                false,
                false,
                false,
                false,
                false,
                false
        );
        // The id inside the body comes from the status object, while the sensorId parameter is
        // only passed to encodeBlobToPackets.
        encoder.uint16_latch(bSensorStatus.getSensorId());
        encoder.uint8(networkTypeCode);
        encoder.uint8(bSensorStatus.getProductType()
                .getCode());
        // Two empty length-prefixed strings hold their field positions; decodeRsp reads and
        // discards both.
        encoder.stringWithLen("");
        encoder.stringWithLen("");
        encoder.uint8(bSensorStatus.getConnectionState()
                .getCode());
        // RSSI is negated so it fits an unsigned byte; for example, -70 is written as 70, and
        // decodeRsp multiplies by -1 to get -70 again.
        encoder.uint8_latch(-1 * bSensorStatus.getRssi());
        encoder.stringWithLen(bSensorStatus.getHardwareVersion());
        encoder.stringWithLen(bSensorStatus.getFirmwareVersion());

        // The ANT section is a count byte, then per entry one network type byte, a two-byte device
        // type and a two-byte device number.
        List<BoltSensor.BANTSensorId> bANTSensorIds = bSensorStatus.getBANTSensorIds();
        encoder.uint8_latch(bANTSensorIds.size());
        for (BoltSensor.BANTSensorId bANTSensorId : bANTSensorIds) {
            ANTSensorType antSensorType = bANTSensorId.getANTSensorType();
            encoder.uint8_latch(antSensorType.getANTNetworkType()
                    .getCode());
            encoder.uint16_latch(antSensorType.getDeviceType());
            encoder.uint16_latch(bANTSensorId.getDeviceNumber());
        }

        List<BoltSensor.BBTLESensorId> bBTLESensorIds = bSensorStatus.getBBTLESensorIds();
        encoder.uint8_latch(bBTLESensorIds.size());
        for (BoltSensor.BBTLESensorId bBTLESensorId : bBTLESensorIds) {
            // When the address cannot be encoded, six zero bytes still fill the slot, so every
            // entry keeps a fixed 6-byte prefix and the decoder stays aligned.
            byte[] machAddress = Encode.machAddress(bBTLESensorId.getMachAddress());
            if (machAddress == null) {
                machAddress = new byte[6];
            }
            encoder.bytes(machAddress);
            encoder.stringWithLen(bBTLESensorId.getAdvertisingName());
        }

        encoder.stringWithLen(bSensorStatus.getSerialNumber());

        // The finished body is handed to BlobUtils, which returns the packet payloads to send,
        // tagged with the given sensorId and vers.
        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), sensorId, 0, 2, 3, vers);
    }

    public static BSensorStatusPacket.RspPart decodeRspPart(Decoder decoder, boolean le) {
        // A null from BlobUtils is logged and passed on as null; otherwise the packet is wrapped.
        IBlobPacket pkt = BlobUtils.decodePacketFromRaw(decoder, true, le);
        if (pkt == null) {
            L.e("decodeRspPart decodePacketFromRaw FAILED");
            return null;
        } else {
            return new RspPart(pkt);
        }
    }

    /**
     * Wraps one decoded blob packet and forwards blob id, data, sequence and last flag to it, so
     * the part can travel as a packet of this type while still acting as an IBlobPacket.
     */
    public static class RspPart extends BSensorStatusPacket implements IBlobPacket {
        final IBlobPacket packet;

        public RspPart(IBlobPacket packet) {
            this.packet = packet;
        }

        @Override
        public Integer getBlobId() {
            return packet.getBlobId();
        }

        @Override
        public byte[] getData() {
            return packet.getData();
        }

        @Override
        public int getSequence() {
            return packet.getSequence();
        }

        @Override
        public boolean isLast() {
            return packet.isLast();
        }

        @Override
        public String toString() {
            return "BSensorStatusPacket.RspPart []";
        }
    }

    /**
     * A body that ends right after the RSSI byte still decodes, with empty version strings, empty
     * sensor lists and an empty serial number.
     */
    public static BSensorStatusImplem decodeRsp(IBlob blob) {
        byte[] data = blob.getData();
        Decoder decoder = new Decoder(data);

        try {
            boolean[] flags = decoder.flags();
            int sensorId = decoder.uint16();
            decoder.uint8(); // network type, not used
            int productTypeCode = decoder.uint8();
            decoder.stringWithLen(); // not used
            decoder.stringWithLen(); // not used
            int connectStateCode = decoder.uint8();
            int rssi = -1 * decoder.uint8();

            String hardwareVersion = "";
            String firmwareVersion = "";
            // Both version strings are read under the one check, so a sender that includes the
            // hardware version must also include the firmware version.
            if (decoder.remaining() > 0) {
                hardwareVersion = decoder.stringWithLen();
                firmwareVersion = decoder.stringWithLen();
            }

            List<BoltSensor.BANTSensorId> bANTSensorIds = new ArrayList<>();
            List<BoltSensor.BBTLESensorId> bBTLESensorIds = new ArrayList<>();
            // The ANT and BTLE lists share one check: once the ANT count is present, the BTLE
            // count byte must follow, or the read fails and the catch returns null.
            if (decoder.remaining() > 0) {
                int count = decoder.uint8();

                for (int i = 0; i < count; i++) {
                    int antNetworkTypeCode = decoder.uint8();
                    int antDeviceType = decoder.uint16();
                    int antDeviceNumber = decoder.uint16();

                    // Entries with an unknown network type or device type are logged and skipped.
                    // Their five bytes are already consumed, so the next entry still starts at the
                    // right offset.
                    ANTNetworkType antNetworkType = ANTNetworkType.fromCode(antNetworkTypeCode);
                    if (antNetworkType == null) {
                        L.e("decodeRsp invalid antNetworkTypeCode", antNetworkTypeCode);
                        continue;
                    }

                    ANTSensorType antSensorType = ANTSensorType.fromDeviceType(antNetworkType, antDeviceType);
                    if (antSensorType == null) {
                        L.e("decodeRsp invalid antSensorType", antNetworkType, antDeviceType);
                        continue;
                    }

                    bANTSensorIds.add(new BANTSensorIdImplem(antSensorType, antDeviceNumber));
                }

                count = decoder.uint8();

                for (int i = 0; i < count; i++) {
                    String advertisingName;
                    // Each BTLE entry is exactly six address bytes followed by a length-prefixed
                    // advertising name.
                    String macAddress = Decode.machAddress(decoder.bytes(6));
                    advertisingName = decoder.stringWithLen();
                    bBTLESensorIds.add(new BBTLESensorIdImplem(macAddress, advertisingName));
                }
            }

            String serialNumber = "";
            if (decoder.remaining() > 0) {
                serialNumber = decoder.stringWithLen();
            }

            boolean isAvailable = flags[0];
            boolean isPaired = flags[1];

            // Product type and connection state are checked only after the whole body is read, and
            // an unknown code for either discards the entire response as null.
            ProductType productType = ProductType.fromCode(productTypeCode);
            if (productType == null) {
                L.e("decodeRsp invalid productTypeCode", productTypeCode);
                return null;
            }

            HardwareConnectorEnums.SensorConnectionState connectionState = HardwareConnectorEnums.SensorConnectionState.fromCode(connectStateCode);
            if (connectionState == null) {
                L.e("decodeRsp invalid stateCode", connectStateCode);
                return null;
            }

            return new BSensorStatusImplem(sensorId, productType, connectionState, isPaired, isAvailable, rssi,
                    hardwareVersion, firmwareVersion, serialNumber, bANTSensorIds, bBTLESensorIds);

        } catch (Exception ex) {
            // Any exception, such as reading past the end of a short body, is logged and turns
            // into a null result.
            L.e("decodeRsp Exception", ex.getMessage());
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
            return null;
        }
    }

}
