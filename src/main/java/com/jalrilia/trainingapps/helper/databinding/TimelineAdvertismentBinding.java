/*
 * Wraps one inflated timeline_advertisment view tree and exposes its close button, learn-more
 * button, card, sponsored image and nested profile binding as final fields. Both inflate overloads
 * end in bind, and bind can also be called on a tree that is already inflated. bind looks up the
 * children once, in a fixed order, and throws at the first absent one with that view's resource
 * name. A returned object therefore has every field set.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TimelineAdvertismentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton adButtonClose;

  @NonNull
  public final Button adButtonLearnMore;

  @NonNull
  public final CardView adCard;

  /**
   * Built by TimelineProfileJalriliaBinding.bind over the included view, so that layout's children
   * are checked as part of this bind.
   */
  @NonNull
  public final TimelineProfileJalriliaBinding adProfileJalrilia;

  @NonNull
  public final ImageView sponsoredImage;

  private TimelineAdvertismentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton adButtonClose, @NonNull Button adButtonLearnMore,
      @NonNull CardView adCard, @NonNull TimelineProfileJalriliaBinding adProfileJalrilia,
      @NonNull ImageView sponsoredImage) {
    this.rootView = rootView;
    this.adButtonClose = adButtonClose;
    this.adButtonLearnMore = adButtonLearnMore;
    this.adCard = adCard;
    this.adProfileJalrilia = adProfileJalrilia;
    this.sponsoredImage = sponsoredImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineAdvertismentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineAdvertismentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given; the parent only supplies layout params here.
    // addView attaches the root below, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.timeline_advertisment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineAdvertismentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.adButtonClose;
      ImageButton adButtonClose = rootView.findViewById(id);
      if (adButtonClose == null) {
        break missingId;
      }

      id = R.id.adButtonLearnMore;
      Button adButtonLearnMore = rootView.findViewById(id);
      if (adButtonLearnMore == null) {
        break missingId;
      }

      id = R.id.adCard;
      CardView adCard = rootView.findViewById(id);
      if (adCard == null) {
        break missingId;
      }

      id = R.id.adProfileJalrilia;
      View adProfileJalrilia = rootView.findViewById(id);
      if (adProfileJalrilia == null) {
        break missingId;
      }
      // A view missing inside the included layout makes the nested bind throw with its own id,
      // before sponsoredImage is looked up.
      TimelineProfileJalriliaBinding binding_adProfileJalrilia = TimelineProfileJalriliaBinding.bind(adProfileJalrilia);

      id = R.id.sponsoredImage;
      ImageView sponsoredImage = rootView.findViewById(id);
      if (sponsoredImage == null) {
        break missingId;
      }

      return new TimelineAdvertismentBinding((ConstraintLayout) rootView, adButtonClose,
          adButtonLearnMore, adCard, binding_adProfileJalrilia, sponsoredImage);
    }
    // id still holds the last id tried, for example R.id.adCard when the card lookup broke out, so
    // the message names that view as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
