/*
 * Binds one player's live data onto a row of views for the sw600dp layout, and sends clicks on the
 * row back to a listener. It takes five inputs: an audio-available flag, a training-type flag, a
 * click listener, an equipment type and a Player. Each setter stores its value, sets one bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * object lock, works out only the view groups whose inputs changed, and passes the values to the
 * binding adapters. Bit 0x20 is part of every mask the pass tests, so invalidateAll, called at the
 * end of construction, binds every view once.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter;
import com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt;
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener;
import com.jalrilia.trainingapps.helper.fragment.multi.model.DataPlayer;
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player;

/**
 * Also acts as the click-callback listener, so a tap on the root layout comes back to
 * _internalCallbackOnClick on this object.
 */
public class ItemPlayerBindingSw600dpImpl extends ItemPlayerBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only this view has no binding expression, so it is found by its id, not by a tag. It
        // goes into slot 14, which the constructor passes to the superclass as an ImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.screenTrainingRankAdapterCountryFlagImageView, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    // listeners
    private final android.view.View.OnClickListener mCallback9;

    public ItemPlayerBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array: slots 0 through 14, one per mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemPlayerBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which matches
        // onFieldChange always returning false. The slot casts must line up with the superclass
        // constructor's parameter order.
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
        // Clears the tags that were used to find each view while mapping, so the views keep no
        // leftover tag values.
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
        // Stores this binding on the root view, so later lookups of the root's binding find this
        // object.
        setRootTag(root);
        // listeners
        mCallback9 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit, so the first pass binds every view, including the click
        // listener, which is attached only under bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any bits already pending. Nothing is lost, because 0x20
                // is in every mask that executeBindings tests.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings takes and clears
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare. A value of the wrong type throws
        // ClassCastException in the matching cast.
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
        // The lock guards mDirtyFlags, which executeBindings reads and clears under the same
        // monitor. This keeps a bit set here from being lost in the middle of a pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAudioAvailable);
        // The other four setters follow the same pattern: store the value, set their own bit (0x2,
        // 0x4, 0x8, 0x10), notify observers of that property and schedule a pass.
        super.requestRebind();
    }
    @Override
    public void setTrainingType(@Nullable java.lang.Boolean TrainingType) {
        this.mTrainingType = TrainingType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.trainingType);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setEquipmentType(@Nullable com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE EquipmentType) {
        this.mEquipmentType = EquipmentType;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.equipmentType);
        super.requestRebind();
    }
    @Override
    public void setPlayer(@Nullable com.jalrilia.trainingapps.helper.fragment.multi.model.Player Player) {
        this.mPlayer = Player;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.player);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty and always returns false, because no observable fields are
        // registered with a local field count of 0.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A setter that runs during the pass then
        // marks the next pass, not this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the variables to locals, so the whole pass uses one set of values even if a
        // setter runs at the same time.
        Boolean isAudioAvailable = mIsAudioAvailable;
        Boolean trainingType = mTrainingType;
        PlayerListener clickListener = mClickListener;
        Equipment.EQUIPMENT_TYPE equipmentType = mEquipmentType;
        Player player = mPlayer;
        int audioLayoutVisibility = 0;
        boolean trainingTypeUnboxed = false;
        int mateInfoLayoutVisibility = 0;
        int coachingMateInfoLayoutVisibility = 0;

        // Mask 0x21 covers the audio bit or a full invalidation. safeUnbox turns null into false,
        // so a null flag makes the audio container GONE, just like false.
        if ((dirtyFlags & 0x21L) != 0) {
            boolean isAudioAvailableUnboxed = ViewDataBinding.safeUnbox(isAudioAvailable);
            if ((dirtyFlags & 0x21L) != 0) {
                if (isAudioAvailableUnboxed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            audioLayoutVisibility = isAudioAvailableUnboxed ? View.VISIBLE : View.GONE;
        }
        // Mask 0x32 also includes the player bit, because the rank text needs trainingTypeUnboxed
        // together with the rank. Visibilities are worked out only when the flag itself changed or
        // on a full pass (0x22).
        if ((dirtyFlags & 0x32L) != 0) {
            trainingTypeUnboxed = ViewDataBinding.safeUnbox(trainingType);
            if ((dirtyFlags & 0x22L) != 0) {
                if (trainingTypeUnboxed) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                // The two layouts swap. true makes mateInfoLayout VISIBLE and
                // coachingMateInfoLayout GONE. false or null does the reverse.
                mateInfoLayoutVisibility = trainingTypeUnboxed ? View.VISIBLE : View.GONE;
                coachingMateInfoLayoutVisibility = trainingTypeUnboxed ? View.GONE : View.VISIBLE;
            }
        }

        float dataSpeedKm = 0f;
        Integer playerTargetCoachingValue = null;
        int targetCoachingValueUnboxed = 0;
        String playerStatus = null;
        String playerAvatarUrl = null;
        boolean playerIsSpeak = false;
        Boolean playerIsMute = null;
        String playerUserName = null;
        boolean playerIsMe = false;
        long dataTime = 0;
        int dataCadence = 0;
        boolean dataSlipstream = false;
        float dataDistance = 0f;
        int dataPower = 0;
        int playerRank = 0;

        // Mask 0x3a covers training type, equipment type, player or a full pass. The inner masks
        // pick which player fields each case needs.
        if ((dirtyFlags & 0x3aL) != 0) {
            // Reads the player's own fields. A null player leaves name, status and avatar null,
            // and isMe stays null, which safeUnbox then turns into false.
            if ((dirtyFlags & 0x30L) != 0) {
                Boolean isMe = null;
                if (player != null) {
                    playerStatus = player.getStatus();
                    playerAvatarUrl = player.getAvatarUrl();
                    playerIsSpeak = player.isSpeak();
                    playerIsMute = player.isMute();
                    playerUserName = player.getUserName();
                    isMe = player.isMe();
                }
                playerIsMe = ViewDataBinding.safeUnbox(isMe);
            }
            // Mask 0x38 includes the equipment bit because the coaching arrow, the coaching text
            // and the speed text take equipmentType together with these data values. A null target
            // value becomes 0.
            if ((dirtyFlags & 0x38L) != 0) {
                DataPlayer data = null;
                if (player != null) {
                    playerTargetCoachingValue = player.getTargetCoachingValue();
                    data = player.getData();
                }
                targetCoachingValueUnboxed = ViewDataBinding.safeUnbox(playerTargetCoachingValue);
                if (data != null) {
                    dataTime = data.getTime();
                    dataCadence = data.getCadence();
                    dataSpeedKm = data.getSpeedKm();
                }
                // Slipstream, distance and power feed only views that depend on the player alone,
                // so they are skipped when only equipmentType changed.
                if ((dirtyFlags & 0x30L) != 0 && data != null) {
                    dataSlipstream = data.getSlipstream();
                    dataDistance = data.getDistance();
                    dataPower = data.getPower();
                }
            }
            // The rank is read on a training-type change as well, because setTextRankPosition
            // pairs it with the flag. A null player gives rank 0.
            if ((dirtyFlags & 0x32L) != 0 && player != null) {
                playerRank = player.getRank();
            }
        }

        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {
            // The values come from the 0x22 branch above, so these two are always written as a
            // set: one VISIBLE, one GONE.
            this.coachingMateInfoLayout.setVisibility(coachingMateInfoLayoutVisibility);
            this.mateInfoLayout.setVisibility(mateInfoLayoutVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Rerun when the player or the equipment changes. With a null player, each numeric
            // input is 0 and the speed is 0f.
            RankFragmentBindingAdapterKt.setArrowTargetPower(this.mateCoachingCadenceArrowImageView, targetCoachingValueUnboxed, dataSpeedKm, dataCadence, dataTime, equipmentType);
            RankFragmentBindingAdapterKt.setTextTargetPower(this.mateCoachingCadenceTextView, targetCoachingValueUnboxed, dataSpeedKm, dataCadence, dataTime, equipmentType);
            RankFragmentBindingAdapterKt.setSpeedWithUnit(this.screenTrainingRankAdapterPowerTextview, dataSpeedKm, equipmentType);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // These views depend only on the player, so they change only on the player bit or a
            // full pass.
            RankFragmentBindingAdapterKt.setPowerCoachingRank(this.mateCoachingPowerTextView, dataPower);
            GeneralBindingAdapter.setProfileAvatar(this.screenTrainingRankAdapterAvatarImageView, playerAvatarUrl);
            RankFragmentBindingAdapterKt.setDistanceWithOtherString(this.screenTrainingRankAdapterDistanceTextview, dataDistance);
            RankFragmentBindingAdapterKt.setDistanceTextVisibility(this.screenTrainingRankAdapterDistanceTextview, playerIsMe, dataTime);
            RankFragmentBindingAdapterKt.setColorBackground(this.screenTrainingRankAdapterPositionUserTextview, playerIsMe, playerStatus);
            TextViewBindingAdapter.setText(this.screenTrainingRankAdapterUsernameTextview, playerUserName);
            RankFragmentBindingAdapterKt.setVisibilitySlipStream(this.slipstreamEffect, dataSlipstream, playerStatus);
            RankFragmentBindingAdapterKt.setVisibilitySpeakers(this.volumeImageView, playerIsSpeak, playerIsMute);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The root click listener is attached only on a full pass, since mCallback9 never
            // changes after construction.
            this.mboundView0.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView12.setVisibility(audioLayoutVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // For example, player rank 3 with training type true passes (3, true) to the rank text
            // adapter. With a null player it passes (0, the flag).
            RankFragmentBindingAdapterKt.setTextRankPosition(this.screenTrainingRankAdapterPositionUserTextview, playerRank, trainingTypeUnboxed);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        PlayerListener clickListener = mClickListener;
        // player
        Player player = mPlayer;

        // With no listener set, the click does nothing. The current player is passed on as is,
        // even if it is null.
        if (clickListener != null) {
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
    flag mapping end*/
    //end
}
