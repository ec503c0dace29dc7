/*
 * Binds the player layout to typed fields; its RelativeLayout root holds an ExoPlayer PlayerView
 * under the id videoView. inflate creates the layout and passes the root to bind. bind needs only
 * that one child found by id; otherwise it throws a NullPointerException naming it. videoFrame is
 * the root itself, not a looked-up child, so videoFrame and getRoot return the same object.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrilia.trainingapps.helper.R;

public final class FragmentPlayerExoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout videoFrame;

  /**
   * Although named videoView, this field is an ExoPlayer PlayerView. The other player binding
   * looks up the same id but expects a VideoView.
   */
  @NonNull
  public final PlayerView videoView;

  private FragmentPlayerExoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout videoFrame, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.videoFrame = videoFrame;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(R.layout.fragment_player_exo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerExoBinding bind(@NonNull View rootView) {
    // The cast happens first, so a root that is not a RelativeLayout fails with ClassCastException
    // before the video view is searched for.
    RelativeLayout videoFrame = (RelativeLayout) rootView;

    int id = R.id.videoView;
    PlayerView videoView = rootView.findViewById(id);
    if (videoView == null) {
      // The id's resource name is put into the exception so the failure identifies the absent
      // view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentPlayerExoBinding((RelativeLayout) rootView, videoFrame, videoView);
  }
}
