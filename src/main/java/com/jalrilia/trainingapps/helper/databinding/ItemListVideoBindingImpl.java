/*
 * Binds one video list item. It finds the item's views, holds a click listener and a
 * VideoListModel, and fills the views from the model's DataVideoList: title, author name and
 * avatar, thumbnail, completion progress, distance, duration, elevation, average speed,
 * difficulty, quality, sport and start-country code. Setters and invalidateAll mark bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears the bits under the object's
 * lock, reads the model through null-guarded getters into locals, then hands each value to a
 * binding adapter. A card tap comes back through mCallback21 to _internalCallbackOnClick, which
 * passes the current model to the listener.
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
public class ItemListVideoBindingImpl extends ItemListVideoBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than tag take slots 19 to 31. Slots 0 to 18 hold the root and
        // the eighteen tagged views that the constructor clears and the bindings write to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gradient, 19);
        sViewsWithIds.put(R.id.constraintLayout9, 20);
        sViewsWithIds.put(R.id.distanceContainer, 21);
        sViewsWithIds.put(R.id.distanceIcon, 22);
        sViewsWithIds.put(R.id.durationContainer, 23);
        sViewsWithIds.put(R.id.durationIcon, 24);
        sViewsWithIds.put(R.id.ascendContainer, 25);
        sViewsWithIds.put(R.id.elevationAscentIcon, 26);
        sViewsWithIds.put(R.id.averageInfoContainer, 27);
        sViewsWithIds.put(R.id.averageInfoIcon, 28);
        sViewsWithIds.put(R.id.guideline1, 29);
        sViewsWithIds.put(R.id.videoMiniPrivateIcon, 30);
        sViewsWithIds.put(R.id.textView, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback21;

    public ItemListVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots: the root at 0 up to the highest mapped slot, 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ItemListVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameter order, so the slots
        // appear out of order; for example, itemVideoCard is slot 1 and videoProgressBar is slot
        // 2. The leading 0 is the observed-field count, which is why onFieldChange has nothing to
        // track.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // Bound views are found through their tags during mapBindings, and each tag is cleared
        // once the view is held in a field.
        this.averageInfoData.setTag(null);
        this.averageInfoUnit.setTag(null);
        this.difficulty.setTag(null);
        this.distance.setTag(null);
        this.distanceUnit.setTag(null);
        this.duration.setTag(null);
        this.durationUnit.setTag(null);
        this.elevationAscent.setTag(null);
        this.elevationUnit.setTag(null);
        this.itemVideoCard.setTag(null);
        // The root is a LinearLayout with no field in the base class, so it is kept here and its
        // tag cleared like the others.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quality.setTag(null);
        this.videoAuthorAvatar.setTag(null);
        this.videoAuthorUsername.setTag(null);
        this.videoImage.setTag(null);
        this.videoProgressBar.setTag(null);
        this.videoSportIcon.setTag(null);
        this.videoStartCountry.setTag(null);
        this.videoTitle.setTag(null);
        // Links this binding to its root view so that later lookups on the root find this
        // instance.
        setRootTag(root);
        // listeners
        mCallback21 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // Must come last: it replaces the all-ones initial flags with 0x4 and schedules the first
        // pass. That pass attaches the card listener and, because 0x4 lies within the 0x6 mask,
        // also writes the empty defaults into every data view.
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
     * Sets only bit 0x1, which neither block in executeBindings tests, so no view is rewritten.
     * The new listener still takes effect because the click callback reads mClickListener when the
     * card is tapped.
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
     * Bit 0x2 falls within the 0x6 mask, so the next pass rewrites all eighteen data views from
     * the new model, or with empty values when it is null.
     */
    public void setVideoModel(@Nullable com.jalrilia.api.helper.model.video.VideoListModel VideoModel) {
        this.mVideoModel = VideoModel;
        synchronized(this) {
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
        // Reading and zeroing the flags in one locked step means a setter that runs mid-pass marks
        // a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at its empty value (null, 0 or 0f) and keeps it when any link in the
        // chain is null. For example, a null dataVideoList sends 0 to setDistanceString and
        // setUnitString, 0f to setProgress, and null to setCountryFlag.
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;
        java.lang.String videoModelDataVideoListAuthorUsername = null;
        com.jalrilia.api.helper.model.video.DataVideoList videoModelDataVideoList = null;
        java.lang.String videoModelDataVideoListAuthorAvatarUrl = null;
        int videoModelDataVideoListDifficultyLevel = 0;
        float videoModelDataVideoListAvgSpeed = 0f;
        float videoModelDataVideoListElevation = 0f;
        float videoModelDataVideoListCompletionPercent = 0f;
        java.lang.String videoModelDataVideoListSport = null;
        java.lang.String videoModelDataVideoListQuality = null;
        java.lang.String videoModelDataVideoListCountryStartCode = null;
        java.lang.String videoModelDataVideoListName = null;
        com.jalrilia.api.helper.model.ThumbnailsA videoModelDataVideoListThumbnailsA = null;
        int videoModelDataVideoListDuration = 0;
        int videoModelDataVideoListDistance = 0;
        com.jalrilia.api.helper.model.User videoModelDataVideoListAuthor = null;
        java.lang.String videoModelDataVideoListThumbnailsALarge = null;
        com.jalrilia.api.helper.model.Country videoModelDataVideoListCountryStart = null;

        if ((dirtyFlags & 0x6L) != 0) {


                // Everything else is read through dataVideoList, so a null model leaves every
                // value at its default.
                if (videoModel != null) {
                    // read videoModel.dataVideoList
                    videoModelDataVideoList = videoModel.getDataVideoList();
                }


                // One null check covers twelve reads. Author, thumbnailsA and countryStart are
                // objects that need their own checks below.
                if (videoModelDataVideoList != null) {
                    // read videoModel.dataVideoList.difficultyLevel
                    videoModelDataVideoListDifficultyLevel = videoModelDataVideoList.getDifficultyLevel();
                    // read videoModel.dataVideoList.quality
                    videoModelDataVideoListQuality = videoModelDataVideoList.getQuality();
                    // read videoModel.dataVideoList.author
                    videoModelDataVideoListAuthor = videoModelDataVideoList.getAuthor();
                    // read videoModel.dataVideoList.name
                    videoModelDataVideoListName = videoModelDataVideoList.getName();
                    // read videoModel.dataVideoList.duration
                    videoModelDataVideoListDuration = videoModelDataVideoList.getDuration();
                    // read videoModel.dataVideoList.distance
                    videoModelDataVideoListDistance = videoModelDataVideoList.getDistance();
                    // read videoModel.dataVideoList.thumbnailsA
                    videoModelDataVideoListThumbnailsA = videoModelDataVideoList.getThumbnailsA();
                    // read videoModel.dataVideoList.completionPercent
                    videoModelDataVideoListCompletionPercent = videoModelDataVideoList.getCompletionPercent();
                    // read videoModel.dataVideoList.countryStart
                    videoModelDataVideoListCountryStart = videoModelDataVideoList.getCountryStart();
                    // read videoModel.dataVideoList.elevation
                    videoModelDataVideoListElevation = videoModelDataVideoList.getElevation();
                    // read videoModel.dataVideoList.avgSpeed
                    videoModelDataVideoListAvgSpeed = videoModelDataVideoList.getAvgSpeed();
                    // read videoModel.dataVideoList.sport
                    videoModelDataVideoListSport = videoModelDataVideoList.getSport();
                }


                // A missing author leaves both the username and the avatar URL null while the rest
                // of the item still binds.
                if (videoModelDataVideoListAuthor != null) {
                    // read videoModel.dataVideoList.author.username
                    videoModelDataVideoListAuthorUsername = videoModelDataVideoListAuthor.getUsername();
                    // read videoModel.dataVideoList.author.avatar_url
                    videoModelDataVideoListAuthorAvatarUrl = videoModelDataVideoListAuthor.getAvatar_url();
                }


                // Without thumbnails, setPhotoVideo receives null for the video image.
                if (videoModelDataVideoListThumbnailsA != null) {
                    // read videoModel.dataVideoList.thumbnailsA.large
                    videoModelDataVideoListThumbnailsALarge = videoModelDataVideoListThumbnailsA.getLarge();
                }


                // Without a start country, setCountryFlag receives a null code.
                if (videoModelDataVideoListCountryStart != null) {
                    // read videoModel.dataVideoList.countryStart.code
                    videoModelDataVideoListCountryStartCode = videoModelDataVideoListCountryStart.getCode();
                }
        }
        // Same mask as the read block. Defaults are applied too, so setting a null model clears
        // what an earlier model showed.
        if ((dirtyFlags & 0x6L) != 0) {

            // Four raw values each feed two adapters: avgSpeed drives the figure and its unit, and
            // distance, duration and elevation do the same. A change to one number therefore
            // updates both of its views in the same pass.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setFloatToString(this.averageInfoData, videoModelDataVideoListAvgSpeed);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setSpeedUnit(this.averageInfoUnit, videoModelDataVideoListAvgSpeed);
            // The int difficulty level goes straight to the adapter with no range check here; a
            // missing DataVideoList passes 0.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.getDifficultBanner(this.difficulty, videoModelDataVideoListDifficultyLevel);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDistanceString(this.distance, videoModelDataVideoListDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setUnitString(this.distanceUnit, videoModelDataVideoListDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDurationString(this.duration, videoModelDataVideoListDuration);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDurationUnit(this.durationUnit, videoModelDataVideoListDuration);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoElevationFloat(this.elevationAscent, videoModelDataVideoListElevation);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoElevationUnitFloat(this.elevationUnit, videoModelDataVideoListElevation);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setQualityIcon(this.quality, videoModelDataVideoListQuality);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.videoAuthorAvatar, videoModelDataVideoListAuthorAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoAuthorUsername, videoModelDataVideoListAuthorUsername);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setPhotoVideo(this.videoImage, videoModelDataVideoListThumbnailsALarge);
            // completionPercent is passed as a float, and 0f when it is absent.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setProgress(this.videoProgressBar, videoModelDataVideoListCompletionPercent);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setSportIcon(this.videoSportIcon, videoModelDataVideoListSport);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setCountryFlag(this.videoStartCountry, videoModelDataVideoListCountryStartCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle, videoModelDataVideoListName);
        }
        // Runs only after invalidateAll. The same callback object is reattached to the card each
        // time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.itemVideoCard.setOnClickListener(mCallback21);
        }
    }
    /**
     * Copies both fields into locals once, then forwards the model, which may be null, only when a
     * listener is set. sourceId and the clicked view are unused.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // videoModel
        com.jalrilia.api.helper.model.video.VideoListModel videoModel = mVideoModel;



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
