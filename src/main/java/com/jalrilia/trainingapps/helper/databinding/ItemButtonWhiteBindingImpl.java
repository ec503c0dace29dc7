/*
 * Binds the white video button item. The constructor takes the mapped views, creates two click
 * callbacks and requests a full first bind. Setters store a value, set a dirty bit and request a
 * rebind. executeBindings clears the mask under a lock and then applies only what is flagged. It
 * attaches the listeners on a full rebind. When the model changed or a full rebind is due, it
 * follows videoModel to its data list and passes that list's hash id to a formatting adapter. Both
 * clicks report the current video model to the current listener.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.generated.callback.OnClickListener;

public class ItemButtonWhiteBindingImpl extends ItemButtonWhiteBinding implements OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings resolves no included layouts and no extra view ids
     * beyond the tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public ItemButtonWhiteBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // mapBindings returns 4 views: 0 is the root layout, 1 the inner layout, 2 the image
        // button and 3 the text view. The constructor casts by these indexes.
        this(bindings, root, mapBindings(bindings, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemButtonWhiteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, so onFieldChange never has work to do.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the marker tags that mapBindings used to find each view, leaving those tags free.
        this.imageButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textView101.setTag(null);
        // Links this binding to its root view so it can be found from that view again.
        setRootTag(root);
        // listeners
        mCallback12 = new OnClickListener(this, 2);
        mCallback11 = new OnClickListener(this, 1);
        // Runs last, once both callbacks exist, because the full bind attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just the full-rebind bit. Because 0x4
                // lies inside the 0x6 check, the hash id text is applied on this bind too.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means changes have not reached the views yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown BR ids return false and leave the binding untouched. A value of the wrong type
        // fails at the cast.
        boolean variableSet = true;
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
            // No executeBindings block tests 0x1 alone. A new listener takes effect because clicks
            // read mClickListener at the moment they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setVideoModel(@Nullable com.jalrilia.api.helper.model.video.VideoListModel VideoModel) {
        this.mVideoModel = VideoModel;
        synchronized(this) {
            // 0x2 is within the 0x6 mask, so the hash id is read again on the next bind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.videoModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a change made during the bind
            // sets a fresh bit and is applied later.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
        com.jalrilia.api.helper.model.video.DataVideoList videoModelDataVideoList = null;
        // Stays null unless both the model and its data list are non-null, and that null then goes
        // to the adapter.
        java.lang.String videoModelDataVideoListHashId = null;

        // Both the model-changed bit 0x2 and the full-rebind bit 0x4 lead here. Example: a mask of
        // 0x4 gives 0x4 & 0x6 = 0x4, so the hash id is read.
        if ((dirtyFlags & 0x6L) != 0) {
            if (videoModel != null) {
                // read videoModel.dataVideoList
                videoModelDataVideoList = videoModel.getDataVideoList();
            }

            // The second null check means a model without a data list gives a null hash id instead
            // of throwing.
            if (videoModelDataVideoList != null) {
                // read videoModel.dataVideoList.hashId
                videoModelDataVideoListHashId = videoModelDataVideoList.getHashId();
            }
        }
        // Listeners are attached only when a full rebind is due. They are never replaced, since
        // they read the current state on each click.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imageButton.setOnClickListener(mCallback12);
            this.mboundView1.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Receives the hash id string, which may be null when the model or its data list is
            // missing.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setStringFormatShowVideos(this.textView101, videoModelDataVideoListHashId);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        // The model is passed through even when null; only a missing listener skips the call.
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // Id 1 comes from the inner layout and id 2 from the image button. Both report the same
        // model, and other ids are ignored.
        switch(sourceId) {
            case 1: {
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(videoModel);
                }
                break;
            }
            case 2: {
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
