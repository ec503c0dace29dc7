package com.ralrevio.common.threading;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ralrevio.common.log.Logger;

import java.lang.ref.WeakReference;

/**
 * AsyncTaskContext is an extension of AsyncTask which holds its Context
 * only through a WeakReference.
 *
 * A subclass declared as a static class does not keep an implicit
 * reference to the declaring Activity/Fragment, so the Activity can be
 * garbage collected while the task is still running.
 */
public abstract class AsyncTaskContext<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Context> mContextWeak;

    protected AsyncTaskContext(Context context) {
        mContextWeak = new WeakReference<>(context);
    }

    /**
     * Returns null when the context was collected, is finishing, or is not an Activity. A
     * collected context fails instanceof, so it also hits the assert.
     */
    protected Activity getActivityWeak() {
        Context context = getContextWeak();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            } else {
                return activity;
            }
        } else {
            Logger.assert_("Unexpected type");
            return null;
        }
    }

    /**
     * May return null once the context is collected, so callers must check on every use.
     */
    protected Context getContextWeak() {
        return mContextWeak.get();
    }

}
