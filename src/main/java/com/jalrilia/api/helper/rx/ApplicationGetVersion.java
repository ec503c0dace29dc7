/*
 * Asks the API for a forced and a recommended version and tells the listener how versionName
 * compares with each. Each send builds its own observer and observable, so an instance holds only
 * the JalriliaApi singleton and the endpoint path. The request runs on a new background thread and
 * listener callbacks arrive on the Android main thread.
 */
package com.jalrilia.api.helper.rx;

import android.util.Log;

import com.jalrilia.api.helper.JalriliaApi;
import com.jalrilia.api.helper.JalriliaApiListener;
import com.jalrilia.api.helper.Util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationGetVersion {
    private static final String LOG_TAG = "KVRX";

    // API related
    private final String URL_APPLICATION_GETVERSION = "application/getVersion";

    private JalriliaApi jalriliaApi;

    public ApplicationGetVersion() {
        jalriliaApi = JalriliaApi.getInstance();
    }

    public void send(final JalriliaApiListener jalriliaApiListener, final String versionName) {
        Observer<JSONObject> observer = new Observer<JSONObject>() {

            @Override
            public void onSubscribe(Disposable d) {
                Log.d(LOG_TAG, "onSubscribe");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                Log.d(LOG_TAG, "onNext " + jsonObject.toString());
                try {
                    String forcedVersion = jsonObject.getString("forced");
                    String recommendedVersion = jsonObject.getString("recommended");

                    // Both values go through Util.compareVersionStings with versionName first, and
                    // only a negative result leads to an update outcome. The forced check runs
                    // first, so when both results are negative only error 4 is sent.
                    int resultCompareForced = Util.compareVersionStings(versionName, forcedVersion);
                    int resultCompareRecommended = Util.compareVersionStings(versionName, recommendedVersion);

                    // 4: forced update required, 0: generic error
                    if (resultCompareForced < 0) {
                        jalriliaApiListener.onError(4, null);
                    } else if (resultCompareRecommended < 0) {
                        jalriliaApiListener.onVersionCompatibleUpdateAvailable();
                    } else jalriliaApiListener.onVersionCompatible();
                } catch (JSONException e) {
                    // A missing forced or recommended key lands here and is reported as the
                    // generic error.
                    Log.e("KVRXError", e.getMessage());
                    jalriliaApiListener.onError(0, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures of the background call arrive here, including a response that is not a
                // JSONObject and fails the cast.
                Log.d(LOG_TAG, "onError " + e.toString());
                jalriliaApiListener.onError(0, null);
            }

            @Override
            public void onComplete() {
                Log.d(LOG_TAG, "onComplete");
            }
        };

        Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() {
                Log.d(LOG_TAG, "call");
                // Runs on the background thread created by subscribeOn, so the API call stays off
                // the main thread.
                JSONObject response = (JSONObject) jalriliaApi.makeApiCall(URL_APPLICATION_GETVERSION);
                Log.d(LOG_TAG, "JSON is " + response.toString());
                return response;
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
