/*
 * Concrete binding for the video list item. It locates the layout's views, tracks which variables
 * changed in a bit set, and on each rebind copies fields of the VideoListModel into those views
 * through binding adapters. Setters and invalidateAll only set bits and request a rebind;
 * executeBindings later reads and clears the bits under a lock and decides which groups of views
 * to refresh. Clicks on the card go through mCallback1 to _internalCallbackOnClick, which reads
 * the listener and the model at click time. The constructor ends with invalidateAll, so the first
 * pass binds every view and installs the click handler.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * Implementing the callback Listener interface lets the OnClickListener built with this object
 * call back into it when the card is clicked.
 */
public class ItemListVideoCoachingBindingImpl extends ItemListVideoCoachingBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 13 to 21 of the bindings array; these views are only referenced,
        // never bound. Slots 0 to 12 hold the views that receive data or a listener.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gradient, 13);
        sViewsWithIds.put(R.id.distanceContainer, 14);
        sViewsWithIds.put(R.id.distanceIcon, 15);
        sViewsWithIds.put(R.id.ascendContainer, 16);
        sViewsWithIds.put(R.id.elevationUnit, 17);
        sViewsWithIds.put(R.id.elevationAscentIcon, 18);
        sViewsWithIds.put(R.id.guideline1, 19);
        sViewsWithIds.put(R.id.videoMiniPrivateIcon, 20);
        sViewsWithIds.put(R.id.textView, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Sizes the bindings array at 22, one slot for each index 0 to 21 used below, and fills it by
     * walking the root view.
     */
    public ItemListVideoCoachingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ItemListVideoCoachingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each slot is then cast
        // to the view type of its position, so swapping two indices would put the wrong view in a
        // field or fail the cast.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Each view from slots 0 to 12 has its tag reset to null once the lookup has found it and
        // the binding holds it in a field.
        this.difficulty.setTag(null);
        this.distance.setTag(null);
        this.distanceUnit.setTag(null);
        this.elevationAscent.setTag(null);
        this.itemVideoCard.setTag(null);
        // Slot 0 is a LinearLayout with no public field. It is kept privately so its tag can be
        // cleared like the others.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quality.setTag(null);
        this.videoAuthorAvatar.setTag(null);
        this.videoAuthorUsername.setTag(null);
        this.videoImage.setTag(null);
        this.videoProgressBar.setTag(null);
        this.videoSportIcon.setTag(null);
        this.videoTitle.setTag(null);
        // Stores this binding as the root's tag, which lets bind find the same binding again for
        // this view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // mCallback1 must exist before this call, because the first pass attaches it to the card.
        // invalidateAll sets flag 0x4, so that pass refreshes every view.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them, since 0x4 alone already makes executeBindings
     * refresh both the model views and the click handler.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Only schedules the work; the views change when executeBindings runs later.
        requestRebind();
    }

    /**
     * Returns true while any flag is still set, meaning a setter or invalidateAll ran after the
     * last executeBindings cleared them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set a variable by its id. Known ids go to the typed setters, and the cast
     * throws ClassCastException for a value of the wrong type. Any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

    /**
     * Stores the listener and sets flag 0x1. No view is refreshed for this flag alone, because
     * clicks read mClickListener when they happen, so a new listener takes effect at the next
     * click.
     */
    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    /**
     * Stores the model and sets flag 0x2. At the next pass, 0x2 & 0x6 = 0x2 runs the model block,
     * while 0x2 & 0x4 = 0 leaves the click handler untouched.
     */
    public void setVideoModel(@Nullable com.jalrilia.api.helper.model.video.VideoListModel VideoModel) {
        this.mVideoModel = VideoModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.videoModel);
        super.requestRebind();
    }

    /**
     * Always false, because with a local field count of 0 no observed field can report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock the setters use. A setter that runs
        // during this pass sets fresh bits and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        java.lang.String videoModelDataVideoListAuthorUsername = null;
        java.lang.String videoModelDataVideoListAuthorAvatarUrl = null;
        java.lang.String videoModelDataVideoListThumbnailsALarge = null;
        java.lang.String videoModelDataVideoListSport = null;
        java.lang.String videoModelDataVideoListName = null;
        java.lang.String videoModelDataVideoListLangNativeName = null;
        // These are the defaults when any link in the model chain is null: strings null, ints 0
        // and float 0.0f. The adapters below still receive them.
        int videoModelDataVideoListDifficultyLevel = 0;
        java.lang.String videoModelDataVideoListQuality = null;
        com.jalrilia.api.helper.model.User videoModelDataVideoListAuthor = null;
        float videoModelDataVideoListCompletionPercent = 0.0f;
        int videoModelDataVideoListDuration = 0;
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
        com.jalrilia.api.helper.model.video.DataVideoList videoModelDataVideoList = null;
        com.jalrilia.api.helper.model.ThumbnailsA videoModelDataVideoListThumbnailsA = null;
        com.jalrilia.api.helper.model.video.Lang videoModelDataVideoListLang = null;

        // Mask 0x6 covers the videoModel flag and the full-invalidate flag, so a change to
        // clickListener alone (0x1) skips every read.
        if ((dirtyFlags & 0x6L) != 0) {



                // Each level is read only when its parent is non-null. A null model, data list,
                // thumbnails, lang or author leaves the dependent values at their defaults instead
                // of throwing.
                if (videoModel != null) {
                    // read videoModel.dataVideoList
                    videoModelDataVideoList = videoModel.getDataVideoList();
                }


                if (videoModelDataVideoList != null) {
                    // read videoModel.dataVideoList.name
                    videoModelDataVideoListName = videoModelDataVideoList.getName();
                    // read videoModel.dataVideoList.duration
                    videoModelDataVideoListDuration = videoModelDataVideoList.getDuration();
                    // read videoModel.dataVideoList.thumbnailsA
                    videoModelDataVideoListThumbnailsA = videoModelDataVideoList.getThumbnailsA();
                    // read videoModel.dataVideoList.completionPercent
                    videoModelDataVideoListCompletionPercent = videoModelDataVideoList.getCompletionPercent();
                    // read videoModel.dataVideoList.difficultyLevel
                    videoModelDataVideoListDifficultyLevel = videoModelDataVideoList.getDifficultyLevel();
                    // read videoModel.dataVideoList.quality
                    videoModelDataVideoListQuality = videoModelDataVideoList.getQuality();
                    // read videoModel.dataVideoList.lang
                    videoModelDataVideoListLang = videoModelDataVideoList.getLang();
                    // read videoModel.dataVideoList.sport
                    videoModelDataVideoListSport = videoModelDataVideoList.getSport();
                    // read videoModel.dataVideoList.author
                    videoModelDataVideoListAuthor = videoModelDataVideoList.getAuthor();
                }


                if (videoModelDataVideoListThumbnailsA != null) {
                    // read videoModel.dataVideoList.thumbnailsA.large
                    videoModelDataVideoListThumbnailsALarge = videoModelDataVideoListThumbnailsA.getLarge();
                }
                if (videoModelDataVideoListLang != null) {
                    // read videoModel.dataVideoList.lang.nativeName
                    videoModelDataVideoListLangNativeName = videoModelDataVideoListLang.getNativeName();
                }


                if (videoModelDataVideoListAuthor != null) {
                    // read videoModel.dataVideoList.author.avatar_url
                    videoModelDataVideoListAuthorAvatarUrl = videoModelDataVideoListAuthor.getAvatar_url();
                    // read videoModel.dataVideoList.author.username
                    videoModelDataVideoListAuthorUsername = videoModelDataVideoListAuthor.getUsername();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The same mask gates the writes, so every model-driven view is rewritten together.
            // With a null model, for example, the adapters receive difficulty level 0, duration 0
            // and progress 0.0f.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.getDifficultBanner(this.difficulty, videoModelDataVideoListDifficultyLevel);
            // distance and distanceUnit both receive the duration value, through separate
            // adapters.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDurationString(this.distance, videoModelDataVideoListDuration);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDurationUnit(this.distanceUnit, videoModelDataVideoListDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elevationAscent, videoModelDataVideoListLangNativeName);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setQualityIcon(this.quality, videoModelDataVideoListQuality);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.videoAuthorAvatar, videoModelDataVideoListAuthorAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoAuthorUsername, videoModelDataVideoListAuthorUsername);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setPhotoVideo(this.videoImage, videoModelDataVideoListThumbnailsALarge);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setProgress(this.videoProgressBar, videoModelDataVideoListCompletionPercent);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setSportIcon(this.videoSportIcon, videoModelDataVideoListSport);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle, videoModelDataVideoListName);
        }
        // Only invalidateAll sets 0x4, so the handler is attached on the first pass and after
        // later full invalidations, never on an ordinary variable change. It does not need
        // re-attaching, because it reads the fields at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.itemVideoCard.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // videoModel
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;



        // Calls the listener only when one is set. The model goes through as is, so the listener
        // receives null if no model was set. The source id is not checked, since this layout
        // creates only callback 1.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onClick(videoModel);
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
