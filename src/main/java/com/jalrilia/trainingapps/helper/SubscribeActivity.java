/*
 * Shows a checkout page in a WebView after trading an OAuth code from the launching intent, then
 * watches navigation for a custom-scheme callback that ends the activity with a result code.
 * onCreate picks the host, builds an OAuth URL whose redirect points at an embedded checkout path,
 * and loads it. The WebViewClient then intercepts each navigation and uses lastUrl to skip
 * reloading the URL it just loaded. A page-loader view is shown when a page starts and hidden when
 * it finishes. The up button finishes the activity without setting a result.
 */
package com.jalrilia.trainingapps.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import unnamed.ActivityUtils;
import unnamed.AppResourceIds;
import unnamed.AppSettings;

public class SubscribeActivity extends AppCompatActivity {
    private LinearLayout loadingLayout;
    private WebView webView;
    private String oauthCode;
    private String host;
    private String checkoutTarget;
    /**
     * Last URL this client loaded itself, used to skip a repeat navigation to it. The first load
     * in onCreate does not set it, so it stays null until the first intercepted load.
     */
    String lastUrl;
    LinearLayout pageLoader;
    private AppSettings appSettings = AppSettings.getInstance();
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_subscribe);
        setSupportActionBar((Toolbar) findViewById(AppResourceIds.IdRes.toolbar));
        loadingLayout = (LinearLayout) findViewById(AppResourceIds.IdRes.llSubscribeLoading);
        webView = (WebView) findViewById(AppResourceIds.IdRes.wvSubscribe);
        pageLoader = (LinearLayout) findViewById(AppResourceIds.IdRes.llSubscribePageLoader);

        // The launching intent must carry extras holding the OAuth code, because the code is read
        // from this bundle without a null check.
        Bundle extras = getIntent().getExtras();
        host = "v4.trainingsite.example";
        if (ActivityUtils.isPreprodEnvironment(this)) {
            host = "preprod-website.trainingsite.example";
        }

        oauthCode = extras.getString("subscribe_oauth_code");
        // The app name becomes the last path segment of the checkout URL. The single exception is
        // "bhByJalrilia", which maps to "bh".
        checkoutTarget = appSettings.appName;
        if (appSettings.appName.equals("bhByJalrilia")) {
            checkoutTarget = "bh";
        }

        packageName = getPackageName();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The loading layout is hidden at once; progress is shown only by pageLoader from the
        // client callbacks.
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // contenu mixte en mode compatibilité à partir d'Android 5
        if (ActivityUtils.isLollipopOrLater()) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String url = "https://" + host + "/oauth/?code=" + oauthCode + "&redirectUri=https://" + host + "/checkout/residential/embed/" + checkoutTarget + "%3Fsource%3Dandroid";
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient(){
            // Returns true for every URL, so the WebView never navigates on its own. Allowed URLs
            // are loaded explicitly below, and a repeat of lastUrl is simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // on ne recharge pas l'url qui vient d'être chargée
                boolean linkNotVisitedYet = true;
                if (lastUrl != null && lastUrl.equals(url)) {
                    linkNotVisitedYet = false;
                }

                if (linkNotVisitedYet) {
                    // reception du callback
                    if (url.startsWith("com.jalrilia.apps://")) {
                        String[] array;
                        String transactionType = null;
                        url = url.replace("com.jalrilia.apps://?", "");
                        if (url.contains("&")) {
                            // receipt avec query params
                            array = url.split("&");
                            String[] element;
                            for (int i = 0; i < array.length; i++){
                                element = array[i].split("=");
                                if (element[0].equals("type")) {
                                    transactionType = element[1];
                                }
                            }

                        } else {
                            // receipt sans query params
                            array = url.split("=");
                            if (array[0].equals("type")) {
                                //success - refreshSubscription
                                transactionType = array[1];
                            }
                        }

                        // "refreshSubscription" gives result 1 and any other type gives 2. When no
                        // type was found, the activity still finishes but sets no result.
                        if (transactionType != null) {
                            if ("refreshSubscription".equals(transactionType)) { // Souscription
                                setResult(1);
                            } else {
                                setResult(2);
                            }
                        }

                        finish();
                    } else if (url.startsWith("https://mercanet.bnpparibas.net/images/logo_serveur/commun/cryptogramme_light")) {
                        // This one URL prefix is handed to an ACTION_VIEW intent instead of being
                        // loaded in the WebView, and the WebView stays on its current page.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(myIntent);
                    } else {
                        view.loadUrl(url);
                        // Recorded after the load so that an immediate second request for the same
                        // URL is ignored.
                        lastUrl = url;
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoader.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
