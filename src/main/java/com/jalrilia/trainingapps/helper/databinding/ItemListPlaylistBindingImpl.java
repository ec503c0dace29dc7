/*
 * Binds one playlist list item. It finds the item's views in the inflated layout, holds a click
 * listener and a PlaylistModel, and copies the model's name, video count, small image, and author
 * name and avatar into those views. Setters and invalidateAll record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and writes only the views whose bits are set. A tap on the card comes back through
 * mCallback20 to _internalCallbackOnClick, which hands the current model to the listener.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * Implements the click callback interface so that one callback object can route card taps back
 * into this binding by source id.
 */
public class ItemListPlaylistBindingImpl extends ItemListPlaylistBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by binding tag take bindings-array slots 7 to 13. Slots 0
        // to 6 hold the root and the six views the bindings write to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline1, 7);
        sViewsWithIds.put(R.id.guideline, 8);
        sViewsWithIds.put(R.id.playlistCover, 9);
        sViewsWithIds.put(R.id.playlistCountIcon, 10);
        sViewsWithIds.put(R.id.playlistProgress, 11);
        sViewsWithIds.put(R.id.playlistProgressBar, 12);
        sViewsWithIds.put(R.id.playlistPrivateIcon, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    public ItemListPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array: slot 0 for the root up to the highest mapped slot,
        // 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemListPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view arguments follow the base constructor's parameter order, not slot order, so the
        // slot indices jump about. The leading 0 is the count of observed local fields, which is
        // why onFieldChange has nothing to track.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Bound views are located through their tags during mapBindings, and each tag is cleared
        // once the view is held in a field.
        this.mboundView0.setTag(null);
        this.playlistAuthorImage.setTag(null);
        this.playlistAuthorName.setTag(null);
        this.playlistCard.setTag(null);
        this.playlistCount.setTag(null);
        this.playlistImageView.setTag(null);
        this.playlistTitleView.setTag(null);
        // Links this binding to its root view so that later lookups on the root find this
        // instance.
        setRootTag(root);
        // listeners
        mCallback20 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // Must come last: it replaces the all-ones initial flags with 0x4 and schedules the first
        // pass. That pass sets the card listener and, because 0x4 lies within the 0x6 mask, also
        // writes empty defaults into the data views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener) variable);
        }
        else if (BR.playListModel == variableId) {
            setPlayListModel((com.jalrilia.api.helper.model.playlist.PlaylistModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, which neither block in executeBindings tests, so no view is rewritten.
     * The new listener still takes effect because the click callback reads mClickListener at click
     * time.
     */
    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls within the 0x6 mask, so the next pass rewrites all five data views from the
     * new model, or with empty values when the model is null.
     */
    public void setPlayListModel(@Nullable com.jalrilia.api.helper.model.playlist.PlaylistModel PlayListModel) {
        this.mPlayListModel = PlayListModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.playListModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs mid-pass marks
        // a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener clickListener = mClickListener;
        int videosCount = 0;
        java.lang.String authorUsername = null;
        com.jalrilia.api.helper.model.User author = null;
        com.jalrilia.api.helper.model.playlist.PlaylistModel playListModel = mPlayListModel;
        java.lang.String authorAvatar = null;
        com.jalrilia.api.helper.model.playlist.ImagePlaylist playImages = null;
        java.lang.String playImagesSmall = null;
        java.lang.String playName = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // Each read is guarded. With a null model, videosCount stays 0 and every string
                // stays null. A model whose images is null still binds its name and count but
                // passes null to setPhotoVideo.
                if (playListModel != null) {
                    // read playListModel.videosCount
                    videosCount = playListModel.getVideosCount();
                    // read playListModel.images
                    playImages = playListModel.getImages();
                    // read playListModel.author
                    author = playListModel.getAuthor();
                    // read playListModel.name
                    playName = playListModel.getName();
                }


                if (playImages != null) {
                    // read playListModel.images.small
                    playImagesSmall = playImages.getSmall();
                }
                // A null author leaves both the username and the avatar null while the rest still
                // binds.
                if (author != null) {
                    // read playListModel.author.username
                    authorUsername = author.getUsername();
                    // read playListModel.author.avatar_url
                    authorAvatar = author.getAvatar_url();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Defaults are applied too, so setting a null model clears what an earlier model
            // showed.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.playlistAuthorImage, authorAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistAuthorName, authorUsername);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.playlistCount, videosCount);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setPhotoVideo(this.playlistImageView, playImagesSmall);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistTitleView, playName);
        }
        // Runs only after invalidateAll. The same callback object is reattached each time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.playlistCard.setOnClickListener(mCallback20);
        }
    }
    /**
     * Copies both fields into locals once, then forwards the model, which may be null, only when a
     * listener is set. sourceId and the clicked view are unused.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // playListModel
        com.jalrilia.api.helper.model.playlist.PlaylistModel playListModel = mPlayListModel;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




            clickListener.onClick(playListModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): playListModel
        flag 2 (0x4L): null
    flag mapping end*/
}
