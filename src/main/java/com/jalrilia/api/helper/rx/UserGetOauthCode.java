/*
 * Fetches an OAuth code for a user access token and hands it to a callback. The caller sets the
 * token, then calls setObservable and setObserver, both returning this for chaining, and only then
 * send, which needs both inherited fields filled. The deferred callable posts the token to
 * "user/getOauthCode" on a new thread. The observer runs on the Android main thread and turns the
 * reply into onGetOauthCodeSuccess with the "oauthCode" string, or into onGetOauthCodeError.
 */
package com.jalrilia.api.helper.rx;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGetOauthCode extends JalriliaRx {
    /**
     * Form field name under which the token is posted; the next constant is the key read back from
     * the reply.
     */
    private final String paramUserAccessToken = "userAccessToken";
    private final String jsonParamOauthCode = "oauthCode";

    /**
     * Read only when the callable runs, so it may be set any time before send.
     */
    private String userAccessToken;

    private UserGetOauthCodeInterface userGetOauthCodeInterface;

    /**
     * A null callback is allowed: onNext and onError then drop the result without reporting it.
     */
    public UserGetOauthCode(UserGetOauthCodeInterface userGetOauthCodeInterface) {
        this.userGetOauthCodeInterface = userGetOauthCodeInterface;

        callurl = "user/getOauthCode";
    }

    @Override
    public UserGetOauthCode setObserver() {
        observer = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("DEVRX", "onSubscribe");
            }

            @Override
            public void onNext(JSONObject json) {
                Log.d("KINORX", "onNext for UserGetOauthCode");
                if(userGetOauthCodeInterface != null) {
                    if(json != null) {
                        Log.d("DEVRX", "onNext");
                        try {
                            // A response without "oauthCode" fires the error callback.
                            if(json.has(jsonParamOauthCode)) {
                                // A JSONException here is caught below and also ends in the error
                                // callback.
                                String oauthCode = json.getString(jsonParamOauthCode);
                                userGetOauthCodeInterface.onGetOauthCodeSuccess(oauthCode);
                            } else {
                                userGetOauthCodeInterface.onGetOauthCodeError();
                            }
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            userGetOauthCodeInterface.onGetOauthCodeError();
                        }
                    }
                    else {
                        userGetOauthCodeInterface.onGetOauthCodeError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached when makeApiCall throws, when its result is not a JSONObject, or when it
                // returns null, which RxJava 2's fromCallable turns into a NullPointerException.
                Log.d("DEVRX", "onError " + e.toString());
                if(userGetOauthCodeInterface != null) {
                    userGetOauthCodeInterface.onGetOauthCodeError();
                }
            }

            @Override
            public void onComplete() {
                Log.d("DEVRX", "onComplete");
            }
        };

        return this;
    }

    @Override
    public UserGetOauthCode setObservable() {
        // Nothing runs here; the request is made only when send subscribes, and again on each
        // later send.
        observable = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                Log.d("DEVRX", "call");
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair(paramUserAccessToken, userAccessToken));

                JSONObject json = (JSONObject) jalriliaApi.makeApiCall(callurl, data); // API call
                Log.d("DEVRX", "JSON received");
                return json;
            }
        });

        return this;
    }

    @Override
    public void send() {
        // The blocking request runs on a fresh thread for each send, and the callbacks move to the
        // main thread so they may touch the UI.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public UserGetOauthCode setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
        return this;
    }
}
