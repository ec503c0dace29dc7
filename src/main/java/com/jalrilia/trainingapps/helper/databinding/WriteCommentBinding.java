/*
 * Holds typed references to the write_comment layout's profile image, send button and text input,
 * together with its ConstraintLayout root. inflate builds the tree from the layout resource and
 * delegates to bind, which resolves the three children in a fixed order and hands them to the
 * private constructor. bind can also wrap a tree inflated elsewhere. The fields are final, so a
 * binding keeps pointing at the views found at bind time.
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

public final class WriteCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commentsMyProfileImage;

  @NonNull
  public final ImageButton sendCommentButton;

  @NonNull
  public final EditText writeCommentEditText;

  private WriteCommentBinding(@NonNull ConstraintLayout rootView,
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
  public static WriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView after inflation rather than by the inflater. Passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.write_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If writeCommentEditText is the only missing child, the first two lookups succeed and id is
    // left as R.id.writeCommentEditText. The exception message then carries that view's full
    // resource name.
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

      return new WriteCommentBinding((ConstraintLayout) rootView, commentsMyProfileImage,
          sendCommentButton, writeCommentEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
