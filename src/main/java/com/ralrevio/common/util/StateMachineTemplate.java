/*
 * Runs a small two-state machine in which every event, from the public methods or a periodic
 * poller, is dispatched to the current state object under one lock. Each state's handleEvent
 * ignores the event, rejects it, or switches state through setState, which sends STATE_EXIT and
 * STATE_ENTRY around the swap and then starts or stops the poller. State_1 waits for EVENT1;
 * State_2 polls and goes back to State_1 on EVENT1 or once its poll count passes 30.
 */
package com.ralrevio.common.util;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.Poller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StateMachineTemplate {
    
    /**
     * Event codes are plain ints checked only by a source-level annotation; STATE_ENTRY and
     * STATE_EXIT are sent by setState, POLL by the poller, the rest by the public methods.
     */
    static class Event {
        
        @Retention(RetentionPolicy.SOURCE)
        public @interface EventEnum {};
        
        final static int STATE_ENTRY     = 0;
        final static int STATE_EXIT      = 1;
        
        final static int POLL            = 2;
        
        // add additional events here
        final static int EVENT1          = 3;
        final static int EVENT2          = 4;
        
        
        /**
         * Maps a code to its name for logs; an unknown code is asserted and still yields a string
         * such as UNKNOWN_7.
         */
        static String toString(@EventEnum int event) {
            switch (event) {
            case STATE_ENTRY:
                return "STATE_ENTRY";
            case STATE_EXIT:
                return "STATE_EXIT";
            case POLL:
                return "POLL";
                
            case EVENT1:
                return "EVENT1";
            case EVENT2:
                return "EVENT2";                    
            }
            
            Log.assert_(event); // invalid enum value
            return "UNKNOWN_" + event;
        }        
    }
    
    // must lock object
    private class MustLock {
        /**
         * Current state, starting in State_1; it is read and replaced only while holding ML, so
         * events, log tags and transitions all see one consistent state.
         */
        State state = new State_1();
    }
    
    private final MustLock ML = new MustLock();
    
    /**
     * Passes s and x as args[0] and args[1]; the result is the current state's answer, true when
     * handled or ignored, false when unexpected.
     */
    public boolean  doSomething1(String s, long x) { 
        Log.i(TAG(), "doSomething1", s, x);
        return handleEvent(Event.EVENT1, s, x); 
    }

    public boolean  doSomething2()               { 
        Log.i(TAG(), "doSomething2");
        return handleEvent(Event.EVENT2); 
    }
            
    /**
     * ignore logs the event and reports it handled (true), unexpected logs it and reports it not
     * handled (false); polls tells setState whether to run the poller.
     */
    private abstract class State {
        boolean ignore(int event) {
            Log.i(TAG(), "handleEvent ignore", Event.toString(event));
            return true;
        }
        boolean unexpected(int event) {
            Log.i(TAG(), "handleEvent unexpected", Event.toString(event));
            return false;
        }
        abstract boolean    polls();
        abstract boolean    handleEvent(int event, Object... args);
        @Override
        public abstract String     toString();
    }    
    
    /**
     * Idle state: only EVENT1 leaves it, moving to State_2; a POLL here is unexpected because this
     * state does not poll.
     */
    private class State_1 extends State {
        
        @Override
        boolean polls() { return false; }
        
        @Override
        @SuppressWarnings("fallthrough")
        boolean handleEvent(int event, Object... args) {
            switch(event) {
            
            case Event.STATE_ENTRY:
                return ignore(event);
                
            case Event.STATE_EXIT:
                return ignore(event);
                
            case Event.POLL: 
                return unexpected(event);
                
            case Event.EVENT1:
                return setState(new State_2(), "EVENT1");
                
            case Event.EVENT2:
                return ignore(event);
                
            default:
                Log.assert_("Unhandled event " + Event.toString(event) + "in state" + this);
                break;
            }
            
            return false;
        }

        @Override
        public String toString() { return "State1"; }
        
    }    
    
    private class State_2 extends State {
        
        @Override
        boolean polls() { return true; }
        
        @Override
        @SuppressWarnings("fallthrough")
        boolean handleEvent(int event, Object... args) {
            switch(event) {
            
            case Event.STATE_ENTRY:
                return ignore(event);

            case Event.STATE_EXIT:
                return ignore(event);

            // args[0] is the poller's count as a Long; past 30 it times out to State_1, otherwise
            // it stays and logs on each multiple of 5, e.g. counts 5, 10 and 15 log, 31 leaves.
            case Event.POLL: {
                long x = (Long) args[0];
                if (x > 30) {           
                    return setState(new State_1(), "TIMEOUT");
                } else {
                    if ((x % 5) == 0) {
                        Log.i(TAG(), "handleEvent POLL still", this);
                    }
                    return true;
                }
            }
        
            // Arguments come from doSomething1 as a String then a boxed long; EVENT1 in this state
            // is logged as an error and returns to State_1.
            case Event.EVENT1: {
                String s = (String) args[0];
                long x = (long) args[1];                
                Log.e(TAG(), "handleEvent", event, s, x);
                return setState(new State_1(), "EVENT1");
            }
                
            case Event.EVENT2:
                return unexpected(event);
                
            default:
                Log.assert_("Unhandled event " + Event.toString(event) + "in state" + this);
                break;
            }
            
            return false;
        }
        
        @Override
        public String toString() { return "State2"; }
    }
    
    /**
     * Each tick feeds POLL with the current count to whichever state is active; setState restarts
     * or stops it according to the new state's polls().
     */
    private final Poller mPoller = new Poller(1000, "StateMachineTemplate") {
        @Override
        protected void onPoll() {
            handleEvent(Event.POLL, mPoller.getPollCountSec());
        }
    };
    
    
    /**
     * Names the current state so each log line shows which state emitted it.
     */
    private String TAG() {
        synchronized (ML) {
            return "StateMachineTemplate-" + ML.state;
        }
    }    
    
    /**
     * Handlers may call setState, which locks ML again; Java monitors are reentrant, so this
     * nested lock does not deadlock.
     */
    private boolean handleEvent(@Event.EventEnum int event, Object... args) {
        synchronized (ML) {
            return ML.state.handleEvent(event, args);
        }
    }
    
    /**
     * The old state gets STATE_EXIT before the swap and the new one STATE_ENTRY after it, all
     * under one lock so no other event lands between; returning true lets a handler return the
     * result directly.
     */
    private boolean setState(State newState, String reason) {
        synchronized (ML) {
            Log.i(TAG(), "setState " + ML.state + " to " + newState + " because " + reason);

            ML.state.handleEvent(Event.STATE_EXIT);
            
            ML.state = newState;

            ML.state.handleEvent(Event.STATE_ENTRY);
            
            if (newState.polls()) {
                mPoller.restart();
            } else {
                mPoller.stop();
            }
            
            return true;
        }
    }
}
