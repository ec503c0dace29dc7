/*
 * Binds a MultiplayerEvent and two Boolean flags onto a session list cell that contains three
 * nested include bindings. Each setter stores its value, sets one bit in mDirtyFlags and requests
 * a rebind. executeBindings later snapshots and clears those bits under the object's lock, then
 * recomputes only the view groups whose mask matches. invalidateAll sets a bit that every mask
 * contains, so the constructor's call forces a full first pass. The nested bindings share this
 * binding's invalidation, lifecycle owner and pending checks, and they run after this binding has
 * pushed their inputs.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class ItemMultiplayersSessionBindingImpl extends ItemMultiplayersSessionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys each include by the slot of the view that contains it and gives the slot its
        // binding gets in the 16-entry bindings array: the placeholder inside slot 0 lands at 11,
        // the time pill inside slot 1 at 10, and the statistics include inside slot 2 at 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"trainings_empty_placeholder"},
            new int[] {11},
            new int[] {R.layout.trainings_empty_placeholder});
        sIncludes.setIncludes(1, 
            new String[] {"pill_multi_time"},
            new int[] {10},
            new int[] {R.layout.pill_multi_time});
        sIncludes.setIncludes(2, 
            new String[] {"include_video_multi_statistics"},
            new int[] {9},
            new int[] {R.layout.include_video_multi_statistics});
        // Views found by id rather than by tag go into slots 12 to 15, clear of the include slots
        // 9 to 11 and of slots 0 to 8 used by the other bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline1, 12);
        sViewsWithIds.put(R.id.guideline2, 13);
        sViewsWithIds.put(R.id.editedSessionMultiButton, 14);
        sViewsWithIds.put(R.id.placeholderMulti, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The time pill binding is not handed to the base class constructor, so this class alone
     * forwards invalidation, lifecycle owner and execution to it.
     */
    @NonNull
    private final com.jalrilia.trainingapps.helper.databinding.PillMultiTimeBinding mboundView1;

    // Default constructor
    public ItemMultiplayersSessionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills the 16 slots using the two static tables; the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemMultiplayersSessionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast arguments follow the base constructor's parameter order; a slot that holds a
        // different view type fails here with ClassCastException.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageButton) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (com.jalrilia.trainingapps.helper.databinding.IncludeVideoMultiStatisticsBinding) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.jalrilia.trainingapps.helper.databinding.TrainingsEmptyPlaceholderBinding) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // Tags on the captured views are cleared once their slots are filled.
        this.authorName.setTag(null);
        this.cellContainer.setTag(null);
        this.mainContent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.jalrilia.trainingapps.helper.databinding.PillMultiTimeBinding) bindings[10];
        // Registers the pill as a binding contained in this one.
        setContainedBinding(this.mboundView1);
        this.trainingImage.setTag(null);
        this.trainingTime.setTag(null);
        this.trainingTitle.setTag(null);
        this.videoAuthorAvatar.setTag(null);
        this.videoSportIcon.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the full-rebind bit and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit. Every mask in executeBindings (0x24, 0x28, 0x30)
                // contains it, so every view group is recomputed.
                mDirtyFlags = 0x20L;
        }
        include6.invalidateAll();
        mboundView1.invalidateAll();
        placeholderInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the 0x1 and 0x2 marks from nested field
        // changes; the nested bindings are asked only when this one has none.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include6.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (placeholderInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id leaves the binding untouched and returns false; a value of the
        // wrong type throws ClassCastException in its cast.
        boolean variableSet = true;
        if (BR.showPlaceholder == variableId) {
            setShowPlaceholder((java.lang.Boolean) variable);
        }
        else if (BR.multiEvent == variableId) {
            setMultiEvent((com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent) variable);
        }
        else if (BR.isFeature == variableId) {
            setIsFeature((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowPlaceholder(@Nullable java.lang.Boolean ShowPlaceholder) {
        // Null is accepted; safeUnbox later reads it as false, so a null flag shows the cell and
        // hides the placeholder.
        this.mShowPlaceholder = ShowPlaceholder;
        synchronized(this) {
            // Bit 0x4 is matched only by mask 0x24, so only the two visibility values are
            // recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showPlaceholder);
        super.requestRebind();
    }
    @Override
    public void setMultiEvent(@Nullable com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent MultiEvent) {
        this.mMultiEvent = MultiEvent;
        synchronized(this) {
            // Bit 0x8 is matched by mask 0x28, which redoes every text, both images, the sport
            // icon and include6's video. A null event leaves the derived strings null or "".
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.multiEvent);
        super.requestRebind();
    }
    @Override
    public void setIsFeature(@Nullable java.lang.Boolean IsFeature) {
        this.mIsFeature = IsFeature;
        synchronized(this) {
            // Bit 0x10 is matched by mask 0x30; a null value reads as false and gives a white
            // background.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isFeature);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // All three nested bindings get the same owner as this one.
        include6.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        placeholderInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is placeholderInclude and 1 is include6; any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePlaceholderInclude((com.jalrilia.trainingapps.helper.databinding.TrainingsEmptyPlaceholderBinding) object, fieldId);
            case 1 :
                return onChangeInclude6((com.jalrilia.trainingapps.helper.databinding.IncludeVideoMultiStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlaceholderInclude(com.jalrilia.trainingapps.helper.databinding.TrainingsEmptyPlaceholderBinding PlaceholderInclude, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true; a specific property
        // id marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude6(com.jalrilia.trainingapps.helper.databinding.IncludeVideoMultiStatisticsBinding Include6, int fieldId) {
        // Same rule for include6, marking bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed inside the lock. A setter that runs during this pass
        // sets fresh bits and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showPlaceholder = mShowPlaceholder;
        com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent multiEvent = mMultiEvent;
        java.lang.Boolean isFeature = mIsFeature;
        int cellContainerVisibility = 0;
        int placeholderIncludeRootVisibility = 0;
        com.jalrilia.api.helper.model.multiplayer.event.Video multiEventVideo = null;
        java.lang.String multiEventEquipmentType = null;
        com.jalrilia.api.helper.model.multiplayer.event.Author multiEventAuthor = null;
        java.lang.String multiEventVideoName = null;
        com.jalrilia.api.helper.model.multiplayer.event.Author multiEventVideoAuthor = null;
        com.jalrilia.api.helper.model.multiplayer.event.Thumbnails multiEventVideoThumbnails = null;
        boolean multiEventEquipmentTypeNotNull = false;
        java.lang.String multiEventAuthorUserName = null;
        java.lang.String multiEventAuthorAvatarUrl = null;
        boolean multiEventVideoNameNull = false;
        boolean multiEventAuthorAvatarUrlNull = false;
        java.lang.String multiEventVideoAuthorUserName = null;
        java.lang.String multiEventVideoThumbnailsLarge = null;
        boolean multiEventVideoAuthorUserNameNull = false;
        boolean multiEventVideoThumbnailsLargeNull = false;
        int mainContentBackgroundColor = 0;
        java.lang.String avatarUrlOrEmpty = null;
        java.lang.String videoNameOrEmpty = null;
        java.lang.String videoAuthorUserNameOrEmpty = null;
        java.lang.String thumbnailsLargeOrEmpty = null;
        boolean multiEventEquipmentTypeNotEmpty = false;
        java.lang.String multiEventSport = null;
        java.lang.String sportIconType = null;

        // Runs when bit 0x4 or 0x20 is set. With showPlaceholder true the cell container becomes
        // GONE and the placeholder root VISIBLE; false or null gives the reverse.
        if ((dirtyFlags & 0x24L) != 0) {
                // read safeUnbox(showPlaceholder)
                boolean safeUnboxShowPlaceholder = ViewDataBinding.safeUnbox(showPlaceholder);
            if((dirtyFlags & 0x24L) != 0) {
                if(safeUnboxShowPlaceholder) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x40000L;
                }
            }

                // read showPlaceholder ? View.GONE : View.VISIBLE
                cellContainerVisibility = ((safeUnboxShowPlaceholder) ? (View.GONE) : (View.VISIBLE));
                // read showPlaceholder ? View.VISIBLE : View.GONE
                placeholderIncludeRootVisibility = ((safeUnboxShowPlaceholder) ? (View.VISIBLE) : (View.GONE));
        }
        // Each level of the event graph is null-checked, so a null event, video, author or
        // thumbnails leaves the values beneath it null instead of throwing.
        if ((dirtyFlags & 0x28L) != 0) {
                if (multiEvent != null) {
                    // read multiEvent.video
                    multiEventVideo = multiEvent.getVideo();
                    // read multiEvent.equipmentType
                    multiEventEquipmentType = multiEvent.getEquipmentType();
                    // read multiEvent.author
                    multiEventAuthor = multiEvent.getAuthor();
                }
                if (multiEventVideo != null) {
                    // read multiEvent.video.name
                    multiEventVideoName = multiEventVideo.getName();
                    // read multiEvent.video.author
                    multiEventVideoAuthor = multiEventVideo.getAuthor();
                    // read multiEvent.video.thumbnails
                    multiEventVideoThumbnails = multiEventVideo.getThumbnails();
                }

                // read multiEvent.equipmentType != null
                multiEventEquipmentTypeNotNull = (multiEventEquipmentType) != (null);
            // Bit 0x200000 in the local copy records a non-null equipment type, which gates the
            // emptiness check below so that check only sees a non-null string.
            if((dirtyFlags & 0x28L) != 0) {
                if(multiEventEquipmentTypeNotNull) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
                if (multiEventAuthor != null) {
                    // read multiEvent.author.userName
                    multiEventAuthorUserName = multiEventAuthor.getUserName();
                    // read multiEvent.author.avatarUrl
                    multiEventAuthorAvatarUrl = multiEventAuthor.getAvatarUrl();
                }

                // read multiEvent.video.name == null
                multiEventVideoNameNull = (multiEventVideoName) == (null);
                // read multiEvent.author.avatarUrl == null
                multiEventAuthorAvatarUrlNull = (multiEventAuthorAvatarUrl) == (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(multiEventVideoNameNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(multiEventAuthorAvatarUrlNull) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
                if (multiEventVideoAuthor != null) {
                    // read multiEvent.video.author.userName
                    multiEventVideoAuthorUserName = multiEventVideoAuthor.getUserName();
                }
                if (multiEventVideoThumbnails != null) {
                    // read multiEvent.video.thumbnails.large
                    multiEventVideoThumbnailsLarge = multiEventVideoThumbnails.getLarge();
                }

                // read multiEvent.video.author.userName == null
                multiEventVideoAuthorUserNameNull = (multiEventVideoAuthorUserName) == (null);
                // read multiEvent.video.thumbnails.large == null
                multiEventVideoThumbnailsLargeNull = (multiEventVideoThumbnailsLarge) == (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(multiEventVideoAuthorUserNameNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(multiEventVideoThumbnailsLargeNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // Runs when bit 0x10 or 0x20 is set. True picks accentColor and false or null picks white;
        // both colors are resolved through mainContent.
        if ((dirtyFlags & 0x30L) != 0) {
                // read safeUnbox(isFeature)
                boolean safeUnboxIsFeature = ViewDataBinding.safeUnbox(isFeature);
            if((dirtyFlags & 0x30L) != 0) {
                if(safeUnboxIsFeature) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read isFeature ? @color/accentColor : @color/white
                mainContentBackgroundColor = ((safeUnboxIsFeature) ? (getColorFromResource(mainContent, R.color.accentColor)) : (getColorFromResource(mainContent, R.color.white)));
        }
        // Example: a video with no name gives trainingTitle the text "" rather than null.
        // authorName gets no such substitution and may be set to null.
        if ((dirtyFlags & 0x28L) != 0) {
                // read multiEvent.author.avatarUrl == null ? "" : multiEvent.author.avatarUrl
                avatarUrlOrEmpty = ((multiEventAuthorAvatarUrlNull) ? ("") : (multiEventAuthorAvatarUrl));
                // read multiEvent.video.name == null ? "" : multiEvent.video.name
                videoNameOrEmpty = ((multiEventVideoNameNull) ? ("") : (multiEventVideoName));
                // read multiEvent.video.author.userName == null ? "" : multiEvent.video.author.userName
                videoAuthorUserNameOrEmpty = ((multiEventVideoAuthorUserNameNull) ? ("") : (multiEventVideoAuthorUserName));
                // read multiEvent.video.thumbnails.large == null ? "" : multiEvent.video.thumbnails.large
                thumbnailsLargeOrEmpty = ((multiEventVideoThumbnailsLargeNull) ? ("") : (multiEventVideoThumbnailsLarge));
        }
        // "".equals is called on the literal, so the equipment type itself is never dereferenced.
        if ((dirtyFlags & 0x200000L) != 0) {
                // read !multiEvent.equipmentType.equals("")
                multiEventEquipmentTypeNotEmpty = !"".equals(multiEventEquipmentType);
        }
        // Example: with equipmentType "" the not-null bit is set, the emptiness test yields false,
        // the result is false and bit 0x10000 is set. With null, the not-null test fails and the
        // result is also false. In both cases the sport is read below.
        if ((dirtyFlags & 0x28L) != 0) {
                // read multiEvent.equipmentType != null ? !multiEvent.equipmentType.equals("") : false
                multiEventEquipmentTypeNotEmpty = ((multiEventEquipmentTypeNotNull) ? (multiEventEquipmentTypeNotEmpty) : (false));
            if((dirtyFlags & 0x28L) != 0) {
                if(multiEventEquipmentTypeNotEmpty) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        // The sport is read only when the equipment type is null or empty, because only then is
        // bit 0x10000 set.
        if ((dirtyFlags & 0x10000L) != 0) {
                if (multiEvent != null) {
                    // read multiEvent.sport
                    multiEventSport = multiEvent.getSport();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {
                // read equipmentType set ? multiEvent.equipmentType : multiEvent.sport
                sportIconType = ((multiEventEquipmentTypeNotEmpty) ? (multiEventEquipmentType) : (multiEventSport));
        }
        // Applies the mask 0x28 group as wired here: trainingTime shows the video author's user
        // name, videoAuthorAvatar shows the event author's avatar URL, and the Glide image call
        // passes a null Integer as its third argument.
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, multiEventAuthorUserName);
            this.include6.setVideo(multiEventVideo);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setImageWithGlide(this.trainingImage, thumbnailsLargeOrEmpty, (java.lang.Integer) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainingTime, videoAuthorUserNameOrEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainingTitle, videoNameOrEmpty);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.videoAuthorAvatar, avatarUrlOrEmpty);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setSportIcon(this.videoSportIcon, sportIconType);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.cellContainer.setVisibility(cellContainerVisibility);
            this.placeholderInclude.getRoot().setVisibility(placeholderIncludeRootVisibility);
        }
        // include6 receives the raw isFeature, which may be null. The resolved color becomes a
        // ColorDrawable background on mainContent.
        if ((dirtyFlags & 0x30L) != 0) {
            this.include6.setIsFeature(isFeature);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mainContent, androidx.databinding.adapters.Converters.convertColorToDrawable(mainContentBackgroundColor));
        }
        // The nested bindings run last, after include6 has received its video and isFeature in
        // this pass, so they bind the new values now rather than on a later pass.
        executeBindingsOn(include6);
        executeBindingsOn(mboundView1);
        executeBindingsOn(placeholderInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
