package com.jalrilia.trainingapps.helper.geonaute;

import android.content.Context;
import android.os.Handler;
import android.webkit.CookieManager;

import com.jalrilia.api.helper.JalriliaApi;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Geonaute (BTWIN) sign-in: the OAuth code GeonauthWebviewActivity brings back is traded for
 * a Jalrilia user access token. The code holds no call for that trade; it is made as the API's
 * other outside logins are (user/loginFacebook, user/loginGoogle, user/loginStrava): the call
 * "user/loginGeonaute" with the code, answered by the user with its userAccessToken.
 */
public class GeonauteAuth {

    private static GeonauteAuth instance;

    private Context context;

    private GeonauteAuthListener listener;

    public static GeonauteAuth getInstance() {
        if (instance == null)
            instance = new GeonauteAuth();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGeonauteAuthListener(GeonauteAuthListener listener) {
        this.listener = listener;
    }

    /**
     * The call runs on its own thread; the listener hears the token, or the error when the API
     * answers none, on the context's main thread.
     */
    public void connectJalriliaUserWithOauthCode(final String oauthCode) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(() -> {
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("code", oauthCode));
            Object data = JalriliaApi.getInstance().makeApiCall("user/loginGeonaute", parameters);
            final String token = data instanceof JSONObject ? ((JSONObject) data).optString("userAccessToken", null) : null;
            handler.post(() -> {
                if (listener == null)
                    return;
                if (token != null)
                    listener.onConnected(token);
                else
                    listener.onConnectError();
            });
        }).start();
    }

    /**
     * Ends the web session of the sign-in page, so the next sign-in asks again.
     */
    public void signOut() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
