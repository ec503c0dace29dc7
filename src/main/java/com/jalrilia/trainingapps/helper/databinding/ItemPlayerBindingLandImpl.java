/*
 * Binds one player row's values to the views of a row layout. Five variables (audio availability,
 * training type, click listener, equipment type and player) are stored by setters. Each setter
 * sets one bit in a dirty mask and requests a rebind. executeBindings later takes and clears that
 * mask under a lock. It reads only the values whose bits, or the full-rebind bit 0x20, are set,
 * and pushes them to views directly or through the binding adapter helpers. The constructor
 * gathers the views from the inflated root, clears their tags and ends with invalidateAll, so the
 * first pass applies every value; row clicks go through one callback that forwards the current
 * player to the current listener.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * Implements the callback listener interface so the click callback built in the constructor can
 * route row clicks back into _internalCallbackOnClick.
 */
public class ItemPlayerBindingLandImpl extends ItemPlayerBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    /**
     * Null because mapBindings has no included sub-layouts to resolve for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the country-flag image view's id to slot 14 of the bindings array so mapBindings can
     * locate it by id; nothing in executeBindings writes to that view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.screenTrainingRankAdapterCountryFlagImageView, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The root layout (slot 0) and the slot-12 layout are held here because they are bound (click
     * listener and audio visibility) but are not among the views handed to the superclass
     * constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ItemPlayerBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree into a 15-slot array, indices 0 to 14, which the
        // private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemPlayerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot mapBindings filled, or the cast fails or the wrong view
        // is bound; the 0 passed first is the count of observed local fields, consistent with
        // onFieldChange tracking none.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            );
        // Tags left on the views from mapBindings are cleared so they carry no leftover values.
        this.coachingMateInfoLayout.setTag(null);
        this.mateCoachingCadenceArrowImageView.setTag(null);
        this.mateCoachingCadenceTextView.setTag(null);
        this.mateCoachingPowerTextView.setTag(null);
        this.mateInfoLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.screenTrainingRankAdapterAvatarImageView.setTag(null);
        this.screenTrainingRankAdapterDistanceTextview.setTag(null);
        this.screenTrainingRankAdapterPositionUserTextview.setTag(null);
        this.screenTrainingRankAdapterPowerTextview.setTag(null);
        this.screenTrainingRankAdapterUsernameTextview.setTag(null);
        this.slipstreamEffect.setTag(null);
        this.volumeImageView.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback7 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // Must stay last: the views and the callback above have to exist before the first rebind,
        // which invalidateAll requests with the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is needed: every mask tested in executeBindings includes 0x20, so
                // this single bit refreshes every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any setter or invalidateAll has set a bit that executeBindings has not
            // yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false so the caller learns this binding has no such variable; a
        // value of the wrong type for a known id throws ClassCastException from the cast.
        boolean variableSet = true;
        if (BR.isAudioAvailable == variableId) {
            setIsAudioAvailable((java.lang.Boolean) variable);
        }
        else if (BR.trainingType == variableId) {
            setTrainingType((java.lang.Boolean) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener) variable);
        }
        else if (BR.equipmentType == variableId) {
            setEquipmentType((com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE) variable);
        }
        else if (BR.player == variableId) {
            setPlayer((com.jalrilia.trainingapps.helper.fragment.multi.model.Player) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsAudioAvailable(@Nullable java.lang.Boolean IsAudioAvailable) {
        this.mIsAudioAvailable = IsAudioAvailable;
        synchronized(this) {
            // Bit 0x1 is tested only by mask 0x21, so a change here only updates the slot-12
            // layout's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAudioAvailable);
        super.requestRebind();
    }
    @Override
    public void setTrainingType(@Nullable java.lang.Boolean TrainingType) {
        this.mTrainingType = TrainingType;
        synchronized(this) {
            // Bit 0x2 is tested by masks 0x22 and 0x32: the two info layouts' visibility and the
            // rank position text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.trainingType);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x4 appears in no mask: the listener is read at click time, so replacing it
            // redraws nothing.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setEquipmentType(@Nullable com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE EquipmentType) {
        this.mEquipmentType = EquipmentType;
        synchronized(this) {
            // Bit 0x8 appears only in mask 0x38: the cadence arrow, the target text and the speed
            // text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.equipmentType);
        super.requestRebind();
    }
    @Override
    public void setPlayer(@Nullable com.jalrilia.trainingapps.helper.fragment.multi.model.Player Player) {
        this.mPlayer = Player;
        synchronized(this) {
            // Bit 0x10 appears in masks 0x30, 0x32 and 0x38, so a new player refreshes every row
            // view except the two info layouts and the slot-12 layout.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.player);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the mask under the lock means a setter running during this pass
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals below keep their defaults when their value is not dirty, or when player or
        // its data is null; in those cases 0, false or null reach the adapters.
        java.lang.Boolean isAudioAvailable = mIsAudioAvailable;
        java.lang.Boolean trainingType = mTrainingType;
        com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener clickListener = mClickListener;
        float playerDataDistance = 0;
        com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE equipmentType = mEquipmentType;
        boolean playerDataSlipstream = false;
        com.jalrilia.trainingapps.helper.fragment.multi.model.Player player = mPlayer;
        java.lang.Integer playerTargetCoachingValue = null;
        java.lang.String playerAvatarUrl = null;
        int playerDataCadence = 0;
        long playerDataTime = 0;
        boolean trainingTypeSafeUnbox = false;
        int trainingTypeViewVISIBLEViewGONE = 0;
        int trainingTypeViewGONEViewVISIBLE = View.GONE;
        int playerDataPower = 0;
        java.lang.String playerStatus = null;
        boolean isAudioAvailableSafeUnbox = false;
        int playerRank = 0;
        int viewVISIBLEViewGONE = 0;
        com.jalrilia.trainingapps.helper.fragment.multi.model.DataPlayer playerData = null;
        java.lang.String playerUserName = null;
        float playerDataSpeedKm = 0;
        boolean playerSpeak = false;
        java.lang.Boolean playerIsMe = null;
        boolean playerMe = false;
        int playerTargetCoachingValueInt0 = 0;
        java.lang.Boolean playerMute = null;

        // Audio bit or full rebind: a null isAudioAvailable unboxes to false, so the slot-12
        // layout becomes GONE, and only TRUE makes it VISIBLE.
        if ((dirtyFlags & 0x21L) != 0) {
            // read isAudioAvailable
            isAudioAvailable = mIsAudioAvailable;


            // read ViewDataBinding.safeUnbox(isAudioAvailable)
            isAudioAvailableSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isAudioAvailable);
            if((dirtyFlags & 0x21L) != 0) {
                if(isAudioAvailableSafeUnbox) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read isAudioAvailable ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = ((isAudioAvailableSafeUnbox) ? (View.VISIBLE) : (View.GONE));
        }
        // Entered on player changes too, because setTextRankPosition at the end needs the unboxed
        // training type with the rank; for example, a lone setPlayer gives 0x10, and 0x10 & 0x32
        // is nonzero.
        if ((dirtyFlags & 0x32L) != 0) {
            // read trainingType
            trainingType = mTrainingType;


            // read ViewDataBinding.safeUnbox(trainingType)
            trainingTypeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(trainingType);
            if((dirtyFlags & 0x22L) != 0) {
                if(trainingTypeSafeUnbox) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x22L) != 0) {
                if(trainingTypeSafeUnbox) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // The visibility pair is computed only under the trainingType or full bits, matching
            // where it is applied. TRUE gives mateInfoLayout VISIBLE and coachingMateInfoLayout
            // GONE; FALSE or null gives the reverse.
            if((dirtyFlags & 0x22L) != 0) {
                // read trainingType ? View.VISIBLE : View.GONE
                trainingTypeViewVISIBLEViewGONE = ((trainingTypeSafeUnbox) ? (View.VISIBLE) : (View.GONE));
                // read trainingType ? View.GONE : View.VISIBLE
                trainingTypeViewGONEViewVISIBLE = ((trainingTypeSafeUnbox) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Player or full rebind: with a null player the strings stay null, speak stays false and a
        // null playerIsMe unboxes to false.
        if ((dirtyFlags & 0x30L) != 0) {



            if (player != null) {
                // read player.status
                playerStatus = player.getStatus();
                // read player.avatarUrl
                playerAvatarUrl = player.getAvatarUrl();
                // read player.speak
                playerSpeak = player.isSpeak();
                // read player.mute
                playerMute = player.isMute();
                // read player.userName
                playerUserName = player.getUserName();
                // read player.me
                playerIsMe = player.isMe();
            }


            // read ViewDataBinding.safeUnbox(playerIsMe)
            playerMe = androidx.databinding.ViewDataBinding.safeUnbox(playerIsMe);
        }
        // Equipment type enters here as well, because the arrow, target and speed adapters take
        // speed, cadence and time together with the equipment type; a null target coaching value
        // unboxes to 0.
        if ((dirtyFlags & 0x38L) != 0) {



            if (player != null) {
                // read player.getTargetCoachingValue()
                playerTargetCoachingValue = player.getTargetCoachingValue();
                // read player.data
                playerData = player.getData();
            }


            // read ViewDataBinding.safeUnbox(playerTargetCoachingValue)
            playerTargetCoachingValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(playerTargetCoachingValue);


            if (playerData != null) {
                // read playerData.time
                playerDataTime = playerData.getTime();
                // read playerData.cadence
                playerDataCadence = playerData.getCadence();
                // read playerData.speedKm
                playerDataSpeedKm = playerData.getSpeedKm();
            }


            // Slipstream, distance and power feed only the 0x30 adapters, so they are skipped when
            // only equipmentType changed. Time is read above because the 0x30 distance-visibility
            // adapter also needs it, and 0x30 lies inside 0x38.
            if ((dirtyFlags & 0x30L) != 0 && playerData != null) {
                // read playerData.slipstream
                playerDataSlipstream = playerData.getSlipstream();
                // read playerData.distance
                playerDataDistance = playerData.getDistance();
                // read playerData.power
                playerDataPower = playerData.getPower();
            }
        }
        // The rank stays 0 for a null player; reading it under 0x32 means a training-type change
        // alone still supplies it to setTextRankPosition.
        if ((dirtyFlags & 0x32L) != 0 && player != null) {
            // read player.rank
            playerRank = player.getRank();
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {
            this.coachingMateInfoLayout.setVisibility(trainingTypeViewGONEViewVISIBLE);
            this.mateInfoLayout.setVisibility(trainingTypeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // These three adapters receive equipmentType as stored, which may be null.
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setArrowTargetPower(this.mateCoachingCadenceArrowImageView, playerTargetCoachingValueInt0, playerDataSpeedKm, playerDataCadence, playerDataTime, equipmentType);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setTextTargetPower(this.mateCoachingCadenceTextView, playerTargetCoachingValueInt0, playerDataSpeedKm, playerDataCadence, playerDataTime, equipmentType);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setSpeedWithUnit(this.screenTrainingRankAdapterPowerTextview, playerDataSpeedKm, equipmentType);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setPowerCoachingRank(this.mateCoachingPowerTextView, playerDataPower);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.screenTrainingRankAdapterAvatarImageView, playerAvatarUrl);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setDistanceWithOtherString(this.screenTrainingRankAdapterDistanceTextview, playerDataDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setDistanceTextVisibility(this.screenTrainingRankAdapterDistanceTextview, playerMe, playerDataTime);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setColorBackground(this.screenTrainingRankAdapterPositionUserTextview, playerMe, playerStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.screenTrainingRankAdapterUsernameTextview, playerUserName);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setVisibilitySlipStream(this.slipstreamEffect, playerDataSlipstream, playerStatus);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setVisibilitySpeakers(this.volumeImageView, playerSpeak, playerMute);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Set only on a full rebind: the callback object never changes and looks up the
            // listener and player when clicked, so later setter calls need no rebind here.
            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView12.setVisibility(viewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setTextRankPosition(this.screenTrainingRankAdapterPositionUserTextview, playerRank, trainingTypeSafeUnbox);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener clickListener = mClickListener;
        // player
        com.jalrilia.trainingapps.helper.fragment.multi.model.Player player = mPlayer;




        // With no listener the click is dropped; otherwise the current player, possibly null, is
        // passed on. sourceId is not checked because only callback 1 exists.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




            clickListener.onClick(player);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isAudioAvailable
        flag 1 (0x2L): trainingType
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): equipmentType
        flag 4 (0x10L): player
        flag 5 (0x20L): null
        flag 6 (0x40L): isAudioAvailable ? android.view.View.VISIBLE : android.view.View.GONE
        flag 7 (0x80L): isAudioAvailable ? android.view.View.VISIBLE : android.view.View.GONE
        flag 8 (0x100L): trainingType ? android.view.View.VISIBLE : android.view.View.GONE
        flag 9 (0x200L): trainingType ? android.view.View.VISIBLE : android.view.View.GONE
        flag 10 (0x400L): trainingType ? android.view.View.GONE : android.view.View.VISIBLE
        flag 11 (0x800L): trainingType ? android.view.View.GONE : android.view.View.VISIBLE
    flag mapping end*/
}
