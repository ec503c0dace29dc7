/*
 * Binds the play_message layout, a ConstraintLayout holding a buffering ProgressBar, three Groups,
 * a mute ImageButton, quit and settings Buttons, an ImageView, four TextViews and a plain
 * background View. inflate inflates the layout detached, adds it to the parent only on request,
 * and passes the root to bind. bind looks up all thirteen children in field order and builds the
 * binding only when every one is present, so each public field is usable without further lookups.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class PlayMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bufferingLoading;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references, and the layout decides which views those are.
   */
  @NonNull
  public final Group infoBufferingGroup;

  @NonNull
  public final Group infoInLobbyGroup;

  @NonNull
  public final Group infoMessageGroup;

  @NonNull
  public final ImageButton muteAllButton;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View playMessageBackgroundView;

  @NonNull
  public final TextView playMessageDesc;

  @NonNull
  public final ImageView playMessageImage;

  @NonNull
  public final TextView playMessagePercentage;

  @NonNull
  public final Button playMessageQuitButton;

  @NonNull
  public final Button playMessageSettings;

  @NonNull
  public final TextView playMessageText;

  @NonNull
  public final TextView sessionStartText;

  /**
   * Parameters follow the field order; only bind calls this, after checking that none is null.
   */
  private PlayMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bufferingLoading, @NonNull Group infoBufferingGroup,
      @NonNull Group infoInLobbyGroup, @NonNull Group infoMessageGroup,
      @NonNull ImageButton muteAllButton, @NonNull View playMessageBackgroundView,
      @NonNull TextView playMessageDesc, @NonNull ImageView playMessageImage,
      @NonNull TextView playMessagePercentage, @NonNull Button playMessageQuitButton,
      @NonNull Button playMessageSettings, @NonNull TextView playMessageText,
      @NonNull TextView sessionStartText) {
    this.rootView = rootView;
    this.bufferingLoading = bufferingLoading;
    this.infoBufferingGroup = infoBufferingGroup;
    this.infoInLobbyGroup = infoInLobbyGroup;
    this.infoMessageGroup = infoMessageGroup;
    this.muteAllButton = muteAllButton;
    this.playMessageBackgroundView = playMessageBackgroundView;
    this.playMessageDesc = playMessageDesc;
    this.playMessageImage = playMessageImage;
    this.playMessagePercentage = playMessagePercentage;
    this.playMessageQuitButton = playMessageQuitButton;
    this.playMessageSettings = playMessageSettings;
    this.playMessageText = playMessageText;
    this.sessionStartText = sessionStartText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes LayoutInflater return the ConstraintLayout itself while parent
    // supplies layout parameters. The addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.play_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayMessageBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block past the return. id keeps its last assigned
    // value, so the exception below names the first view that was missing.
    missingId: {
      id = R.id.bufferingLoading;
      ProgressBar bufferingLoading = rootView.findViewById(id);
      if (bufferingLoading == null) {
        break missingId;
      }

      id = R.id.infoBufferingGroup;
      // Assigning to a Group variable casts the found view, so a view with this id but another
      // type throws ClassCastException rather than reaching the null check.
      Group infoBufferingGroup = rootView.findViewById(id);
      if (infoBufferingGroup == null) {
        break missingId;
      }

      id = R.id.infoInLobbyGroup;
      Group infoInLobbyGroup = rootView.findViewById(id);
      if (infoInLobbyGroup == null) {
        break missingId;
      }

      id = R.id.infoMessageGroup;
      Group infoMessageGroup = rootView.findViewById(id);
      if (infoMessageGroup == null) {
        break missingId;
      }

      id = R.id.muteAllButton;
      ImageButton muteAllButton = rootView.findViewById(id);
      if (muteAllButton == null) {
        break missingId;
      }

      id = R.id.playMessageBackgroundView;
      // No cast applies because the variable is a View; only absence is caught.
      View playMessageBackgroundView = rootView.findViewById(id);
      if (playMessageBackgroundView == null) {
        break missingId;
      }

      id = R.id.playMessageDesc;
      TextView playMessageDesc = rootView.findViewById(id);
      if (playMessageDesc == null) {
        break missingId;
      }

      id = R.id.playMessageImage;
      ImageView playMessageImage = rootView.findViewById(id);
      if (playMessageImage == null) {
        break missingId;
      }

      id = R.id.playMessagePercentage;
      TextView playMessagePercentage = rootView.findViewById(id);
      if (playMessagePercentage == null) {
        break missingId;
      }

      id = R.id.playMessageQuitButton;
      Button playMessageQuitButton = rootView.findViewById(id);
      if (playMessageQuitButton == null) {
        break missingId;
      }

      id = R.id.playMessageSettings;
      Button playMessageSettings = rootView.findViewById(id);
      if (playMessageSettings == null) {
        break missingId;
      }

      id = R.id.playMessageText;
      TextView playMessageText = rootView.findViewById(id);
      if (playMessageText == null) {
        break missingId;
      }

      id = R.id.sessionStartText;
      TextView sessionStartText = rootView.findViewById(id);
      if (sessionStartText == null) {
        break missingId;
      }

      // The cast needs the bound view to be a ConstraintLayout; a root of another class throws
      // ClassCastException even after all children were found.
      return new PlayMessageBinding((ConstraintLayout) rootView, bufferingLoading,
          infoBufferingGroup, infoInLobbyGroup, infoMessageGroup, muteAllButton,
          playMessageBackgroundView, playMessageDesc, playMessageImage, playMessagePercentage,
          playMessageQuitButton, playMessageSettings, playMessageText, sessionStartText);
    }
    // For example, a layout without sessionStartText passes twelve lookups, breaks on the
    // thirteenth, and the message ends with the resource name of R.id.sessionStartText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
