/*
 * Wraps the view tree built from R.layout.fragment_settings_page_2_notifications, whose root must
 * be a ScrollView. The binding keeps typed references to seven Switch views and one LinearLayout.
 * Both inflate methods build the tree and pass its root to bind. bind finds each child by id in a
 * fixed order and throws NullPointerException naming the first missing one. It constructs the
 * binding only when all eight were found, so every field of an instance is non-null and stays
 * fixed for its lifetime.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentSettingsPage2NotificationsBinding implements ViewBinding {
  /**
   * Returned by getRoot; this differs from the other settings bindings, whose root is a
   * ConstraintLayout.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The cast in bind needs the view to be an android.widget.Switch or a subclass of it; another
   * widget type with this id throws ClassCastException.
   */
  @NonNull
  public final Switch enableAddNewVideoSwitch;

  @NonNull
  public final Switch enableCommentsMyPlaylistSwitch;

  @NonNull
  public final Switch enableCommentsMyVideoSwitch;

  @NonNull
  public final Switch enableFollowingMeSwitch;

  @NonNull
  public final Switch enableJoinMultiSwitch;

  @NonNull
  public final Switch enableLikeVideoSwitch;

  @NonNull
  public final Switch enableNotificationSwitch;

  /**
   * Reached through findViewById on the root, which also searches nested children, so this
   * container may sit at any depth below the ScrollView.
   */
  @NonNull
  public final LinearLayout notificationsSettingsContainer;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup succeeded.
   */
  private FragmentSettingsPage2NotificationsBinding(@NonNull ScrollView rootView,
      @NonNull Switch enableAddNewVideoSwitch, @NonNull Switch enableCommentsMyPlaylistSwitch,
      @NonNull Switch enableCommentsMyVideoSwitch, @NonNull Switch enableFollowingMeSwitch,
      @NonNull Switch enableJoinMultiSwitch, @NonNull Switch enableLikeVideoSwitch,
      @NonNull Switch enableNotificationSwitch,
      @NonNull LinearLayout notificationsSettingsContainer) {
    this.rootView = rootView;
    this.enableAddNewVideoSwitch = enableAddNewVideoSwitch;
    this.enableCommentsMyPlaylistSwitch = enableCommentsMyPlaylistSwitch;
    this.enableCommentsMyVideoSwitch = enableCommentsMyVideoSwitch;
    this.enableFollowingMeSwitch = enableFollowingMeSwitch;
    this.enableJoinMultiSwitch = enableJoinMultiSwitch;
    this.enableLikeVideoSwitch = enableLikeVideoSwitch;
    this.enableNotificationSwitch = enableNotificationSwitch;
    this.notificationsSettingsContainer = notificationsSettingsContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPage2NotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPage2NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off in this call so the new root can go through bind first; a true
    // attachToParent then relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_settings_page_2_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPage2NotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.enableAddNewVideoSwitch;
      // The checks follow the constructor's parameter order; the error reports the first missing
      // id in this order, not in the layout's order.
      Switch enableAddNewVideoSwitch = (Switch) rootView.findViewById(id);
      if (enableAddNewVideoSwitch == null) {
        break missingId;
      }

      id = R.id.enableCommentsMyPlaylistSwitch;
      Switch enableCommentsMyPlaylistSwitch = (Switch) rootView.findViewById(id);
      if (enableCommentsMyPlaylistSwitch == null) {
        break missingId;
      }

      id = R.id.enableCommentsMyVideoSwitch;
      Switch enableCommentsMyVideoSwitch = (Switch) rootView.findViewById(id);
      if (enableCommentsMyVideoSwitch == null) {
        break missingId;
      }

      id = R.id.enableFollowingMeSwitch;
      Switch enableFollowingMeSwitch = (Switch) rootView.findViewById(id);
      if (enableFollowingMeSwitch == null) {
        break missingId;
      }

      id = R.id.enableJoinMultiSwitch;
      Switch enableJoinMultiSwitch = (Switch) rootView.findViewById(id);
      if (enableJoinMultiSwitch == null) {
        break missingId;
      }

      id = R.id.enableLikeVideoSwitch;
      Switch enableLikeVideoSwitch = (Switch) rootView.findViewById(id);
      if (enableLikeVideoSwitch == null) {
        break missingId;
      }

      id = R.id.enableNotificationSwitch;
      Switch enableNotificationSwitch = (Switch) rootView.findViewById(id);
      if (enableNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.notificationsSettingsContainer;
      LinearLayout notificationsSettingsContainer = (LinearLayout) rootView.findViewById(id);
      if (notificationsSettingsContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView; a layout with another root type
      // throws ClassCastException here.
      return new FragmentSettingsPage2NotificationsBinding((ScrollView) rootView,
          enableAddNewVideoSwitch, enableCommentsMyPlaylistSwitch, enableCommentsMyVideoSwitch,
          enableFollowingMeSwitch, enableJoinMultiSwitch, enableLikeVideoSwitch,
          enableNotificationSwitch, notificationsSettingsContainer);
    }
    // For example, if the first six switches are found but enableNotificationSwitch is not, id
    // holds R.id.enableNotificationSwitch, and the message ends with its full name of the form
    // package:id/enableNotificationSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
