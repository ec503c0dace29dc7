/*
 * Abstract data binding for the family offer fragment layout. It holds final references to a
 * parent cell and four child cells, each with a clickable view, an image and a username text, plus
 * a header image, a description text and two guidelines. It also declares four bindable variables:
 * the connected username, the parent user, the list of child users and the click handler model.
 * Subclasses implement the setters, while the getters here only return the protected fields. The
 * inflate and bind factories go through ViewDataBinding with this layout id, and they use
 * DataBindingUtil's default component when none is passed.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.UserObject;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel;

import java.util.List;

public abstract class ProfileFamilyOfferFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View cellChild1View;

  @NonNull
  public final View cellChild2View;

  @NonNull
  public final View cellChild3View;

  @NonNull
  public final View cellChild4View;

  @NonNull
  public final View cellClickChild1View;

  @NonNull
  public final View cellClickChild2View;

  @NonNull
  public final View cellClickChild3View;

  @NonNull
  public final View cellClickChild4View;

  @NonNull
  public final View cellClickParentView;

  @NonNull
  public final View cellParentView;

  @NonNull
  public final TextView familyOfferDescTextView;

  @NonNull
  public final ImageView familyOfferHeaderImageView;

  @NonNull
  public final Guideline guideline19;

  @NonNull
  public final Guideline guideline60;

  @NonNull
  public final ImageView profileChild1Image;

  @NonNull
  public final TextView profileChild1Username;

  @NonNull
  public final ImageView profileChild2Image;

  @NonNull
  public final TextView profileChild2Username;

  @NonNull
  public final ImageView profileChild3Image;

  @NonNull
  public final TextView profileChild3Username;

  @NonNull
  public final ImageView profileChild4Image;

  @NonNull
  public final TextView profileChild4Username;

  @NonNull
  public final ImageView profileParentImage;

  @NonNull
  public final TextView profileParentUsername;

  /**
   * The bindable variables start as null, as Java requires for unassigned fields. The getters
   * below reflect a setter call only if the subclass writes the matching field.
   */
  @Bindable
  protected String mUsernameConnected;

  @Bindable
  protected UserObject mUserParent;

  @Bindable
  protected List<UserObject> mUsersChilds;

  @Bindable
  protected ProfileFamilyOfferViewModel mFamilyOfferClicks;

  /**
   * The subclass calls this constructor with views it has already located in the layout.
   * _localFieldCount tells ViewDataBinding how many observed local fields to track for this
   * binding.
   */
  protected ProfileFamilyOfferFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View cellChild1View, View cellChild2View, View cellChild3View,
      View cellChild4View, View cellClickChild1View, View cellClickChild2View,
      View cellClickChild3View, View cellClickChild4View, View cellClickParentView,
      View cellParentView, TextView familyOfferDescTextView, ImageView familyOfferHeaderImageView,
      Guideline guideline19, Guideline guideline60, ImageView profileChild1Image,
      TextView profileChild1Username, ImageView profileChild2Image,
      TextView profileChild2Username, ImageView profileChild3Image,
      TextView profileChild3Username, ImageView profileChild4Image,
      TextView profileChild4Username, ImageView profileParentImage,
      TextView profileParentUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellChild1View = cellChild1View;
    this.cellChild2View = cellChild2View;
    this.cellChild3View = cellChild3View;
    this.cellChild4View = cellChild4View;
    this.cellClickChild1View = cellClickChild1View;
    this.cellClickChild2View = cellClickChild2View;
    this.cellClickChild3View = cellClickChild3View;
    this.cellClickChild4View = cellClickChild4View;
    this.cellClickParentView = cellClickParentView;
    this.cellParentView = cellParentView;
    this.familyOfferDescTextView = familyOfferDescTextView;
    this.familyOfferHeaderImageView = familyOfferHeaderImageView;
    this.guideline19 = guideline19;
    this.guideline60 = guideline60;
    this.profileChild1Image = profileChild1Image;
    this.profileChild1Username = profileChild1Username;
    this.profileChild2Image = profileChild2Image;
    this.profileChild2Username = profileChild2Username;
    this.profileChild3Image = profileChild3Image;
    this.profileChild3Username = profileChild3Username;
    this.profileChild4Image = profileChild4Image;
    this.profileChild4Username = profileChild4Username;
    this.profileParentImage = profileParentImage;
    this.profileParentUsername = profileParentUsername;
  }

  /**
   * The setter is left to the subclass, which decides how the value is stored and when the views
   * refresh.
   */
  public abstract void setUsernameConnected(@Nullable String usernameConnected);

  @Nullable
  public String getUsernameConnected() {
    return mUsernameConnected;
  }

  public abstract void setUserParent(@Nullable UserObject userParent);

  @Nullable
  public UserObject getUserParent() {
    return mUserParent;
  }

  public abstract void setUsersChilds(@Nullable List<UserObject> usersChilds);

  /**
   * The getter returns the stored list reference itself, or null; it makes no copy, so a caller
   * that changes the list changes the bound data.
   */
  @Nullable
  public List<UserObject> getUsersChilds() {
    return mUsersChilds;
  }

  /**
   * The click handler model is held like any other variable; the clickable cell views are the
   * likely targets for its handlers.
   */
  public abstract void setFamilyOfferClicks(@Nullable ProfileFamilyOfferViewModel familyOfferClicks);

  @Nullable
  public ProfileFamilyOfferViewModel getFamilyOfferClicks() {
    return mFamilyOfferClicks;
  }

  @NonNull
  public static ProfileFamilyOfferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload supplies the default binding component so that callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFamilyOfferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated into root according to attachToRoot, and the binding that
    // ViewDataBinding creates is returned typed as this class.
    return ViewDataBinding.<ProfileFamilyOfferFragmentBinding>inflateInternal(inflater, R.layout.profile_family_offer_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileFamilyOfferFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout is inflated unattached, and the caller adds the root view
    // later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileFamilyOfferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean no parent layout parameters are applied to the
    // root at inflation time.
    return ViewDataBinding.<ProfileFamilyOfferFragmentBinding>inflateInternal(inflater, R.layout.profile_family_offer_fragment, null, false, component);
  }

  public static ProfileFamilyOfferFragmentBinding bind(@NonNull View view) {
    // This is used for a view tree that was already inflated from this layout, with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFamilyOfferFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding through the given layout id. The cast assumes view
    // was inflated from profile_family_offer_fragment.
    return (ProfileFamilyOfferFragmentBinding)bind(component, view, R.layout.profile_family_offer_fragment);
  }
}
