package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

import java.util.Arrays;

/**
 * A helper class - to manage a queue of ANTAckCmd sends
 * <p>
 * Only one ANT Acknowledged command message is sent at a time.
 * <p>
 * It's in the act of acknowledging / confirming an Acknowledged command message that the caller is able to send the next ANT Acknowledged command message.
 * <p>
 * If an ack / confirmation is not receieved then the caller may readd above the previously sent ANTAckCmd to the front of queue to retry.
 * <p>
 *  To help automate this flow just call {@link #queue(Object, byte[])} and this class will take care of the entire (ack/cfm and retry) flow - all your callers need to do is complete the
 *  {@link #sendAckCmd(byte[])} method
 */
public abstract class ANTAckCmdQueue {

    private final static Logger L = new Logger("ANTAckCmdQueue");

    public ANTAckCmdQueue() {
    }

    /**
     * Call to queue the next ack/cfm command if any
     */
    public void checkSendNextAckCmd() {
        checkSendNext();
    }

    /**
     * True if the key is in flight or still waiting. The lookup compares keys only, so the probe's
     * null data does not matter. The key must be non-null.
     */
    public boolean isQueued(Object key) {
        synchronized (ML) {
            return ML.cmd != null && key.equals(ML.cmd.key) ? true : ML.cmds.contains(new AckCmd(key, null));
        }
    }

    public void queue(Object key, byte[] data) {
        synchronized (ML) {
            final AckCmd ackCmd = new AckCmd(key, data);

            // A waiting command with the same key is replaced and moves to the back of the queue.
            // An in-flight command with that key is not in cmds, so it is left alone.
            if (ML.cmds.remove(ackCmd)) {
                L.v("queue replace", ackCmd);
            } else {
                L.v("queue", ackCmd);
            }

            ML.cmds.add(ackCmd);
            // Sends at once if nothing is in flight.
            checkSendNextAckCmd();
        }
    }

    /**
     * MUST be called in response to receiving an ANT Acknowledged command message confirmation.
     */
    public void confirm() {
        synchronized (ML) {
            L.v("confirm", ML.cmd);
            // With nothing in flight this only tries the next queued command.
            ML.cmd = null;
            checkSendNext();
        }
    }

    /**
     * MUST be called in response to waiting for (but not receiving an ANT Acknowledged command message confirmation response) auto resend then have failed.
     */
    public void retry() {
        synchronized (ML) {
            // try again by putting the cmd at head of queue so it gets retried first thing
            L.w("retry", ML.cmd);
            if (ML.cmd != null) {
                // Index 0 makes the failed command the next one sent.
                ML.cmds.add(0, ML.cmd);
                ML.cmd = null;
            }
            checkSendNext();
        }
    }

    private void checkSendNext() {
        synchronized (ML) {
            // Only one command is ever in flight. Nothing is sent while cmd is set.
            if (ML.cmd == null) {
                ML.cmd = ML.cmds.popFirst();
                if (ML.cmd != null) {
                    // sendAckCmd runs while holding ML, so it is serialised with queue, confirm
                    // and retry.
                    final ANTChannelManagerDevice.ANTSendAcknowledgedDataResult result = sendAckCmd(ML.cmd.data);
                    final boolean success = result.success();
                    L.ve(success, "checkSendNext", ML.cmd, result);
                    // A failed send drops the command without requeueing it. Clearing cmd lets the
                    // next call send the following command.
                    if (!success) ML.cmd = null;
                }
            }
        }
    }

    /**
     * @param data should be a complete payload of a valid ANT Acknowledged command message payload
     * @return the ANTSendAcknowledgedDataResult
     */
    public abstract ANTChannelManagerDevice.ANTSendAcknowledgedDataResult sendAckCmd(byte[] data);

    /**
     * Guarded by the lock on ML. cmd is the in-flight command, and cmds holds the waiting ones. A
     * command popped into cmd is no longer in cmds.
     */
    private static class MustLock {
        final Array<AckCmd> cmds = new Array<>();
        AckCmd cmd = null;
    }

    private final MustLock ML = new MustLock();

    static class AckCmd {
        final Object key;
        final byte[] data;

        private AckCmd(Object key, byte[] data) {
            this.key = key;
            this.data = data;
        }

        /**
         * Equality and hash use the key only. Two commands with the same key and different data
         * are equal, which is how queue replaces entries and isQueued probes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AckCmd ackCmd = (AckCmd) o;

            return key.equals(ackCmd.key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public String toString() {
            return "AckCmd [" + key + " " + Arrays.toString(data) + "]";
        }
    }
}
