/*
 * Implements the search-result cell binding. It maps views by slot index, tracks changed inputs as
 * bits in `mDirtyFlags`, and writes the video's title, thumbnail, sport icon, author name, author
 * avatar and highlight colour in `executeBindings`. Each setter stores its value, sets one bit and
 * requests a rebind. `executeBindings` then takes and clears the bits under a lock, reruns only
 * the groups whose bits are set, and always executes the nested statistics binding after its own
 * views. `invalidateAll`, `hasPendingBindings` and `setLifecycleOwner` also forward to `include6`,
 * so the two bindings stay in step.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;

public class ItemSearchResultBindingImpl extends ItemSearchResultBinding {

    /**
     * Thirteen slots, matching the array size given to `mapBindings`. The include lives inside the
     * view in slot 1 (`mainContent`), and its binding fills slot 7.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"include_map_search_result_statistics"},
            new int[] {7},
            new int[] {com.jalrilia.trainingapps.helper.R.layout.include_map_search_result_statistics});
        // Views that carry an id but have no expression go in slots 8 to 12, after the tagged
        // views in 0 to 6 and the include in 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalrilia.trainingapps.helper.R.id.difficultyImageView, 8);
        sViewsWithIds.put(com.jalrilia.trainingapps.helper.R.id.qualityImageView, 9);
        sViewsWithIds.put(com.jalrilia.trainingapps.helper.R.id.videoImageContainer, 10);
        sViewsWithIds.put(com.jalrilia.trainingapps.helper.R.id.guideline1, 11);
        sViewsWithIds.put(com.jalrilia.trainingapps.helper.R.id.guideline2, 12);
    }

    public ItemSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // `mapBindings` walks the inflated tree and returns an array of 13 entries, indexed by the
        // slot numbers declared above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 observable field, which is `include6` at local id 0. Each array slot is cast to
        // the view type the superclass expects; for example slot 0 is the root `cellContainer` and
        // slot 6 is `authorName`.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (com.jalrilia.trainingapps.helper.databinding.IncludeMapSearchResultStatisticsBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tags that marked these views for slot mapping, so later tag reads on them
        // find nothing left over.
        this.authorName.setTag(null);
        this.cellContainer.setTag(null);
        this.mainContent.setTag(null);
        this.trainingImage.setTag(null);
        this.trainingTitle.setTag(null);
        this.videoAuthorAvatar.setTag(null);
        this.videoSportIcon.setTag(null);
        // Stores this binding on the root, so the binding can later be looked up from the view.
        setRootTag(root);
        // Forces a first full pass so the views reflect the initial variable values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies inside both masks that `executeBindings` tests (0xa and 0xc), so
                // setting it alone reruns both the video group and the highlight group.
                mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated too; otherwise its views would keep stale content
        // after a full refresh.
        include6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start as all ones, so a binding that has never executed reports pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here as well.
        if (include6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.video == variableId) {
            setVideo((com.jalrilia.api.helper.model.VideoSection) variable);
        }
        else if (BR.isFirstVisibleItem == variableId) {
            setIsFirstVisibleItem((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable com.jalrilia.api.helper.model.VideoSection Video) {
        // The field is written before the bit is set, so the next `executeBindings` reads the new
        // video.
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x2 is inside mask 0xa only, so a new video reruns the text and image group but
            // not the colour group.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    @Override
    public void setIsFirstVisibleItem(boolean isFirstVisibleItem) {
        this.mIsFirstVisibleItem = isFirstVisibleItem;
        synchronized(this) {
            // Bit 0x4 is inside mask 0xc only, so this reruns the highlight colour and
            // `include6`'s highlight flag.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isFirstVisibleItem);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the nested binding observes with the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        include6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is `include6`; no other local field exists.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude6((com.jalrilia.trainingapps.helper.databinding.IncludeMapSearchResultStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude6(com.jalrilia.trainingapps.helper.databinding.IncludeMapSearchResultStatisticsBinding Include6, int fieldId) {
        // Only a whole-object change (`_all`) sets bit 0x1. That bit is outside masks 0xa and 0xc,
        // so the resulting pass updates none of this binding's own views and only runs `include6`.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setter that runs mid-pass sets fresh bits
        // for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.api.helper.model.VideoSection video = mVideo;
        java.lang.String videoThumbnailLarge = null;
        java.lang.String userAvatarUrl = null;
        java.lang.String videoName = null;
        boolean isFirstVisibleItem = mIsFirstVisibleItem;
        java.lang.String userUsername = null;
        java.lang.String videoSport = null;
        com.jalrilia.api.helper.model.UserObject user = null;

        // Runs when the video changed (0x2) or on a full refresh (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // A null video leaves every string null, so the title, author name and images are
                // set from null values.
                if (video != null) {
                    // read video.name
                    videoName = video.getName();
                    // read video.thumbnailLarge
                    videoThumbnailLarge = video.getThumbnailLarge();
                    // read video.sport
                    videoSport = video.getSport();
                    // read video.user
                    user = video.getUser();
                }


                // A video without a user yields a null avatar URL and a null username.
                if (user != null) {
                    // read video.user.avatarUrl
                    userAvatarUrl = user.getAvatarUrl();
                    // read video.user.username
                    userUsername = user.getUsername();
                }
        }
        int mainContentBackgroundColor = 0;

        // Bits 0x20 (true) and 0x10 (false) are added only to the local copy and choose a branch
        // below; they are never stored in `mDirtyFlags`.
        if ((dirtyFlags & 0xcL) != 0) {



                if(isFirstVisibleItem) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
        }

        // Example: `setIsFirstVisibleItem(true)` gives 0x4. Since 0x4 & 0xc is non-zero, 0x20 is
        // set and the colour is `accentColor`; with false it is `white`. The fallback 0 is never
        // applied, because the block that uses it runs under the same mask.
        mainContentBackgroundColor = ((dirtyFlags & 0xcL) != 0) ? (((dirtyFlags & 0x20L) != 0) ? getColorFromResource(mainContent, com.jalrilia.trainingapps.helper.R.color.accentColor) : getColorFromResource(mainContent, com.jalrilia.trainingapps.helper.R.color.white))
            : 0;
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, userUsername);
            this.include6.setVideo(video);
            // The third argument is explicitly null; it is cast to `Integer` so the call resolves
            // to this overload.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setImageWithGlide(this.trainingImage, videoThumbnailLarge, (java.lang.Integer) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainingTitle, videoName);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.videoAuthorAvatar, userAvatarUrl);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setSportIcon(this.videoSportIcon, videoSport);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // `include6` receives the same highlight flag that chose the background colour.
            this.include6.setIsHighlight(isFirstVisibleItem);
            // The colour int is wrapped as a drawable, because `setBackground` takes a drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mainContent, androidx.databinding.adapters.Converters.convertColorToDrawable(mainContentBackgroundColor));
        }
        // Runs on every pass regardless of flags, so the video and highlight flag set on
        // `include6` just above reach its views in the same frame.
        executeBindingsOn(include6);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include6
        flag 1 (0x2L): video
        flag 2 (0x4L): isFirstVisibleItem
        flag 3 (0x8L): all bindings
        flag 4 (0x10L): isFirstVisibleItem is false
        flag 5 (0x20L): isFirstVisibleItem is true
    flag mapping end*/
}
