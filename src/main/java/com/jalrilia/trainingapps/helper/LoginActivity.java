/*
 * Shows a login page in a WebView and hands the authorization code back to the caller. onCreate
 * builds the page address from an intent extra, enables JavaScript and attaches LoginPageClient,
 * which takes over every navigation. The client loads ordinary URLs itself and records them in
 * lastLoadedUrl. When a URL starts with the app's package name, it extracts the code, sets result
 * 1 or 2 by login mode (or 3 with login_error when no code is found) and finishes the activity.
 * The Up button and the close menu item finish without setting a result.
 */
package com.jalrilia.trainingapps.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.AppResourceIds;
import unnamed.AppSettings;
import unnamed.PreferenceMode;

public class LoginActivity extends AppCompatActivity {
    /**
     * Package-private fields are read by LoginPageClient: loginMode, lastLoadedUrl, pageLoaderView
     * and packageName.
     */
    int loginMode;
    String lastLoadedUrl;
    WebView webView;
    private RelativeLayout webViewLayout;
    LinearLayout pageLoaderView;
    private LinearLayout loadingView;
    private MenuItem closeMenuItem;
    String packageName;
    private String loginUrl;
    private AppSettings config = AppSettings.getInstance();
    private final String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.layout.activity_login);
        Toolbar myToolbar = (Toolbar) findViewById(AppResourceIds.id.toolbar);
        setSupportActionBar(myToolbar);
        // The extra is a format template, and the localized language string fills its first
        // placeholder, so a template ending in lang=%s receives the language value.
        this.loginUrl = String.format(getIntent().getExtras().getString("param_login_url"), getString(AppResourceIds.string.geonaute_detail_language));
        this.webViewLayout = (RelativeLayout) findViewById(AppResourceIds.id.loginWebViewLayout);
        this.loadingView = (LinearLayout) findViewById(AppResourceIds.id.llLoginLoading);
        this.webView = (WebView) findViewById(AppResourceIds.id.wvLogin);
        this.pageLoaderView = (LinearLayout) findViewById(AppResourceIds.id.llLoginPageLoader);
        this.packageName = getPackageName();
        this.loginMode = this.config.loginMode;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (this.loginUrl != null) {
            // Hides the loading view and shows the WebView.
            this.loadingView.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.loadUrl(this.loginUrl);
            this.webView.setWebViewClient(new LoginPageClient(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResourceIds.menu.login, menu);
        this.closeMenuItem = menu.findItem(AppResourceIds.id.closeLogin);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // android.R.id.home is the platform Up button id, enabled above. Leaving by Up or close
        // sets no result, so the caller receives a cancelled result.
        if (id == android.R.id.home) {
            finish();
        } else if (id == AppResourceIds.id.closeLogin) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every child of the login layout is removed, which detaches the WebView before destroy()
        // releases it; the reference is then dropped.
        this.webViewLayout.removeAllViews();
        this.webView.destroy();
        this.webView = null;
    }

    /**
     * Navigation handler for the login WebView; it reads and writes the activity's package-private
     * fields directly.
     */
    private static final class LoginPageClient extends WebViewClient {
        final LoginActivity activity;
        private String lastPageUrl;

        LoginPageClient(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The page loader overlay is shown at each page start and hidden again in
            // onPageFinished.
            this.activity.pageLoaderView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            this.activity.pageLoaderView.setVisibility(View.GONE);
            // Passing true also deletes disk-cached files, so each finished page is dropped from
            // the WebView cache.
            view.clearCache(true);
            boolean pageChanged = !url.equals(this.lastPageUrl);
            if (pageChanged) {
                boolean lastPageWasBlank = "about:blank".equals(this.lastPageUrl);
            }

            this.lastPageUrl = url;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A URL equal to the last one this client loaded is ignored; a null lastLoadedUrl
            // means nothing has been loaded yet, so the first navigation always passes.
            boolean mustLoadPage = (this.activity.lastLoadedUrl == null || !this.activity.lastLoadedUrl
                    .equals(url));
            // Any URL containing "google" switches this WebView to a fixed desktop browser
            // user-agent string before loading, and the setting stays for later pages.
            if (url != null && url.contains("google")) {
                this.activity.webView.getSettings().setUserAgentString(
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36");
            }

            if (mustLoadPage) {
                // A URL starting with the package name is the redirect back to the app: it is
                // parsed here and never loaded.
                if (this.activity.packageName != null && url.startsWith(this.activity.packageName)) {
                    String code = null;
                    String response = url.replace(this.activity.packageName + "?", "");
                    if (response.contains("&")) {
                        String[] result = response.split("&");

                        for (int i = 0; i < result.length; ++i) {
                            String[] s = result[i].split("=");
                            if (s[0].equals("code") || s[0].equals(this.activity.packageName + "://?code")) {
                                code = s[1];
                            }
                        }
                    } else {
                        String[] s = response.split("=");
                        if (s[0].equals(this.activity.packageName + "://?code")) {
                            code = s[1];
                        }
                    }

                    Intent data = new Intent();
                    if (code != null) {
                        // Only the first marker form found is stripped, though every occurrence of
                        // it is removed: "abc_#" becomes "abc", while "a#b_#" becomes "a#b"
                        // because the "_#" branch wins.
                        if (code.contains("_#")) {
                            code = code.replace("_#", "");
                        } else if (code.contains("#_")) {
                            code = code.replace("#_", "");
                        } else if (code.contains("#")) {
                            code = code.replace("#", "");
                        }

                        data.putExtra("login_code", code);
                        // The login mode was read in onCreate: SECONDARY gives result 2, and any
                        // other mode gives 1.
                        if (this.activity.loginMode == PreferenceMode.LoginMode.SECONDARY) {
                            this.activity.setResult(2, data);
                        } else {
                            this.activity.setResult(1, data);
                        }
                    } else {
                        // When no code is found, the caller receives result 3 with login_error set
                        // to 1.
                        data.putExtra("login_error", 1);
                        this.activity.setResult(3, data);
                    }

                    this.activity.finish();
                } else {
                    webView.loadUrl(url);
                    this.activity.lastLoadedUrl = url;
                }
            }

            // Always returning true means the WebView never follows a link on its own; every load
            // goes through this method's own loadUrl call.
            return true;
        }
    }
}
