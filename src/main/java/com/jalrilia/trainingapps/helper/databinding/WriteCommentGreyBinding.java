/*
 * Same view holder shape as WriteCommentBinding, but built from the write_comment_grey layout
 * using the same three ids. The inflate overloads create that tree, and bind resolves the profile
 * image, send button and text input into public final fields next to the ConstraintLayout root.
 * bind throws for the first id it cannot find, so a returned binding has no null fields.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class WriteCommentGreyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commentsMyProfileImage;

  @NonNull
  public final ImageButton sendCommentButton;

  @NonNull
  public final EditText writeCommentEditText;

  private WriteCommentGreyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commentsMyProfileImage, @NonNull ImageButton sendCommentButton,
      @NonNull EditText writeCommentEditText) {
    this.rootView = rootView;
    this.commentsMyProfileImage = commentsMyProfileImage;
    this.sendCommentButton = sendCommentButton;
    this.writeCommentEditText = writeCommentEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteCommentGreyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the new root is detached and the inflater drops its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteCommentGreyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.write_comment_grey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteCommentGreyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Storing id before each lookup lets the code after the block report which view was absent.
    // The order of the checks decides which id is named when several are missing.
    missingId: {
      id = R.id.commentsMyProfileImage;
      ImageView commentsMyProfileImage = rootView.findViewById(id);
      if (commentsMyProfileImage == null) {
        break missingId;
      }

      id = R.id.sendCommentButton;
      ImageButton sendCommentButton = rootView.findViewById(id);
      if (sendCommentButton == null) {
        break missingId;
      }

      id = R.id.writeCommentEditText;
      EditText writeCommentEditText = rootView.findViewById(id);
      if (writeCommentEditText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other View makes this cast throw.
      return new WriteCommentGreyBinding((ConstraintLayout) rootView, commentsMyProfileImage,
          sendCommentButton, writeCommentEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
