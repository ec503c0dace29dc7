package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Encoder;

/**
 * The firmware version is asked for with the ANT+ common Request Data Page (page 70) naming the
 * Product Information page (81), which carries the software revision. The answer arrives as that
 * common page.
 */
public class PPM_FirmwareVersionCodec {

    public static byte[] encodeReq() {
        final Encoder encoder = new Encoder();
        encoder.uint8(70);      // PageCode : REQUEST_DATA_PAGE
        encoder.uint8(0xFF);    // Slave serial number : none
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);    // Descriptor byte 1 : none
        encoder.uint8(0xFF);    // Descriptor byte 2 : none
        encoder.uint8(1);       // Requested transmission response : send once
        encoder.uint8(81);      // Requested page : PRODUCT_INFORMATION
        encoder.uint8(1);       // Command type : REQUEST_DATA_PAGE
        return encoder.toByteArray();
    }
}
