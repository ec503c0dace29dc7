package com.jalrilia.trainingapps.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.PreferenceMode;

/**
 * Like the login client, but it shows no page loader, sets no user agent and strips only "#".
 */
final class StravaWebviewActivity$1 extends WebViewClient {
	final StravaWebviewActivity this$0;
	private String lastPageUrl;

	StravaWebviewActivity$1(StravaWebviewActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// true also deletes disk-cached files.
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
		if (mustLoadPage) {
			// A URL starting with the package name is treated as a redirect carrying a code and
			// finishes the activity.
			if (this.this$0.redirectUrlPrefix != null && url.startsWith(this.this$0.redirectUrlPrefix)) {
				String code = null;
				String response = url.replace(this.this$0.redirectUrlPrefix + "?", "");
				if (response.contains("&")) {
					String[] result = response.split("&");

					for (int i = 0; i < result.length; ++i) {
						String[] s = result[i].split("=");
						if (s[0].equals("code") || s[0].equals(this.this$0.redirectUrlPrefix + "://?code")) {
							code = s[1];
						}
					}
				} else {
					// Without "&", only the "<pkg>://?code" key is accepted.
					String[] s = response.split("=");
					if (s[0].equals(this.this$0.redirectUrlPrefix + "://?code")) {
						code = s[1];
					}
				}

				Intent data = new Intent();
				if (code != null) {
					// Every "#" is removed, e.g. "ab#c#" becomes "abc".
					if (code.contains("#")) {
						code = code.replace("#", "");
					}

					data.putExtra("login_code", code);
					// Result 2 means secondary login mode and 1 means any other mode. Result 3
					// with login_error 1 means no code.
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
