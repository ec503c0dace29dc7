/*
 * Signs the user in through a web page and hands the OAuth code back to the caller as the activity
 * result. onCreate fills the sign-in URL pattern with the swarm_lang string, takes the package
 * name as the redirect prefix and reads the auth type, then loadWebView clears cookies and opens
 * the page. A custom WebViewClient handles every navigation itself. It loads ordinary URLs in the
 * same WebView, but a URL starting with the redirect prefix is parsed for its code, turned into a
 * result code and closes the activity. Loader visibility follows page start and finish, and Adjust
 * is told about resume and pause.
 */
package com.jalrilia.trainingapps.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adjust.sdk.Adjust;
import com.jalrilia.api.helper.swarm.SwarmDialog;

/**
 * Shows the sign-in page in a WebView and returns the OAuth code through setResult. Success uses
 * RESULT_LOGIN_SUCCESS_GEONAUTE or RESULT_LOGIN_SUCCESS_JALRILIA depending on authType. Failure
 * uses RESULT_LOGIN_ERROR with EXTRA_ERROR.
 */
public class GeonauthWebviewActivity extends AppCompatActivity {
    /**
     * Param to set the login URL
     */
    public static final String PARAM_URL = "param_login_url";

    /**
     * When the oauth authentication is performed, received code
     */
    public static final String EXTRA_CODE = "login_code";

    /**
     * If there was an error
     */
    public static final String EXTRA_ERROR = "login_error";

    /**
     * Whether or not to show a Toast at the end of login
     */
    public static final String EXTRA_SHOW_TOAST = "login_show_toast";

    /**
     * No code was found in the redirect URL
     */
    public static final int ERROR_CODE_NOT_FOUND = 1;

    /**
     * When an error occured
     */
    public static final int RESULT_LOGIN_ERROR = 124;

    /**
     * Return login success in a Jalrilia authentication context
     */
    public static final int RESULT_LOGIN_SUCCESS_JALRILIA = 1;

    /**
     * Return login success in a Geonaute authentication context
     */
    public static final int RESULT_LOGIN_SUCCESS_GEONAUTE = 123;

    /**
     * Login is being refreshed
     */
    public static final int RESULT_LOGIN_REFRESHING = 125;

    /**
     * Disconnected
     */
    public static final int RESULT_DISCONNECTED = 126;

    /**
     * Chrome 59 desktop user agent, used for Google pages
     */
    private final String googleUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36";

    /**
     * Set to the package name in onCreate; any navigation URL starting with it is treated as the
     * OAuth redirect and never loaded.
     */
    private String redirectUri;

    /**
     * The last URL the client loaded by hand; a request for exactly the same URL is ignored.
     */
    private String lastUrl;

    private RelativeLayout loginWebViewLayout;

    private WebView wvLogin;

    private LinearLayout llLoginPageLoader;

    private LinearLayout llLoginLoading;

    /**
     * Built once in onCreate; loadWebView does nothing while this is null.
     */
    private String targetUrl;

    /**
     * Picks the success result code: GEONAUTE gives RESULT_LOGIN_SUCCESS_GEONAUTE, and any other
     * value, null included, gives RESULT_LOGIN_SUCCESS_JALRILIA.
     */
    private SwarmDialog.AUTH_TYPE authType;

    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    private ApplicationParams applicationParams = ApplicationParams.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DEV", "HEEEEEEREEEEE");
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The sign-in URL pattern is filled with the language string resource as its format
        // argument.
        targetUrl = String.format(applicationParams.getUrlSwarmSignIn(), getString(R.string.swarm_lang));

        loginWebViewLayout = (RelativeLayout) findViewById(R.id.loginWebViewLayout);
        llLoginLoading = (LinearLayout) findViewById(R.id.llLoginLoading);
        wvLogin = (WebView) findViewById(R.id.wvLogin);
        llLoginPageLoader = (LinearLayout) findViewById(R.id.llLoginPageLoader);


        redirectUri = getPackageName();
        authType = applicationParams.getAuthType();



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadWebView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Launch the WebView display
     */
    public void loadWebView() {
        if (targetUrl==null) {
            return;
        }
        // Hides the full-screen loading panel and shows the WebView before the first page is
        // requested.
        llLoginLoading.setVisibility(View.GONE);
        wvLogin.setVisibility(View.VISIBLE);

        // Every stored cookie is removed before the sign-in page loads, so it starts without
        // cookies from an earlier session; flush writes the cookie store out.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        // Third-party cookies are allowed for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(wvLogin, true);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();

        CookieManager.setAcceptFileSchemeCookies(true);

        wvLogin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvLogin.getSettings().setJavaScriptEnabled(true);
        wvLogin.getSettings().setGeolocationEnabled(true);
        wvLogin.getSettings().setAppCacheEnabled(true);
        wvLogin.getSettings().setDatabaseEnabled(true);
        wvLogin.getSettings().setDomStorageEnabled(true);
        wvLogin.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wvLogin.getSettings().setAllowFileAccessFromFileURLs(false);
        wvLogin.getSettings().setJavaScriptEnabled(true);
        wvLogin.loadUrl(targetUrl);
        wvLogin.setWebViewClient(new WebViewClient() {

            private String mLastFinished;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean proceed = true;

                //prevent multiple calls for same url
                if(lastUrl!=null && lastUrl.equals(url)) {
                    // The navigation is still consumed (the method returns true), so a repeated
                    // URL is neither reloaded nor handed back to the WebView.
                    proceed = false;
                }

                // Once any URL containing "google" is seen, the WebView keeps the desktop user
                // agent for the rest of its life; nothing switches it back.
                if (url!=null && (url.contains("google"))) {
                    wvLogin.getSettings().setUserAgentString(googleUserAgent);
                }

                if(proceed) {

                    //a url starting with redirectUri contains the code for oauth authentication
                    if (redirectUri != null && url.startsWith(redirectUri)) {
                        
                        String code = null;
                        //Clean url
                        url = url.replace(redirectUri + "?", "");
                        if (url.contains("&")) {
                            String[] params = url.split("&");
                            for (String param : params) {
                                String[] keyVal = param.split("=");
                                // Both key forms are accepted: the bare "code", and the key that
                                // still has the "<redirectUri>://?" prefix because the replace
                                // above didn't match it.
                                if (keyVal[0].equals("code") || keyVal[0].equals(redirectUri + "://?code")) {
                                    code = keyVal[1];
                                }
                            }
                        } else {
                            //There is only one parameter
                            String[] keyVal = url.split("=");
                            if (keyVal[0].equals("code") || keyVal[0].equals(redirectUri + "://?code")) {
                                code = keyVal[1];
                            }
                        }

                        Intent intent = new Intent();
                        if (code != null) {
                            // Only the first pattern found is removed, checked in the order "_#",
                            // "#_", "#". replace drops every occurrence of that pattern, so
                            // "abc_#" becomes "abc".
                            if (code.contains("_#"))
                                code = code.replace("_#", "");
                            else if (code.contains("#_"))
                                code = code.replace("#_", "");
                            else if (code.contains("#"))
                                code = code.replace("#", "");


                            intent.putExtra(EXTRA_CODE, code );
                            if(authType == SwarmDialog.AUTH_TYPE.GEONAUTE) {
                                setResult(RESULT_LOGIN_SUCCESS_GEONAUTE, intent);
                            } else {
                                setResult(RESULT_LOGIN_SUCCESS_JALRILIA, intent);
                            }
                        } else {
                            // A redirect without a code key still closes the activity, with
                            // RESULT_LOGIN_ERROR and ERROR_CODE_NOT_FOUND in EXTRA_ERROR.
                            intent.putExtra(EXTRA_ERROR, ERROR_CODE_NOT_FOUND);
                            setResult(RESULT_LOGIN_ERROR, intent);
                        }
                        // Called after setResult so the caller receives the chosen code and
                        // intent.
                        finish();
                    } else {
                        // The URL is recorded only after the load is started; the check at the top
                        // of this method compares against it.
                        view.loadUrl(url);
                        lastUrl = url;
                    }
                }

                // Always returns true, so the WebView never follows a link itself; pages load only
                // through the loadUrl call above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageStarted shows the page loader and this hides it again at every page
                // finish.
                llLoginPageLoader.setVisibility(View.GONE);

                // clearCache(true) also deletes cached files on disk, after each page.
                view.clearCache(true);
                mLastFinished = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                llLoginPageLoader.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // The layout's children are removed before the WebView is destroyed, and the field is
            // cleared after it.
            loginWebViewLayout.removeAllViews();
            wvLogin.destroy();
            wvLogin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust.onResume and Adjust.onPause are paired with this activity's resume and pause so
        // the SDK can track the session.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
