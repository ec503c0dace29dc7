/*
 * Wraps the fragment_new_contest_mode screen as final typed fields. It has a LinearLayout root
 * holding two container layouts, three EditTexts, ten Switches and one TextView. inflate builds
 * the tree and attaches it if asked, then bind looks up all sixteen children by id in one fixed
 * sequence. bind either passes them to the private constructor or throws, naming the first absent
 * view. Construction only follows a full set of successful lookups, so a view added to the layout
 * needs a field, a constructor parameter and a lookup together.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentNewContestModeBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns. bind casts the inflated root to LinearLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * The two custom-field container layouts are required like every other view; bind throws if
   * either id is absent.
   */
  @NonNull
  public final LinearLayout contestModeCustomField2ContainerLinearLayout;
  @NonNull
  public final LinearLayout contestModeCustomFieldContainerLinearLayout;
  @NonNull
  public final Switch contestModeDiscoverySwitch;
  @NonNull
  public final Switch customField2IsNumericalSwitch;
  @NonNull
  public final EditText customField2PlaceHolderEditText;
  @NonNull
  public final Switch customFieldIsNumericalSwitch;
  @NonNull
  public final EditText customFieldPlaceHolderEditText;
  @NonNull
  public final EditText disclaimerEditText;
  @NonNull
  public final Switch enableContestModeSwitch;
  @NonNull
  public final Switch enableCustomField2Switch;
  @NonNull
  public final Switch enableCustomFieldSwitch;
  @NonNull
  public final Switch enableResumeInfo;
  @NonNull
  public final Switch requiredEmailFieldsSwitch;
  @NonNull
  public final Switch requiredFieldsSwitch;
  @NonNull
  public final Switch requiredNameFieldsSwitch;
  @NonNull
  public final TextView textView47;

  /**
   * Many neighbouring parameters share the Switch type, so a swapped argument still compiles but
   * silently puts one switch into another's field. Keep the call in bind in exactly this order.
   */
  private FragmentNewContestModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contestModeCustomField2ContainerLinearLayout,
      @NonNull LinearLayout contestModeCustomFieldContainerLinearLayout,
      @NonNull Switch contestModeDiscoverySwitch, @NonNull Switch customField2IsNumericalSwitch,
      @NonNull EditText customField2PlaceHolderEditText,
      @NonNull Switch customFieldIsNumericalSwitch,
      @NonNull EditText customFieldPlaceHolderEditText, @NonNull EditText disclaimerEditText,
      @NonNull Switch enableContestModeSwitch, @NonNull Switch enableCustomField2Switch,
      @NonNull Switch enableCustomFieldSwitch, @NonNull Switch enableResumeInfo,
      @NonNull Switch requiredEmailFieldsSwitch, @NonNull Switch requiredFieldsSwitch,
      @NonNull Switch requiredNameFieldsSwitch, @NonNull TextView textView47) {
    this.rootView = rootView;
    this.contestModeCustomField2ContainerLinearLayout = contestModeCustomField2ContainerLinearLayout;
    this.contestModeCustomFieldContainerLinearLayout = contestModeCustomFieldContainerLinearLayout;
    this.contestModeDiscoverySwitch = contestModeDiscoverySwitch;
    this.customField2IsNumericalSwitch = customField2IsNumericalSwitch;
    this.customField2PlaceHolderEditText = customField2PlaceHolderEditText;
    this.customFieldIsNumericalSwitch = customFieldIsNumericalSwitch;
    this.customFieldPlaceHolderEditText = customFieldPlaceHolderEditText;
    this.disclaimerEditText = disclaimerEditText;
    this.enableContestModeSwitch = enableContestModeSwitch;
    this.enableCustomField2Switch = enableCustomField2Switch;
    this.enableCustomFieldSwitch = enableCustomFieldSwitch;
    this.enableResumeInfo = enableResumeInfo;
    this.requiredEmailFieldsSwitch = requiredEmailFieldsSwitch;
    this.requiredFieldsSwitch = requiredFieldsSwitch;
    this.requiredNameFieldsSwitch = requiredNameFieldsSwitch;
    this.textView47 = textView47;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewContestModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewContestModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets one bind path serve both cases. Calling
    // with attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_new_contest_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewContestModeBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still in "id".
    int id;
    // Each step stores its id before searching, so leaving the block by break keeps the id of the
    // view that failed. For instance, if both disclaimerEditText and textView47 are absent, only
    // disclaimerEditText is reported, because it is searched first.
    missingId: {
      id = R.id.contestModeCustomField2ContainerLinearLayout;
      LinearLayout contestModeCustomField2ContainerLinearLayout = rootView.findViewById(id);
      if (contestModeCustomField2ContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.contestModeCustomFieldContainerLinearLayout;
      LinearLayout contestModeCustomFieldContainerLinearLayout = rootView.findViewById(id);
      if (contestModeCustomFieldContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.contestModeDiscoverySwitch;
      // findViewById takes Switch as its type from the assignment. If the id belongs to a view of
      // another class, the cast fails with ClassCastException instead of reaching the missing-id
      // path.
      Switch contestModeDiscoverySwitch = rootView.findViewById(id);
      if (contestModeDiscoverySwitch == null) {
        break missingId;
      }

      id = R.id.customField2IsNumericalSwitch;
      Switch customField2IsNumericalSwitch = rootView.findViewById(id);
      if (customField2IsNumericalSwitch == null) {
        break missingId;
      }

      id = R.id.customField2PlaceHolderEditText;
      // An EditText lookup follows the same rule: a view found under this id that is not an
      // EditText throws rather than breaks.
      EditText customField2PlaceHolderEditText = rootView.findViewById(id);
      if (customField2PlaceHolderEditText == null) {
        break missingId;
      }

      id = R.id.customFieldIsNumericalSwitch;
      Switch customFieldIsNumericalSwitch = rootView.findViewById(id);
      if (customFieldIsNumericalSwitch == null) {
        break missingId;
      }

      id = R.id.customFieldPlaceHolderEditText;
      EditText customFieldPlaceHolderEditText = rootView.findViewById(id);
      if (customFieldPlaceHolderEditText == null) {
        break missingId;
      }

      id = R.id.disclaimerEditText;
      EditText disclaimerEditText = rootView.findViewById(id);
      if (disclaimerEditText == null) {
        break missingId;
      }

      id = R.id.enableContestModeSwitch;
      Switch enableContestModeSwitch = rootView.findViewById(id);
      if (enableContestModeSwitch == null) {
        break missingId;
      }

      id = R.id.enableCustomField2Switch;
      Switch enableCustomField2Switch = rootView.findViewById(id);
      if (enableCustomField2Switch == null) {
        break missingId;
      }

      id = R.id.enableCustomFieldSwitch;
      Switch enableCustomFieldSwitch = rootView.findViewById(id);
      if (enableCustomFieldSwitch == null) {
        break missingId;
      }

      // enableResumeInfo is typed Switch like the fields whose names end in Switch, so the
      // layout's view under this id must also be a Switch.
      id = R.id.enableResumeInfo;
      Switch enableResumeInfo = rootView.findViewById(id);
      if (enableResumeInfo == null) {
        break missingId;
      }

      id = R.id.requiredEmailFieldsSwitch;
      Switch requiredEmailFieldsSwitch = rootView.findViewById(id);
      if (requiredEmailFieldsSwitch == null) {
        break missingId;
      }

      id = R.id.requiredFieldsSwitch;
      Switch requiredFieldsSwitch = rootView.findViewById(id);
      if (requiredFieldsSwitch == null) {
        break missingId;
      }

      id = R.id.requiredNameFieldsSwitch;
      Switch requiredNameFieldsSwitch = rootView.findViewById(id);
      if (requiredNameFieldsSwitch == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all sixteen children were found.
      id = R.id.textView47;
      TextView textView47 = rootView.findViewById(id);
      if (textView47 == null) {
        break missingId;
      }

      // rootView itself becomes the first constructor argument, so the root is never searched by
      // id.
      return new FragmentNewContestModeBinding((LinearLayout) rootView,
          contestModeCustomField2ContainerLinearLayout, contestModeCustomFieldContainerLinearLayout,
          contestModeDiscoverySwitch, customField2IsNumericalSwitch, customField2PlaceHolderEditText,
          customFieldIsNumericalSwitch, customFieldPlaceHolderEditText, disclaimerEditText,
          enableContestModeSwitch, enableCustomField2Switch, enableCustomFieldSwitch,
          enableResumeInfo, requiredEmailFieldsSwitch, requiredFieldsSwitch,
          requiredNameFieldsSwitch, textView47);
    }
    // Turns the failing id into its full package:id/entry name, e.g.
    // com.jalrilia.trainingapps.helper:id/disclaimerEditText, and reports it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
