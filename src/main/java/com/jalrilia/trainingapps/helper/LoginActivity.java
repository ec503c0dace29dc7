package com.jalrilia.trainingapps.helper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.AppResourceIds;
import unnamed.AppSettings;

/**
 * Web login screen. It returns a code or an error to the caller through setResult and then
 * finishes.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Package-private fields are read by LoginActivity$1: loginMode, lastLoadedUrl, pageLoaderView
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
        // The extra must exist and is a format pattern whose first placeholder gets the localized
        // language string. A missing extras bundle or extra throws here.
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
            // 8 hides the loading view and 0 shows the WebView.
            this.loadingView.setVisibility(8);
            this.webView.setVisibility(0);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.loadUrl(this.loginUrl);
            this.webView.setWebViewClient(new LoginActivity$1(this));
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
        // 16908332 is the platform Up button id, enabled above. Leaving by Up or close sets no
        // result, so the caller receives a cancelled result.
        if (id == 16908332) {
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
        // Clearing the layout first means destroy() runs on a WebView already out of the view
        // hierarchy, as WebView requires.
        this.webViewLayout.removeAllViews();
        this.webView.destroy();
        // Dropping the reference lets the destroyed WebView be collected.
        this.webView = null;
    }
}
