/*
 * Declares the typed view references and two bindable inputs for the search-result cell: a
 * `VideoSection` and a first-visible-item flag. The setters are abstract and are supplied by the
 * concrete binding, which turns the inputs into view content. The nested statistics binding is
 * registered as a contained binding, so its updates and lifecycle follow this one. The static
 * `inflate` and `bind` overloads all resolve to the same layout and use the default binding
 * component unless one is passed.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.VideoSection;
import com.jalrilia.trainingapps.helper.R;

public abstract class ItemSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  @NonNull
  public final ConstraintLayout cellContainer;

  @NonNull
  public final ImageView difficultyImageView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * Binding for the included statistics layout; it is a full binding object, not a single view.
   */
  @NonNull
  public final IncludeMapSearchResultStatisticsBinding include6;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final ImageView trainingImage;

  @NonNull
  public final TextView trainingTitle;

  @NonNull
  public final ImageView videoAuthorAvatar;

  @NonNull
  public final View videoImageContainer;

  @NonNull
  public final ImageView videoSportIcon;

  /**
   * Holds the last value given to `setVideo`, and `getVideo` returns it unchanged. It is null
   * until a video is set.
   */
  @Bindable
  protected VideoSection mVideo;

  /**
   * Defaults to false until `setIsFirstVisibleItem` is called.
   */
  @Bindable
  protected boolean mIsFirstVisibleItem;

  /**
   * `_localFieldCount` is the number of observable fields the concrete binding watches; the
   * concrete subclass passes 1, for `include6`.
   */
  protected ItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorName, ConstraintLayout cellContainer, ImageView difficultyImageView,
      Guideline guideline1, Guideline guideline2,
      IncludeMapSearchResultStatisticsBinding include6, ConstraintLayout mainContent,
      ImageView qualityImageView, ImageView trainingImage, TextView trainingTitle,
      ImageView videoAuthorAvatar, View videoImageContainer, ImageView videoSportIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.cellContainer = cellContainer;
    this.difficultyImageView = difficultyImageView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.include6 = include6;
    // Registering the child lets changes inside `include6` reach this binding's field-change
    // handling, and lets it follow this binding's pending state.
    setContainedBinding(this.include6);
    this.mainContent = mainContent;
    this.qualityImageView = qualityImageView;
    this.trainingImage = trainingImage;
    this.trainingTitle = trainingTitle;
    this.videoAuthorAvatar = videoAuthorAvatar;
    this.videoImageContainer = videoImageContainer;
    this.videoSportIcon = videoSportIcon;
  }

  /**
   * Abstract: the concrete subclass stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setVideo(@Nullable VideoSection video);

  @Nullable
  public VideoSection getVideo() {
    return mVideo;
  }

  public abstract void setIsFirstVisibleItem(boolean isFirstVisibleItem);

  public boolean getIsFirstVisibleItem() {
    return mIsFirstVisibleItem;
  }

  /**
   * Uses the app-wide default component from `DataBindingUtil`.
   */
  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates `item_search_result` and returns the binding for it, attaching to `root` only when
    // `attachToRoot` is true.
    return ViewDataBinding.<ItemSearchResultBinding>inflateInternal(inflater, R.layout.item_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the resulting tree is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSearchResultBinding>inflateInternal(inflater, R.layout.item_search_result, null, false, component);
  }

  /**
   * Wraps an existing view tree of this layout instead of inflating a new one.
   */
  public static ItemSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass lookup is keyed on the layout id, and its result is cast to this type.
    return (ItemSearchResultBinding)bind(component, view, R.layout.item_search_result);
  }
}
