package com.ralrevio.connector.conn.devices.btle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.util.CmdQueue;

/**
 * Allows commands to be queued.
 * <p>
 * The command queue has a notion of priority so important commands do not have to wait behind
 * existing commands:
 * <ul>
 * <li>Priority 1 command always executes immediately
 * <li>Priority 2 command will wait until all Priority 1 commands have executed
 * </ul>
 * While a Priority 2 command is executing and a Priority 1 command is added, the Priority 1 command
 * will start executing as soon as the existing Priority 2 command completes.
 * <p>
 * Each command includes meta-data that contains the client reference and a tag.
 * <ul>
 * <li>If the client reference is specified then it can be used to clear the commands associated
 * with the client when the client is destroyed
 * <li>If the tag is specified the it can be used to clear a matching command in case it has been
 * superseded
 * </ul>
 */
public class BTLECmdQueue {
    
    private final static Logger L = new Logger("BTLECmdQueue");
    
    /**
     * One process-wide queue. It is null until start() and again after stop(), and while it is
     * null every static method only logs an error and returns a neutral value.
     */
    private static CmdQueue INSTANCE;
    
    /**
     * Add the supplied command to the queue.
     */
    public static void add(boolean priority1, @NonNull CmdQueue.Cmd cmd) {
        // Read into a local once, so a stop() between the null check and the call cannot cause a
        // null dereference in this method.
        CmdQueue queue = INSTANCE;
        if (queue == null) {
            // The command is dropped, not kept for a later start().
            L.e("add queue not started");
        } else {
            queue.add(priority1, cmd);
        }
    }
    
    /**
     * Add the supplied priority 1 command to the queue.
     */
    public static void addP1(@NonNull CmdQueue.Cmd cmd) {
        add(true, cmd);
    }

    /**
     * Add the supplied priority 2 command to the queue.
     */
    public static void addP2(@NonNull CmdQueue.Cmd cmd) {
        add(false, cmd);
    }

    /**
     * Removes all commands matching the client reference if it is executing or queued.
     * 
     * @param client
     * @return The number of cleared cmds
     */
    public static int clearClient(@NonNull Object client) {
        CmdQueue queue = INSTANCE;
        if (queue == null) {
            L.e("clearClient queue not started");
            return 0;
        } else {
            return queue.clearClient(client);
        }
    }
    
    /**
     * Removes all commands matching the tag if it is executing or queued.
     * 
     * @param client
     * @param tag
     * @return The number of cleared cmds
     */
    public static int clearTag(@NonNull Object client, @NonNull Object tag) {
        CmdQueue queue = INSTANCE;
        if (queue == null) {
            L.e("clearTag queue not started");
            return 0;
        } else {
            return queue.clearTag(client, tag);
        }
    }
    
    /**
     * Returns true if there are any commands matching the tag executing or queued.
     * 
     * @param client
     * @param tag
     * @return true if the queue contains the tag
     */
    public static boolean containsTag(@NonNull Object client, @NonNull Object tag) {
        CmdQueue queue = INSTANCE;
        if (queue == null) {
            L.e("containsTag queue not started");
            return false;
        } else {
            return queue.containsTag(client, tag);
        }
    }
    
    /**
     * Invoked when a command has completed processing receiving a response.
     * 
     * @param rspData May be null
     */
    public static CmdQueue.Cmd onCmdRsp(@NonNull Object client, @NonNull Object tag, 
            boolean success, @Nullable Object rspData) {
        CmdQueue queue = INSTANCE;
        if (queue == null) {
            L.e("onCmdRsp not started", client);
            return null;
        } else {
            return queue.onCmdRsp(client, tag, success, rspData);
        }
    }
    
    /**
     * Invoked when a command has completed processing with no response.
     */
    public static CmdQueue.Cmd onCmdRsp(@NonNull Object client, @NonNull Object tag, 
            boolean success) {
        return onCmdRsp(client, tag, success, null);
    }
    
    public static void start() {
        // A second start() keeps the running queue rather than replacing it.
        if (INSTANCE == null)  {
            L.i("start");
            INSTANCE = new CmdQueue("BTLECmdQueue");
            INSTANCE.start();
        } else {
            L.e("start already started");
        }
    }
    
    public static void stop() {
        if (INSTANCE != null)  {
            L.i("stop");
            // A later start() creates a new CmdQueue; commands held by this one are not carried
            // over.
            INSTANCE.stop();
            INSTANCE = null;
        } else {
            L.e("stop already stopped");
        }
    }

}
