/*
 * Gives typed access to the views of the item_multiplayers_session layout, to two nested bindings
 * for included layouts, and to three bindable variables: a MultiplayerEvent and two Boolean flags.
 * Instances come from the inflate overloads, which all end in inflateInternal with that layout, or
 * from bind for an already inflated view. The setters are abstract, so a concrete subclass decides
 * how a change reaches the views, while the getters return the last stored value. The constructor
 * registers both included bindings with this one as it assigns them.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent;
import com.jalrilia.trainingapps.helper.R;

public abstract class ItemMultiplayersSessionBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  @NonNull
  public final ConstraintLayout cellContainer;

  @NonNull
  public final ImageButton editedSessionMultiButton;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * This field and placeholderInclude hold bindings of included layouts rather than plain views.
   */
  @NonNull
  public final IncludeVideoMultiStatisticsBinding include6;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TrainingsEmptyPlaceholderBinding placeholderInclude;

  @NonNull
  public final ImageView placeholderMulti;

  @NonNull
  public final ImageView trainingImage;

  @NonNull
  public final TextView trainingTime;

  @NonNull
  public final TextView trainingTitle;

  @NonNull
  public final ImageView videoAuthorAvatar;

  @NonNull
  public final ImageView videoSportIcon;

  @Bindable
  protected MultiplayerEvent mMultiEvent;

  /**
   * A boxed Boolean, so besides true and false it can be null, which is its value before any set.
   */
  @Bindable
  protected Boolean mIsFeature;

  /**
   * Also a boxed Boolean, null until setShowPlaceholder stores a value.
   */
  @Bindable
  protected Boolean mShowPlaceholder;

  /**
   * Arguments are assigned by position, so a subclass must pass the views and the included
   * bindings in exactly this order.
   */
  protected ItemMultiplayersSessionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView authorName, ConstraintLayout cellContainer,
      ImageButton editedSessionMultiButton, Guideline guideline1, Guideline guideline2,
      IncludeVideoMultiStatisticsBinding include6, ConstraintLayout mainContent,
      TrainingsEmptyPlaceholderBinding placeholderInclude, ImageView placeholderMulti,
      ImageView trainingImage, TextView trainingTime, TextView trainingTitle,
      ImageView videoAuthorAvatar, ImageView videoSportIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.cellContainer = cellContainer;
    this.editedSessionMultiButton = editedSessionMultiButton;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.include6 = include6;
    // Registers the included binding as contained by this one, so its rebinding is driven through
    // this binding.
    setContainedBinding(this.include6);
    this.mainContent = mainContent;
    this.placeholderInclude = placeholderInclude;
    // The placeholder include gets the same registration, so both included bindings are tied to
    // this one.
    setContainedBinding(this.placeholderInclude);
    this.placeholderMulti = placeholderMulti;
    this.trainingImage = trainingImage;
    this.trainingTime = trainingTime;
    this.trainingTitle = trainingTitle;
    this.videoAuthorAvatar = videoAuthorAvatar;
    this.videoSportIcon = videoSportIcon;
  }

  /**
   * Abstract, so the concrete subclass decides how a new event is stored and applied. A null event
   * is accepted.
   */
  public abstract void setMultiEvent(@Nullable MultiplayerEvent multiEvent);

  @Nullable
  public MultiplayerEvent getMultiEvent() {
    return mMultiEvent;
  }

  /**
   * Abstract like setMultiEvent. It accepts null as well as true and false.
   */
  public abstract void setIsFeature(@Nullable Boolean isFeature);

  @Nullable
  public Boolean getIsFeature() {
    return mIsFeature;
  }

  public abstract void setShowPlaceholder(@Nullable Boolean showPlaceholder);

  @Nullable
  public Boolean getShowPlaceholder() {
    return mShowPlaceholder;
  }

  /**
   * Uses the default component. With attachToRoot true, the new hierarchy is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemMultiplayersSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMultiplayersSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the parentless overload below. These two lines are
    // the only places that name this binding's layout.
    return ViewDataBinding.<ItemMultiplayersSessionBinding>inflateInternal(inflater, R.layout.item_multiplayers_session, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMultiplayersSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMultiplayersSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<ItemMultiplayersSessionBinding>inflateInternal(inflater, R.layout.item_multiplayers_session, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_multiplayers_session, using the default component.
   */
  public static ItemMultiplayersSessionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMultiplayersSessionBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the lookup yields a binding for it, and casts the result to this
    // type.
    return (ItemMultiplayersSessionBinding)bind(component, view, R.layout.item_multiplayers_session);
  }
}
