/*
 * Submits a recovery token and a new password to "user/changePassword" and hands the JSON reply to
 * a callback. Both values are fixed by the constructor; the caller then calls setObservable,
 * setObserver and send. The request runs on a new thread and the callbacks run on the Android main
 * thread. An empty value makes the callable throw, so no request goes out and the error callback
 * fires.
 */
package com.jalrilia.api.helper.rx;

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
import org.json.JSONObject;

public class UserRecoveryPassword extends JalriliaRx {
    private static final String KEY_TOKEN = "token";
    /**
     * The password is posted as given under this key; nothing in this class hashes it.
     */
    private static final String KEY_PASS = "md5Pwd";

    private UserRecoveryPasswordInterface userRecoveryPasswordInterface;

    private String token = "";
    private String password = "";

    /**
     * A null token or password makes isEmpty throw a NullPointerException inside the callable,
     * which also ends in onRecoveryPasswordError.
     */
    public UserRecoveryPassword(UserRecoveryPasswordInterface userRecoveryPasswordInterface, String token, String password) {
        this.userRecoveryPasswordInterface = userRecoveryPasswordInterface;
        this.token = token;
        this.password = password;

        callurl = "user/changePassword";
    }

    @Override
    public UserRecoveryPassword setObserver() {
        observer = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JSONObject json) {
                if(userRecoveryPasswordInterface != null) {
                    // The whole reply is passed on unchecked, so success here only means a
                    // JSONObject came back; the caller must read its content.
                    userRecoveryPasswordInterface.onRecoveryPasswordSuccess(json);
                }
            }

            @Override
            public void onError(Throwable e) {
                userRecoveryPasswordInterface.onRecoveryPasswordError();
            }

            @Override
            public void onComplete() {

            }
        };

        return this;
    }

    @Override
    public UserRecoveryPassword setObservable() {
        observable = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                List<NameValuePair> data = new ArrayList<>();
                // With an empty token or password, an exception is thrown so that onError reports
                // the error and no request goes out.
                if(!token.isEmpty() && !password.isEmpty()) {
                    data.add(new BasicNameValuePair(KEY_TOKEN, token));
                    data.add(new BasicNameValuePair(KEY_PASS, password));
                }
                else {
                    throw new IllegalArgumentException("Token and password must not be empty");
                }

                // A result that is not a JSONObject fails the cast and reaches onError.
                return (JSONObject) jalriliaApi.makeApiCall(callurl, data); // API call
            }
        });

        return this;
    }

    @Override
    public void send() {
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public String toString() {
        return "UserRecoveryPassword{" +
                "token='" + token + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
