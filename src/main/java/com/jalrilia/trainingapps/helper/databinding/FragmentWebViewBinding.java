/*
 * Holds typed references to the fragment_web_view layout: a WebView, an exit button and a progress
 * bar. inflate builds the layout and passes its root to bind. bind looks up the three views in
 * order and throws naming the first one it cannot find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView activityWebView;

  @NonNull
  public final Button webViewExitButton;

  @NonNull
  public final ProgressBar webViewLoader;

  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView activityWebView, @NonNull Button webViewExitButton,
      @NonNull ProgressBar webViewLoader) {
    this.rootView = rootView;
    this.activityWebView = activityWebView;
    this.webViewExitButton = webViewExitButton;
    this.webViewLoader = webViewLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id.
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the missing view's id.
    missingId: {
      id = R.id.activityWebView;
      WebView activityWebView = (WebView) rootView.findViewById(id);
      if (activityWebView == null) {
        break missingId;
      }

      id = R.id.webViewExitButton;
      Button webViewExitButton = (Button) rootView.findViewById(id);
      if (webViewExitButton == null) {
        break missingId;
      }

      id = R.id.webViewLoader;
      ProgressBar webViewLoader = (ProgressBar) rootView.findViewById(id);
      if (webViewLoader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new FragmentWebViewBinding((ConstraintLayout) rootView, activityWebView,
          webViewExitButton, webViewLoader);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
