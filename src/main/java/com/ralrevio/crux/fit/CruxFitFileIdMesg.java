/*
 * Holds a native file id message handle and exposes no fields of its own; destroying it frees the
 * handle with crux_free.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.crux.CruxObject;

public class CruxFitFileIdMesg extends CruxObject implements ICruxFitFileIdMesg {

    private static final String TAG = "CruxFitFileIdMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitFileIdMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

}
