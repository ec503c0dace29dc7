/*
 * Fetches the user's storage region country from the API and reports it to a callback. A null
 * response and a response without the country key both end in the error callback.
 */
package com.jalrilia.api.helper.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.jalrilia.api.helper.JalriliaApi;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskStorageRegionGet extends AsyncTask<Void, Void, Void> {

    private JalriliaApi mJalriliaApi = JalriliaApi.getInstance();
    private AsyncTaskStorageRegionGetInterface mAsyncTaskStorageRegionGetInterface;

    public AsyncTaskStorageRegionGet(AsyncTaskStorageRegionGetInterface asyncTaskVideoGet) {

        this.mAsyncTaskStorageRegionGetInterface = asyncTaskVideoGet;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The reply is cast to JSONObject; a null reply takes the else branch below.
        JSONObject jsonUserInfo = (JSONObject) mJalriliaApi.makeApiCall("storageRegion/get");

        //SUCCESS
        if (jsonUserInfo != null) {

            try {
                // This runs on the worker thread, not the UI thread. If userCountry is missing,
                // the JSONException is logged and the error callback fires.
                mAsyncTaskStorageRegionGetInterface.onStorageRegionGetSuccess(jsonUserInfo.getString("userCountry"));

            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                mAsyncTaskStorageRegionGetInterface.onStorageRegionGetError();
            }

            //ERROR
        } else {

            mAsyncTaskStorageRegionGetInterface.onStorageRegionGetError();
        }

        // With a Void result there is no onPostExecute, so every outcome has already been reported
        // by the time this returns.
        return null;
    }
}
