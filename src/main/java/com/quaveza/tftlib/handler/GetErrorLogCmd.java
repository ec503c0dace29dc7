/*
 * Reads the error-log reply and posts its payload bytes, as error codes, to onGetErrorLogResponse
 * on the main thread.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;

import java.util.Arrays;

/**
 * 取得錯誤資訊(0xa2)
 */
public class GetErrorLogCmd extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        // Drops the three header bytes and the trailing checksum: a seven-byte frame yields three
        // codes, and a frame with no payload gives an empty array.
        final byte[] errorCodes = Arrays.copyOfRange(data, 3, data.length - 1);

        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetErrorLogResponse(errorCodes);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xa2;
    }
}
