/*
 * Holds typed references to the views of the fragment_remote_display layout so callers avoid
 * repeated id lookups. inflate creates the layout without attaching it, optionally adds it to a
 * parent itself, and then hands the root to bind. bind looks up each required view by id and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 * frameLayout7 is not looked up: it is the root itself.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentRemoteDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton faqImageButton;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final ConstraintLayout frameLayout7;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final Button remoteDeviceAddButton;

  @NonNull
  public final RecyclerView remoteDevicesRecyclerView;

  @NonNull
  public final ConstraintLayout remoteDisplayAddContainer;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final View view19;

  private FragmentRemoteDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton faqImageButton, @NonNull ConstraintLayout frameLayout7,
      @NonNull ImageView imageView25, @NonNull Button remoteDeviceAddButton,
      @NonNull RecyclerView remoteDevicesRecyclerView,
      @NonNull ConstraintLayout remoteDisplayAddContainer, @NonNull TextView textView21,
      @NonNull TextView textView58, @NonNull TextView textView59, @NonNull View view19) {
    this.rootView = rootView;
    this.faqImageButton = faqImageButton;
    this.frameLayout7 = frameLayout7;
    this.imageView25 = imageView25;
    this.remoteDeviceAddButton = remoteDeviceAddButton;
    this.remoteDevicesRecyclerView = remoteDevicesRecyclerView;
    this.remoteDisplayAddContainer = remoteDisplayAddContainer;
    this.textView21 = textView21;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.view19 = view19;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view separately, because inflating with attach true
    // would return the parent, while bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_remote_display, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteDisplayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing required view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id; on success
    // the method returns from inside the block.
    missingId: {
      id = R.id.faqImageButton;
      ImageButton faqImageButton = rootView.findViewById(id);
      if (faqImageButton == null) {
        break missingId;
      }

      // Taken directly from the argument without a lookup; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout frameLayout7 = (ConstraintLayout) rootView;

      id = R.id.imageView25;
      ImageView imageView25 = rootView.findViewById(id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.remoteDeviceAddButton;
      Button remoteDeviceAddButton = rootView.findViewById(id);
      if (remoteDeviceAddButton == null) {
        break missingId;
      }

      id = R.id.remoteDevicesRecyclerView;
      RecyclerView remoteDevicesRecyclerView = rootView.findViewById(id);
      if (remoteDevicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.remoteDisplayAddContainer;
      ConstraintLayout remoteDisplayAddContainer = rootView.findViewById(id);
      if (remoteDisplayAddContainer == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = rootView.findViewById(id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = rootView.findViewById(id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = rootView.findViewById(id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.view19;
      View view19 = rootView.findViewById(id);
      if (view19 == null) {
        break missingId;
      }

      return new FragmentRemoteDisplayBinding((ConstraintLayout) rootView, faqImageButton,
          frameLayout7, imageView25, remoteDeviceAddButton, remoteDevicesRecyclerView,
          remoteDisplayAddContainer, textView21, textView58, textView59, view19);
    }
    // Converts the numeric id into its resource name for the message; this throws if the id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
