package com.ralrevio.connector.capabilities;

import java.util.UUID;

/**
 * Connection Confirmation Procedure: the app introduces itself to the device and the user
 * accepts or rejects the connection on the device.
 */
public interface ConfirmConnection extends Capability {

    public enum Error {
        TIMEOUT,
        DEVICE_ERROR,
        CONNECTION_ID_MISMATCH;
    }

    /**
     * ADMIN needs the ADMIN_CONFIRMED_CONNECTION feature. The tree names no wire code for a role;
     * the code sent in the init request is the declaration index.
     */
    public enum Role {
        ADMIN;

        public byte getCode() {
            return (byte) ordinal();
        }
    }

    /**
     * ACCEPTED, FAILED and REJECTED end the procedure.
     */
    public enum State {
        READY,
        WAITING_SETUP,
        WAITING_USER_CONFIRMATION,
        ACCEPTED,
        FAILED,
        REJECTED;

        /**
         * Only the setup exchange is busy; the wait for the user's decision is not.
         */
        public boolean isBusy() {
            return this == WAITING_SETUP;
        }
    }

    public interface Listener {
        public void onConfirmationProcedureStateChange(State newState, Error error);

        /**
         * Called after onConfirmationProcedureStateChange for ACCEPTED.
         */
        public void onUserAccept();
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public String getAppName();

    public UUID getAppUuid();

    public String getDeviceName();

    public Error getLastError();

    public Role getRole();

    public State getState();

    public boolean requestConfirmation(Role role, String deviceName, UUID appUuid, String appName);

    /**
     * Repeats the last requestConfirmation with its stored arguments.
     */
    public boolean requestReconfirmation();
}
