/*
 * Inflates the older-notification row and binds its date, description, icon and title views, with
 * a LinearLayout root. If any of the four ids is absent, binding fails at once with a
 * NullPointerException naming that id's resource.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ItemNotificationOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final TextView notificationDescription;

  @NonNull
  public final ImageView notificationIconType;

  @NonNull
  public final TextView notificationTitle;

  private ItemNotificationOldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationDate, @NonNull TextView notificationDescription,
      @NonNull ImageView notificationIconType, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationDate = notificationDate;
    this.notificationDescription = notificationDescription;
    this.notificationIconType = notificationIconType;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated row as the return value while still letting a non-null
    // parent provide layout params. Requesting attachment with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_notification_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationOldBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored just before its lookup, so breaking out of the block leaves the id of the
    // first missing view for the error message.
    missingId: {
      id = R.id.notificationDate;
      TextView notificationDate = rootView.findViewById(id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationDescription;
      TextView notificationDescription = rootView.findViewById(id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notificationIconType;
      ImageView notificationIconType = rootView.findViewById(id);
      if (notificationIconType == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ItemNotificationOldBinding((LinearLayout) rootView, notificationDate,
          notificationDescription, notificationIconType, notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
