/*
 * Gives typed access to the views of the activity_filter layout, so callers never look them up by
 * id themselves. An instance comes from inflate, which inflates the layout and passes its root to
 * bind, or from calling bind directly on a view tree that is already inflated. bind finds each id
 * under the root and passes every result to the private constructor, which only stores them in
 * final fields, so the binding never changes after it is built. If a required view is absent,
 * binding stops with a NullPointerException that names that view's resource id. Two TextViews are
 * optional and are stored as null when absent. The root view must be a ConstraintLayout, because
 * bind casts it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.jalrilia.trainingapps.helper.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * final and set once in the constructor, so holding an instance across calls cannot observe a
 * change in which views it points to.
 */
public final class ActivityFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterAverageSpeed;

  @NonNull
  public final TextView filterAverageSpeedSubtitle;

  @NonNull
  public final TextView filterAverageWatt;

  /**
   * One of only two fields that may be null, because bind looks it up without a null check;
   * callers must test it before use.
   */
  @Nullable
  public final TextView filterAverageWattSubitle;

  /**
   * The second optional field, bound the same way as the one above, so it can be null
   * independently of it.
   */
  @Nullable
  public final TextView filterAverageWattSubtitle;

  @NonNull
  public final TextView filterDifficulty;

  @NonNull
  public final TextView filterDifficultySubtitle;

  @NonNull
  public final TextView filterDistance;

  @NonNull
  public final TextView filterDistanceSubtitle;

  @NonNull
  public final TextView filterDuration;

  /**
   * Holds the view found under this id, typed as a RadioGroup; bind does not check which child
   * views it contains.
   */
  @NonNull
  public final RadioGroup filterGroupOrderBy;

  @NonNull
  public final Switch filterHideCompletedVideosSwitch;

  @NonNull
  public final TextView filterHideCompletedVideosTitle;

  @NonNull
  public final TextView filterLanguageTitle;

  @NonNull
  public final Switch filterOnlySoundsAvailableCoachingSwitch;

  @NonNull
  public final TextView filterOnlySoundsAvailableCoachingTitle;

  @NonNull
  public final Switch filterOnlySoundsAvailableSwitch;

  @NonNull
  public final TextView filterOnlySoundsAvailableTitle;

  @NonNull
  public final TextView filterOrderByMachineTypeTitle;

  @NonNull
  public final TextView filterOrderByTitle;

  @NonNull
  public final TextView filterPositiveSlope;

  @NonNull
  public final TextView filterPositiveSlopeSubtitle;

  /**
   * Typed as the framework HorizontalScrollView, so the view with this id in the layout must be
   * that class or a subclass.
   */
  @NonNull
  public final HorizontalScrollView filterScroll;

  /**
   * The first of six range seek bars taken from the crystalrangeseekbar library. bind treats them
   * like any other view: it only checks that each one is present.
   */
  @NonNull
  public final CrystalRangeSeekbar filterSeekBarAverageSpeed;

  @NonNull
  public final CrystalRangeSeekbar filterSeekBarAverageWatt;

  @NonNull
  public final CrystalRangeSeekbar filterSeekBarDifficulty;

  @NonNull
  public final CrystalRangeSeekbar filterSeekBarDistance;

  @NonNull
  public final CrystalRangeSeekbar filterSeekBarDuration;

  @NonNull
  public final CrystalRangeSeekbar filterSeekBarPositiveSlope;

  /**
   * Unlike the range bars above, this is the framework SeekBar. A view with this id that is one of
   * the library range bars would fail the cast in bind.
   */
  @NonNull
  public final SeekBar filterSeekBarVideoQuality;

  @NonNull
  public final TextView filterSettingsSubtitle;

  @NonNull
  public final TextView filterSettingsTitle;

  @NonNull
  public final Button filterShowResults;

  @NonNull
  public final TextView filterTrainingTypePlaylistTitle;

  @NonNull
  public final TextView filterTrainingTypeTitle;

  @NonNull
  public final TextView filterVideoQuality;

  @NonNull
  public final TextView filterVideoQualitySubtitle;

  @NonNull
  public final TextView filterVideoQualityTitle;

  /**
   * Bound under its id as it stands, and required like the other ImageView-typed lookups.
   */
  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final CheckBox machineTypeBike;

  @NonNull
  public final HorizontalScrollView machineTypeScroll;

  @NonNull
  public final CheckBox machineTypeTypeElliptical;

  @NonNull
  public final CheckBox machineTypeTypeHometrainer;

  @NonNull
  public final CheckBox machineTypeTypeRower;

  @NonNull
  public final CheckBox machineTypeTypeTreadmill;

  @NonNull
  public final RadioButton orderByDistance;

  @NonNull
  public final RadioButton orderByDuration;

  @NonNull
  public final RadioButton orderByPopularity;

  @NonNull
  public final RadioButton orderByRecent;

  @NonNull
  public final CheckBox playlistTrainingTypeCycling;

  @NonNull
  public final CheckBox playlistTrainingTypeRowing;

  @NonNull
  public final CheckBox playlistTrainingTypeRunning;

  @NonNull
  public final ScrollView playlistsFilter;

  /**
   * The separators are typed as plain View, so any widget with these ids passes the type check in
   * bind.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator10;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final Spinner spinnerLanguage;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar, so the layout must declare
   * the appcompat class or a subclass of it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CheckBox trainingTypeCycling;

  @NonNull
  public final CheckBox trainingTypeRowing;

  @NonNull
  public final CheckBox trainingTypeRunning;

  @NonNull
  public final ScrollView videosCoachingFilter;

  @NonNull
  public final ScrollView videosFilter;

  /**
   * Private, so bind is the only way to create an instance. Most parameters share the same few
   * types, so swapping two TextView arguments would still compile but would bind the wrong views.
   * The argument order in bind's call must match this parameter list exactly.
   */
  private ActivityFilterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView filterAverageSpeed,
      @NonNull TextView filterAverageSpeedSubtitle, @NonNull TextView filterAverageWatt,
      @Nullable TextView filterAverageWattSubitle, @Nullable TextView filterAverageWattSubtitle,
      @NonNull TextView filterDifficulty, @NonNull TextView filterDifficultySubtitle,
      @NonNull TextView filterDistance, @NonNull TextView filterDistanceSubtitle,
      @NonNull TextView filterDuration, @NonNull RadioGroup filterGroupOrderBy,
      @NonNull Switch filterHideCompletedVideosSwitch, @NonNull TextView filterHideCompletedVideosTitle,
      @NonNull TextView filterLanguageTitle, @NonNull Switch filterOnlySoundsAvailableCoachingSwitch,
      @NonNull TextView filterOnlySoundsAvailableCoachingTitle,
      @NonNull Switch filterOnlySoundsAvailableSwitch, @NonNull TextView filterOnlySoundsAvailableTitle,
      @NonNull TextView filterOrderByMachineTypeTitle, @NonNull TextView filterOrderByTitle,
      @NonNull TextView filterPositiveSlope, @NonNull TextView filterPositiveSlopeSubtitle,
      @NonNull HorizontalScrollView filterScroll, @NonNull CrystalRangeSeekbar filterSeekBarAverageSpeed,
      @NonNull CrystalRangeSeekbar filterSeekBarAverageWatt,
      @NonNull CrystalRangeSeekbar filterSeekBarDifficulty,
      @NonNull CrystalRangeSeekbar filterSeekBarDistance,
      @NonNull CrystalRangeSeekbar filterSeekBarDuration,
      @NonNull CrystalRangeSeekbar filterSeekBarPositiveSlope,
      @NonNull SeekBar filterSeekBarVideoQuality, @NonNull TextView filterSettingsSubtitle,
      @NonNull TextView filterSettingsTitle, @NonNull Button filterShowResults,
      @NonNull TextView filterTrainingTypePlaylistTitle, @NonNull TextView filterTrainingTypeTitle,
      @NonNull TextView filterVideoQuality, @NonNull TextView filterVideoQualitySubtitle,
      @NonNull TextView filterVideoQualityTitle, @NonNull ImageView imageView25,
      @NonNull CheckBox machineTypeBike, @NonNull HorizontalScrollView machineTypeScroll,
      @NonNull CheckBox machineTypeTypeElliptical, @NonNull CheckBox machineTypeTypeHometrainer,
      @NonNull CheckBox machineTypeTypeRower, @NonNull CheckBox machineTypeTypeTreadmill,
      @NonNull RadioButton orderByDistance, @NonNull RadioButton orderByDuration,
      @NonNull RadioButton orderByPopularity, @NonNull RadioButton orderByRecent,
      @NonNull CheckBox playlistTrainingTypeCycling, @NonNull CheckBox playlistTrainingTypeRowing,
      @NonNull CheckBox playlistTrainingTypeRunning, @NonNull ScrollView playlistsFilter,
      @NonNull View separator1, @NonNull View separator10, @NonNull View separator2,
      @NonNull View separator3, @NonNull Spinner spinnerLanguage, @NonNull Toolbar toolbar,
      @NonNull CheckBox trainingTypeCycling, @NonNull CheckBox trainingTypeRowing,
      @NonNull CheckBox trainingTypeRunning, @NonNull ScrollView videosCoachingFilter,
      @NonNull ScrollView videosFilter) {
    // Each assignment copies one parameter into the field of the same name. No argument is checked
    // for null, so the @Nullable fields get whatever bind found.
    this.rootView = rootView;
    this.filterAverageSpeed = filterAverageSpeed;
    this.filterAverageSpeedSubtitle = filterAverageSpeedSubtitle;
    this.filterAverageWatt = filterAverageWatt;
    this.filterAverageWattSubitle = filterAverageWattSubitle;
    this.filterAverageWattSubtitle = filterAverageWattSubtitle;
    this.filterDifficulty = filterDifficulty;
    this.filterDifficultySubtitle = filterDifficultySubtitle;
    this.filterDistance = filterDistance;
    this.filterDistanceSubtitle = filterDistanceSubtitle;
    this.filterDuration = filterDuration;
    this.filterGroupOrderBy = filterGroupOrderBy;
    this.filterHideCompletedVideosSwitch = filterHideCompletedVideosSwitch;
    this.filterHideCompletedVideosTitle = filterHideCompletedVideosTitle;
    this.filterLanguageTitle = filterLanguageTitle;
    this.filterOnlySoundsAvailableCoachingSwitch = filterOnlySoundsAvailableCoachingSwitch;
    this.filterOnlySoundsAvailableCoachingTitle = filterOnlySoundsAvailableCoachingTitle;
    this.filterOnlySoundsAvailableSwitch = filterOnlySoundsAvailableSwitch;
    this.filterOnlySoundsAvailableTitle = filterOnlySoundsAvailableTitle;
    this.filterOrderByMachineTypeTitle = filterOrderByMachineTypeTitle;
    this.filterOrderByTitle = filterOrderByTitle;
    this.filterPositiveSlope = filterPositiveSlope;
    this.filterPositiveSlopeSubtitle = filterPositiveSlopeSubtitle;
    this.filterScroll = filterScroll;
    this.filterSeekBarAverageSpeed = filterSeekBarAverageSpeed;
    this.filterSeekBarAverageWatt = filterSeekBarAverageWatt;
    this.filterSeekBarDifficulty = filterSeekBarDifficulty;
    this.filterSeekBarDistance = filterSeekBarDistance;
    this.filterSeekBarDuration = filterSeekBarDuration;
    this.filterSeekBarPositiveSlope = filterSeekBarPositiveSlope;
    this.filterSeekBarVideoQuality = filterSeekBarVideoQuality;
    this.filterSettingsSubtitle = filterSettingsSubtitle;
    this.filterSettingsTitle = filterSettingsTitle;
    this.filterShowResults = filterShowResults;
    this.filterTrainingTypePlaylistTitle = filterTrainingTypePlaylistTitle;
    this.filterTrainingTypeTitle = filterTrainingTypeTitle;
    this.filterVideoQuality = filterVideoQuality;
    this.filterVideoQualitySubtitle = filterVideoQualitySubtitle;
    this.filterVideoQualityTitle = filterVideoQualityTitle;
    this.imageView25 = imageView25;
    this.machineTypeBike = machineTypeBike;
    this.machineTypeScroll = machineTypeScroll;
    this.machineTypeTypeElliptical = machineTypeTypeElliptical;
    this.machineTypeTypeHometrainer = machineTypeTypeHometrainer;
    this.machineTypeTypeRower = machineTypeTypeRower;
    this.machineTypeTypeTreadmill = machineTypeTypeTreadmill;
    this.orderByDistance = orderByDistance;
    this.orderByDuration = orderByDuration;
    this.orderByPopularity = orderByPopularity;
    this.orderByRecent = orderByRecent;
    this.playlistTrainingTypeCycling = playlistTrainingTypeCycling;
    this.playlistTrainingTypeRowing = playlistTrainingTypeRowing;
    this.playlistTrainingTypeRunning = playlistTrainingTypeRunning;
    this.playlistsFilter = playlistsFilter;
    this.separator1 = separator1;
    this.separator10 = separator10;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.spinnerLanguage = spinnerLanguage;
    this.toolbar = toolbar;
    this.trainingTypeCycling = trainingTypeCycling;
    this.trainingTypeRowing = trainingTypeRowing;
    this.trainingTypeRunning = trainingTypeRunning;
    this.videosCoachingFilter = videosCoachingFilter;
    this.videosFilter = videosFilter;
  }

  /**
   * Returns the exact view that was passed to bind, cast to ConstraintLayout, and not a fresh
   * lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument form with no parent and no attaching. Because no parent is
   * given, LayoutInflater does not build layout params for the root from a parent, and the caller
   * must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls LayoutInflater.inflate with attachToRoot false, then attaches by hand. This way the call
   * always returns the layout's own root rather than the parent, so bind receives the view it
   * expects. Any parent that is passed is still used to build the root's layout params.
   */
  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so if bind throws for a missing view, the inflated root stays
    // attached to parent.
    return bind(root);
  }

  /**
   * Builds the binding from a root view that is already inflated, whatever its source. It only
   * reads the tree through findViewById and never changes it. If the root is not a
   * ConstraintLayout, the cast near the end throws a ClassCastException, but only after every
   * required lookup has succeeded.
   */
  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // This labeled block ends in the return, so the only way to reach the error code after it is a
    // break. Each break leaves id holding the id of the lookup that just failed.
    missingId: {
      // id is set before each lookup so that a break reports this view. For example, if
      // filterDifficulty were missing, id would hold R.id.filterDifficulty when control leaves the
      // block, and the exception message would name that entry.
      id = R.id.filterAverageSpeed;
      // findViewById is generic, so the result is cast to the declared type when it is assigned. A
      // view found under this id but of another class throws ClassCastException instead of taking
      // the missing-view path.
      TextView filterAverageSpeed = rootView.findViewById(id);
      if (filterAverageSpeed == null) {
        break missingId;
      }

      id = R.id.filterAverageSpeedSubtitle;
      TextView filterAverageSpeedSubtitle = rootView.findViewById(id);
      if (filterAverageSpeedSubtitle == null) {
        break missingId;
      }

      id = R.id.filterAverageWatt;
      TextView filterAverageWatt = rootView.findViewById(id);
      if (filterAverageWatt == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      TextView filterAverageWattSubitle = rootView.findViewById(R.id.filterAverageWattSubitle);

      // Neither optional lookup assigns id or checks for null, so a missing view here is stored as
      // null and binding goes on. id still holds R.id.filterAverageWatt, but nothing reads it
      // unless a later required lookup overwrites it and fails.
      TextView filterAverageWattSubtitle = rootView.findViewById(R.id.filterAverageWattSubtitle);

      // From here on, every required lookup follows the same pattern: set id, look up, break on
      // null. A new required view must follow the same three steps, or a failure would be reported
      // under the previous view's id.
      id = R.id.filterDifficulty;
      TextView filterDifficulty = rootView.findViewById(id);
      if (filterDifficulty == null) {
        break missingId;
      }

      id = R.id.filterDifficultySubtitle;
      TextView filterDifficultySubtitle = rootView.findViewById(id);
      if (filterDifficultySubtitle == null) {
        break missingId;
      }

      id = R.id.filterDistance;
      TextView filterDistance = rootView.findViewById(id);
      if (filterDistance == null) {
        break missingId;
      }

      id = R.id.filterDistanceSubtitle;
      TextView filterDistanceSubtitle = rootView.findViewById(id);
      if (filterDistanceSubtitle == null) {
        break missingId;
      }

      id = R.id.filterDuration;
      TextView filterDuration = rootView.findViewById(id);
      if (filterDuration == null) {
        break missingId;
      }

      // A RadioGroup lookup is checked the same way as the TextViews. A null here means the id is
      // absent from the tree below the root, or is present but on a view outside it.
      id = R.id.filterGroupOrderBy;
      RadioGroup filterGroupOrderBy = rootView.findViewById(id);
      if (filterGroupOrderBy == null) {
        break missingId;
      }

      id = R.id.filterHideCompletedVideosSwitch;
      Switch filterHideCompletedVideosSwitch = rootView.findViewById(id);
      if (filterHideCompletedVideosSwitch == null) {
        break missingId;
      }

      id = R.id.filterHideCompletedVideosTitle;
      TextView filterHideCompletedVideosTitle = rootView.findViewById(id);
      if (filterHideCompletedVideosTitle == null) {
        break missingId;
      }

      id = R.id.filterLanguageTitle;
      TextView filterLanguageTitle = rootView.findViewById(id);
      if (filterLanguageTitle == null) {
        break missingId;
      }

      id = R.id.filterOnlySoundsAvailableCoachingSwitch;
      Switch filterOnlySoundsAvailableCoachingSwitch = rootView.findViewById(id);
      if (filterOnlySoundsAvailableCoachingSwitch == null) {
        break missingId;
      }

      id = R.id.filterOnlySoundsAvailableCoachingTitle;
      TextView filterOnlySoundsAvailableCoachingTitle = rootView.findViewById(id);
      if (filterOnlySoundsAvailableCoachingTitle == null) {
        break missingId;
      }

      id = R.id.filterOnlySoundsAvailableSwitch;
      Switch filterOnlySoundsAvailableSwitch = rootView.findViewById(id);
      if (filterOnlySoundsAvailableSwitch == null) {
        break missingId;
      }

      id = R.id.filterOnlySoundsAvailableTitle;
      TextView filterOnlySoundsAvailableTitle = rootView.findViewById(id);
      if (filterOnlySoundsAvailableTitle == null) {
        break missingId;
      }

      id = R.id.filterOrderByMachineTypeTitle;
      TextView filterOrderByMachineTypeTitle = rootView.findViewById(id);
      if (filterOrderByMachineTypeTitle == null) {
        break missingId;
      }

      id = R.id.filterOrderByTitle;
      TextView filterOrderByTitle = rootView.findViewById(id);
      if (filterOrderByTitle == null) {
        break missingId;
      }

      id = R.id.filterPositiveSlope;
      TextView filterPositiveSlope = rootView.findViewById(id);
      if (filterPositiveSlope == null) {
        break missingId;
      }

      id = R.id.filterPositiveSlopeSubtitle;
      TextView filterPositiveSlopeSubtitle = rootView.findViewById(id);
      if (filterPositiveSlopeSubtitle == null) {
        break missingId;
      }

      id = R.id.filterScroll;
      HorizontalScrollView filterScroll = rootView.findViewById(id);
      if (filterScroll == null) {
        break missingId;
      }

      // The library range bars are found and checked with the same generic findViewById as the
      // framework widgets.
      id = R.id.filterSeekBarAverageSpeed;
      CrystalRangeSeekbar filterSeekBarAverageSpeed = rootView.findViewById(id);
      if (filterSeekBarAverageSpeed == null) {
        break missingId;
      }

      id = R.id.filterSeekBarAverageWatt;
      CrystalRangeSeekbar filterSeekBarAverageWatt = rootView.findViewById(id);
      if (filterSeekBarAverageWatt == null) {
        break missingId;
      }

      id = R.id.filterSeekBarDifficulty;
      CrystalRangeSeekbar filterSeekBarDifficulty = rootView.findViewById(id);
      if (filterSeekBarDifficulty == null) {
        break missingId;
      }

      id = R.id.filterSeekBarDistance;
      CrystalRangeSeekbar filterSeekBarDistance = rootView.findViewById(id);
      if (filterSeekBarDistance == null) {
        break missingId;
      }

      id = R.id.filterSeekBarDuration;
      CrystalRangeSeekbar filterSeekBarDuration = rootView.findViewById(id);
      if (filterSeekBarDuration == null) {
        break missingId;
      }

      id = R.id.filterSeekBarPositiveSlope;
      CrystalRangeSeekbar filterSeekBarPositiveSlope = rootView.findViewById(id);
      if (filterSeekBarPositiveSlope == null) {
        break missingId;
      }

      // The framework SeekBar for video quality is required like the range bars before it.
      id = R.id.filterSeekBarVideoQuality;
      SeekBar filterSeekBarVideoQuality = rootView.findViewById(id);
      if (filterSeekBarVideoQuality == null) {
        break missingId;
      }

      id = R.id.filterSettingsSubtitle;
      TextView filterSettingsSubtitle = rootView.findViewById(id);
      if (filterSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.filterSettingsTitle;
      TextView filterSettingsTitle = rootView.findViewById(id);
      if (filterSettingsTitle == null) {
        break missingId;
      }

      id = R.id.filterShowResults;
      Button filterShowResults = rootView.findViewById(id);
      if (filterShowResults == null) {
        break missingId;
      }

      id = R.id.filterTrainingTypePlaylistTitle;
      TextView filterTrainingTypePlaylistTitle = rootView.findViewById(id);
      if (filterTrainingTypePlaylistTitle == null) {
        break missingId;
      }

      id = R.id.filterTrainingTypeTitle;
      TextView filterTrainingTypeTitle = rootView.findViewById(id);
      if (filterTrainingTypeTitle == null) {
        break missingId;
      }

      id = R.id.filterVideoQuality;
      TextView filterVideoQuality = rootView.findViewById(id);
      if (filterVideoQuality == null) {
        break missingId;
      }

      id = R.id.filterVideoQualitySubtitle;
      TextView filterVideoQualitySubtitle = rootView.findViewById(id);
      if (filterVideoQualitySubtitle == null) {
        break missingId;
      }

      id = R.id.filterVideoQualityTitle;
      TextView filterVideoQualityTitle = rootView.findViewById(id);
      if (filterVideoQualityTitle == null) {
        break missingId;
      }

      // Required even though its name gives no role, so removing this id from the layout would
      // make bind fail.
      id = R.id.imageView25;
      ImageView imageView25 = rootView.findViewById(id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.machineTypeBike;
      CheckBox machineTypeBike = rootView.findViewById(id);
      if (machineTypeBike == null) {
        break missingId;
      }

      id = R.id.machineTypeScroll;
      HorizontalScrollView machineTypeScroll = rootView.findViewById(id);
      if (machineTypeScroll == null) {
        break missingId;
      }

      id = R.id.machineTypeTypeElliptical;
      CheckBox machineTypeTypeElliptical = rootView.findViewById(id);
      if (machineTypeTypeElliptical == null) {
        break missingId;
      }

      id = R.id.machineTypeTypeHometrainer;
      CheckBox machineTypeTypeHometrainer = rootView.findViewById(id);
      if (machineTypeTypeHometrainer == null) {
        break missingId;
      }

      id = R.id.machineTypeTypeRower;
      CheckBox machineTypeTypeRower = rootView.findViewById(id);
      if (machineTypeTypeRower == null) {
        break missingId;
      }

      id = R.id.machineTypeTypeTreadmill;
      CheckBox machineTypeTypeTreadmill = rootView.findViewById(id);
      if (machineTypeTypeTreadmill == null) {
        break missingId;
      }

      // The four RadioButtons are bound one by one from the whole tree. Nothing here links them to
      // filterGroupOrderBy, so callers must not assume a parent-child relation from this code.
      id = R.id.orderByDistance;
      RadioButton orderByDistance = rootView.findViewById(id);
      if (orderByDistance == null) {
        break missingId;
      }

      id = R.id.orderByDuration;
      RadioButton orderByDuration = rootView.findViewById(id);
      if (orderByDuration == null) {
        break missingId;
      }

      id = R.id.orderByPopularity;
      RadioButton orderByPopularity = rootView.findViewById(id);
      if (orderByPopularity == null) {
        break missingId;
      }

      id = R.id.orderByRecent;
      RadioButton orderByRecent = rootView.findViewById(id);
      if (orderByRecent == null) {
        break missingId;
      }

      id = R.id.playlistTrainingTypeCycling;
      CheckBox playlistTrainingTypeCycling = rootView.findViewById(id);
      if (playlistTrainingTypeCycling == null) {
        break missingId;
      }

      id = R.id.playlistTrainingTypeRowing;
      CheckBox playlistTrainingTypeRowing = rootView.findViewById(id);
      if (playlistTrainingTypeRowing == null) {
        break missingId;
      }

      id = R.id.playlistTrainingTypeRunning;
      CheckBox playlistTrainingTypeRunning = rootView.findViewById(id);
      if (playlistTrainingTypeRunning == null) {
        break missingId;
      }

      id = R.id.playlistsFilter;
      ScrollView playlistsFilter = rootView.findViewById(id);
      if (playlistsFilter == null) {
        break missingId;
      }

      // Typed as View, so the only check is that the lookup is not null; no type check applies.
      id = R.id.separator1;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator10;
      View separator10 = rootView.findViewById(id);
      if (separator10 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.spinnerLanguage;
      Spinner spinnerLanguage = rootView.findViewById(id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      // The assignment casts to the appcompat Toolbar, so a framework Toolbar declared under this
      // id would throw ClassCastException here.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trainingTypeCycling;
      CheckBox trainingTypeCycling = rootView.findViewById(id);
      if (trainingTypeCycling == null) {
        break missingId;
      }

      id = R.id.trainingTypeRowing;
      CheckBox trainingTypeRowing = rootView.findViewById(id);
      if (trainingTypeRowing == null) {
        break missingId;
      }

      id = R.id.trainingTypeRunning;
      CheckBox trainingTypeRunning = rootView.findViewById(id);
      if (trainingTypeRunning == null) {
        break missingId;
      }

      id = R.id.videosCoachingFilter;
      ScrollView videosCoachingFilter = rootView.findViewById(id);
      if (videosCoachingFilter == null) {
        break missingId;
      }

      // This is the last required lookup. If it passes, every @NonNull local is non-null and
      // control reaches the constructor call.
      id = R.id.videosFilter;
      ScrollView videosFilter = rootView.findViewById(id);
      if (videosFilter == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups have passed. The arguments
      // follow the constructor's parameter order one for one, and the two optional TextViews are
      // passed through even when they are null.
      return new ActivityFilterBinding((ConstraintLayout) rootView, filterAverageSpeed,
          filterAverageSpeedSubtitle, filterAverageWatt, filterAverageWattSubitle,
          filterAverageWattSubtitle, filterDifficulty, filterDifficultySubtitle, filterDistance,
          filterDistanceSubtitle, filterDuration, filterGroupOrderBy, filterHideCompletedVideosSwitch,
          filterHideCompletedVideosTitle, filterLanguageTitle, filterOnlySoundsAvailableCoachingSwitch,
          filterOnlySoundsAvailableCoachingTitle, filterOnlySoundsAvailableSwitch,
          filterOnlySoundsAvailableTitle, filterOrderByMachineTypeTitle, filterOrderByTitle,
          filterPositiveSlope, filterPositiveSlopeSubtitle, filterScroll, filterSeekBarAverageSpeed,
          filterSeekBarAverageWatt, filterSeekBarDifficulty, filterSeekBarDistance,
          filterSeekBarDuration, filterSeekBarPositiveSlope, filterSeekBarVideoQuality,
          filterSettingsSubtitle, filterSettingsTitle, filterShowResults,
          filterTrainingTypePlaylistTitle, filterTrainingTypeTitle, filterVideoQuality,
          filterVideoQualitySubtitle, filterVideoQualityTitle, imageView25, machineTypeBike,
          machineTypeScroll, machineTypeTypeElliptical, machineTypeTypeHometrainer,
          machineTypeTypeRower, machineTypeTypeTreadmill, orderByDistance, orderByDuration,
          orderByPopularity, orderByRecent, playlistTrainingTypeCycling, playlistTrainingTypeRowing,
          playlistTrainingTypeRunning, playlistsFilter, separator1, separator10, separator2,
          separator3, spinnerLanguage, toolbar, trainingTypeCycling, trainingTypeRowing,
          trainingTypeRunning, videosCoachingFilter, videosFilter);
    }
    // Reached only through a break, so id names the failed lookup. getResourceName turns it into
    // the full package:type/entry name. If the id is not known to these resources, that call
    // itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code that wants to recover from a
    // layout without a required view must catch that type. The message is built from the resource
    // name, not the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
