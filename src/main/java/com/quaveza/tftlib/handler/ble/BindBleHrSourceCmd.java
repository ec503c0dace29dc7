/*
 * Request that binds a heart-rate source: the payload is the mode byte followed by the given
 * address bytes, so its length is one plus the array length.
 */
package com.quaveza.tftlib.handler.ble;

import com.quaveza.tftlib.handler.CommandHandler;

import okio.Buffer;

/**
 * 綁定BLE心跳來源(0x91)
 */
public class BindBleHrSourceCmd extends CommandHandler {

    private int mode = 0;
    private byte[] mac = null;

    public BindBleHrSourceCmd(){}
    public BindBleHrSourceCmd(int bindMode, byte[] macAddress){
        mode = bindMode;
        mac = macAddress;
        // Both fields are set first, and then a null address is rejected with
        // NullPointerException.
        if(macAddress == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public Buffer compactRequestData() {
        commandData.writeByte(toByte(mode));
        commandData.write(mac);
        return super.compactRequestData();
    }

    @Override
    public byte getActionCode() {
        return (byte) 0x91;
    }
}
