package com.ralrevio.common.threading;

import android.os.Looper;

/**
 * A {@link Poller} that runs a Runnable on each poll.
 */
public class RunPoller extends Poller {

    private final Runnable mRunnable;

    public RunPoller(int pollTimeMs, Looper looper, String tag, Runnable runnable) {
        super(pollTimeMs, looper, tag);
        mRunnable = runnable;
    }

    /** A poller on the main thread. */
    public static RunPoller main(int pollTimeMs, String tag, Runnable runnable) {
        return new RunPoller(pollTimeMs, Looper.getMainLooper(), tag, runnable);
    }

    @Override
    protected void onPoll() {
        mRunnable.run();
    }
}
