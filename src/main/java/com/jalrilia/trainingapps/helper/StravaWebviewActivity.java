package com.jalrilia.trainingapps.helper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import unnamed.AppResourceIds;
import unnamed.AppSettings;

/**
 * Shows the embedded page for one Strava segment. Its client returns a code or an error like the
 * login screen does.
 */
public class StravaWebviewActivity extends AppCompatActivity {
    /**
     * Package-private fields are read by StravaWebviewActivity$1: loginMode, lastLoadedUrl and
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
        // getInt returns 0 when the extra is missing, so segment 0 is requested.
        this.segmentId = getIntent().getExtras().getInt("param_strava_segment_id");
        // For segment 123 the title becomes "<current title> - 123".
        setTitle(getTitle() + " - " + this.segmentId);
        // The segment id replaces the "%1$s" placeholder in the embed path.
        this.embedUrl = String.format("https://www.strava.com/segments/%1$s/embed", String.valueOf(this.segmentId));
        this.loadingView = (LinearLayout) findViewById(AppResourceIds.id.stravaLoadingView);
        this.webView = (WebView) findViewById(AppResourceIds.id.stravaSegmentWebView);
        this.redirectUrlPrefix = getPackageName();
        this.loginMode = this.config.loginMode;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // String.format never returns null, so this block always runs.
        if (this.embedUrl != null) {
            this.loadingView.setVisibility(8);
            this.webView.setVisibility(0);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.loadUrl(this.embedUrl);
            this.webView.setWebViewClient(new StravaWebviewActivity$1(this));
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
        // 16908332 is the platform Up button id. Leaving by Up or close sets no result.
        if (id == 16908332) {
            finish();
        } else if (id == AppResourceIds.id.closeStravaSegment) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
