/*
 * Parses a heart-rate source change into type, battery, five address bytes and a UTF-8 name, then
 * posts them to hrSourceChanged on the main thread.
 */
package com.quaveza.tftlib.handler.ble;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.handler.CommandHandler;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * BLE心跳來源被改變通知(0xd3)
 */
public class HrSourceChangedNotify extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data, TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final int type = toInteger(data[3]);
        final int battery = toInteger(data[4]);
        final byte[] mac = Arrays.copyOfRange(data, 5, 10);

        // 取得裝置名稱
        int nameStart = Math.min(10, data.length);
        // The name length is the length byte minus the seven fixed bytes, clamped to the frame.
        // For example, length 12 gives name bytes 10-14 and stops before the checksum at index 15.
        int nameEnd = Math.max(nameStart, Math.min(data.length, nameStart + toInteger(data[2]) - 7));
        byte[] nameArray = Arrays.copyOfRange(data, nameStart, nameEnd);
        final String eqName = new String(nameArray, Charset.forName("UTF-8"));

        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.hrSourceChanged(type, battery, mac, eqName);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xd3;
    }
}
