package com.ralrevio.connector.packets.gymconn;

/**
 * Heart rate and cadence sent to the equipment's sensor measurement input. The layout of these
 * requests is not in the tree (hidden values), so they are left empty.
 */
public class GCSensorInputCodec {

    public static byte[] encodeSendHeartrateReq(int heartrate) {
        return new byte[0];
    }

    public static byte[] encodeSendCadenceReq(int cadence) {
        return new byte[0];
    }

    public static byte[] encodeSendHeartrateCadenceReq(int heartrate, int cadence) {
        return new byte[0];
    }
}
