// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a command the radio refused.
package com.dsi.ant.channel;

import com.dsi.ant.message.fromant.ChannelResponseMessage;
import com.dsi.ant.message.fromhost.MessageFromHostType;

public class AntCommandFailedException extends Exception {
    private final MessageFromHostType mAttemptedMessageType;
    private final AntCommandFailureReason mFailureReason;
    private final ChannelResponseMessage mResponseMessage;

    public AntCommandFailedException(MessageFromHostType attempted, AntCommandFailureReason reason,
            ChannelResponseMessage response) {
        super(attempted + " " + reason);
        mAttemptedMessageType = attempted;
        mFailureReason = reason;
        mResponseMessage = response;
    }

    public MessageFromHostType getAttemptedMessageType() {
        return mAttemptedMessageType;
    }

    public AntCommandFailureReason getFailureReason() {
        return mFailureReason;
    }

    public ChannelResponseMessage getResponseMessage() {
        return mResponseMessage;
    }
}
