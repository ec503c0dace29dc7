/*
 * Pair and forget messages for a Bolt sensor. Req names a sensor id and whether to pair it; Rsp
 * carries both plus a BPairResult. The decoders expect the op code byte to be already consumed, as
 * BSensorPacket.create does before calling decodeRsp. Both encoders write the 0x04 op code
 * themselves, which equals OpCode.PAIR_FORGET.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.packets.Packet;

public abstract class BPairSensorPacket extends BSensorPacket {

    private static final Logger L = new Logger("BPairSensorPacket");

    protected BPairSensorPacket() {
        super(Packet.PacketType.BPairSensorPacket);
    }

    public static class Req extends BPairSensorPacket {

        private final int sensorId;

        private final boolean pair;

        @Override
        public String toString() {
            return "BPairSensorPacket.Req [sensorId=" + sensorId + ", pair=" + pair + "]";
        }

        public Req(int sensorId, boolean pair) {
            this.sensorId = sensorId;
            this.pair = pair;
        }

        public int getSensorId() {
            return sensorId;
        }

        /**
         * pair = true pairs the given sensor.
         * pair = false unpairs the given sensor
         */
        public boolean isPair() {
            return pair;
        }
    }

    /**
     * Response counterpart of Req: the same sensor id and pair flag plus the decoded result.
     */
    public static class Rsp extends BPairSensorPacket {

        private final int sensorId;

        private final boolean pair;

        private final BoltSensor.BPairResult result;

        @Override
        public String toString() {
            return "BPairSensorPacket.Rsp [sensorId=" + sensorId + ", pair=" + pair + ", result=" + result + "]";
        }

        public Rsp(int sensorId, boolean pair, BoltSensor.BPairResult result) {
            this.sensorId = sensorId;
            this.pair = pair;
            this.result = result;
        }

        public BoltSensor.BPairResult getResult() {
            return result;
        }

        public int getSensorId() {
            return sensorId;
        }

        public boolean isPair() {
            return pair;
        }
    }

    /**
     * Payload is a uint16 sensor id followed by a boolean. Any decoding exception gives null.
     */
    public static Req decodeReq(Decoder decoder) {
        try {

            int sensorId = decoder.uint16();
            boolean pair = decoder.bool();

            return new Req(sensorId, pair);

        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
        }

        return null;
    }

    public static Rsp decodeRsp(Decoder decoder) {
        try {

            int sensorId = decoder.uint16();
            boolean pair = decoder.bool();

            // The response adds one result byte after the request fields. A code that BPairResult
            // does not recognize returns null.
            int resultCode = decoder.uint8();
            BoltSensor.BPairResult pairResult = BoltSensor.BPairResult.fromCode(resultCode);
            if (pairResult == null) {
                L.e("decodeRsp invalid resultCode", resultCode);
                return null;
            }

            return new Rsp(sensorId, pair, pairResult);

        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] encodeReq(int sensorId, boolean pair) {
        Encoder encoder = new Encoder();

        encoder.uint8(0x04);
        // Masking keeps the low 16 bits to fit the uint16 field, so 0x12345 is sent as 0x2345.
        encoder.uint16(sensorId & 0x0000FFFF);
        encoder.bool(pair);

        return encoder.toByteArray();
    }

    /**
     * Same layout as encodeReq plus the result code byte, so result must not be null.
     */
    public static byte[] encodeRsp(int sensorId, boolean pair, BoltSensor.BPairResult result) {
        Encoder encoder = new Encoder();

        encoder.uint8(0x04);
        encoder.uint16(sensorId & 0x0000FFFF);
        encoder.bool(pair);
        encoder.uint8(result.getCode());

        return encoder.toByteArray();
    }
}
