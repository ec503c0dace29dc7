/*
 * Maps the views of one inflated fragment layout onto typed final fields, so callers reach each
 * view without their own lookups. Callers get an instance from inflate, which builds the view tree
 * and then hands it to bind, or they call bind directly on a tree they already hold. bind searches
 * that tree by id and requires most ids to resolve, but accepts null for the nine fields marked
 * Nullable. It also wraps each included sub-layout in its own binding object. Every field is final
 * and set once in the private constructor, and getRoot returns the same root view that bind was
 * given.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Implements ViewBinding, so code that holds only the interface can still reach the root through
 * getRoot; every other view is reached through the public fields below.
 */
public final class FragmentRemoteDisplayControllerBinding implements ViewBinding {
    /**
     * Required: bind throws before construction if this id is absent, so once an instance exists
     * this field, like every NonNull view field here, is never null.
     */
    @NonNull
    public final FrameLayout bitgymFragmentFrame;

    /**
     * Optional, like the other Nullable guidelines here: bind looks it up without a null check, so
     * it is null when the inflated layout has no view with this id, and callers must check before
     * use.
     */
    @Nullable
    public final Guideline guideline12;

    @Nullable
    public final Guideline guideline15;

    /**
     * Required, unlike guideline12 and guideline15 above it: bind breaks out and throws if this
     * guideline is missing.
     */
    @NonNull
    public final Guideline guideline28;

    @NonNull
    public final Guideline guideline29;

    @Nullable
    public final Guideline guideline30;

    @Nullable
    public final Guideline guideline31;

    @Nullable
    public final Guideline guideline32;

    @Nullable
    public final Guideline guideline8;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView14;

    @NonNull
    public final ImageView imageView15;

    @NonNull
    public final ImageView imageView16;

    /**
     * Holds a nested binding for an included sub-layout rather than the raw view; it is null when
     * the include is absent from the tree, and in that case no nested binding is created at all.
     */
    @Nullable
    public final VideoDetailsHeaderCellBinding include19;

    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references;
     * that makes it the handle for switching that set of views together.
     */
    @NonNull
    public final Group interactiveAlternativeGroup;

    @NonNull
    public final Group interactiveClassicGroup;

    @NonNull
    public final ImageButton muteSoundButton;

    @NonNull
    public final ConstraintLayout remoteControllerBottomConstraintLayout;

    /**
     * Not looked up by id: bind stores the root view itself here, so this field and getRoot()
     * return the same object.
     */
    @NonNull
    public final ConstraintLayout remoteControllerContainer;

    @NonNull
    public final TextView remoteControllerInfoDeviceTextview;

    @NonNull
    public final ImageButton remoteControllerMapButton;

    @NonNull
    public final View remoteControllerMapDisabledView;

    @NonNull
    public final ImageView remoteControllerMapZoomedView;

    /**
     * Nested binding for a required include: bind checks that the include view exists, then builds
     * this wrapper through that class's own bind method.
     */
    @NonNull
    public final AlertDialogRemoteDisplayControllerBinding remoteControllerOpenModalInclude;

    /**
     * Built the same way as the include above; a missing include throws with this include's id
     * instead of leaving the field null.
     */
    @NonNull
    public final AlertDialogRemoteDisplayControllerRankBinding remoteControllerOpenModalRankInclude;

    @NonNull
    public final ImageButton remoteControllerPauseButton;

    @NonNull
    public final LinearLayout remoteControllerProgressLinearLayout;

    @NonNull
    public final ImageButton remoteControllerRankButton;

    @NonNull
    public final View remoteControllerRankingDisabledView;

    @NonNull
    public final ImageView remoteControllerRankingZoomedView;

    @NonNull
    public final ImageButton remoteControllerSettingsButton;

    @NonNull
    public final TextView remoteControllerSignOutTexView;

    @NonNull
    public final ImageButton remoteControllerSlopeButton;

    /**
     * Optional container: stored even when the lookup returns null, so callers must check it
     * before reading its children or changing its visibility.
     */
    @Nullable
    public final ConstraintLayout remoteControllerSlopeContainerConstraintLayout;

    @NonNull
    public final View remoteControllerSlopeDisabledView;

    @NonNull
    public final ImageView remoteControllerSlopeZoomedView;

    @NonNull
    public final View remoteControllerSoundDisabledView;

    /**
     * Nested binding for the required stats include; code reaches the views inside the include
     * through this object, not through fields of this class.
     */
    @NonNull
    public final IncludeStatsTrainingsBinding remoteControllerStats;

    @NonNull
    public final LinearLayout remoteControllerTimerSettingsLinearLayout;

    @NonNull
    public final ConstraintLayout remoteControllerTopConstraintLayout;

    @NonNull
    public final TextView resistanceTextview;

    @NonNull
    public final ProgressBar screenTrainingChartsInteractive100To150ProgressBar;

    @NonNull
    public final ProgressBar screenTrainingChartsInteractive50To100ProgressBar;

    @NonNull
    public final ConstraintLayout screenTrainingChartsInteractiveContainer;

    @NonNull
    public final ImageButton screenTrainingChartsInteractiveIncreaseResistanceImageButton;

    @NonNull
    public final TextView screenTrainingChartsInteractivePesistanceTextview;

    @NonNull
    public final ImageButton screenTrainingChartsInteractiveReduceResistanceImageButton;

    @NonNull
    public final ConstraintLayout screenTrainingChartsNoInteractiveContainer;

    @NonNull
    public final TextView screenTrainingChartsPercentResistanceNoInteractive;

    @NonNull
    public final ImageView screenTrainingDifficultyTypeIconImageView;

    @NonNull
    public final ProgressBar screenTrainingResistanceNoInteractiveProgressBar;

    @NonNull
    public final ProgressBar screenTrainingTimerProgressBar;

    @NonNull
    public final View separator;

    @NonNull
    public final TextView textView;

    /**
     * The only optional text view; bind stores whatever findViewById returned, including null.
     */
    @Nullable
    public final TextView textView60;

    @NonNull
    public final TextView textView67;

    @NonNull
    public final TextView textView68;

    @NonNull
    public final TextView timeOrDistanceLeftTextView;

    @NonNull
    public final TextView timerHoursTextView;

    @NonNull
    public final TextView timerMinutesTextView;

    @NonNull
    public final TextView timerSecondsTextView;

    /**
     * The view passed to bind. It is private and exposed only through getRoot, which the
     * ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which has already rejected any missing required
     * view. The constructor copies each argument into its matching field without checks of its
     * own, so the NonNull promises on its parameters rest entirely on bind.
     */
    private FragmentRemoteDisplayControllerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bitgymFragmentFrame, @Nullable Guideline guideline12,
            @Nullable Guideline guideline15, @NonNull Guideline guideline28,
            @NonNull Guideline guideline29, @Nullable Guideline guideline30,
            @Nullable Guideline guideline31, @Nullable Guideline guideline32,
            @Nullable Guideline guideline8, @NonNull ImageView imageView12,
            @NonNull ImageView imageView14, @NonNull ImageView imageView15,
            @NonNull ImageView imageView16, @Nullable VideoDetailsHeaderCellBinding include19,
            @NonNull Group interactiveAlternativeGroup, @NonNull Group interactiveClassicGroup,
            @NonNull ImageButton muteSoundButton,
            @NonNull ConstraintLayout remoteControllerBottomConstraintLayout,
            @NonNull ConstraintLayout remoteControllerContainer,
            @NonNull TextView remoteControllerInfoDeviceTextview,
            @NonNull ImageButton remoteControllerMapButton,
            @NonNull View remoteControllerMapDisabledView,
            @NonNull ImageView remoteControllerMapZoomedView,
            @NonNull AlertDialogRemoteDisplayControllerBinding remoteControllerOpenModalInclude,
            @NonNull AlertDialogRemoteDisplayControllerRankBinding remoteControllerOpenModalRankInclude,
            @NonNull ImageButton remoteControllerPauseButton,
            @NonNull LinearLayout remoteControllerProgressLinearLayout,
            @NonNull ImageButton remoteControllerRankButton,
            @NonNull View remoteControllerRankingDisabledView,
            @NonNull ImageView remoteControllerRankingZoomedView,
            @NonNull ImageButton remoteControllerSettingsButton,
            @NonNull TextView remoteControllerSignOutTexView,
            @NonNull ImageButton remoteControllerSlopeButton,
            @Nullable ConstraintLayout remoteControllerSlopeContainerConstraintLayout,
            @NonNull View remoteControllerSlopeDisabledView,
            @NonNull ImageView remoteControllerSlopeZoomedView,
            @NonNull View remoteControllerSoundDisabledView,
            @NonNull IncludeStatsTrainingsBinding remoteControllerStats,
            @NonNull LinearLayout remoteControllerTimerSettingsLinearLayout,
            @NonNull ConstraintLayout remoteControllerTopConstraintLayout,
            @NonNull TextView resistanceTextview,
            @NonNull ProgressBar screenTrainingChartsInteractive100To150ProgressBar,
            @NonNull ProgressBar screenTrainingChartsInteractive50To100ProgressBar,
            @NonNull ConstraintLayout screenTrainingChartsInteractiveContainer,
            @NonNull ImageButton screenTrainingChartsInteractiveIncreaseResistanceImageButton,
            @NonNull TextView screenTrainingChartsInteractivePesistanceTextview,
            @NonNull ImageButton screenTrainingChartsInteractiveReduceResistanceImageButton,
            @NonNull ConstraintLayout screenTrainingChartsNoInteractiveContainer,
            @NonNull TextView screenTrainingChartsPercentResistanceNoInteractive,
            @NonNull ImageView screenTrainingDifficultyTypeIconImageView,
            @NonNull ProgressBar screenTrainingResistanceNoInteractiveProgressBar,
            @NonNull ProgressBar screenTrainingTimerProgressBar, @NonNull View separator,
            @NonNull TextView textView, @Nullable TextView textView60, @NonNull TextView textView67,
            @NonNull TextView textView68, @NonNull TextView timeOrDistanceLeftTextView,
            @NonNull TextView timerHoursTextView, @NonNull TextView timerMinutesTextView,
            @NonNull TextView timerSecondsTextView) {
        // Each final field is assigned exactly once here, as Java requires; after the constructor
        // returns no field can point at a different view, though the views themselves stay
        // mutable.
        this.rootView = rootView;
        this.bitgymFragmentFrame = bitgymFragmentFrame;
        this.guideline12 = guideline12;
        this.guideline15 = guideline15;
        this.guideline28 = guideline28;
        this.guideline29 = guideline29;
        this.guideline30 = guideline30;
        this.guideline31 = guideline31;
        this.guideline32 = guideline32;
        this.guideline8 = guideline8;
        this.imageView12 = imageView12;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.imageView16 = imageView16;
        this.include19 = include19;
        this.interactiveAlternativeGroup = interactiveAlternativeGroup;
        this.interactiveClassicGroup = interactiveClassicGroup;
        this.muteSoundButton = muteSoundButton;
        this.remoteControllerBottomConstraintLayout = remoteControllerBottomConstraintLayout;
        this.remoteControllerContainer = remoteControllerContainer;
        this.remoteControllerInfoDeviceTextview = remoteControllerInfoDeviceTextview;
        this.remoteControllerMapButton = remoteControllerMapButton;
        this.remoteControllerMapDisabledView = remoteControllerMapDisabledView;
        this.remoteControllerMapZoomedView = remoteControllerMapZoomedView;
        this.remoteControllerOpenModalInclude = remoteControllerOpenModalInclude;
        this.remoteControllerOpenModalRankInclude = remoteControllerOpenModalRankInclude;
        this.remoteControllerPauseButton = remoteControllerPauseButton;
        this.remoteControllerProgressLinearLayout = remoteControllerProgressLinearLayout;
        this.remoteControllerRankButton = remoteControllerRankButton;
        this.remoteControllerRankingDisabledView = remoteControllerRankingDisabledView;
        this.remoteControllerRankingZoomedView = remoteControllerRankingZoomedView;
        this.remoteControllerSettingsButton = remoteControllerSettingsButton;
        this.remoteControllerSignOutTexView = remoteControllerSignOutTexView;
        this.remoteControllerSlopeButton = remoteControllerSlopeButton;
        this.remoteControllerSlopeContainerConstraintLayout = remoteControllerSlopeContainerConstraintLayout;
        this.remoteControllerSlopeDisabledView = remoteControllerSlopeDisabledView;
        this.remoteControllerSlopeZoomedView = remoteControllerSlopeZoomedView;
        this.remoteControllerSoundDisabledView = remoteControllerSoundDisabledView;
        this.remoteControllerStats = remoteControllerStats;
        this.remoteControllerTimerSettingsLinearLayout = remoteControllerTimerSettingsLinearLayout;
        this.remoteControllerTopConstraintLayout = remoteControllerTopConstraintLayout;
        this.resistanceTextview = resistanceTextview;
        this.screenTrainingChartsInteractive100To150ProgressBar = screenTrainingChartsInteractive100To150ProgressBar;
        this.screenTrainingChartsInteractive50To100ProgressBar = screenTrainingChartsInteractive50To100ProgressBar;
        this.screenTrainingChartsInteractiveContainer = screenTrainingChartsInteractiveContainer;
        this.screenTrainingChartsInteractiveIncreaseResistanceImageButton = screenTrainingChartsInteractiveIncreaseResistanceImageButton;
        this.screenTrainingChartsInteractivePesistanceTextview = screenTrainingChartsInteractivePesistanceTextview;
        this.screenTrainingChartsInteractiveReduceResistanceImageButton = screenTrainingChartsInteractiveReduceResistanceImageButton;
        this.screenTrainingChartsNoInteractiveContainer = screenTrainingChartsNoInteractiveContainer;
        this.screenTrainingChartsPercentResistanceNoInteractive = screenTrainingChartsPercentResistanceNoInteractive;
        this.screenTrainingDifficultyTypeIconImageView = screenTrainingDifficultyTypeIconImageView;
        this.screenTrainingResistanceNoInteractiveProgressBar = screenTrainingResistanceNoInteractiveProgressBar;
        this.screenTrainingTimerProgressBar = screenTrainingTimerProgressBar;
        this.separator = separator;
        this.textView = textView;
        this.textView60 = textView60;
        this.textView67 = textView67;
        this.textView68 = textView68;
        this.timeOrDistanceLeftTextView = timeOrDistanceLeftTextView;
        this.timerHoursTextView = timerHoursTextView;
        this.timerMinutesTextView = timerMinutesTextView;
        this.timerSecondsTextView = timerSecondsTextView;
    }

    /**
     * Returns the root that bind received, the same object stored in remoteControllerContainer.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload for inflating without a container: the root gets no layout params from
     * a parent, and the caller must add it to a view hierarchy itself if needed.
     */
    @NonNull
    public static FragmentRemoteDisplayControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToParent false means the attach branch never runs, so
        // no parent is needed.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is used
     * directly to add the inflated root.
     */
    @NonNull
    public static FragmentRemoteDisplayControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false as attachToRoot, even when the caller asked to attach. The inflater
        // then returns the layout's own root instead of the parent, which bind needs, while a
        // non-null parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.fragment_remote_display_controller, parent, false);
        // Adding the view here gives the same tree as letting the inflater attach it, but root
        // keeps pointing at the inflated layout rather than at parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the view was attached, so a missing required id surfaces from
        // inflate as the NullPointerException thrown at the end of bind.
        return bind(root);
    }

    /**
     * Resolves every id inside rootView and builds the binding, or throws if a required view is
     * missing. rootView must be this layout's root and must be a ConstraintLayout, because it is
     * cast to that type both for the root field and for remoteControllerContainer; any other view
     * type causes a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public static FragmentRemoteDisplayControllerBinding bind(@NonNull View rootView) {
        // Views present only in some layout variants are not null-checked.
        int id;
        // Labeled block: every required lookup that returns null runs break missingId, which skips
        // the return and falls through to the throw below. Because id is assigned before each
        // lookup, it still holds the id of the view that failed when control leaves the block.
        missingId: {
            // First required lookup: if findViewById returns null here, the break leaves id equal
            // to this frame's id, and the exception message names it.
            id = R.id.bitgymFragmentFrame;
            FrameLayout bitgymFragmentFrame = rootView.findViewById(id);
            if (bitgymFragmentFrame == null) {
                break missingId;
            }

            // No null check follows, so a missing guideline12 is stored as null; the same holds
            // for guideline15, guideline30 to guideline32 and guideline8.
            id = R.id.guideline12;
            Guideline guideline12 = rootView.findViewById(id);

            id = R.id.guideline15;
            Guideline guideline15 = rootView.findViewById(id);

            // Required, unlike the guidelines around it: a null here breaks out with id set to
            // guideline28's id.
            id = R.id.guideline28;
            Guideline guideline28 = rootView.findViewById(id);
            if (guideline28 == null) {
                break missingId;
            }

            id = R.id.guideline29;
            Guideline guideline29 = rootView.findViewById(id);
            if (guideline29 == null) {
                break missingId;
            }

            id = R.id.guideline30;
            Guideline guideline30 = rootView.findViewById(id);

            id = R.id.guideline31;
            Guideline guideline31 = rootView.findViewById(id);

            id = R.id.guideline32;
            Guideline guideline32 = rootView.findViewById(id);

            id = R.id.guideline8;
            Guideline guideline8 = rootView.findViewById(id);

            id = R.id.imageView12;
            ImageView imageView12 = rootView.findViewById(id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.imageView14;
            ImageView imageView14 = rootView.findViewById(id);
            if (imageView14 == null) {
                break missingId;
            }

            id = R.id.imageView15;
            ImageView imageView15 = rootView.findViewById(id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.imageView16;
            ImageView imageView16 = rootView.findViewById(id);
            if (imageView16 == null) {
                break missingId;
            }

            // The include is found as a plain View and wrapped only when present, so a missing
            // include yields a null nested binding instead of an exception.
            id = R.id.include19;
            View include19 = rootView.findViewById(id);
            VideoDetailsHeaderCellBinding binding_include19;
            if (include19 != null) {
                binding_include19 = VideoDetailsHeaderCellBinding.bind(include19);
            }
            else {
                binding_include19 = null;
            }

            // Required Group lookup; the next Group is checked the same way, so both must exist in
            // the layout.
            id = R.id.interactiveAlternativeGroup;
            Group interactiveAlternativeGroup = rootView.findViewById(id);
            if (interactiveAlternativeGroup == null) {
                break missingId;
            }

            id = R.id.interactiveClassicGroup;
            Group interactiveClassicGroup = rootView.findViewById(id);
            if (interactiveClassicGroup == null) {
                break missingId;
            }

            id = R.id.muteSoundButton;
            ImageButton muteSoundButton = rootView.findViewById(id);
            if (muteSoundButton == null) {
                break missingId;
            }

            id = R.id.remoteControllerBottomConstraintLayout;
            ConstraintLayout remoteControllerBottomConstraintLayout = rootView.findViewById(id);
            if (remoteControllerBottomConstraintLayout == null) {
                break missingId;
            }

            // Neither a lookup nor an id update: the container is rootView itself cast to
            // ConstraintLayout, so id still holds the previous view's id, which does not matter
            // because nothing here can break.
            ConstraintLayout remoteControllerContainer = (ConstraintLayout) rootView;

            id = R.id.remoteControllerInfoDeviceTextview;
            TextView remoteControllerInfoDeviceTextview = rootView.findViewById(id);
            if (remoteControllerInfoDeviceTextview == null) {
                break missingId;
            }

            id = R.id.remoteControllerMapButton;
            ImageButton remoteControllerMapButton = rootView.findViewById(id);
            if (remoteControllerMapButton == null) {
                break missingId;
            }

            id = R.id.remoteControllerMapDisabledView;
            View remoteControllerMapDisabledView = rootView.findViewById(id);
            if (remoteControllerMapDisabledView == null) {
                break missingId;
            }

            id = R.id.remoteControllerMapZoomedView;
            ImageView remoteControllerMapZoomedView = rootView.findViewById(id);
            if (remoteControllerMapZoomedView == null) {
                break missingId;
            }

            // Required include: the raw view must exist before it is wrapped, so a missing include
            // throws with this id rather than producing a null binding as include19 does.
            id = R.id.remote_controller_open_modal_include;
            View remoteControllerOpenModalInclude = rootView.findViewById(id);
            if (remoteControllerOpenModalInclude == null) {
                break missingId;
            }
            // Wrapping happens only after the null check, so the nested bind always receives a
            // non-null view; the field exposes this wrapper, never the raw include view.
            AlertDialogRemoteDisplayControllerBinding binding_remoteControllerOpenModalInclude = AlertDialogRemoteDisplayControllerBinding.bind(remoteControllerOpenModalInclude);

            id = R.id.remote_controller_open_modal_rank_include;
            View remoteControllerOpenModalRankInclude = rootView.findViewById(id);
            if (remoteControllerOpenModalRankInclude == null) {
                break missingId;
            }
            AlertDialogRemoteDisplayControllerRankBinding binding_remoteControllerOpenModalRankInclude = AlertDialogRemoteDisplayControllerRankBinding.bind(remoteControllerOpenModalRankInclude);

            id = R.id.remoteControllerPauseButton;
            ImageButton remoteControllerPauseButton = rootView.findViewById(id);
            if (remoteControllerPauseButton == null) {
                break missingId;
            }

            id = R.id.remoteControllerProgressLinearLayout;
            LinearLayout remoteControllerProgressLinearLayout = rootView.findViewById(id);
            if (remoteControllerProgressLinearLayout == null) {
                break missingId;
            }

            id = R.id.remoteControllerRankButton;
            ImageButton remoteControllerRankButton = rootView.findViewById(id);
            if (remoteControllerRankButton == null) {
                break missingId;
            }

            id = R.id.remoteControllerRankingDisabledView;
            View remoteControllerRankingDisabledView = rootView.findViewById(id);
            if (remoteControllerRankingDisabledView == null) {
                break missingId;
            }

            id = R.id.remoteControllerRankingZoomedView;
            ImageView remoteControllerRankingZoomedView = rootView.findViewById(id);
            if (remoteControllerRankingZoomedView == null) {
                break missingId;
            }

            id = R.id.remoteControllerSettingsButton;
            ImageButton remoteControllerSettingsButton = rootView.findViewById(id);
            if (remoteControllerSettingsButton == null) {
                break missingId;
            }

            id = R.id.remoteControllerSignOutTexView;
            TextView remoteControllerSignOutTexView = rootView.findViewById(id);
            if (remoteControllerSignOutTexView == null) {
                break missingId;
            }

            id = R.id.remoteControllerSlopeButton;
            ImageButton remoteControllerSlopeButton = rootView.findViewById(id);
            if (remoteControllerSlopeButton == null) {
                break missingId;
            }

            // Optional: a null result does not end the chain, and the remaining required views are
            // still checked after it.
            id = R.id.remoteControllerSlopeContainerConstraintLayout;
            ConstraintLayout remoteControllerSlopeContainerConstraintLayout = rootView.findViewById(id);

            id = R.id.remoteControllerSlopeDisabledView;
            View remoteControllerSlopeDisabledView = rootView.findViewById(id);
            if (remoteControllerSlopeDisabledView == null) {
                break missingId;
            }

            id = R.id.remoteControllerSlopeZoomedView;
            ImageView remoteControllerSlopeZoomedView = rootView.findViewById(id);
            if (remoteControllerSlopeZoomedView == null) {
                break missingId;
            }

            id = R.id.remoteControllerSoundDisabledView;
            View remoteControllerSoundDisabledView = rootView.findViewById(id);
            if (remoteControllerSoundDisabledView == null) {
                break missingId;
            }

            // The stats include is required; as with the modal includes, it is checked first and
            // then wrapped in its own binding class.
            id = R.id.remoteControllerStats;
            View remoteControllerStats = rootView.findViewById(id);
            if (remoteControllerStats == null) {
                break missingId;
            }
            IncludeStatsTrainingsBinding binding_remoteControllerStats = IncludeStatsTrainingsBinding.bind(remoteControllerStats);

            id = R.id.remoteControllerTimerSettingsLinearLayout;
            LinearLayout remoteControllerTimerSettingsLinearLayout = rootView.findViewById(id);
            if (remoteControllerTimerSettingsLinearLayout == null) {
                break missingId;
            }

            id = R.id.remoteControllerTopConstraintLayout;
            ConstraintLayout remoteControllerTopConstraintLayout = rootView.findViewById(id);
            if (remoteControllerTopConstraintLayout == null) {
                break missingId;
            }

            id = R.id.resistanceTextview;
            TextView resistanceTextview = rootView.findViewById(id);
            if (resistanceTextview == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsInteractive100To150ProgressBar;
            ProgressBar screenTrainingChartsInteractive100To150ProgressBar = rootView.findViewById(id);
            if (screenTrainingChartsInteractive100To150ProgressBar == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsInteractive50To100ProgressBar;
            ProgressBar screenTrainingChartsInteractive50To100ProgressBar = rootView.findViewById(id);
            if (screenTrainingChartsInteractive50To100ProgressBar == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsInteractiveContainer;
            ConstraintLayout screenTrainingChartsInteractiveContainer = rootView.findViewById(id);
            if (screenTrainingChartsInteractiveContainer == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton;
            ImageButton screenTrainingChartsInteractiveIncreaseResistanceImageButton = rootView.findViewById(id);
            if (screenTrainingChartsInteractiveIncreaseResistanceImageButton == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsInteractivePesistanceTextview;
            TextView screenTrainingChartsInteractivePesistanceTextview = rootView.findViewById(id);
            if (screenTrainingChartsInteractivePesistanceTextview == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsInteractiveReduceResistanceImageButton;
            ImageButton screenTrainingChartsInteractiveReduceResistanceImageButton = rootView.findViewById(id);
            if (screenTrainingChartsInteractiveReduceResistanceImageButton == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsNoInteractiveContainer;
            ConstraintLayout screenTrainingChartsNoInteractiveContainer = rootView.findViewById(id);
            if (screenTrainingChartsNoInteractiveContainer == null) {
                break missingId;
            }

            id = R.id.screenTrainingChartsPercentResistanceNoInteractive;
            TextView screenTrainingChartsPercentResistanceNoInteractive = rootView.findViewById(id);
            if (screenTrainingChartsPercentResistanceNoInteractive == null) {
                break missingId;
            }

            id = R.id.screenTrainingDifficultyTypeIconImageView;
            ImageView screenTrainingDifficultyTypeIconImageView = rootView.findViewById(id);
            if (screenTrainingDifficultyTypeIconImageView == null) {
                break missingId;
            }

            id = R.id.screenTrainingResistanceNoInteractiveProgressBar;
            ProgressBar screenTrainingResistanceNoInteractiveProgressBar = rootView.findViewById(id);
            if (screenTrainingResistanceNoInteractiveProgressBar == null) {
                break missingId;
            }

            id = R.id.screenTrainingTimerProgressBar;
            ProgressBar screenTrainingTimerProgressBar = rootView.findViewById(id);
            if (screenTrainingTimerProgressBar == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = rootView.findViewById(id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // Last optional lookup; a null result is kept, and the required text views after it
            // are still checked.
            id = R.id.textView60;
            TextView textView60 = rootView.findViewById(id);

            id = R.id.textView67;
            TextView textView67 = rootView.findViewById(id);
            if (textView67 == null) {
                break missingId;
            }

            id = R.id.textView68;
            TextView textView68 = rootView.findViewById(id);
            if (textView68 == null) {
                break missingId;
            }

            id = R.id.timeOrDistanceLeftTextView;
            TextView timeOrDistanceLeftTextView = rootView.findViewById(id);
            if (timeOrDistanceLeftTextView == null) {
                break missingId;
            }

            id = R.id.timerHoursTextView;
            TextView timerHoursTextView = rootView.findViewById(id);
            if (timerHoursTextView == null) {
                break missingId;
            }

            id = R.id.timerMinutesTextView;
            TextView timerMinutesTextView = rootView.findViewById(id);
            if (timerMinutesTextView == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means every required id resolved.
            id = R.id.timerSecondsTextView;
            TextView timerSecondsTextView = rootView.findViewById(id);
            if (timerSecondsTextView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. Many parameters share a
            // type, so swapping two of the same type would still compile but attach the wrong view
            // to a field. The cast here is the same one applied to remoteControllerContainer, so
            // both refer to one object.
            return new FragmentRemoteDisplayControllerBinding((ConstraintLayout) rootView,
                    bitgymFragmentFrame, guideline12, guideline15, guideline28, guideline29,
                    guideline30, guideline31, guideline32, guideline8, imageView12, imageView14,
                    imageView15, imageView16, binding_include19, interactiveAlternativeGroup,
                    interactiveClassicGroup, muteSoundButton, remoteControllerBottomConstraintLayout,
                    remoteControllerContainer, remoteControllerInfoDeviceTextview,
                    remoteControllerMapButton, remoteControllerMapDisabledView,
                    remoteControllerMapZoomedView, binding_remoteControllerOpenModalInclude,
                    binding_remoteControllerOpenModalRankInclude, remoteControllerPauseButton,
                    remoteControllerProgressLinearLayout, remoteControllerRankButton,
                    remoteControllerRankingDisabledView, remoteControllerRankingZoomedView,
                    remoteControllerSettingsButton, remoteControllerSignOutTexView,
                    remoteControllerSlopeButton, remoteControllerSlopeContainerConstraintLayout,
                    remoteControllerSlopeDisabledView, remoteControllerSlopeZoomedView,
                    remoteControllerSoundDisabledView, binding_remoteControllerStats,
                    remoteControllerTimerSettingsLinearLayout, remoteControllerTopConstraintLayout,
                    resistanceTextview, screenTrainingChartsInteractive100To150ProgressBar,
                    screenTrainingChartsInteractive50To100ProgressBar,
                    screenTrainingChartsInteractiveContainer,
                    screenTrainingChartsInteractiveIncreaseResistanceImageButton,
                    screenTrainingChartsInteractivePesistanceTextview,
                    screenTrainingChartsInteractiveReduceResistanceImageButton,
                    screenTrainingChartsNoInteractiveContainer,
                    screenTrainingChartsPercentResistanceNoInteractive,
                    screenTrainingDifficultyTypeIconImageView,
                    screenTrainingResistanceNoInteractiveProgressBar, screenTrainingTimerProgressBar,
                    separator, textView, textView60, textView67, textView68,
                    timeOrDistanceLeftTextView, timerHoursTextView, timerMinutesTextView,
                    timerSecondsTextView);
        }
        // Reached only through a break. getResourceName turns the numeric id of the failed lookup
        // into its full name; for example, a missing guideline28 gives a name of the form
        // package:id/guideline28 for the message. getResourceName itself throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so callers of inflate and bind see the failure at
        // binding time, before any required field could be read as null; concat appends the
        // resolved name to the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
