/*
 * Handshake command: each request carries a one-byte running counter, and any matching reply is
 * logged and answered with onAckResponse on the main thread.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;

import okio.Buffer;

/**
 * 交握(0xa0)(查詢)
 */
public class AckCmd extends CommandHandler{

    private static int COUNT = 0; // 命令/回覆通用識別計數器

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAckResponse();
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xa0;
    }

    @Override
    public Buffer compactRequestData() {
        // COUNT is shared by every instance and passes through toByte, so the 256th request sends
        // 0 again.
        COUNT ++;
        commandData.writeByte(toByte(COUNT));
        return super.compactRequestData();
    }
}
