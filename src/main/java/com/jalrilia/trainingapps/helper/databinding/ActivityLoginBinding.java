/*
 * Gives typed access to the activity_login layout: two loader LinearLayouts, a RelativeLayout
 * holding the WebView, and the WebView itself. inflate calls bind, which finds each child by ID in
 * declaration order and throws a NullPointerException naming the first one not found. The root
 * here is a LinearLayout, so getRoot and the cast in bind use that type.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoginLoading;

  @NonNull
  public final LinearLayout llLoginPageLoader;

  @NonNull
  public final RelativeLayout loginWebViewLayout;

  @NonNull
  public final WebView wvLogin;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoginLoading, @NonNull LinearLayout llLoginPageLoader,
      @NonNull RelativeLayout loginWebViewLayout, @NonNull WebView wvLogin) {
    this.rootView = rootView;
    this.llLoginLoading = llLoginLoading;
    this.llLoginPageLoader = llLoginPageLoader;
    this.loginWebViewLayout = loginWebViewLayout;
    this.wvLogin = wvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so layout params come from parent; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to that view's ID. For example, if
    // only wvLogin is absent, the three earlier lookups succeed and the message names
    // R.id.wvLogin.
    missingId: {
      id = R.id.llLoginLoading;
      LinearLayout llLoginLoading = rootView.findViewById(id);
      if (llLoginLoading == null) {
        break missingId;
      }

      id = R.id.llLoginPageLoader;
      LinearLayout llLoginPageLoader = rootView.findViewById(id);
      if (llLoginPageLoader == null) {
        break missingId;
      }

      id = R.id.loginWebViewLayout;
      RelativeLayout loginWebViewLayout = rootView.findViewById(id);
      if (loginWebViewLayout == null) {
        break missingId;
      }

      id = R.id.wvLogin;
      WebView wvLogin = rootView.findViewById(id);
      if (wvLogin == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, llLoginLoading, llLoginPageLoader,
          loginWebViewLayout, wvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
