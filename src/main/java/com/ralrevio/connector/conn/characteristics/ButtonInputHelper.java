/*
 * Publishes button presses to listeners. Events do not come from packets, since processPacket
 * ignores them. Instead a caller hands a position and action to processButtonEvent, which adds the
 * current time, keeps the newest event per button position under stateLock and notifies listeners
 * synchronously. The capability is announced only when registerCapabilities is called, never by an
 * event.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ButtonInput;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.packets.Packet;

import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ButtonInputHelper extends CharacteristicHelper implements ButtonInput {

    private static final Logger logger = new Logger("ButtonInputHelper");

    private static class MustLock {
        /**
         * Newest event per button position; a new event for the same position replaces the old
         * one.
         */
        EnumMap<ButtonInput.ButtonPosition, ButtonInput.Data> data = new EnumMap<>(ButtonPosition.class);
    }

    private final MustLock stateLock = new MustLock();

    private static class ButtonInputData extends CapabilityData implements ButtonInput.Data {

        final ButtonInput.ButtonPosition position;
        final ButtonInput.ButtonAction action;

        ButtonInputData(long timeMs,
                        ButtonInput.ButtonPosition position,
                        ButtonInput.ButtonAction action) {
            super(timeMs);
            this.position = position;
            this.action = action;
        }

        @Override
        public ButtonInput.ButtonPosition getPosition() {
            return position;
        }

        @Override
        public ButtonInput.ButtonAction getAction() {
            return action;
        }

        @Override
        public String toString() {
            return "ButtonInputData [" + position + " " + action + "]";
        }

    }

    /**
     * Copy-on-write set, so a duplicate listener is held once, and listeners may change the set
     * while being notified.
     */
    private final CopyOnWriteArraySet<ButtonInput.Listener> mListeners = new CopyOnWriteArraySet<>();

    public ButtonInputHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    /*
     * LISTEN
     */

    @Override
    public void addListener(ButtonInput.Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(ButtonInput.Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    private void notifyButtonInputData(ButtonInput.Data data) {
        logger.i("notifyButtonInputData", data);
        for (ButtonInput.Listener listener : mListeners) {
            listener.onButtonInputData(data);
        }
    }

    @Override
    public void processPacket(Packet packet) {}

    public void processButtonEvent(ButtonPosition position,
                                   ButtonAction action) {
        // Both arguments are checked before anything is stored, so a null leaves state and
        // listeners untouched; the exception carries no message.
        if (position == null) {
            throw new IllegalArgumentException();
        }

        if (action == null) {
            throw new IllegalArgumentException();
        }

        synchronized (stateLock) {
            ButtonInputData data = new ButtonInputData(TimeInstant.nowMs(), position, action);
            stateLock.data.put(position, data);
            // Listeners run on the caller's thread while stateLock is held.
            notifyButtonInputData(data);
        }
    }

    public void registerCapabilities() {
        registerCapability(Capability.CapabilityType.ButtonInput);
    }

}
