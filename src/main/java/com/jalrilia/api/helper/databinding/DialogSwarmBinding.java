/*
 * Binds the dialog_swarm layout to typed fields. Both inflate methods inflate the layout and hand
 * its root to bind, which looks up the progress bar and web view by id and wraps them together
 * with the root. bind casts the root to LinearLayout, and a missing child view ends in a
 * NullPointerException that names the missing resource id.
 */
package com.jalrilia.api.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.api.helper.R;

public final class DialogSwarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private DialogSwarmBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSwarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSwarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToRoot false, so the inflated view itself comes back
    // rather than the parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.dialog_swarm, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSwarmBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when leaving the block
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reaching this line means both lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogSwarmBinding((LinearLayout) rootView, progressBar, webView);
    }
    // getResourceName turns the numeric id left by the break into its readable package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
