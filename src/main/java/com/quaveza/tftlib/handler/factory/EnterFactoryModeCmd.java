/*
 * Command handler reporting action code 0xe0; it adds no request payload itself.
 */
package com.quaveza.tftlib.handler.factory;

import com.quaveza.tftlib.handler.CommandHandler;

public class EnterFactoryModeCmd extends CommandHandler {

    @Override
    public byte getActionCode() {
        return (byte) 0xe0;
    }
}
