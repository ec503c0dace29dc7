/*
 * Asks the API to start password recovery for a login and reports success or a classified error to
 * the listener. Callers call setObserver and setObservable before send, because send subscribes
 * the inherited observer to observable. On failure, the error type comes not from the response but
 * from the status string JalriliaApi recorded as its last error, mapped in setStatusError. The
 * call runs on a new background thread and callbacks arrive on the Android main thread.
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

public class UserForgottenPassword extends JalriliaRx {
    /**
     * Compared with equals against JalriliaApi.getLastError, so case and spelling must match
     * exactly.
     */
    private static final String ERROR_STATUS_UNABLE_TO_FIND_USER = "UNABLE_TO_FIND_USER";
    private static final String ERROR_STATUS_UNABLE_SEND_MAIL = "UNABLE_SEND_MAIL";

    private String userLogin;
    /**
     * May be null, in which case both success and failure are dropped without a callback.
     */
    private UserForgottenPasswordInterface userForgottenPasswordInterface;
    private String KEY_LOGIN = "login";

    public UserForgottenPassword(UserForgottenPasswordInterface userForgottenPasswordInterface, String userLogin){
        this.userLogin = userLogin;
        this.userForgottenPasswordInterface = userForgottenPasswordInterface;
        callurl = "user/recover";
    }

    public UserForgottenPassword setObserver(){
        observer = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                if(userForgottenPasswordInterface!=null)
                    if(jsonObject!=null) {
                        userForgottenPasswordInterface.onForgottenPasswordSuccess();
                    }
                    else{
                        setStatusError();
                    }
            }

            @Override
            public void onError(Throwable e) {
                // Failures of the call, including a non-object response that fails the cast in
                // call(), are classified through setStatusError.
                if(userForgottenPasswordInterface!=null)
                    setStatusError();
            }

            @Override
            public void onComplete() {
            }
        };
        return this;
    }

    /**
     * Reads the status last recorded by jalriliaApi. A null or unlisted status gives ERROR_UNKNOWN.
     * Callers only reach this when a listener is set.
     */
    private void setStatusError(){
        if(jalriliaApi.getLastError()==null)
            userForgottenPasswordInterface.onForgottenPasswordError(FORGOTTEN_PASSWORD_ERROR_TYPE.ERROR_UNKNOWN);
        else if(jalriliaApi.getLastError().equals(ERROR_STATUS_UNABLE_TO_FIND_USER))
            userForgottenPasswordInterface.onForgottenPasswordError(FORGOTTEN_PASSWORD_ERROR_TYPE.ERROR_UNABLE_TO_FIND_USER);
        else if(jalriliaApi.getLastError().equals(ERROR_STATUS_UNABLE_SEND_MAIL))
            userForgottenPasswordInterface.onForgottenPasswordError(FORGOTTEN_PASSWORD_ERROR_TYPE.ERROR_UNABLE_SEND_MAIL);
        else
            userForgottenPasswordInterface.onForgottenPasswordError(FORGOTTEN_PASSWORD_ERROR_TYPE.ERROR_UNKNOWN);
    }

    public UserForgottenPassword setObservable(){
        observable = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                List<NameValuePair> listOfParams = new ArrayList<>();

                // An empty login sends the request with no parameters at all, rather than with an
                // empty login value.
                if(!userLogin.isEmpty()) {
                    listOfParams.add(new BasicNameValuePair(KEY_LOGIN, userLogin));
                }

                // userLogin is read when the request runs. The field has no setter, so it stays as
                // given to the constructor.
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
     * Error kinds handed to the listener's error callback: one for each recognised status, plus a
     * catch-all.
     */
    public enum FORGOTTEN_PASSWORD_ERROR_TYPE{
        ERROR_UNABLE_TO_FIND_USER,
        ERROR_UNABLE_SEND_MAIL,
        ERROR_UNKNOWN
    }

    @Override
    public String toString() {
        return "UserForgottenPassword{" +
                "userLogin='" + userLogin + '\'' +
                '}';
    }
}
