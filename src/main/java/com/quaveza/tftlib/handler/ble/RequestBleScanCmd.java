/*
 * Scan request with no payload; only action code 0x90 is framed.
 */
package com.quaveza.tftlib.handler.ble;

import com.quaveza.tftlib.handler.CommandHandler;

/**
 * 要求執行BLE搜索(0x90)
 */
public class RequestBleScanCmd extends CommandHandler {

    @Override
    public byte getActionCode() {
        return (byte) 0x90;
    }
}
