/*
 * Builds dashboard and external URLs, then either opens them in a Chrome Custom Tab through Util
 * or returns ACTION_VIEW intents for the caller to start. In the dashboard methods, useUnsecureUrl
 * switches both the scheme and the host, and the kinoId argument fills the oauthCode query
 * parameter. getOauthCode requests a code using the current user's access token.
 */
package com.jalrilia.kinomapcommon.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.rx.GetWaterRowerSubscriptionLink;
import com.jalrilia.api.helper.rx.UserGetOauthCode;
import com.jalrilia.api.helper.rx.UserGetOauthCodeInterface;
import com.jalrilia.kinomapcommon.R;

public class OpenInBrowser {

    /**
     * The User instance is captured at construction; getOauthCode reads its access token at the
     * time of the call.
     */
    private User user;

    public OpenInBrowser() {
        this.user = User.getInstance();
    }

    public void openSubscribeBrowser(Context context, boolean useUnsecureUrl, String kinoId, String productSource, String lang) {
        // Positional arguments: 1 is the scheme, 2 the host, 3 productSource as feature, 4 kinoId
        // as oauthCode and 5 lang. subSourceId is fixed at 3. Values are inserted without URL
        // encoding.
        String dashboardUrl = String.format("%1$s%2$s?feature=%3$s&oauthCode=%4$s&subSourceId=3&_lang=%5$s", useUnsecureUrl ? "http://" : "https://", useUnsecureUrl ? "dashboard.staging.example" : "dashboard.vendor.example", productSource, kinoId, lang);

        // the url carries the oauth code, so it is not logged
        Log.d("KINOGETOAUTHCODE", "Opening subscribe url");

        Util.openUrlInChromeCustomTab(context, dashboardUrl);
    }

    public void openWaterRowerSubscribe(Context context) {
        // The link is fetched asynchronously. The callback either opens it in a custom tab or
        // shows a long toast with code 701 filled into the an_error_occured_error_code string.
        new GetWaterRowerSubscriptionLink(new GetWaterRowerSubscriptionLink.GetWaterRowerSubscriptionLinkInterface() {
            @Override
            public void onGetLinkSuccess(String link) {
                Util.openUrlInChromeCustomTab(context, link);
            }

            @Override
            public void onGetLinkError() {
                Toast.makeText(context,
                        String.format(context.getString(R.string.an_error_occured_error_code), String.valueOf(701)),
                        Toast.LENGTH_LONG).show();
            }
        })
        .setObservable()
        .setObserver()
        .send();
    }

    public void openSharingBrowser(Context context, boolean useUnsecureUrl, String kinoId, String lang) {
        // Uses the same scheme and host switch as the subscribe URL, with a fixed
        // /en/account/sharing path; lang only sets _lang.
        String dashboardUrl = String.format("%1$s%2$s/en/account/sharing?oauthCode=%3$s&_lang=%4$s", useUnsecureUrl ? "http://" : "https://", useUnsecureUrl ? "dashboard.staging.example" : "dashboard.vendor.example", kinoId, lang);

        Log.d("KINOGETOAUTHCODE", "Opening sharing url");

        Util.openUrlInChromeCustomTab(context, dashboardUrl);
    }

    public void openOtherExternalLink(Context context, String url) {
        // Unlike the dashboard methods, this one logs the full URL.
        Log.d("KINOGETOAUTHCODE", "Url is "+url);

        Util.openUrlInChromeCustomTab(context, url);
    }

    public Intent getSubscribeIntent(boolean useUnsecureUrl, String kinoId, String productSource, String lang) {
        // Builds the same URL as openSubscribeBrowser but returns it as an intent instead of
        // opening a custom tab.
        String dashboardUrl = String.format("%1$s%2$s?feature=%3$s&oauthCode=%4$s&subSourceId=3&_lang=%5$s", useUnsecureUrl ? "http://" : "https://", useUnsecureUrl ? "dashboard.staging.example" : "dashboard.vendor.example", productSource, kinoId, lang);

        Log.d("KINOGETOAUTHCODE", "Opening subscribe url");

        return new Intent(Intent.ACTION_VIEW, Uri.parse(dashboardUrl));
    }

    public Intent getMySubscriptionsIntent(boolean useUnsecureUrl, String kinoId, String lang) {
        // The subscriptions path carries subSourceId=3 but no feature parameter.
        String dashboardUrl = String.format("%1$s%2$s/en/subscriptions?oauthCode=%3$s&subSourceId=3&_lang=%4$s", useUnsecureUrl ? "http://" : "https://", useUnsecureUrl ? "dashboard.staging.example" : "dashboard.vendor.example", kinoId, lang);

        Log.d("KINOGETOAUTHCODE", "Opening subscriptions url");

        return new Intent(Intent.ACTION_VIEW, Uri.parse(dashboardUrl));
    }



    public Intent getSharingIntent(boolean useUnsecureUrl, String kinoId, String lang) {
        String dashboardUrl = String.format("%1$s%2$s/en/account/sharing?oauthCode=%3$s&_lang=%4$s", useUnsecureUrl ? "http://" : "https://", useUnsecureUrl ? "dashboard.staging.example" : "dashboard.vendor.example", kinoId, lang);

        Log.d("KINOGETOAUTHCODE", "Opening sharing url");

        return new Intent(Intent.ACTION_VIEW, Uri.parse(dashboardUrl));
    }

    public Intent getAffiliateIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public Intent getPlaylistInfoIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public Intent getPlaylistInfoIntent(String url, String oauthCode) {
        // The oauth code is appended only when the URL's host is either dashboard domain or one
        // of its subdomains. Other URLs open unchanged.
        String host = "." + Uri.parse(url).getHost();
        // Prefixing a dot lets both the bare domain and its subdomains match, but not look-alikes:
        // for a suffix ".s", hosts "s" and "a.s" pass while "as" fails. A URL with no host gives
        // ".null" and opens unchanged.
        if (!host.endsWith(".vendor.example") && !host.endsWith(".staging.example")) {
            return getPlaylistInfoIntent(url);
        }

        // Uses & when the URL already has a query; otherwise it starts one with ?.
        String and = url.contains("?") ? "&" : "?";
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url+and+"oauthCode="+oauthCode));
    }

    public Intent getGenericJalriliaWebsiteIntent(String website, String kinoId) {
        // Always starts the query with ? and puts kinoId in the oauthCode parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(website+"?oauthCode="+kinoId));
    }

    public void getOauthCode(UserGetOauthCodeInterface userGetOauthCodeInterface) {
        // Sets the token, then the observer and observable, then sends; the result arrives through
        // the given interface.
        new UserGetOauthCode(userGetOauthCodeInterface)
                .setUserAccessToken(user.getUserAccessToken())
                .setObserver()
                .setObservable()
                .send();
    }
}
