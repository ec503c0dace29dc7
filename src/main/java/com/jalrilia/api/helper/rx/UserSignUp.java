/*
 * Registers a new account through either the common sign-up endpoint or a water-rower endpoint and
 * reports the outcome to a callback. The caller fills fields with setInfos and, for the
 * water-rower path, setWaterRowerInfos, then calls setObservable, setObserver and send. The
 * request runs on a new thread and the callbacks run on the Android main thread. A reply becomes
 * onSignUpSucces with the whole JSON. A failure goes through setStatusError, which maps the API
 * helper's last error string to a SIGNUP_ERROR_TYPE.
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
import org.json.JSONObject;

public class UserSignUp extends JalriliaRx {

    private static final String KEY_USERNAME = "userName";
    private static final String KEY_PASS = "md5Pwd";
    private static final String KEY_DEVICE_MODEL = "deviceModel";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_PRETTY_NAME = "devicePrettyName";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_FULLNAME = "fullName";
    /**
     * These are matched against jalriliaApi.getLastError() to choose a SIGNUP_ERROR_TYPE.
     */
    private final static String ERROR_STATUS_EMAIL_EXISTS = "EMAIL_EXISTS";
    private final static String ERROR_STATUS_USERNAME_EXISTS = "USERNAME_EXISTS";

    /**
     * Water-rower field names; on that path the password goes under "password" instead of
     * "md5Pwd".
     */
    private static final String WATER_ROWER_CLEAR_PASSWORD = "password";
    private static final String WATER_ROWER_FIRST_NAME = "first_name";
    private static final String WATER_ROWER_LAST_NAME = "last_name";

    /**
     * Set only by setWaterRowerInfos and never reset; it picks both the endpoint and the field
     * set.
     */
    private boolean isWaterRower = false;

    private UserSignUpInterface userSignUpInterface;

    // info for common signup
    private String userUsername;
    /**
     * Shared by both paths, so whichever of setInfos or setWaterRowerInfos runs last decides the
     * password sent.
     */
    private String userPassword;
    private String userDeviceModel;
    private String userDeviceId;
    private String userDevicePrettyName;
    private String userEmail;
    private String userCountry;
    private String userFullName;

    // info for water rower
    private String userFirstName;
    private String userLastName;

    public UserSignUp(UserSignUpInterface userSignUpInterface) {
        this.userSignUpInterface = userSignUpInterface;

        // Only a default; setObservable recomputes the endpoint.
        callurl = "user/signUp";
    }

    @Override
    public JalriliaRx setObserver() {
        observer = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // not used
            }

            @Override
            public void onNext(JSONObject json) {
                if (userSignUpInterface != null) {
                    if (json != null) {
                        Log.i("USERSIGNUP", json.toString());
                        userSignUpInterface.onSignUpSucces(json);
                    } else {
                        setStatusError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The null check matters because setStatusError calls the callback without
                // checking it.
                if (userSignUpInterface != null) {
                    setStatusError();
                }
            }

            @Override
            public void onComplete() {
                // not used
            }
        };
        return this;
    }

    /**
     * Reads the error string left by the last API call: "EMAIL_EXISTS" gives ERROR_EMAIL_EXISTS
     * and "USERNAME_EXISTS" gives ERROR_USERNAME_EXISTS. Null or any other string, such as
     * "TIMEOUT", gives ERROR_UNKNOWN. Requires a non-null callback.
     */
    private void setStatusError() {
        if (jalriliaApi.getLastError() == null) {
            userSignUpInterface.onSignUpError(SIGNUP_ERROR_TYPE.ERROR_UNKNOWN);
        } else if (jalriliaApi.getLastError().equals(ERROR_STATUS_EMAIL_EXISTS)) {
            userSignUpInterface.onSignUpError(SIGNUP_ERROR_TYPE.ERROR_EMAIL_EXISTS);
        } else if (jalriliaApi.getLastError().equals(ERROR_STATUS_USERNAME_EXISTS)) {
            userSignUpInterface.onSignUpError(SIGNUP_ERROR_TYPE.ERROR_USERNAME_EXISTS);
        } else {
            userSignUpInterface.onSignUpError(SIGNUP_ERROR_TYPE.ERROR_UNKNOWN);
        }
    }

    @Override
    public JalriliaRx setObservable() {
        // The endpoint is fixed here, but isWaterRower is read again when the callable runs, so
        // setWaterRowerInfos must come before this call for the URL and the fields to match.
        callurl = isWaterRower ? "user/registerWaterRower" : "user/signUp";
        observable = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                List<NameValuePair> data = new ArrayList<>();
                Log.d("DEVWATER", "sign in verif fields ? " + verifFields());
                // If username, password or email is null, the six common fields are left out but
                // the request still goes out; after only setWaterRowerInfos, for example, it
                // carries just first name, last name and password.
                if (verifFields()) {
                    data.add(new BasicNameValuePair(KEY_USERNAME, userUsername));
                    data.add(new BasicNameValuePair(KEY_DEVICE_MODEL, userDeviceModel));
                    data.add(new BasicNameValuePair(KEY_DEVICE_ID, userDeviceId));
                    data.add(new BasicNameValuePair(KEY_DEVICE_PRETTY_NAME, userDevicePrettyName));
                    data.add(new BasicNameValuePair(KEY_EMAIL, userEmail));
                    data.add(new BasicNameValuePair(KEY_COUNTRY, userCountry));
                }
                if (isWaterRower) {
                    data.add(new BasicNameValuePair(WATER_ROWER_FIRST_NAME, userFirstName));
                    data.add(new BasicNameValuePair(WATER_ROWER_LAST_NAME, userLastName));
                    data.add(new BasicNameValuePair(WATER_ROWER_CLEAR_PASSWORD, userPassword));
                } else {
                    // The full name is optional and omitted when null; other null values are added
                    // as pairs as they are.
                    if (userFullName != null) {
                        data.add(new BasicNameValuePair(KEY_FULLNAME, userFullName));
                    }
                    data.add(new BasicNameValuePair(KEY_PASS, userPassword));
                }
                for (NameValuePair v : data) {
                    // Logs only field names, not values.
                    Log.e("DEVWATER", "data " + v.getName());
                }

                return (JSONObject) jalriliaApi.makeApiCall(callurl, data);
            }
        });
        return this;
    }

    @Override
    public void send() {
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Sets the fields sent for a common sign-up.
     */
    public UserSignUp setInfos(String username, String password, String deviceModel, String deviceId, String devicePrettyName, String email, String country, String fullName) {
        this.userUsername = username;
        this.userPassword = password;
        this.userDeviceModel = deviceModel;
        this.userDeviceId = deviceId;
        this.userDevicePrettyName = devicePrettyName;
        this.userEmail = email;
        this.userCountry = country;
        this.userFullName = fullName;

        return this;
    }

    /**
     * Returns void, so it cannot be chained, and switches the instance to the water-rower path for
     * good.
     */
    public void setWaterRowerInfos(String password, String firstName, String lastName) {
        isWaterRower = true;
        this.userPassword = password;
        this.userFirstName = firstName;
        this.userLastName = lastName;
    }

    /**
     * Verification if required fields are not null
     */
    private boolean verifFields() {
        // Device fields, country and full name are not required; for example, a username and
        // password with a null email give false.
        if (userUsername != null && userPassword != null) {
            return userEmail != null;
        }
        return false;
    }

    @Override
    public String toString() {
        return "UserSignUp{" +
                "userUsername='" + userUsername + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", userDeviceModel='" + userDeviceModel + '\'' +
                ", userDeviceId='" + userDeviceId + '\'' +
                ", userDevicePrettyName='" + userDevicePrettyName + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userCountry='" + userCountry + '\'' +
                ", userFullName='" + userFullName + '\'' +
                '}';
    }

    /**
     * Values passed to onSignUpError; setStatusError chooses among them.
     */
    public enum SIGNUP_ERROR_TYPE {
        ERROR_EMAIL_EXISTS, ERROR_USERNAME_EXISTS, ERROR_UNKNOWN
    }
}
