/*
 * Gives typed access to the views of the item_list_video_coaching layout and to its two bindable
 * variables, a VideoListModel and a VideoListListener. Callers get an instance from the inflate
 * overloads, which all end in inflateInternal with that layout, or from bind for a view that
 * already holds the layout. The variable setters are abstract, so a concrete subclass decides how
 * a new value leads to a rebind. The getters only return the last stored value. Every view field
 * is final and is set once in the constructor.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.video.VideoListModel;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener;

public abstract class ItemListVideoCoachingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ascendContainer;

  @NonNull
  public final ImageView difficulty;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ConstraintLayout distanceContainer;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView elevationAscent;

  @NonNull
  public final ImageView elevationAscentIcon;

  @NonNull
  public final TextView elevationUnit;

  @NonNull
  public final View gradient;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final CardView itemVideoCard;

  @NonNull
  public final ImageView quality;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView videoAuthorAvatar;

  @NonNull
  public final TextView videoAuthorUsername;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ImageView videoMiniPrivateIcon;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final ImageView videoSportIcon;

  @NonNull
  public final TextView videoTitle;

  /**
   * Backing field for the videoModel variable. It is written by the subclass setter and read by
   * getVideoModel, and it is null until a model is set.
   */
  @Bindable
  protected VideoListModel mVideoModel;

  /**
   * Backing field for the clickListener variable. It stays null until a listener is stored, and
   * null is also an accepted value.
   */
  @Bindable
  protected VideoListListener mClickListener;

  /**
   * The first three arguments go to the superclass. The rest are one view per layout element,
   * assigned by position, so a subclass must pass them in exactly this order or fields will hold
   * the wrong views.
   */
  protected ItemListVideoCoachingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout ascendContainer, ImageView difficulty, TextView distance,
      ConstraintLayout distanceContainer, ImageView distanceIcon, TextView distanceUnit,
      TextView elevationAscent, ImageView elevationAscentIcon, TextView elevationUnit,
      View gradient, Guideline guideline1, CardView itemVideoCard, ImageView quality,
      TextView textView, ImageView videoAuthorAvatar, TextView videoAuthorUsername,
      ImageView videoImage, ImageView videoMiniPrivateIcon, ProgressBar videoProgressBar,
      ImageView videoSportIcon, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ascendContainer = ascendContainer;
    this.difficulty = difficulty;
    this.distance = distance;
    this.distanceContainer = distanceContainer;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.elevationAscent = elevationAscent;
    this.elevationAscentIcon = elevationAscentIcon;
    this.elevationUnit = elevationUnit;
    this.gradient = gradient;
    this.guideline1 = guideline1;
    this.itemVideoCard = itemVideoCard;
    this.quality = quality;
    this.textView = textView;
    this.videoAuthorAvatar = videoAuthorAvatar;
    this.videoAuthorUsername = videoAuthorUsername;
    this.videoImage = videoImage;
    this.videoMiniPrivateIcon = videoMiniPrivateIcon;
    this.videoProgressBar = videoProgressBar;
    this.videoSportIcon = videoSportIcon;
    this.videoTitle = videoTitle;
  }

  /**
   * Abstract, so the implementing class can record that the model changed and apply it to the
   * views. A null model is accepted.
   */
  public abstract void setVideoModel(@Nullable VideoListModel videoModel);

  @Nullable
  public VideoListModel getVideoModel() {
    return mVideoModel;
  }

  /**
   * Abstract for the same reason as setVideoModel. A null listener is accepted.
   */
  public abstract void setClickListener(@Nullable VideoListListener clickListener);

  @Nullable
  public VideoListListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default component. With attachToRoot true, the new hierarchy is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemListVideoCoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListVideoCoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the parentless overload below. These two lines are
    // the only places that name the layout this binding inflates.
    return ViewDataBinding.<ItemListVideoCoachingBinding>inflateInternal(inflater, R.layout.item_list_video_coaching, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListVideoCoachingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListVideoCoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<ItemListVideoCoachingBinding>inflateInternal(inflater, R.layout.item_list_video_coaching, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_list_video_coaching instead of inflating a new one,
   * using the default component.
   */
  public static ItemListVideoCoachingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListVideoCoachingBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the lookup yields a binding for it, and casts the result to this
    // type.
    return (ItemListVideoCoachingBinding)bind(component, view, R.layout.item_list_video_coaching);
  }
}
