/*
 * Command handler reporting action code 0xe1; it adds no request payload itself.
 */
package com.quaveza.tftlib.handler.factory;

import com.quaveza.tftlib.handler.CommandHandler;

public class ExitFactoryModeCmd extends CommandHandler {

    @Override
    public byte getActionCode() {
        return (byte) 0xe1;
    }
}
