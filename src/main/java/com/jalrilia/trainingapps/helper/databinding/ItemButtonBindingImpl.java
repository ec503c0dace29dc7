/*
 * Implements the item_button binding: clicks on the inner ConstraintLayout and on the ImageButton
 * both forward the current VideoListModel to the VideoListListener, and the TextView is filled
 * from the model's hash ID through GeneralBindingAdapter. Setters record a dirty bit in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and clears
 * the bits and updates only the views those bits affect. Click listeners are attached only on
 * passes carrying the 0x4 bit set by invalidateAll, which the constructor runs.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;

public class ItemButtonBindingImpl extends ItemButtonBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: the layout has no included layouts and no ID-only views for mapBindings to
     * collect.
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
     * The inner ConstraintLayout at bindings index 1; it receives the sourceId 1 click callback.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * mCallback19 carries sourceId 2 and goes on the ImageButton, while mCallback18 carries
     * sourceId 1 and goes on mboundView1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;

    public ItemButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 4 views in order: index 0 the root, 1 the inner ConstraintLayout, 2
        // the ImageButton, 3 the TextView; the casts below depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observable fields are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags left by the layout for mapping are cleared, and setRootTag then records this
        // binding on the root view.
        this.imageButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textView101.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 2);
        // mDirtyFlags still holds its all-ones initial value here, since field initializers run
        // right after the super call; invalidateAll replaces it with 0x4 so the first pass
        // attaches listeners and sets the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: pending 0x1 or 0x2 bits are dropped because 0x4
                // already triggers every step in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including right after construction until the first
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an unknown variableId; a value of the wrong type for a known ID throws
        // ClassCastException at the cast.
        if (BR.clickListener == variableId) {
            setClickListener((com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener) variable);
        }
        else if (BR.videoModel == variableId) {
            setVideoModel((com.jalrilia.api.helper.model.video.VideoListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 alone changes no view, because the callbacks read mClickListener at click
            // time; dirtyFlags 0x1 fails both the 0x4 and 0x6 tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setVideoModel(@Nullable com.jalrilia.api.helper.model.video.VideoListModel VideoModel) {
        this.mVideoModel = VideoModel;
        synchronized(this) {
            // 0x2 lies inside the 0x6 mask, so the next pass recomputes the text from the new
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.videoModel);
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
            // The flags are copied and zeroed under the lock, so a setter running during this pass
            // sets fresh bits for a later rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
        java.lang.String videoModelDataVideoListHashId = null;

        // 0x6 matches a changed model (0x2) or a full invalidation (0x4); a null model or null
        // dataVideoList leaves the hash ID null, and the adapter still receives it.
        if ((dirtyFlags & 0x6L) != 0) {



                if (videoModel != null) {
                    // read videoModel.dataVideoList
                    com.jalrilia.api.helper.model.video.DataVideoList videoModelDataVideoList = videoModel.getDataVideoList();


                    if (videoModelDataVideoList != null) {
                        // read videoModel.dataVideoList.hashId
                        videoModelDataVideoListHashId = videoModelDataVideoList.getHashId();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Only on full invalidation: dirtyFlags 0x6 attaches listeners and sets text, while
            // 0x2 only sets text.
            this.imageButton.setOnClickListener(mCallback19);
            this.mboundView1.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setStringFormatShowVideos(this.textView101, videoModelDataVideoListHashId);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases read the live fields at click time, so a listener set after the last rebind
        // still receives the click; onClick gets the current model, possibly null, and nothing
        // happens when no listener is set.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // videoModel
                com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
                // clickListener
                com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(videoModel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // videoModel
                com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
                // clickListener
                com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(videoModel);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): videoModel
        flag 2 (0x4L): null
    flag mapping end*/
}
