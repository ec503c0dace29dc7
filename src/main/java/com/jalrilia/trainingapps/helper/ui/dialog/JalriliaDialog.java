/*
 * Base holder for an AlertDialog builder and the dialog built from it; subclasses fill the builder
 * and the colors, and each method does nothing while the reference it needs is null.
 */
package com.jalrilia.trainingapps.helper.ui.dialog;

import android.app.AlertDialog;

public class JalriliaDialog {
    protected AlertDialog.Builder alertDialogBuilder;
    protected AlertDialog alertDialog;

    protected int backgroundColor;
    protected int textColor;

    public void show() {
        if (alertDialogBuilder != null) {
            alertDialog = alertDialogBuilder.show();
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Clears both references without dismissing, so any later show, dismiss or setCancelable call
     * does nothing.
     */
    public void release() {
        alertDialogBuilder = null;
        alertDialog = null;
    }

    public void setCancelable(boolean cancelable) {
        if (alertDialogBuilder != null) {
            alertDialogBuilder.setCancelable(cancelable);
        }
    }
}
