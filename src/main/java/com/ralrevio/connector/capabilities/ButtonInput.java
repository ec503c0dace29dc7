/*
 * Declares a capability that delivers each button event as an action at one of four positions. It
 * offers no getter, so only the listeners registered when an event arrives ever see it.
 */
package com.ralrevio.connector.capabilities;

/**
 * Button events from a remote, one position per button.
 */
public interface ButtonInput extends Capability {

    public enum ButtonAction {
        PRESS,
        DOUBLE_PRESS,
        LONG_PRESS,
        LONG_PRESS_CONTINUE,
        UP;
    }

    public enum ButtonPosition {
        LEFT_1,
        LEFT_2,
        RIGHT_1,
        RIGHT_2;
    }

    public interface Data extends Capability.Data {
        public ButtonAction getAction();

        public ButtonPosition getPosition();
    }

    public interface Listener {
        public void onButtonInputData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);
}
