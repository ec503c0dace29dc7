/*
 * Describes the item_button_white layout as one object. It holds an image button, a text view, a
 * video click listener and a video list model. Subclasses implement the two setters, which must
 * fill the protected fields that the getters return. Each factory method ends in inflateInternal
 * or bind with this layout id, falling back to DataBindingUtil's default component.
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

@SuppressWarnings("unchecked")
public abstract class ItemButtonWhiteBinding extends ViewDataBinding {

  @Bindable
  protected VideoListListener mClickListener;

  @Bindable
  protected VideoListModel mVideoModel;

  /**
   * Set once in the constructor from the mapped views; final, so it can't point to another view
   * later.
   */
  public final ImageButton imageButton;

  public final TextView textView101;

  protected ItemButtonWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageButton, TextView textView101) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.textView101 = textView101;
  }

  /**
   * Implementations store the listener and schedule a rebind. The click callbacks read it at click
   * time.
   */
  public abstract void setClickListener(VideoListListener clickListener);

  public VideoListListener getClickListener() {
    return mClickListener;
  }

  /**
   * Implementations must mark the model dirty so the text view is refreshed on the next bind.
   */
  public abstract void setVideoModel(VideoListModel videoModel);

  public VideoListModel getVideoModel() {
    return mVideoModel;
  }

  @NonNull
  public static ItemButtonWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component so that plain callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemButtonWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout into root, attaching it only when attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<ItemButtonWhiteBinding>inflateInternal(inflater, R.layout.item_button_white, root, attachToRoot, component);
  }

  @NonNull
  public static ItemButtonWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemButtonWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no parent layout params and is not attached.
    return ViewDataBinding.<ItemButtonWhiteBinding>inflateInternal(inflater, R.layout.item_button_white, null, false, component);
  }

  @NonNull
  public static ItemButtonWhiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemButtonWhiteBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view in this binding type. The cast needs the view to come from this
    // layout.
    return (ItemButtonWhiteBinding)bind(component, view, R.layout.item_button_white);
  }
}
