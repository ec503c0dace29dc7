/*
 * Fetches the current user's record, using an optional access token, and hands the listener the
 * user's email. A typical call order is setInfo, setObserver, setObservable, then send. Because
 * send subscribes the inherited observer to observable, both setters must run first. The request
 * runs on a new background thread and the callbacks arrive on the Android main thread.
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

public class UserGet extends JalriliaRx{
//    Variables
    private final String paramUserAccessToken = "accessToken";
    /**
     * Response key for the email. If the key is absent or holds JSON null, the result is an empty
     * string rather than an error.
     */
    private String jsonParamUserEmail = "mail";

    //    User input data
    private String userAccessToken;

    private UserGetInterface userGetInterface;

    public UserGet(UserGetInterface userGetInterface){
        this.userGetInterface = userGetInterface;
        callurl = "user/get";
    }

    public UserGet setObserver(){
        observer = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                if(userGetInterface!=null)
                    if(jsonObject!=null) {
                        try {
                            // Example: {"mail": null} or {} gives "" to onUserGetSuccess. Other
                            // keys in the response are ignored.
                            String email = !jsonObject.isNull(jsonParamUserEmail)?jsonObject.getString(jsonParamUserEmail):"";
                            userGetInterface.onUserGetSuccess(email);
                        } catch (JSONException j) {
                            Log.e("Error", j.getMessage());
                            userGetInterface.onUserGetError();
                        }
                    } else userGetInterface.onUserGetError();
            }

            @Override
            public void onError(Throwable e) {
                // Covers failures of the call, including a response that is not a JSONObject and
                // fails the cast in call().
                if(userGetInterface!=null)
                    userGetInterface.onUserGetError();
            }

            @Override
            public void onComplete() {
            }
        };
        return this;
    }

    public UserGet setObservable(){
        observable = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                List<NameValuePair> listOfParams = new ArrayList<>();

                // With no token set, the request goes out with an empty parameter list.
                if(userAccessToken!=null) {
                    listOfParams.add(new BasicNameValuePair(paramUserAccessToken, userAccessToken));
                }

                return (JSONObject)jalriliaApi.makeApiCall(callurl, listOfParams);
            }
        });
        return this;
    }

    public void send(){
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns this for chaining. The token is read when send triggers the request, so it may also
     * be set after setObservable.
     */
    public UserGet setInfo(String userAccessToken){
        this.userAccessToken = userAccessToken;
        return this;
    }
}
