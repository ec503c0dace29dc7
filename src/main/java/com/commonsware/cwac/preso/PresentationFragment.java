package com.commonsware.cwac.preso;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import androidx.fragment.app.DialogFragment;

/**
 * Presentation wrapped in a DialogFragment.
 * <p>
 * Call setDisplay() when a Display is ready to be plugged in, passing a null
 * Display when you want to free up that Display. Without a Display the
 * fragment falls back to a regular dialog.
 */

public abstract class PresentationFragment extends DialogFragment {

    private Display display = null;
    private Presentation preso = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // preso is read only when the dialog is created, so setDisplay affects only dialogs
        // created afterwards.
        if (preso == null) {
            return (super.onCreateDialog(savedInstanceState));
        }

        return (preso);
    }

    public void setDisplay(Context ctxt, Display newDisplay) {
        if (newDisplay == null) {
            preso = null;
        } else {
            // getTheme() gives the Presentation the same theme a plain dialog would get.
            preso = new Presentation(ctxt, newDisplay, getTheme());
        }

        // Stored even when null, so getDisplay reflects the last call.
        display = newDisplay;
    }

    public Display getDisplay() {
        return (display);
    }

    @Override
    public Context getContext() {
        // Views for an external display need the Presentation's context; without it, the activity
        // is used, which is null once detached.
        if (preso != null) {
            return (preso.getContext());
        } else {
            return (getActivity());
        }
    }
}
