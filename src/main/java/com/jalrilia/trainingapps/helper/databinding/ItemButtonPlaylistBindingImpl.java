/*
 * Implements the item_button_playlist binding: clicks on the inner ConstraintLayout and on the
 * ImageButton both pass the current PlaylistModel to the PlaylistListListener, and the TextView
 * shows the model's videos count through GeneralBindingAdapter. Setters set a bit in mDirtyFlags
 * and request a rebind; executeBindings swaps the flags to zero under the lock and applies only
 * the affected updates. The click callbacks are attached only on passes with the 0x4 bit that
 * invalidateAll sets, and the constructor calls it once.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;

public class ItemButtonPlaylistBindingImpl extends ItemButtonPlaylistBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: no included layouts and no ID-only views exist for mapBindings to collect.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The inner ConstraintLayout at bindings index 1; it gets the sourceId 1 callback.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * The names do not follow the IDs: mCallback2 carries sourceId 1 and sits on mboundView1,
     * while mCallback3 carries sourceId 2 and sits on the ImageButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemButtonPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields 4 views: index 0 the root, 1 the inner ConstraintLayout, 2 the
        // ImageButton, 3 the TextView, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemButtonPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observable fields are watched, so onFieldChange never
        // triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags used for view mapping are cleared, and setRootTag then records this binding on the
        // root.
        this.imageButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textView101.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x4, so the first pass attaches both click
        // callbacks and writes the count text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x4 alone already drives every step of
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending binding until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable IDs return false; a wrongly typed value for a known ID throws
        // ClassCastException.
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

    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x1 on its own leads to no view change, since callbacks read mClickListener when
            // clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setPlayListModel(@Nullable com.jalrilia.api.helper.model.playlist.PlaylistModel PlayListModel) {
        this.mPlayListModel = PlayListModel;
        synchronized(this) {
            // 0x2 is inside the 0x6 mask, so the next pass rereads the videos count.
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
        synchronized(this) {
            // Setters running during the pass set new bits after this reset and so schedule
            // another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener clickListener = mClickListener;
        com.jalrilia.api.helper.model.playlist.PlaylistModel playListModel = mPlayListModel;
        int playListModelVideosCount = 0;

        // With a null model the count stays at its default 0, so dirtyFlags 0x2 with playListModel
        // null passes 0 to setStringFormatShowPlaylists.
        if ((dirtyFlags & 0x6L) != 0) {

                if (playListModel != null) {
                    // read playListModel.videosCount
                    playListModelVideosCount = playListModel.getVideosCount();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only for 0x4: dirtyFlags 0x6 attaches callbacks and updates text, while 0x2
            // updates text alone.
            this.imageButton.setOnClickListener(mCallback3);
            this.mboundView1.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setStringFormatShowPlaylists(this.textView101, playListModelVideosCount);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both sources behave the same: the current listener and model are read at click time,
        // onClick gets the model even if it is null, and nothing happens without a listener.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickListener
                com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener clickListener = mClickListener;
                // playListModel
                com.jalrilia.api.helper.model.playlist.PlaylistModel playListModel = mPlayListModel;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(playListModel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickListener
                com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener clickListener = mClickListener;
                // playListModel
                com.jalrilia.api.helper.model.playlist.PlaylistModel playListModel = mPlayListModel;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(playListModel);
                }
                break;
            }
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
