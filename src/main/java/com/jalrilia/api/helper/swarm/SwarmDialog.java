package com.jalrilia.api.helper.swarm;

import android.content.Context;

import com.jalrilia.api.helper.JalriliaApi;

/**
 * The web sign-in of the API (OAuth code flow): the kind of account signed in with, and the pages
 * the login web view opens. The sign-in page redirects to "<package name>://?code=..." once the
 * user is signed in.
 */
public class SwarmDialog {

    public enum AUTH_TYPE {
        JALRILIA, GEONAUTE
    }

    /**
     * The sign-in page on the API's host, with "%s" in place of the page language.
     */
    public static String getDefaultUrlSignIn(Context context, String applicationKey, boolean signUp) {
        return JalriliaApi.getInstance().getApiDomain() + "/%s/oauth/authorize?appKey=" + applicationKey
                + "&redirectUri=" + context.getPackageName() + "://" + (signUp ? "&signup=1" : "");
    }

    public static String getDefaultUrlSignOut(Context context, String applicationKey) {
        return JalriliaApi.getInstance().getApiDomain() + "/oauth/logout?appKey=" + applicationKey;
    }
}
