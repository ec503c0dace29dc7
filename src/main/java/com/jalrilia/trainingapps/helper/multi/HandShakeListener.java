package com.jalrilia.trainingapps.helper.multi;

import org.json.JSONObject;

import java.util.Timer;

import io.socket.client.Ack;

/**
 * The server's answer to a handshake: a success puts the player in the room, a refusal (unknown
 * room or user) fails the connection, and an empty answer sends the handshake again a second later.
 */
public class HandShakeListener implements Ack {
    private final MultiServiceSocket owner;

    public HandShakeListener(MultiServiceSocket owner) {
        this.owner = owner;
    }

    public MultiServiceSocket getOwner() {
        return owner;
    }

    @Override
    public void call(Object... args) {
        if (args.length == 0 || !(args[0] instanceof JSONObject)) {
            new Timer().schedule(new HandShakeTimerTask(this), 1000);
        } else if (((JSONObject) args[0]).optBoolean("success")) {
            owner.setHandShake(true);
            owner.getMultiInterface().onConnectSuccess();
        } else {
            owner.getMultiInterface().onConnectFailed();
        }
    }
}
