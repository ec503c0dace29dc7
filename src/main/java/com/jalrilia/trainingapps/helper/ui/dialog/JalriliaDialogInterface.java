/*
 * Callbacks a dialog invokes when its positive, neutral or negative button acts.
 */
package com.jalrilia.trainingapps.helper.ui.dialog;

public interface JalriliaDialogInterface {
    void onPositive();
    void onNeutral();
    void onNegative();
}
