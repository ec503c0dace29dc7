/*
 * Parses the device-info reply into a model id, hardware and firmware version strings and a wheel
 * size byte. The wheel size is stored on Workout, and the rest goes to onGetDeviceInfoResponse.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.Workout;

/**
 * 取得裝置資訊(0xa1)
 */
public class GetDeviceInfoCmd extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data, final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final byte modelID = data[3];
        // Each version part is printed as a two-digit decimal, so bytes 1 and 2 give "01.02".
        final String hwVer = String.format("%02d.%02d", data[4], data[5]);
        final String fwVer = String.format("%02d.%02d.%02d", data[6], data[7], data[8]);

        byte size = data[9];

        Workout.setWheelDiameterInInch(toInteger(size));

        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetDeviceInfoResponse(modelID, hwVer, fwVer);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xa1;
    }
}
