/*
 * Describes the item_list_playlist layout. It holds the views of a playlist card and two bindable
 * variables, a playlist click listener and a playlist model. The constructor receives every view
 * that the concrete binding finds and keeps each in a final public field. Subclasses implement the
 * setters for the two variables; the getters return the protected fields. All factories go through
 * inflateInternal or bind with this layout id, using DataBindingUtil's default component unless
 * one is given.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.playlist.PlaylistModel;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener;

@SuppressWarnings("unchecked")
public abstract class ItemListPlaylistBinding extends ViewDataBinding {

  @Bindable
  protected PlaylistListListener mClickListener;

  /**
   * The playlist whose data the card shows. A subclass setter fills it and notifies observers.
   */
  @Bindable
  protected PlaylistModel mPlayListModel;

  /**
   * Two layout guideline views are held here like any other view. They are kept so code can reach
   * them, not bound to data.
   */
  public final Guideline guideline;

  public final Guideline guideline1;

  public final ImageView playlistAuthorImage;

  public final TextView playlistAuthorName;

  /**
   * The card that holds the item's views.
   */
  public final CardView playlistCard;

  public final TextView playlistCount;

  public final ImageView playlistCountIcon;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  public final View playlistCover;

  public final ImageView playlistImageView;

  public final ImageView playlistPrivateIcon;

  public final TextView playlistProgress;

  /**
   * A ProgressBar kept beside the playlistProgress text view.
   */
  public final ProgressBar playlistProgressBar;

  public final TextView playlistTitleView;

  /**
   * The argument order must match the order in which the subclass passes its mapped views.
   * Swapping two views of the same type would compile but wire the wrong view.
   */
  protected ItemListPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, Guideline guideline1, ImageView playlistAuthorImage,
      TextView playlistAuthorName, CardView playlistCard, TextView playlistCount,
      ImageView playlistCountIcon, View playlistCover, ImageView playlistImageView,
      ImageView playlistPrivateIcon, TextView playlistProgress, ProgressBar playlistProgressBar,
      TextView playlistTitleView) {
    // The parent constructor gets the component, root and number of observed fields before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.playlistAuthorImage = playlistAuthorImage;
    this.playlistAuthorName = playlistAuthorName;
    this.playlistCard = playlistCard;
    this.playlistCount = playlistCount;
    this.playlistCountIcon = playlistCountIcon;
    this.playlistCover = playlistCover;
    this.playlistImageView = playlistImageView;
    this.playlistPrivateIcon = playlistPrivateIcon;
    this.playlistProgress = playlistProgress;
    this.playlistProgressBar = playlistProgressBar;
    this.playlistTitleView = playlistTitleView;
  }

  /**
   * Implementations store the listener and request a rebind. The base class only returns the
   * stored value.
   */
  public abstract void setClickListener(PlaylistListListener clickListener);

  public PlaylistListListener getClickListener() {
    return mClickListener;
  }

  /**
   * Implementations must mark the model dirty so the card's views are refreshed on the next bind.
   */
  public abstract void setPlayListModel(PlaylistModel playListModel);

  public PlaylistModel getPlayListModel() {
    return mPlayListModel;
  }

  @NonNull
  public static ItemListPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Calls the component overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_list_playlist under root, attaching only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<ItemListPlaylistBinding>inflateInternal(inflater, R.layout.item_list_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return ViewDataBinding.<ItemListPlaylistBinding>inflateInternal(inflater, R.layout.item_list_playlist, null, false, component);
  }

  @NonNull
  public static ItemListPlaylistBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view to this layout id. The cast holds only for a view inflated from this
    // layout.
    return (ItemListPlaylistBinding)bind(component, view, R.layout.item_list_playlist);
  }
}
