/*
 * Binds the header_title_subtitle layout, a LinearLayout root with a title and a subtitle text
 * view. Both inflate overloads end in bind, which finds the two children by id and returns the
 * binding only when both exist. Otherwise it throws a NullPointerException with the missing id's
 * resource name.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class HeaderTitleSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTitleSubtitleSubtitle;

  @NonNull
  public final TextView headerTitleSubtitleTitle;

  private HeaderTitleSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerTitleSubtitleSubtitle, @NonNull TextView headerTitleSubtitleTitle) {
    this.rootView = rootView;
    this.headerTitleSubtitleSubtitle = headerTitleSubtitleSubtitle;
    this.headerTitleSubtitleTitle = headerTitleSubtitleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the inflated root for bind; the parent only provides
    // LayoutParams, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.header_title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTitleSubtitleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The subtitle is looked up before the title, so when both are missing the message names
      // headerTitleSubtitleSubtitle; id keeps that value after the break.
      id = R.id.headerTitleSubtitleSubtitle;
      TextView headerTitleSubtitleSubtitle = rootView.findViewById(id);
      if (headerTitleSubtitleSubtitle == null) {
        break missingId;
      }

      id = R.id.headerTitleSubtitleTitle;
      TextView headerTitleSubtitleTitle = rootView.findViewById(id);
      if (headerTitleSubtitleTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; another type throws ClassCastException.
      return new HeaderTitleSubtitleBinding((LinearLayout) rootView, headerTitleSubtitleSubtitle,
          headerTitleSubtitleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
