package com.jalrilia.trainingapps.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.PreferenceMode;

/**
 * Handles every navigation itself. A URL starting with the package name ends the login, and any
 * other URL is loaded manually.
 */
final class LoginActivity$1 extends WebViewClient {
	final LoginActivity this$0;
	private String lastPageUrl;

	LoginActivity$1(LoginActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.this$0.pageLoaderView.setVisibility(0);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.this$0.pageLoaderView.setVisibility(8);
		// true also deletes disk-cached files, not just the memory cache.
		view.clearCache(true);
		boolean hasNotChanged = !url.equals(this.lastPageUrl);
		if (hasNotChanged) {
			boolean pageHasNotChanged = "about:blank".equals(this.lastPageUrl);
		}

		this.lastPageUrl = url;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// A URL equal to the last manually loaded one is ignored.
		boolean mustLoadPage = (this.this$0.lastLoadedUrl == null || !this.this$0.lastLoadedUrl
				.equals(url));
		// Any URL containing "google" switches to a desktop user agent, which then stays for all
		// later pages.
		if (url != null && url.contains("google")) {
			this.this$0.webView.getSettings().setUserAgentString(
					"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36");
		}

		if (mustLoadPage) {
			if (this.this$0.packageName != null && url.startsWith(this.this$0.packageName)) {
				String code = null;
				// For "<pkg>://?code=abc" the text "<pkg>?" never occurs, so the whole URL stays
				// and its key reads "<pkg>://?code".
				String response = url.replace(this.this$0.packageName + "?", "");
				if (response.contains("&")) {
					String[] result = response.split("&");

					for (int i = 0; i < result.length; ++i) {
						String[] s = result[i].split("=");
						if (s[0].equals("code") || s[0].equals(this.this$0.packageName + "://?code")) {
							code = s[1];
						}
					}
				} else {
					// Without "&", only the "<pkg>://?code" key is accepted, not a bare "code".
					String[] s = response.split("=");
					if (s[0].equals(this.this$0.packageName + "://?code")) {
						code = s[1];
					}
				}

				Intent data = new Intent();
				if (code != null) {
					// Only the first matching marker is removed, e.g. "abc_#" becomes "abc".
					if (code.contains("_#")) {
						code = code.replace("_#", "");
					} else if (code.contains("#_")) {
						code = code.replace("#_", "");
					} else if (code.contains("#")) {
						code = code.replace("#", "");
					}

					data.putExtra("login_code", code);
					// Result 2 means secondary login mode and 1 means any other mode. Result 3
					// with login_error 1 means no code was found.
					if (this.this$0.loginMode == PreferenceMode.LoginMode.SECONDARY) {
						this.this$0.setResult(2, data);
					} else {
						this.this$0.setResult(1, data);
					}
				} else {
					data.putExtra("login_error", 1);
					this.this$0.setResult(3, data);
				}

				this.this$0.finish();
			} else {
				webView.loadUrl(url);
				this.this$0.lastLoadedUrl = url;
			}
		}

		// Always true, so the WebView never navigates on its own.
		return true;
	}
}
