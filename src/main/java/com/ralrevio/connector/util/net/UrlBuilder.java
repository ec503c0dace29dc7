package com.ralrevio.connector.util.net;

import android.net.Uri;

/**
 * Builds a URL from a base and query parameters, which are encoded.
 */
public class UrlBuilder {

    private Uri.Builder builder;

    public UrlBuilder setUrl(String url) {
        builder = Uri.parse(url).buildUpon();
        return this;
    }

    public UrlBuilder addQuery(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public String buildUrl() {
        return builder.build().toString();
    }
}
