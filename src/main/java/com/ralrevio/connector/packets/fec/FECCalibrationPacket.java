package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;

/**
 * Builds a calibration request payload. encodeSpindownReq writes page number 0x01, a byte from
 * Encode.bit, two zero bytes and two zero 16-bit fields, and returns the encoder's bytes. The
 * constructor reads three single-byte values and then two 16-bit values from the decoder in turn.
 */
public class FECCalibrationPacket {

    public FECCalibrationPacket(Decoder decoder) {

        final int calReqRespPage = decoder.uint8();
        final int manSpecByte = decoder.uint8();
        final int reserved0 = decoder.uint8();
        final int zeroOffsetA = decoder.uint16();
        final int spindownTimeA = decoder.uint16();
    }

    public byte[] encodeSpindownReq() {

        int calReqVal = Encode.bit(0, 7, true);

        Encoder encoder = new Encoder();
        encoder.uint8(0x01);            //!! calibration req/resp page num
        encoder.uint8(calReqVal);       //!! manufac specific byte
        encoder.uint8(0x00);            //!! reserved
        encoder.uint8(0x00);            //!! reserved
        encoder.uint16(0x0000);         //!! zero offset
        encoder.uint16(0x0000);         //!! spin down time

        final byte[] bytes = encoder.toByteArray();

        return bytes;
    }

}
