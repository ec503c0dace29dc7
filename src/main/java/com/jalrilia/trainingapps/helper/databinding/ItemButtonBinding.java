/*
 * Declares the data-binding holder for the item_button layout, exposing an ImageButton, a TextView
 * and two bindable variables, a VideoListListener and a VideoListModel. The setters are abstract,
 * while the getters return the protected fields the concrete subclass writes. Every static inflate
 * and bind overload delegates to ViewDataBinding with R.layout.item_button, which supplies the
 * concrete instance; callers then set the variables on it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.video.VideoListModel;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener;

public abstract class ItemButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView textView101;

  /**
   * Stored by the subclass's setClickListener; read when a click is handled, so it may be null and
   * callers of the getter must allow for that.
   */
  @Bindable
  protected VideoListListener mClickListener;

  @Bindable
  protected VideoListModel mVideoModel;

  protected ItemButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageButton, TextView textView101) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.textView101 = textView101;
  }

  /**
   * Implementations store the listener, flag it dirty and request a rebind; a null listener makes
   * clicks do nothing.
   */
  public abstract void setClickListener(@Nullable VideoListListener clickListener);

  @Nullable
  public VideoListListener getClickListener() {
    return mClickListener;
  }

  /**
   * Implementations mark the text for recomputation; null is accepted and leads to a null value
   * passed to the text adapter.
   */
  public abstract void setVideoModel(@Nullable VideoListModel videoModel);

  @Nullable
  public VideoListModel getVideoModel() {
    return mVideoModel;
  }

  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default DataBindingComponent, which may be null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemButtonBinding>inflateInternal(inflater, R.layout.item_button, root, attachToRoot, component);
  }

  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so this is the same as inflating with root null and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemButtonBinding>inflateInternal(inflater, R.layout.item_button, null, false, component);
  }

  @NonNull
  public static ItemButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding registered for R.layout.item_button on this view;
    // the cast holds as long as that layout maps to a subclass of this type.
    return (ItemButtonBinding)bind(component, view, R.layout.item_button);
  }
}
