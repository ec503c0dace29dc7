/*
 * Looks up the views of the fragment_video_details2 layout once and holds them as typed final
 * fields, so callers reach each widget without their own findViewById calls or casts. Control runs
 * from either inflate overload into bind, which searches the inflated tree for each required id in
 * a fixed order. Only when all of them are found does bind call the private constructor that
 * stores them. The one nested layout, videoDetails2VideoInclude, is wrapped in an
 * IncludeVideoCellBinding rather than kept as a raw view. A missing id stops binding with a
 * NullPointerException that names that id, so a returned binding has every view field found.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Holds direct references to the views of one inflated layout. Instances come only from bind,
 * because the constructor is private, and no field is reassigned afterward. Keeping this binding
 * reachable keeps the whole view tree reachable too, since rootView is the tree's root.
 */
public final class FragmentVideoDetails2Binding implements ViewBinding {
  /**
   * Top of the bound tree and the object that getRoot hands back. It is the view passed to bind
   * rather than the result of a lookup, so it is never searched for by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout containerEquipmentButton;

  @NonNull
  public final ConstraintLayout containerRemoteDisplayButton;

  /**
   * A Guideline positions other children of a ConstraintLayout and draws nothing itself. It is
   * still bound like any other required view, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideline24;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView35;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ImageView remoteDisplayDetails2Arrow;

  @NonNull
  public final TextView remoteDisplayDetails2TextView;

  /**
   * A ConstraintLayout Group has no area of its own. Changes to its visibility are applied to the
   * views it references, so callers can show or hide that whole set through this one field.
   */
  @NonNull
  public final Group resumableGroup;

  @NonNull
  public final ScrollView scrollView5;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final ImageView videoDetails2ArrowEquipment;

  @NonNull
  public final ImageView videoDetails2ArrowVideo;

  @NonNull
  public final CardView videoDetails2ChallengeContainerCardView;

  @NonNull
  public final TextView videoDetails2ChallengeDescTextView;

  @NonNull
  public final ImageView videoDetails2ChallengeIcon;

  @NonNull
  public final TextView videoDetails2ChallengeTitleTextView;

  @NonNull
  public final CardView videoDetails2DiscoveryContainerCardView;

  @NonNull
  public final TextView videoDetails2DiscoveryDescTextView;

  @NonNull
  public final ImageView videoDetails2DiscoveryIcon;

  @NonNull
  public final TextView videoDetails2DiscoveryTitleTextView;

  @NonNull
  public final ImageView videoDetails2EquipmentIcon;

  /**
   * Kept as a plain View, unlike videoDetails2VideoInclude, so only View methods are available on
   * it without a cast. The same holds for videoDetails2RemoteDisplayInclude and for view13 to
   * view15.
   */
  @NonNull
  public final View videoDetails2EquipmentInclude;

  @NonNull
  public final TextView videoDetails2EquipmentState;

  @NonNull
  public final TextView videoDetails2EquipmentTextView;

  @NonNull
  public final TextView videoDetails2EquipmentTitle;

  @NonNull
  public final ConstraintLayout videoDetails2ModeContainerConstraintLayout;

  @NonNull
  public final ProgressBar videoDetails2ProgressBar;

  @NonNull
  public final RecyclerView videoDetails2RecyclerView;

  @NonNull
  public final ImageView videoDetails2RemoteDisplayIcon;

  @NonNull
  public final View videoDetails2RemoteDisplayInclude;

  @NonNull
  public final TextView videoDetails2RemoteDisplayState;

  @NonNull
  public final TextView videoDetails2RemoteDisplayTitle;

  @NonNull
  public final Button videoDetails2StartButton;

  /**
   * Holds a binding made from the included view in bind, not the included view itself, so the
   * cell's own children are reached through that object's fields.
   */
  @NonNull
  public final IncludeVideoCellBinding videoDetails2VideoInclude;

  @NonNull
  public final TextView videoDetails2VideoTextView;

  @NonNull
  public final RadioButton videoDetailsProfilCyclingButton;

  @NonNull
  public final RadioButton videoDetailsProfilRowingButton;

  @NonNull
  public final RadioButton videoDetailsProfilRunningButton;

  @NonNull
  public final View view13;

  @NonNull
  public final View view14;

  @NonNull
  public final View view15;

  /**
   * Private so that bind is the single entry point and outside callers cannot pass unchecked
   * nulls. It takes the root plus one argument per public field, in the same order as the field
   * declarations.
   */
  private FragmentVideoDetails2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout8, @NonNull ConstraintLayout containerEquipmentButton,
      @NonNull ConstraintLayout containerRemoteDisplayButton, @NonNull Guideline guideline24,
      @NonNull ImageView imageView20, @NonNull ImageView imageView35, @NonNull RadioGroup radioGroup,
      @NonNull ImageView remoteDisplayDetails2Arrow, @NonNull TextView remoteDisplayDetails2TextView,
      @NonNull Group resumableGroup, @NonNull ScrollView scrollView5, @NonNull TextView textView37,
      @NonNull TextView textView38, @NonNull TextView textView48,
      @NonNull ImageView videoDetails2ArrowEquipment, @NonNull ImageView videoDetails2ArrowVideo,
      @NonNull CardView videoDetails2ChallengeContainerCardView,
      @NonNull TextView videoDetails2ChallengeDescTextView,
      @NonNull ImageView videoDetails2ChallengeIcon,
      @NonNull TextView videoDetails2ChallengeTitleTextView,
      @NonNull CardView videoDetails2DiscoveryContainerCardView,
      @NonNull TextView videoDetails2DiscoveryDescTextView,
      @NonNull ImageView videoDetails2DiscoveryIcon,
      @NonNull TextView videoDetails2DiscoveryTitleTextView,
      @NonNull ImageView videoDetails2EquipmentIcon, @NonNull View videoDetails2EquipmentInclude,
      @NonNull TextView videoDetails2EquipmentState, @NonNull TextView videoDetails2EquipmentTextView,
      @NonNull TextView videoDetails2EquipmentTitle,
      @NonNull ConstraintLayout videoDetails2ModeContainerConstraintLayout,
      @NonNull ProgressBar videoDetails2ProgressBar, @NonNull RecyclerView videoDetails2RecyclerView,
      @NonNull ImageView videoDetails2RemoteDisplayIcon,
      @NonNull View videoDetails2RemoteDisplayInclude,
      @NonNull TextView videoDetails2RemoteDisplayState,
      @NonNull TextView videoDetails2RemoteDisplayTitle, @NonNull Button videoDetails2StartButton,
      @NonNull IncludeVideoCellBinding videoDetails2VideoInclude,
      @NonNull TextView videoDetails2VideoTextView,
      @NonNull RadioButton videoDetailsProfilCyclingButton,
      @NonNull RadioButton videoDetailsProfilRowingButton,
      @NonNull RadioButton videoDetailsProfilRunningButton, @NonNull View view13,
      @NonNull View view14, @NonNull View view15) {
    // Plain stores with no checks and no changes to any view. The non-null promise of each
    // annotation depends on bind having tested every value before this call.
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout8 = constraintLayout8;
    this.containerEquipmentButton = containerEquipmentButton;
    this.containerRemoteDisplayButton = containerRemoteDisplayButton;
    this.guideline24 = guideline24;
    this.imageView20 = imageView20;
    this.imageView35 = imageView35;
    this.radioGroup = radioGroup;
    this.remoteDisplayDetails2Arrow = remoteDisplayDetails2Arrow;
    this.remoteDisplayDetails2TextView = remoteDisplayDetails2TextView;
    this.resumableGroup = resumableGroup;
    this.scrollView5 = scrollView5;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView48 = textView48;
    this.videoDetails2ArrowEquipment = videoDetails2ArrowEquipment;
    this.videoDetails2ArrowVideo = videoDetails2ArrowVideo;
    this.videoDetails2ChallengeContainerCardView = videoDetails2ChallengeContainerCardView;
    this.videoDetails2ChallengeDescTextView = videoDetails2ChallengeDescTextView;
    this.videoDetails2ChallengeIcon = videoDetails2ChallengeIcon;
    this.videoDetails2ChallengeTitleTextView = videoDetails2ChallengeTitleTextView;
    this.videoDetails2DiscoveryContainerCardView = videoDetails2DiscoveryContainerCardView;
    this.videoDetails2DiscoveryDescTextView = videoDetails2DiscoveryDescTextView;
    this.videoDetails2DiscoveryIcon = videoDetails2DiscoveryIcon;
    this.videoDetails2DiscoveryTitleTextView = videoDetails2DiscoveryTitleTextView;
    this.videoDetails2EquipmentIcon = videoDetails2EquipmentIcon;
    this.videoDetails2EquipmentInclude = videoDetails2EquipmentInclude;
    this.videoDetails2EquipmentState = videoDetails2EquipmentState;
    this.videoDetails2EquipmentTextView = videoDetails2EquipmentTextView;
    this.videoDetails2EquipmentTitle = videoDetails2EquipmentTitle;
    this.videoDetails2ModeContainerConstraintLayout = videoDetails2ModeContainerConstraintLayout;
    this.videoDetails2ProgressBar = videoDetails2ProgressBar;
    this.videoDetails2RecyclerView = videoDetails2RecyclerView;
    this.videoDetails2RemoteDisplayIcon = videoDetails2RemoteDisplayIcon;
    this.videoDetails2RemoteDisplayInclude = videoDetails2RemoteDisplayInclude;
    this.videoDetails2RemoteDisplayState = videoDetails2RemoteDisplayState;
    this.videoDetails2RemoteDisplayTitle = videoDetails2RemoteDisplayTitle;
    this.videoDetails2StartButton = videoDetails2StartButton;
    this.videoDetails2VideoInclude = videoDetails2VideoInclude;
    this.videoDetails2VideoTextView = videoDetails2VideoTextView;
    this.videoDetailsProfilCyclingButton = videoDetailsProfilCyclingButton;
    this.videoDetailsProfilRowingButton = videoDetailsProfilRowingButton;
    this.videoDetailsProfilRunningButton = videoDetailsProfilRunningButton;
    this.view13 = view13;
    this.view14 = view14;
    this.view15 = view15;
  }

  /**
   * Returns the same object that was given to bind, cast once. Repeated calls return that instance
   * and never search the tree again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left unattached and gets no layout parameters that a
   * parent would generate. Callers must add it to a hierarchy themselves.
   */
  @NonNull
  public static FragmentVideoDetails2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires parent to be non-null when attachToParent is true, because parent.addView is then
   * called on it. When attachToParent is false, parent may be null and only takes part in
   * inflation.
   */
  @NonNull
  public static FragmentVideoDetails2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // from parent and still return the layout's own root. With true, LayoutInflater would return
    // parent instead, and bind could not use that as the root.
    View root = inflater.inflate(R.layout.fragment_video_details2, parent, false);
    // The view is attached after inflation but before binding, so it is already inside parent when
    // the lookups run. If bind then throws, root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups happen in bind, so inflating a new tree and binding an existing view go
    // through exactly the same checks.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id and stops at the first one that is
   * not found. findViewById returns the first match in its traversal, so if an id appears twice in
   * the tree, whichever copy is met first gets bound.
   */
  @NonNull
  public static FragmentVideoDetails2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block when a required view is missing; id then names that view.
    int id;
    // id is declared before the labeled block so it stays in scope after a break. The locals
    // declared inside the block do not, which is why the error path can report only the id. The
    // label shares its name with the String local further down, which Java allows because labels
    // have their own namespace.
    missingId: {
      // id is assigned before each lookup, so on failure it already holds the id just searched.
      // For example, if constraintLayout4 is absent, the block is left here, the message names
      // constraintLayout4, and no later view is searched.
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = rootView.findViewById(id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // findViewById is generic, so the cast to the declared type happens at this assignment. A
      // view that has this id but a different type throws ClassCastException here instead of being
      // reported as missing.
      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = rootView.findViewById(id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = rootView.findViewById(id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.containerEquipmentButton;
      ConstraintLayout containerEquipmentButton = rootView.findViewById(id);
      if (containerEquipmentButton == null) {
        break missingId;
      }

      id = R.id.containerRemoteDisplayButton;
      ConstraintLayout containerRemoteDisplayButton = rootView.findViewById(id);
      if (containerRemoteDisplayButton == null) {
        break missingId;
      }

      // Helper views such as this Guideline and resumableGroup below are found by the same
      // findViewById call as widgets, so they are required in exactly the same way.
      id = R.id.guideline24;
      Guideline guideline24 = rootView.findViewById(id);
      if (guideline24 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = rootView.findViewById(id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageView35;
      ImageView imageView35 = rootView.findViewById(id);
      if (imageView35 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.remoteDisplayDetails2Arrow;
      ImageView remoteDisplayDetails2Arrow = rootView.findViewById(id);
      if (remoteDisplayDetails2Arrow == null) {
        break missingId;
      }

      id = R.id.remoteDisplayDetails2TextView;
      TextView remoteDisplayDetails2TextView = rootView.findViewById(id);
      if (remoteDisplayDetails2TextView == null) {
        break missingId;
      }

      id = R.id.resumableGroup;
      Group resumableGroup = rootView.findViewById(id);
      if (resumableGroup == null) {
        break missingId;
      }

      id = R.id.scrollView5;
      ScrollView scrollView5 = rootView.findViewById(id);
      if (scrollView5 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = rootView.findViewById(id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = rootView.findViewById(id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = rootView.findViewById(id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.videoDetails2ArrowEquipment;
      ImageView videoDetails2ArrowEquipment = rootView.findViewById(id);
      if (videoDetails2ArrowEquipment == null) {
        break missingId;
      }

      id = R.id.videoDetails2ArrowVideo;
      ImageView videoDetails2ArrowVideo = rootView.findViewById(id);
      if (videoDetails2ArrowVideo == null) {
        break missingId;
      }

      id = R.id.videoDetails2ChallengeContainerCardView;
      CardView videoDetails2ChallengeContainerCardView = rootView.findViewById(id);
      if (videoDetails2ChallengeContainerCardView == null) {
        break missingId;
      }

      id = R.id.videoDetails2ChallengeDescTextView;
      TextView videoDetails2ChallengeDescTextView = rootView.findViewById(id);
      if (videoDetails2ChallengeDescTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2ChallengeIcon;
      ImageView videoDetails2ChallengeIcon = rootView.findViewById(id);
      if (videoDetails2ChallengeIcon == null) {
        break missingId;
      }

      id = R.id.videoDetails2ChallengeTitleTextView;
      TextView videoDetails2ChallengeTitleTextView = rootView.findViewById(id);
      if (videoDetails2ChallengeTitleTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2DiscoveryContainerCardView;
      CardView videoDetails2DiscoveryContainerCardView = rootView.findViewById(id);
      if (videoDetails2DiscoveryContainerCardView == null) {
        break missingId;
      }

      id = R.id.videoDetails2DiscoveryDescTextView;
      TextView videoDetails2DiscoveryDescTextView = rootView.findViewById(id);
      if (videoDetails2DiscoveryDescTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2DiscoveryIcon;
      ImageView videoDetails2DiscoveryIcon = rootView.findViewById(id);
      if (videoDetails2DiscoveryIcon == null) {
        break missingId;
      }

      id = R.id.videoDetails2DiscoveryTitleTextView;
      TextView videoDetails2DiscoveryTitleTextView = rootView.findViewById(id);
      if (videoDetails2DiscoveryTitleTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2EquipmentIcon;
      ImageView videoDetails2EquipmentIcon = rootView.findViewById(id);
      if (videoDetails2EquipmentIcon == null) {
        break missingId;
      }

      // Stored as the view that was found, with nothing inside it checked, in contrast to the
      // video include further down.
      id = R.id.videoDetails2EquipmentInclude;
      View videoDetails2EquipmentInclude = rootView.findViewById(id);
      if (videoDetails2EquipmentInclude == null) {
        break missingId;
      }

      id = R.id.videoDetails2EquipmentState;
      TextView videoDetails2EquipmentState = rootView.findViewById(id);
      if (videoDetails2EquipmentState == null) {
        break missingId;
      }

      id = R.id.videoDetails2EquipmentTextView;
      TextView videoDetails2EquipmentTextView = rootView.findViewById(id);
      if (videoDetails2EquipmentTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2EquipmentTitle;
      TextView videoDetails2EquipmentTitle = rootView.findViewById(id);
      if (videoDetails2EquipmentTitle == null) {
        break missingId;
      }

      id = R.id.videoDetails2ModeContainerConstraintLayout;
      ConstraintLayout videoDetails2ModeContainerConstraintLayout = rootView.findViewById(id);
      if (videoDetails2ModeContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.videoDetails2ProgressBar;
      ProgressBar videoDetails2ProgressBar = rootView.findViewById(id);
      if (videoDetails2ProgressBar == null) {
        break missingId;
      }

      id = R.id.videoDetails2RecyclerView;
      RecyclerView videoDetails2RecyclerView = rootView.findViewById(id);
      if (videoDetails2RecyclerView == null) {
        break missingId;
      }

      id = R.id.videoDetails2RemoteDisplayIcon;
      ImageView videoDetails2RemoteDisplayIcon = rootView.findViewById(id);
      if (videoDetails2RemoteDisplayIcon == null) {
        break missingId;
      }

      id = R.id.videoDetails2RemoteDisplayInclude;
      View videoDetails2RemoteDisplayInclude = rootView.findViewById(id);
      if (videoDetails2RemoteDisplayInclude == null) {
        break missingId;
      }

      id = R.id.videoDetails2RemoteDisplayState;
      TextView videoDetails2RemoteDisplayState = rootView.findViewById(id);
      if (videoDetails2RemoteDisplayState == null) {
        break missingId;
      }

      id = R.id.videoDetails2RemoteDisplayTitle;
      TextView videoDetails2RemoteDisplayTitle = rootView.findViewById(id);
      if (videoDetails2RemoteDisplayTitle == null) {
        break missingId;
      }

      id = R.id.videoDetails2StartButton;
      Button videoDetails2StartButton = rootView.findViewById(id);
      if (videoDetails2StartButton == null) {
        break missingId;
      }

      // This include is first checked for presence like any other view and then handed to
      // IncludeVideoCellBinding.bind.
      id = R.id.videoDetails2VideoInclude;
      View videoDetails2VideoInclude = rootView.findViewById(id);
      if (videoDetails2VideoInclude == null) {
        break missingId;
      }
      // This call runs before the lookups that follow it. Whatever it does when the cell's
      // contents do not match therefore happens before videoDetails2VideoTextView and the later
      // ids are searched. Its result, not the raw view, is what goes to the constructor.
      IncludeVideoCellBinding binding_videoDetails2VideoInclude = IncludeVideoCellBinding.bind(videoDetails2VideoInclude);

      // Ordinary lookups resume after the nested binding. The order of lookups decides only which
      // missing id is reported when several are absent.
      id = R.id.videoDetails2VideoTextView;
      TextView videoDetails2VideoTextView = rootView.findViewById(id);
      if (videoDetails2VideoTextView == null) {
        break missingId;
      }

      id = R.id.videoDetailsProfilCyclingButton;
      RadioButton videoDetailsProfilCyclingButton = rootView.findViewById(id);
      if (videoDetailsProfilCyclingButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsProfilRowingButton;
      RadioButton videoDetailsProfilRowingButton = rootView.findViewById(id);
      if (videoDetailsProfilRowingButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsProfilRunningButton;
      RadioButton videoDetailsProfilRunningButton = rootView.findViewById(id);
      if (videoDetailsProfilRunningButton == null) {
        break missingId;
      }

      // view13 to view15 are only checked for presence and stored as View, so a view of any View
      // subclass with these ids satisfies the lookup.
      id = R.id.view13;
      View view13 = rootView.findViewById(id);
      if (view13 == null) {
        break missingId;
      }

      id = R.id.view14;
      View view14 = rootView.findViewById(id);
      if (view14 == null) {
        break missingId;
      }

      id = R.id.view15;
      View view15 = rootView.findViewById(id);
      if (view15 == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast of rootView to ConstraintLayout
      // is checked here, after all the searches, so a root of another type passes every lookup and
      // then throws ClassCastException.
      return new FragmentVideoDetails2Binding((ConstraintLayout) rootView, constraintLayout4,
          constraintLayout5, constraintLayout8, containerEquipmentButton, containerRemoteDisplayButton,
          guideline24, imageView20, imageView35, radioGroup, remoteDisplayDetails2Arrow,
          remoteDisplayDetails2TextView, resumableGroup, scrollView5, textView37, textView38,
          textView48, videoDetails2ArrowEquipment, videoDetails2ArrowVideo,
          videoDetails2ChallengeContainerCardView, videoDetails2ChallengeDescTextView,
          videoDetails2ChallengeIcon, videoDetails2ChallengeTitleTextView,
          videoDetails2DiscoveryContainerCardView, videoDetails2DiscoveryDescTextView,
          videoDetails2DiscoveryIcon, videoDetails2DiscoveryTitleTextView,
          videoDetails2EquipmentIcon, videoDetails2EquipmentInclude, videoDetails2EquipmentState,
          videoDetails2EquipmentTextView, videoDetails2EquipmentTitle,
          videoDetails2ModeContainerConstraintLayout, videoDetails2ProgressBar,
          videoDetails2RecyclerView, videoDetails2RemoteDisplayIcon,
          videoDetails2RemoteDisplayInclude, videoDetails2RemoteDisplayState,
          videoDetails2RemoteDisplayTitle, videoDetails2StartButton, binding_videoDetails2VideoInclude,
          videoDetails2VideoTextView, videoDetailsProfilCyclingButton,
          videoDetailsProfilRowingButton, videoDetailsProfilRunningButton, view13, view14, view15);
    }
    // Reached only through a break, so id holds the first required id that was not found.
    // getResourceName returns the package:type/entry form; for example, a missing guideline24
    // gives a name ending in id/guideline24.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled binding. When
    // several views are missing, only the first one in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
