/*
 * Wraps one process-wide CmdQueue behind static methods so ANT code can queue commands and match
 * responses without holding a reference. start() must come before any other call; until then, and
 * after stop(), each call only logs an error and returns a neutral result (nothing, false, 0 or
 * null). Commands and lookups are scoped by a client object plus a tag.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.util.CmdQueue;

public class ANTCmdQueue {
    private static final Logger logger = new Logger("ANTCmdQueue");

    /**
     * Null means not started; start() creates and starts it and stop() stops and clears it, so
     * start() after stop() makes a new queue.
     */
    private static CmdQueue INSTANCE;

    public static void start() {
        // A second start() keeps the running queue and only logs an error.
        if (INSTANCE==null) {
            logger.i("start");
            INSTANCE = new CmdQueue("ANTCmdQueue");
            INSTANCE.start();
        } else {
            logger.e("start already started");
        }
    }

    public static void stop() {
        if (INSTANCE!=null) {
            logger.i("stop");
            INSTANCE.stop();
            INSTANCE = null;
        } else {
            logger.e("stop already stopped");
        }
    }

    /**
     * priority1 is handed to CmdQueue unchanged; addP1 passes true and addP2 false.
     */
    public static void add(boolean priority1, CmdQueue.Cmd cmd) {
        if (INSTANCE == null) {
            logger.e("add queue not started");
        } else {
            INSTANCE.add(priority1, cmd);
        }
    }

    public static void addP1(CmdQueue.Cmd cmd) {
        add(true, cmd);
    }

    public static void addP2(CmdQueue.Cmd cmd) {
        add(false, cmd);
    }

    public static boolean containsTag(Object client, Object tag) {
        if (INSTANCE == null) {
            logger.e("containsTag queue not started");
            return false;
        }

        return INSTANCE.containsTag(client, tag);
    }

    public static boolean isQueued(Object client, Object cmdTag) {
        if (INSTANCE == null) {
            logger.e("containsTag queue not started");
            return false;
        }

        return INSTANCE.isQueued(client, cmdTag);
    }

    public static int clearTag(Object client, Object tag) {
        if (INSTANCE == null) {
            logger.e("clearTag queue not started");
            return 0;
        }

        return INSTANCE.clearTag(client, tag);
    }

    public static int clearClient(Object client) {
        if (INSTANCE == null) {
            logger.e("clearClient queue not started");
            return 0;
        }

        return INSTANCE.clearClient(client);
    }

    public static CmdQueue.Cmd onCmdRsp(Object client, Object cmdTag, boolean isProcessing) {
        // Same as the four-argument form with a null response object.
        return onCmdRsp(client, cmdTag, isProcessing, null);
    }

    public static CmdQueue.Cmd onCmdRsp(Object client, Object cmdTag, boolean isProcessing, Object rsp) {
        if (INSTANCE == null) {
            logger.e("onCmdRsp not started", client);
            return null;
        }

        return INSTANCE.onCmdRsp(client, cmdTag, isProcessing, rsp);
    }
}
