/*
 * Binds the views of the fragment_search layout to typed fields, so callers can reach them without
 * doing their own lookups. inflate builds the view tree from that layout and hands its root to
 * bind. bind finds each view by id under the root, wraps the included placeholder view in its own
 * binding, and passes everything to the private constructor. A required view that cannot be found
 * ends in a NullPointerException that names its resource. The object only holds references, set
 * once and never reassigned, so it is tied to the view tree it was built from.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalrilia.trainingapps.helper.R;

/**
 * Every public field is final and marked non-null, and because the constructor is private, the
 * only way to get an instance here is through bind or the inflate methods that call it.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * The layout root, which bind casts to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final ImageView btnClearLocation;

  @NonNull
  public final Button btnSearchFilter;

  @NonNull
  public final Guideline guideline67;

  @NonNull
  public final Guideline guideline68;

  @NonNull
  public final ImageButton imageButtonVisibilityLocation;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final FloatingActionButton mapSearchFab;

  /**
   * Holds the binding that PlaceholderEmptySearchBinding.bind made from the included view, not the
   * included View itself.
   */
  @NonNull
  public final PlaceholderEmptySearchBinding placeholderResultsInclude;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final EditText searchInputText;

  @NonNull
  public final EditText searchInputTextLocation;

  @NonNull
  public final ConstraintLayout searchResultsContainer;

  @NonNull
  public final ProgressBar searchResultsLoader;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  @NonNull
  public final ConstraintLayout searchTopContainer;

  @NonNull
  public final SeekBar seekBarRadius;

  @NonNull
  public final Spinner spinnerSearchFor;

  @NonNull
  public final TextView textViewRadiusTitle;

  @NonNull
  public final TextView textViewSeekBarRadius;

  /**
   * Receives views that bind has already found, does no checks of its own, and stores each
   * argument unchanged in the field of the same name.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClear,
      @NonNull ImageView btnClearLocation, @NonNull Button btnSearchFilter,
      @NonNull Guideline guideline67, @NonNull Guideline guideline68,
      @NonNull ImageButton imageButtonVisibilityLocation, @NonNull ImageView imageView25,
      @NonNull FloatingActionButton mapSearchFab,
      @NonNull PlaceholderEmptySearchBinding placeholderResultsInclude,
      @NonNull Button searchButton, @NonNull EditText searchInputText,
      @NonNull EditText searchInputTextLocation, @NonNull ConstraintLayout searchResultsContainer,
      @NonNull ProgressBar searchResultsLoader, @NonNull RecyclerView searchResultsRecyclerView,
      @NonNull ConstraintLayout searchTopContainer, @NonNull SeekBar seekBarRadius,
      @NonNull Spinner spinnerSearchFor, @NonNull TextView textViewRadiusTitle,
      @NonNull TextView textViewSeekBarRadius) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnClearLocation = btnClearLocation;
    this.btnSearchFilter = btnSearchFilter;
    this.guideline67 = guideline67;
    this.guideline68 = guideline68;
    this.imageButtonVisibilityLocation = imageButtonVisibilityLocation;
    this.imageView25 = imageView25;
    this.mapSearchFab = mapSearchFab;
    this.placeholderResultsInclude = placeholderResultsInclude;
    this.searchButton = searchButton;
    this.searchInputText = searchInputText;
    this.searchInputTextLocation = searchInputTextLocation;
    this.searchResultsContainer = searchResultsContainer;
    this.searchResultsLoader = searchResultsLoader;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.searchTopContainer = searchTopContainer;
    this.seekBarRadius = seekBarRadius;
    this.spinnerSearchFor = spinnerSearchFor;
    this.textViewRadiusTitle = textViewRadiusTitle;
    this.textViewSeekBarRadius = textViewSeekBarRadius;
  }

  /**
   * Returns the same top-level view that bind received and cast, not a copy or a child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given to the inflater, so the inflated root gets no layout params generated for a
   * parent, and nothing is attached.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, because LayoutInflater
    // returns the parent when it attaches and bind needs the layout root. Passing parent still
    // lets the inflater build matching layout params for the root.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // attachToParent true requires a non-null parent, otherwise this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and its descendants. rootView must be a
   * ConstraintLayout, because the constructor call casts it; a view of another type throws
   * ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup so that, on a break, it still names the view that failed.
    // For example, if btnClear and btnClearLocation are found but btnSearchFilter is not, id
    // equals R.id.btnSearchFilter when control leaves the block.
    missingId: {
      id = R.id.btnClear;
      ImageView btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClearLocation;
      ImageView btnClearLocation = rootView.findViewById(id);
      if (btnClearLocation == null) {
        break missingId;
      }

      id = R.id.btnSearchFilter;
      Button btnSearchFilter = rootView.findViewById(id);
      if (btnSearchFilter == null) {
        break missingId;
      }

      id = R.id.guideline67;
      Guideline guideline67 = rootView.findViewById(id);
      if (guideline67 == null) {
        break missingId;
      }

      id = R.id.guideline68;
      Guideline guideline68 = rootView.findViewById(id);
      if (guideline68 == null) {
        break missingId;
      }

      id = R.id.imageButtonVisibilityLocation;
      ImageButton imageButtonVisibilityLocation = rootView.findViewById(id);
      if (imageButtonVisibilityLocation == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = rootView.findViewById(id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.mapSearchFab;
      FloatingActionButton mapSearchFab = rootView.findViewById(id);
      if (mapSearchFab == null) {
        break missingId;
      }

      // The include is looked up as a plain View, and its null check must come before it is handed
      // to PlaceholderEmptySearchBinding.bind below.
      id = R.id.placeholderResultsInclude;
      View placeholderResultsInclude = rootView.findViewById(id);
      if (placeholderResultsInclude == null) {
        break missingId;
      }
      // This nested binding is built before the remaining lookups, so if a later required view is
      // missing, it is created and then discarded when the exception is thrown.
      PlaceholderEmptySearchBinding binding_placeholderResultsInclude = PlaceholderEmptySearchBinding.bind(placeholderResultsInclude);

      id = R.id.searchButton;
      Button searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchInputText;
      EditText searchInputText = rootView.findViewById(id);
      if (searchInputText == null) {
        break missingId;
      }

      id = R.id.searchInputTextLocation;
      EditText searchInputTextLocation = rootView.findViewById(id);
      if (searchInputTextLocation == null) {
        break missingId;
      }

      id = R.id.searchResultsContainer;
      ConstraintLayout searchResultsContainer = rootView.findViewById(id);
      if (searchResultsContainer == null) {
        break missingId;
      }

      id = R.id.searchResultsLoader;
      ProgressBar searchResultsLoader = rootView.findViewById(id);
      if (searchResultsLoader == null) {
        break missingId;
      }

      id = R.id.searchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = rootView.findViewById(id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchTopContainer;
      ConstraintLayout searchTopContainer = rootView.findViewById(id);
      if (searchTopContainer == null) {
        break missingId;
      }

      id = R.id.seekBarRadius;
      SeekBar seekBarRadius = rootView.findViewById(id);
      if (seekBarRadius == null) {
        break missingId;
      }

      id = R.id.spinnerSearchFor;
      Spinner spinnerSearchFor = rootView.findViewById(id);
      if (spinnerSearchFor == null) {
        break missingId;
      }

      id = R.id.textViewRadiusTitle;
      TextView textViewRadiusTitle = rootView.findViewById(id);
      if (textViewRadiusTitle == null) {
        break missingId;
      }

      id = R.id.textViewSeekBarRadius;
      TextView textViewSeekBarRadius = rootView.findViewById(id);
      if (textViewSeekBarRadius == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. Arguments must follow the
      // constructor's parameter order exactly, because several share a type (two Guidelines, two
      // EditTexts, two Buttons); a swap still compiles but wires the wrong view to a field.
      return new FragmentSearchBinding((ConstraintLayout) rootView, btnClear, btnClearLocation,
          btnSearchFilter, guideline67, guideline68, imageButtonVisibilityLocation, imageView25,
          mapSearchFab, binding_placeholderResultsInclude, searchButton, searchInputText,
          searchInputTextLocation, searchResultsContainer, searchResultsLoader,
          searchResultsRecyclerView, searchTopContainer, seekBarRadius, spinnerSearchFor,
          textViewRadiusTitle, textViewSeekBarRadius);
    }
    // Converts the numeric id still held from the failed lookup into its full package:type/entry
    // resource name. A missing searchButton, for example, gives a message ending in
    // id/searchButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
