package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Encoder;

/**
 * Builds FE-C page payloads: a page number byte followed by seven data bytes, with unused fields
 * filled with 0xFF.
 */
public class FECEncoder {

    //!! ======================================
    //!!
    //!! ====================================== ENCODERS
    //!!
    //!! ======================================

    public static byte[] encodeCalibrationRequest1(boolean zeroOffsetCalibration, boolean bikeSpindownCalibration) {

        final int reserved = 0xFF;
        // Bit 6 requests zero offset and bit 7 spin-down, so both true gives 0xC0.
        final int requestCalReq = ((zeroOffsetCalibration ? 0x01 : 0x00) << 6) + ((bikeSpindownCalibration ? 0x01 : 0x00) << 7);
        final int reservedSpindown0 = 0xFFFF;
        final int reservedSpindown1 = 0xFFFF;

        // Byte layout is 1+1+1+1+2+2 = 8, matching the other pages.
        Encoder encoder = new Encoder();
        encoder.uint8(0x01);                 //!! calibration req/resp page num
        encoder.uint8(requestCalReq);        //!! manufac specific byte
        encoder.uint8(0x00);                 //!! reserved
        encoder.uint8(reserved);             //!! zero offset
        encoder.uint16(reservedSpindown0);   //!! spin down time
        encoder.uint16(reservedSpindown1);   //!! spin down time

        final byte bytes[] = encoder.toByteArray();

        return bytes;
    }


    public static byte[] encodeBasicResistance48(double percent) {

        final int reserved = 0xFF;

        Encoder encoder = new Encoder();
        encoder.uint8(0x30);
        encoder.uint8(reserved);
        encoder.uint8(reserved);
        encoder.uint8(reserved);
        encoder.uint8(reserved);
        encoder.uint8(reserved);
        encoder.uint8(reserved);
        // Half-percent units: 50.0 percent gives 100.
        encoder.uint8_latch((int) Math.round(percent * 2));

        final byte[] bytes = encoder.toByteArray();

        return bytes;
    }

    /**
     * @param power in watts
     */
    public static byte[] encodeTargetPower49(double power) {

        final int reserved = 0xFF;

        Encoder encoder = new Encoder();
        encoder.uint8(0x31);    //!! data page number
        encoder.uint8(reserved);               //!! reserved
        encoder.uint8(reserved);               //!! reserved      this data left blank
        encoder.uint8(reserved);               //!! reserved
        encoder.uint8(reserved);               //!! reserved
        encoder.uint8(reserved);               //!! reserved

        // Quarter-watt units: 250 W gives 1000.
        encoder.uint16_latch((int) Math.round(power * 4));

        final byte[] bytes = encoder.toByteArray();

        return bytes;
    }

    public static byte[] encodeWindResistance50(Double windResistanceCoefficient, Double windSpeedKph, Double draftingFactor) {

        final int reserved = 0xFF;

        Encoder encoder = new Encoder();
        encoder.uint8(0x32);    //!! data page number
        encoder.uint8(reserved);        //!! reserved
        encoder.uint8(reserved);        //!! reserved   this data left blank
        encoder.uint8(reserved);        //!! reserved
        encoder.uint8(reserved);        //!! reserved
        // A null argument only blanks its own byte with 0xFF; the others are still encoded. A wind
        // resistance coefficient of 0.5 gives 50, and the cast truncates toward zero.
        if (windResistanceCoefficient != null) encoder.uint8_latch((int) (windResistanceCoefficient * 100));
        else encoder.uint8(reserved);   //!! reserved
        if (windSpeedKph != null) encoder.uint8_latch(windSpeedKph.intValue() + 127);
        else encoder.uint8(reserved);   //!! reserved
        // Hundredths, truncated: 0.5 gives 50.
        if (draftingFactor != null) encoder.uint8_latch((int) (draftingFactor.doubleValue() * 100));
        else encoder.uint8(reserved);   //!! reserved

        final byte[] bytes = encoder.toByteArray();

        return bytes;
    }

    public static byte[] encodeTrackResistance51(Double gradient, Double rollingResistanceCoefficient) {

        final int reserved = 0xFF;

        Encoder encoder = new Encoder();
        encoder.uint8(0x33);        //!! data page number
        encoder.uint8(reserved);        //!! reserved
        encoder.uint8(reserved);        //!! reserved  -- this data left blank
        encoder.uint8(reserved);        //!! reserved
        encoder.uint8(reserved);        //!! reserved
        // Offset by 200 and scaled by 100, so 5.0 gives 20500 and -200 gives 0. A null gradient
        // sends 0xFFFF.
        if (gradient != null) encoder.uint16_latch((int) ((gradient + 200) * 100));
        else encoder.uint16(0xFFFF);   //!! reserved
        // Scaled by 20000 and truncated: 0.005 gives 100.
        if (rollingResistanceCoefficient != null) encoder.uint8_latch((int) (rollingResistanceCoefficient.doubleValue() * 20000));
        else encoder.uint8(reserved);   //!! reserved

        final byte[] bytes = encoder.toByteArray();

        return bytes;
    }

    public static byte[] encodeUserConfiguration55(Double userWeight, Double wheelDiameterOffset, Double bikeWeight, Double wheelDiameter, Double gearRatio) {
        final int reserved = 0xFF;

        Encoder encoder = new Encoder();
        encoder.uint8(0x37);    //!! data page number
        // Scaled by 100: 75.0 gives 7500. Unlike the resistance pages, a null value sends zero
        // here.
        if (userWeight != null) encoder.uint16_latch((int) (userWeight * 100));
        else encoder.uint16(0x0000);
        encoder.uint8(reserved);

        // low 4 bits: wheel diameter offset, upper 12 bits: bike weight
        int temp = 0x0000;
        // Offsets above 10 are capped at 10, and a null offset sends 15.
        if (wheelDiameterOffset != null) temp = wheelDiameterOffset > 10 ? 10 : wheelDiameterOffset.intValue();
        else temp = 15;

        // Twentieths shifted above the offset: 10.0 gives 200, so 200 << 4 is 0xC80. A null bike
        // weight fills all 12 bits.
        if (bikeWeight != null) temp = temp | ((int) (bikeWeight * 20)) << 4;
        else temp = temp | (0x0FFF) << 4;

        encoder.uint16_latch(temp); //!! temp

        // Scaled by 100, for example 0.7 gives 70; a null sends 0.
        if (wheelDiameter != null) encoder.uint8((int) (wheelDiameter * 100));
        else encoder.uint8(0x00);

        // Steps of 0.03: 3.0 gives 100; a null sends 0.
        if (gearRatio != null) encoder.uint8_latch((int) (gearRatio / 0.03));
        else encoder.uint8(0x00);

        return encoder.toByteArray();
    }

    /**
     * @param requestedPage the requested page number
     *                      Data Page Number  1 Byte  70
     *                      Reserved  2 Bytes  0xFFFF
     *                      Descriptor Byte 1  1 Byte  0xFF
     *                      Descriptor Byte 2  1 Byte  0xFF
     *                      Requested Transmission Response  1 Byte  0x03
     *                      Requested Page Number  1 Byte  0x00   to 0xFF
     *                      Command Type  1 Byte  0x01
     */
    public static byte[] encodeRequestDataPage70(int requestedPage) {

        final int reserved = 0xFF;
        final int reserved2 = 0xFFFF;

        // Eight bytes in the order the Javadoc lists; 0x03 and 0x01 are the fixed
        // transmission-response and command bytes.
        Encoder encoder = new Encoder();
        encoder.uint8(0x46);
        encoder.uint16(reserved2);                  //!! this data left blank
        encoder.uint8(reserved);                    //!! this data left blank
        encoder.uint8(reserved);                    //!! this data left blank
        encoder.uint8(0x03);
        encoder.uint8_latch(requestedPage);
        encoder.uint8(0x01);

        final byte[] bytes = encoder.toByteArray();

        return bytes;
    }

}
