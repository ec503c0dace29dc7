/*
 * Gives typed access to the views of the fragment_list_videos_coaching layout, so callers need no
 * lookups of their own. Both inflate overloads build the view tree with the LayoutInflater, attach
 * it to a parent if asked, and hand it to bind. bind finds each required child by id and passes
 * all of them, with the root, to the private constructor. bind either returns a complete object or
 * throws, so every public field is non-null once an instance exists, and no field changes after
 * construction.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentListVideosCoachingBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns. The cast in bind needs the inflated root to be a
   * ConstraintLayout; any other root type throws ClassCastException before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final Button btnFilterVideosCoaching;
  @NonNull
  public final TextView button4;
  @NonNull
  public final Button buttonFavorites;
  @NonNull
  public final Button buttonMyDownloads;
  @NonNull
  public final TextView countDownloads;
  @NonNull
  public final Guideline guideline48;
  @NonNull
  public final ProgressBar listVideoCoachingLoader;
  @NonNull
  public final RecyclerView listVideoCoachingRecyclerView;
  @NonNull
  public final TextView videosCoachingFilterTitle;

  private FragmentListVideosCoachingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFilterVideosCoaching, @NonNull TextView button4,
      @NonNull Button buttonFavorites, @NonNull Button buttonMyDownloads,
      @NonNull TextView countDownloads, @NonNull Guideline guideline48,
      @NonNull ProgressBar listVideoCoachingLoader,
      @NonNull RecyclerView listVideoCoachingRecyclerView,
      @NonNull TextView videosCoachingFilterTitle) {
    this.rootView = rootView;
    this.btnFilterVideosCoaching = btnFilterVideosCoaching;
    this.button4 = button4;
    this.buttonFavorites = buttonFavorites;
    this.buttonMyDownloads = buttonMyDownloads;
    this.countDownloads = countDownloads;
    this.guideline48 = guideline48;
    this.listVideoCoachingLoader = listVideoCoachingLoader;
    this.listVideoCoachingRecyclerView = listVideoCoachingRecyclerView;
    this.videosCoachingFilterTitle = videosCoachingFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListVideosCoachingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's layout attributes are not turned into
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListVideosCoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the parent only supplies layout params.
    // Attaching is done below by addView, which lets one bind path serve both cases. Calling with
    // attachToParent true and a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_list_videos_coaching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListVideosCoachingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still in "id".
    int id;
    // Lookups run in a fixed order, and each one stores its id before searching, so the exception
    // names the first absent view. For example, if both button4 and countDownloads are absent,
    // only button4 is reported.
    missingId: {
      id = R.id.btnFilterVideosCoaching;
      Button btnFilterVideosCoaching = rootView.findViewById(id);
      if (btnFilterVideosCoaching == null) {
        break missingId;
      }

      id = R.id.button4;
      TextView button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.buttonFavorites;
      Button buttonFavorites = rootView.findViewById(id);
      if (buttonFavorites == null) {
        break missingId;
      }

      id = R.id.buttonMyDownloads;
      Button buttonMyDownloads = rootView.findViewById(id);
      if (buttonMyDownloads == null) {
        break missingId;
      }

      id = R.id.countDownloads;
      TextView countDownloads = rootView.findViewById(id);
      if (countDownloads == null) {
        break missingId;
      }

      id = R.id.guideline48;
      // The Guideline is looked up and checked like any other view, so the layout must keep it
      // under this id.
      Guideline guideline48 = rootView.findViewById(id);
      if (guideline48 == null) {
        break missingId;
      }

      id = R.id.listVideoCoachingLoader;
      ProgressBar listVideoCoachingLoader = rootView.findViewById(id);
      if (listVideoCoachingLoader == null) {
        break missingId;
      }

      id = R.id.listVideoCoachingRecyclerView;
      RecyclerView listVideoCoachingRecyclerView = rootView.findViewById(id);
      if (listVideoCoachingRecyclerView == null) {
        break missingId;
      }

      id = R.id.videosCoachingFilterTitle;
      TextView videosCoachingFilterTitle = rootView.findViewById(id);
      if (videosCoachingFilterTitle == null) {
        break missingId;
      }

      return new FragmentListVideosCoachingBinding((ConstraintLayout) rootView, btnFilterVideosCoaching,
          button4, buttonFavorites, buttonMyDownloads, countDownloads, guideline48,
          listVideoCoachingLoader, listVideoCoachingRecyclerView, videosCoachingFilterTitle);
    }
    // getResourceName gives the full package:id/entry form, so the message reads like "Missing
    // required view with ID: com.jalrilia.trainingapps.helper:id/button4".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
