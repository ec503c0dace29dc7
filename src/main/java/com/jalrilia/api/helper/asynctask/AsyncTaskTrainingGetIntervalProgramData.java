/*
 * Posts caller-supplied name/value pairs to the interval program endpoint on a background thread.
 * doInBackground returns the reply so that onPostExecute, on the UI thread, can route it to the
 * callback, and a null reply selects the error callback.
 */
package com.jalrilia.api.helper.asynctask;

import android.os.AsyncTask;

import com.jalrilia.api.helper.JalriliaApi;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AsyncTaskTrainingGetIntervalProgramData extends AsyncTask<Void, Void, JSONObject> {
    private JalriliaApi mJalriliaApi = JalriliaApi.getInstance();
    private AsyncTaskTrainingGetIntervalProgramDataInterface mAsyncTaskTrainingGetIntervalProgramDataInterface;
    /**
     * The request parameters are kept by reference and passed unchanged to makeApiCall.
     */
    private List<NameValuePair> mData;

    public AsyncTaskTrainingGetIntervalProgramData(AsyncTaskTrainingGetIntervalProgramDataInterface asyncTaskTrainingGetIntervalProgramDataInterface, List<NameValuePair> data) {
        this.mAsyncTaskTrainingGetIntervalProgramDataInterface = asyncTaskTrainingGetIntervalProgramDataInterface;
        this.mData = data;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return (JSONObject) mJalriliaApi.makeApiCall("training/getIntervalProgramData", mData);
    }

    @Override
    protected void onPostExecute(JSONObject jsonTrainingProgramInfo) {
        // Any non-null reply counts as success; its contents are not checked here.
        if (jsonTrainingProgramInfo != null) {
            mAsyncTaskTrainingGetIntervalProgramDataInterface.onGetIntervalProgramDataSuccess(jsonTrainingProgramInfo);
        }
        else {
            mAsyncTaskTrainingGetIntervalProgramDataInterface.onGetIntervalProgramDataError();
        }
    }

}
