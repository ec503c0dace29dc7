/*
 * Handles the 0xe3 response to a stroke setting. It reads the resistance level from byte 3 and the
 * ADC from bytes 4 and 5, then posts a listener callback with both when a listener exists.
 */
package com.quaveza.tftlib.handler.factory;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.handler.CommandHandler;

public class SetMoterStrokeValueResp extends CommandHandler {

    @Override
    public byte getActionCode() {
        return (byte) 0xe3;
    }

    @Override
    public void handleReceivedData(byte[] packetData, final TFTManagerListener listener) {
        super.handleReceivedData(packetData, listener);

        // Kept as a raw byte rather than passed through toInteger.
        final byte resistanceLevel = packetData[3];
        final int adc = toInteger(packetData[4], packetData[5]);

        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.moterStrokeValueResponse(resistanceLevel, adc);
                }
            });
        }
    }
}
