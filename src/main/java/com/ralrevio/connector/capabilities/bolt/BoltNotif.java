package com.ralrevio.connector.capabilities.bolt;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ralrevio.connector.capabilities.Capability;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Capability providing notification services from an Android device to the Bolt.
 * <ul>
 * <li>Has notif event listener</li>
 * </ul>
 */
public interface BoltNotif extends Capability {

    interface Listener {

        /**
         * sequence ties this response to the send call that passed the same value.
         */
        void onNotifReqRsp(int sequence, @BNotifReqResult.BNotifReqResultEnum int result);
    }

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    class BNotifReqResult {

        /**
         * Both 0 and 1 mean the request was carried out; only DECODE_FAILED reports a failure.
         */
        public static final int SUCCESS = 0;            // The request was successful, was within sequence
        public static final int OUT_OF_SEQUENCE = 1;    // The request was successful, but was out of sequence.
        public static final int DECODE_FAILED = 2;    // Failed to decode the received command.

        /**
         * SOURCE retention, so unlisted ints are not rejected at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({SUCCESS, OUT_OF_SEQUENCE, DECODE_FAILED})
        public @interface BNotifReqResultEnum {
        }
    }

    /**
     * Notify Bolt that a call has been answered on the Android Device.
     *
     * @param sequence the sequence.
     */
    boolean sendCallAnswered(int sequence);

    /**
     * Notify Bolt that a call has ended.
     *
     * @param sequence the sequence.
     */
    boolean sendCallEnded(int sequence);

    /**
     * Notify Bolt that an incoming call has been received.
     *
     * @param sequence the sequence.
     * @param callerinfo The String identifying the caller
     */
    boolean sendCallIncoming(int sequence, @NonNull String callerinfo);

    /**
     * Notify Bolt that a call has been missed.
     *
     * @param sequence the sequence.
     */
    boolean sendCallMissed(int sequence);

    /**
     * Notify the Bolt that a message has been received on the Android Device.
     *
     * @param sequence the sequence.
     */
    boolean sendMsgReceived(int sequence, @NonNull String caller, @NonNull String message);

}
