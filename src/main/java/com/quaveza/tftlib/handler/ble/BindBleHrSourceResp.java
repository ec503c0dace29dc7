/*
 * Parses the bind reply into a result value from byte 3 and five address bytes, which are posted
 * to bindHrSourceResponse on the main thread.
 */
package com.quaveza.tftlib.handler.ble;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.handler.CommandHandler;

import java.util.Arrays;

/**
 * 綁定BLE心跳來源回應(0x92)
 */
public class BindBleHrSourceResp extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data, TFTManagerListener listener) {
        super.handleReceivedData(data, listener);

        final int bind = toInteger(data[3]);

        // Takes indexes 4 through 8; Arrays.copyOfRange pads with zeros if the frame is shorter.
        final byte[] mac = Arrays.copyOfRange(data, 4, 9);

        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.bindHrSourceResponse(bind, mac);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0x92;
    }
}
