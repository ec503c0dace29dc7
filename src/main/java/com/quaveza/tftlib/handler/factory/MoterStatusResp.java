/*
 * Handles a received packet with action code 0xe4. After the base handling, it reads bytes 3 and 4
 * through toInteger as the lever and slide results, then posts a runnable that hands both to
 * moterStatusResponse.
 */
package com.quaveza.tftlib.handler.factory;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.handler.CommandHandler;

public class MoterStatusResp extends CommandHandler {

    @Override
    public byte getActionCode() {
        return (byte) 0xe4;
    }

    @Override
    public void handleReceivedData(byte[] packetData, final TFTManagerListener listener) {
        super.handleReceivedData(packetData, listener);

        final int leverResistanceResult = toInteger(packetData[3]);
        final int slideResistanceResult  = toInteger(packetData[4]);

        // With a null listener the values are read but no callback is posted.
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.moterStatusResponse(leverResistanceResult, slideResistanceResult);
                }
            });
        }
    }
}
