/*
 * Declares the data-binding holder for the item_button_playlist layout, exposing an ImageButton, a
 * TextView and two bindable variables, a PlaylistListListener and a PlaylistModel. Variable
 * setters are abstract and are supplied by the concrete subclass, which writes the protected
 * fields the getters return. Each static inflate and bind overload routes through ViewDataBinding
 * with R.layout.item_button_playlist to obtain that concrete instance.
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

public abstract class ItemButtonPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView textView101;

  /**
   * Written by the subclass's setter and read at click time; null means clicks are ignored.
   */
  @Bindable
  protected PlaylistListListener mClickListener;

  /**
   * Source of the videos count shown in textView101; may be null, in which case the count shown is
   * 0.
   */
  @Bindable
  protected PlaylistModel mPlayListModel;

  protected ItemButtonPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageButton, TextView textView101) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.textView101 = textView101;
  }

  /**
   * Implementations store the listener, mark it dirty and request a rebind.
   */
  public abstract void setClickListener(@Nullable PlaylistListListener clickListener);

  @Nullable
  public PlaylistListListener getClickListener() {
    return mClickListener;
  }

  /**
   * Implementations mark the count text for recomputation on the next binding pass.
   */
  public abstract void setPlayListModel(@Nullable PlaylistModel playListModel);

  @Nullable
  public PlaylistModel getPlayListModel() {
    return mPlayListModel;
  }

  @NonNull
  public static ItemButtonPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default DataBindingComponent, which may be null if none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemButtonPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemButtonPlaylistBinding>inflateInternal(inflater, R.layout.item_button_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemButtonPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, like passing root null and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemButtonPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null root and false mean the returned binding's root is not attached to any view group.
    return ViewDataBinding.<ItemButtonPlaylistBinding>inflateInternal(inflater, R.layout.item_button_playlist, null, false, component);
  }

  @NonNull
  public static ItemButtonPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemButtonPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if R.layout.item_button_playlist maps to a subclass of this type when
    // ViewDataBinding.bind resolves the binding.
    return (ItemButtonPlaylistBinding)bind(component, view, R.layout.item_button_playlist);
  }
}
