/*
 * Binds the login screen layout to typed, final references for each of its named views, so callers
 * never repeat the id lookups. Both inflate overloads build the layout's view tree and pass its
 * root to bind. bind looks up every id in a fixed order and constructs the object only after all
 * of them are found. A missing view stops the lookup at that id and is raised as a
 * NullPointerException naming the resource, so a returned instance never holds a null field. Each
 * field refers to the same view object that sits in the tree.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances come only from bind, through inflate or a direct call, because the constructor is
 * private; each one stays tied to the single view tree it was bound to.
 */
public final class OnboardingFragmentLoginBinding implements ViewBinding {
  /**
   * Top of the bound tree, cast to ConstraintLayout in bind; outside code reaches it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group changes visibility for all the views it references at once, so
   * setting visibility on this one field can show or hide several login widgets together.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final ScrollView loginScrollView;

  @NonNull
  public final TextView onboardingGoToRegisterFragmentTextView;

  @NonNull
  public final Button onboardingLoginButton;

  @NonNull
  public final Button onboardingLoginFacebookButton;

  @NonNull
  public final ImageView onboardingLoginFeatureNameImageView;

  @NonNull
  public final Button onboardingLoginGoogleButton;

  @NonNull
  public final ImageButton onboardingLoginHideSwitchPasswordImageButton;

  @NonNull
  public final ImageView onboardingLoginLogo;

  @NonNull
  public final TextView onboardingLoginLostPasswordTextView;

  @NonNull
  public final EditText onboardingLoginPasswordEditText;

  @NonNull
  public final Button onboardingLoginStravaButton;

  @NonNull
  public final TextView onboardingLoginTextOr;

  @NonNull
  public final TextView onboardingLoginTextViewRegistration;

  @NonNull
  public final FrameLayout onboardingLoginToolbar;

  @NonNull
  public final TextView onboardingLoginWelcome;

  @NonNull
  public final EditText userNameEditText;

  @NonNull
  public final ImageView websiteLoginImageView;

  private OnboardingFragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group loginGroup, @NonNull ScrollView loginScrollView,
      @NonNull TextView onboardingGoToRegisterFragmentTextView, @NonNull Button onboardingLoginButton,
      @NonNull Button onboardingLoginFacebookButton,
      @NonNull ImageView onboardingLoginFeatureNameImageView,
      @NonNull Button onboardingLoginGoogleButton,
      @NonNull ImageButton onboardingLoginHideSwitchPasswordImageButton,
      @NonNull ImageView onboardingLoginLogo, @NonNull TextView onboardingLoginLostPasswordTextView,
      @NonNull EditText onboardingLoginPasswordEditText,
      @NonNull Button onboardingLoginStravaButton, @NonNull TextView onboardingLoginTextOr,
      @NonNull TextView onboardingLoginTextViewRegistration,
      @NonNull FrameLayout onboardingLoginToolbar, @NonNull TextView onboardingLoginWelcome,
      @NonNull EditText userNameEditText, @NonNull ImageView websiteLoginImageView) {
    this.rootView = rootView;
    this.loginGroup = loginGroup;
    this.loginScrollView = loginScrollView;
    this.onboardingGoToRegisterFragmentTextView = onboardingGoToRegisterFragmentTextView;
    this.onboardingLoginButton = onboardingLoginButton;
    this.onboardingLoginFacebookButton = onboardingLoginFacebookButton;
    this.onboardingLoginFeatureNameImageView = onboardingLoginFeatureNameImageView;
    this.onboardingLoginGoogleButton = onboardingLoginGoogleButton;
    this.onboardingLoginHideSwitchPasswordImageButton = onboardingLoginHideSwitchPasswordImageButton;
    this.onboardingLoginLogo = onboardingLoginLogo;
    this.onboardingLoginLostPasswordTextView = onboardingLoginLostPasswordTextView;
    this.onboardingLoginPasswordEditText = onboardingLoginPasswordEditText;
    this.onboardingLoginStravaButton = onboardingLoginStravaButton;
    this.onboardingLoginTextOr = onboardingLoginTextOr;
    this.onboardingLoginTextViewRegistration = onboardingLoginTextViewRegistration;
    this.onboardingLoginToolbar = onboardingLoginToolbar;
    this.onboardingLoginWelcome = onboardingLoginWelcome;
    this.userNameEditText = userNameEditText;
    this.websiteLoginImageView = websiteLoginImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root reference, the same object that was inflated or passed to bind, so
    // changes made through it show on screen.
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params written on the XML root have no container to be built
    // for and are dropped; use the three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. That way the call
    // returns the layout's own root rather than the parent, a non-null parent still supplies
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.onboarding_fragment_login, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing the exception comes after the
    // new root has already been added to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all its descendants, so a view nested at any depth
   * is found; if an id appears twice, the first match in traversal order is used.
   */
  @NonNull
  public static OnboardingFragmentLoginBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, and only the first failure is reported. For example, if both
      // loginScrollView and userNameEditText are absent, the message names loginScrollView.
      id = R.id.loginGroup;
      Group loginGroup = rootView.findViewById(id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginScrollView;
      ScrollView loginScrollView = rootView.findViewById(id);
      if (loginScrollView == null) {
        break missingId;
      }

      id = R.id.onboardingGoToRegisterFragmentTextView;
      TextView onboardingGoToRegisterFragmentTextView = rootView.findViewById(id);
      if (onboardingGoToRegisterFragmentTextView == null) {
        break missingId;
      }

      id = R.id.onboardingLoginButton;
      Button onboardingLoginButton = rootView.findViewById(id);
      if (onboardingLoginButton == null) {
        break missingId;
      }

      id = R.id.onboardingLoginFacebookButton;
      Button onboardingLoginFacebookButton = rootView.findViewById(id);
      if (onboardingLoginFacebookButton == null) {
        break missingId;
      }

      id = R.id.onboardingLoginFeatureNameImageView;
      ImageView onboardingLoginFeatureNameImageView = rootView.findViewById(id);
      if (onboardingLoginFeatureNameImageView == null) {
        break missingId;
      }

      id = R.id.onboardingLoginGoogleButton;
      Button onboardingLoginGoogleButton = rootView.findViewById(id);
      if (onboardingLoginGoogleButton == null) {
        break missingId;
      }

      id = R.id.onboardingLoginHideSwitchPasswordImageButton;
      ImageButton onboardingLoginHideSwitchPasswordImageButton = rootView.findViewById(id);
      if (onboardingLoginHideSwitchPasswordImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingLoginLogo;
      ImageView onboardingLoginLogo = rootView.findViewById(id);
      if (onboardingLoginLogo == null) {
        break missingId;
      }

      id = R.id.onboardingLoginLostPasswordTextView;
      TextView onboardingLoginLostPasswordTextView = rootView.findViewById(id);
      if (onboardingLoginLostPasswordTextView == null) {
        break missingId;
      }

      id = R.id.onboardingLoginPasswordEditText;
      EditText onboardingLoginPasswordEditText = rootView.findViewById(id);
      if (onboardingLoginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.onboardingLoginStravaButton;
      Button onboardingLoginStravaButton = rootView.findViewById(id);
      if (onboardingLoginStravaButton == null) {
        break missingId;
      }

      id = R.id.onboardingLoginTextOr;
      TextView onboardingLoginTextOr = rootView.findViewById(id);
      if (onboardingLoginTextOr == null) {
        break missingId;
      }

      id = R.id.onboardingLoginTextViewRegistration;
      TextView onboardingLoginTextViewRegistration = rootView.findViewById(id);
      if (onboardingLoginTextViewRegistration == null) {
        break missingId;
      }

      id = R.id.onboardingLoginToolbar;
      FrameLayout onboardingLoginToolbar = rootView.findViewById(id);
      if (onboardingLoginToolbar == null) {
        break missingId;
      }

      id = R.id.onboardingLoginWelcome;
      TextView onboardingLoginWelcome = rootView.findViewById(id);
      if (onboardingLoginWelcome == null) {
        break missingId;
      }

      id = R.id.userNameEditText;
      EditText userNameEditText = rootView.findViewById(id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.websiteLoginImageView;
      ImageView websiteLoginImageView = rootView.findViewById(id);
      if (websiteLoginImageView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout, for instance when bind is passed a child of
      // this layout instead of its root.
      return new OnboardingFragmentLoginBinding((ConstraintLayout) rootView, loginGroup,
          loginScrollView, onboardingGoToRegisterFragmentTextView, onboardingLoginButton,
          onboardingLoginFacebookButton, onboardingLoginFeatureNameImageView,
          onboardingLoginGoogleButton, onboardingLoginHideSwitchPasswordImageButton,
          onboardingLoginLogo, onboardingLoginLostPasswordTextView, onboardingLoginPasswordEditText,
          onboardingLoginStravaButton, onboardingLoginTextOr, onboardingLoginTextViewRegistration,
          onboardingLoginToolbar, onboardingLoginWelcome, userNameEditText, websiteLoginImageView);
    }
    // id still holds the value assigned just before the break, which is the missing view's id;
    // getResourceName turns it into a package:type/name string so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
