/*
 * Shows the embed page of a segment, chosen by the integer extra param_strava_segment_id, in a
 * WebView whose navigation StravaPageClient takes over. The client loads ordinary links itself and
 * records them in lastLoadedUrl. A URL starting with the package name is parsed for a code, which
 * sets result 1 or 2 by login mode, or result 3 with login_error when no code is found; the
 * activity then finishes. The Up button and the close item finish without setting a result.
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

import unnamed.AppResourceIds;
import unnamed.AppSettings;
import unnamed.PreferenceMode;

public class StravaWebviewActivity extends AppCompatActivity {
    /**
     * Package-private fields are read by StravaPageClient: loginMode, lastLoadedUrl and
     * redirectUrlPrefix.
     */
    int loginMode;
    String lastLoadedUrl;
    private WebView webView;
    private LinearLayout loadingView;
    private MenuItem closeMenuItem;
    String redirectUrlPrefix;
    private String embedUrl;
    private int segmentId;
    private AppSettings config = AppSettings.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.layout.activity_strava_segment_webview);
        Toolbar myToolbar = (Toolbar) findViewById(AppResourceIds.id.toolbar);
        setSupportActionBar(myToolbar);
        // getInt returns 0 when the extra is absent, so the title would end in " - 0" and the page
        // would be built for segment 0.
        this.segmentId = getIntent().getExtras().getInt("param_strava_segment_id");
        setTitle(getTitle() + " - " + this.segmentId);
        // The id fills the path; for example, 1234 gives an address ending in
        // /segments/1234/embed.
        this.embedUrl = String.format("https://www.strava.com/segments/%1$s/embed", String.valueOf(this.segmentId));
        this.loadingView = (LinearLayout) findViewById(AppResourceIds.id.stravaLoadingView);
        this.webView = (WebView) findViewById(AppResourceIds.id.stravaSegmentWebView);
        // The package name serves as the redirect prefix: the client treats any URL starting with
        // it as the return to the app.
        this.redirectUrlPrefix = getPackageName();
        // Read once here; the client picks result 2 for SECONDARY and 1 for any other mode.
        this.loginMode = this.config.loginMode;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (this.embedUrl != null) {
            this.loadingView.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.loadUrl(this.embedUrl);
            this.webView.setWebViewClient(new StravaPageClient(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResourceIds.menu.strava_segment, menu);
        this.closeMenuItem = menu.findItem(AppResourceIds.id.closeStravaSegment);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // android.R.id.home is the platform Up button id. Leaving by Up or close sets no result.
        if (id == android.R.id.home) {
            finish();
        } else if (id == AppResourceIds.id.closeStravaSegment) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Navigation handler for the segment page; it reads the activity's package-private fields
     * directly.
     */
    private static final class StravaPageClient extends WebViewClient {
        final StravaWebviewActivity activity;
        private String lastPageUrl;

        StravaPageClient(StravaWebviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Deletes the WebView's cache, disk files included, after every finished page.
            view.clearCache(true);
            boolean pageChanged = !url.equals(this.lastPageUrl);
            if (pageChanged) {
                boolean lastPageWasBlank = "about:blank".equals(this.lastPageUrl);
            }

            this.lastPageUrl = url;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A repeat of the last loaded URL is ignored, and the first navigation always passes
            // because lastLoadedUrl starts as null.
            boolean mustLoadPage = (this.activity.lastLoadedUrl == null || !this.activity.lastLoadedUrl
                    .equals(url));
            if (mustLoadPage) {
                if (this.activity.redirectUrlPrefix != null && url.startsWith(this.activity.redirectUrlPrefix)) {
                    String code = null;
                    String response = url.replace(this.activity.redirectUrlPrefix + "?", "");
                    if (response.contains("&")) {
                        String[] result = response.split("&");

                        for (int i = 0; i < result.length; ++i) {
                            String[] s = result[i].split("=");
                            if (s[0].equals("code") || s[0].equals(this.activity.redirectUrlPrefix + "://?code")) {
                                code = s[1];
                            }
                        }
                    } else {
                        String[] s = response.split("=");
                        if (s[0].equals(this.activity.redirectUrlPrefix + "://?code")) {
                            code = s[1];
                        }
                    }

                    Intent data = new Intent();
                    if (code != null) {
                        // Every "#" is removed, so "abc#" becomes "abc"; the "_#" and "#_" forms
                        // get no separate handling here.
                        if (code.contains("#")) {
                            code = code.replace("#", "");
                        }

                        data.putExtra("login_code", code);
                        if (this.activity.loginMode == PreferenceMode.LoginMode.SECONDARY) {
                            this.activity.setResult(2, data);
                        } else {
                            this.activity.setResult(1, data);
                        }
                    } else {
                        // When no code is found, the result is 3 with login_error set to 1.
                        data.putExtra("login_error", 1);
                        this.activity.setResult(3, data);
                    }

                    this.activity.finish();
                } else {
                    webView.loadUrl(url);
                    this.activity.lastLoadedUrl = url;
                }
            }

            // Always returning true means the WebView never loads a URL on its own, so the
            // redirect page itself is never displayed.
            return true;
        }
    }
}
