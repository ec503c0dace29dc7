/*
 * Query with no payload; the base class frames only action code 0x93.
 */
package com.quaveza.tftlib.handler.ble;

import com.quaveza.tftlib.handler.CommandHandler;

/**
 * 取得BLE心跳來源資訊(0x93)
 */
public class GetHrSourceCmd extends CommandHandler {

    @Override
    public byte getActionCode() {
        return (byte) 0x93;
    }
}
