/*
 * Describes the item_button_playlist_white layout as one object. It exposes an image button, a
 * text view and two bindable variables: a playlist click listener and a playlist model. Subclasses
 * must supply the two setters. The getters return the protected fields that those setters fill.
 * Each static factory ends in ViewDataBinding.inflateInternal or bind with this layout id, and
 * uses DataBindingUtil's default component when the caller gives none.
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

import com.jalrilia.api.helper.model.playlist.PlaylistModel;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener;

@SuppressWarnings("unchecked")
public abstract class ItemButtonPlaylistWhiteBinding extends ViewDataBinding {

  @Bindable
  protected PlaylistListListener mClickListener;

  @Bindable
  protected PlaylistModel mPlayListModel;

  /**
   * Filled once by the subclass constructor from the views found in the inflated layout, so it
   * never changes for the life of the binding.
   */
  public final ImageButton imageButton;

  public final TextView textView101;

  protected ItemButtonPlaylistWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageButton, TextView textView101) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.textView101 = textView101;
  }

  /**
   * An implementation must store the value, mark it dirty and request a rebind, or the views keep
   * showing the old state.
   */
  public abstract void setClickListener(PlaylistListListener clickListener);

  public PlaylistListListener getClickListener() {
    return mClickListener;
  }

  public abstract void setPlayListModel(PlaylistModel playListModel);

  public PlaylistModel getPlayListModel() {
    return mPlayListModel;
  }

  @NonNull
  public static ItemButtonPlaylistWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so that callers without a custom component can
    // use the shorter form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemButtonPlaylistWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout under root, attaching it only when attachToRoot is true, and returns
    // the binding created for that layout.
    return ViewDataBinding.<ItemButtonPlaylistWhiteBinding>inflateInternal(inflater, R.layout.item_button_playlist_white, root, attachToRoot, component);
  }

  @NonNull
  public static ItemButtonPlaylistWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemButtonPlaylistWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false leaves the inflated view without a parent, so no parent layout
    // params are applied to it.
    return ViewDataBinding.<ItemButtonPlaylistWhiteBinding>inflateInternal(inflater, R.layout.item_button_playlist_white, null, false, component);
  }

  @NonNull
  public static ItemButtonPlaylistWhiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemButtonPlaylistWhiteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated. The cast holds only when the view came from this
    // layout.
    return (ItemButtonPlaylistWhiteBinding)bind(component, view, R.layout.item_button_playlist_white);
  }
}
