/*
 * Implements the player-row binding by tracking changed layout variables in a bit mask and, on
 * each binding pass, pushing only the affected values into the views. Each setter stores its
 * value, sets its bit under a lock and asks for a rebind. executeBindings then takes and clears
 * the mask, reads the player and its data into locals, and calls view setters and binding adapters
 * grouped by mask. The click listener is never pushed into a view: one callback on the root reads
 * the current listener and player at click time, so it follows later changes without a rebind.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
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
import com.jalrilia.trainingapps.helper.generated.callback.OnClickListener;

public class ItemPlayerBindingImpl extends ItemPlayerBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views located by resource id rather than by a binding tag; here only the country flag view,
   * which lands in slot 14 of the 15-slot bindings array.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds
      = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.screenTrainingRankAdapterCountryFlagImageView, 14);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Container whose visibility follows isAudioAvailable; mboundView0 above is the row root that
   * receives the click callback.
   */
  @NonNull
  private final LinearLayout mboundView12;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback4;

  // General
  private long mDirtyFlags = -1L;

  public ItemPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 15-entry array, indexed by the views'
    // binding tags plus the id entries in sViewsWithIds; the private constructor then casts each
    // slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ItemPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are watched, which is why onFieldChange
    // has nothing to handle.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[7]
        , (ImageView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        , (ConstraintLayout) bindings[4]
        , (ImageView) bindings[1]
        , (ImageView) bindings[14]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (ImageView) bindings[11]
        , (ImageView) bindings[13]
        );
    // Clears the tags mapBindings used to locate each view; setRootTag then marks the root so this
    // binding can be found from it.
    this.coachingMateInfoLayout.setTag(null);
    this.mateCoachingCadenceArrowImageView.setTag(null);
    this.mateCoachingCadenceTextView.setTag(null);
    this.mateCoachingPowerTextView.setTag(null);
    this.mateInfoLayout.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView12 = (LinearLayout) bindings[12];
    this.mboundView12.setTag(null);
    this.screenTrainingRankAdapterAvatarImageView.setTag(null);
    this.screenTrainingRankAdapterDistanceTextview.setTag(null);
    this.screenTrainingRankAdapterPositionUserTextview.setTag(null);
    this.screenTrainingRankAdapterPowerTextview.setTag(null);
    this.screenTrainingRankAdapterUsernameTextview.setTag(null);
    this.slipstreamEffect.setTag(null);
    this.volumeImageView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new OnClickListener(this, 1);
    // Invalidate all binding expressions for this asset
    invalidateAll();
  }

  /**
   * Dirty bits: 0x1 audio, 0x2 training type, 0x4 click listener, 0x8 equipment type, 0x10 player,
   * 0x20 everything. Assigning 0x20 instead of OR-ing is enough, because every mask tested in
   * executeBindings includes 0x20, so the next pass rebinds all views and reattaches the click
   * callback.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x20L;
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
    if (BR.isAudioAvailable == variableId) {
      setIsAudioAvailable((Boolean) variable);
    }
    else if (BR.trainingType == variableId) {
      setTrainingType((Boolean) variable);
    }
    else if (BR.clickListener == variableId) {
      setClickListener((PlayerListener) variable);
    }
    else if (BR.equipmentType == variableId) {
      setEquipmentType((Equipment.EQUIPMENT_TYPE) variable);
    }
    else if (BR.player == variableId) {
      setPlayer((Player) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsAudioAvailable(@Nullable Boolean IsAudioAvailable) {
    this.mIsAudioAvailable = IsAudioAvailable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isAudioAvailable);
    super.requestRebind();
  }
  @Override
  public void setTrainingType(@Nullable Boolean TrainingType) {
    this.mTrainingType = TrainingType;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.trainingType);
    super.requestRebind();
  }
  @Override
  public void setClickListener(@Nullable PlayerListener ClickListener) {
    // Sets bit 0x4, but no mask in executeBindings tests it, so a new listener changes no view;
    // the root's click callback reads mClickListener when a click happens.
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }
  @Override
  public void setEquipmentType(@Nullable Equipment.EQUIPMENT_TYPE EquipmentType) {
    this.mEquipmentType = EquipmentType;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.equipmentType);
    super.requestRebind();
  }
  @Override
  public void setPlayer(@Nullable Player Player) {
    this.mPlayer = Player;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.player);
    super.requestRebind();
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the mask in one locked step, so a setter running during this pass sets
    // fresh bits and triggers another pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Variables are copied to locals and every derived value starts at a default, so a null player
    // or null data still pushes zeros, false and nulls into the views.
    Boolean isAudioAvailable = mIsAudioAvailable;
    Equipment.EQUIPMENT_TYPE equipmentType = mEquipmentType;
    Boolean trainingType = mTrainingType;
    Player player = mPlayer;
    float playerGetDataGetSpeedKm = 0f;
    boolean trainingTypeBoolean = false;
    Boolean playerIsMe = null;
    boolean playerIsMeValue = false;
    int playerGetDataGetCadence = 0;
    int isAudioAvailableViewVISIBLEViewGONE = 0;
    int trainingTypeViewVISIBLEViewGONE = 0;
    int trainingTypeViewGONEViewVISIBLE = 0;
    int playerGetDataGetPower = 0;
    long playerGetDataGetTime = 0;
    int playerGetTargetCoachingValueValue = 0;
    DataPlayer playerGetData = null;
    String playerGetStatus = null;
    float playerGetDataGetDistance = 0f;
    boolean playerGetDataGetSlipstream = false;
    String playerGetAvatarUrl = null;
    boolean playerIsSpeak = false;
    Boolean playerIsMute = null;
    String playerGetUserName = null;
    Integer playerGetTargetCoachingValue = null;
    int playerGetRank = 0;

    // Runs on an audio change or a full rebind; safeUnbox turns a null Boolean into false, so an
    // unset isAudioAvailable hides the audio container with GONE.
    if ((dirtyFlags & 0x21L) != 0) {
      // read safeUnbox(isAudioAvailable)
      boolean isAudioAvailableBoolean = ViewDataBinding.safeUnbox(isAudioAvailable);
      if ((dirtyFlags & 0x21L) != 0) {
        if (isAudioAvailableBoolean) {
          dirtyFlags |= 0x80L;
        }
        else {
          dirtyFlags |= 0x40L;
        }
      }

      // read isAudioAvailable ? View.VISIBLE : View.GONE
      isAudioAvailableViewVISIBLEViewGONE = ((isAudioAvailableBoolean) ? (View.VISIBLE) : (View.GONE));
    }
    // trainingType is unboxed whenever training type or player changed, because the rank text also
    // needs it. The two visibility values are computed only when training type itself changed
    // (0x22). For example, true shows mateInfoLayout and hides coachingMateInfoLayout, while null
    // or false does the reverse.
    if ((dirtyFlags & 0x32L) != 0) {
      // read safeUnbox(trainingType)
      trainingTypeBoolean = ViewDataBinding.safeUnbox(trainingType);
      if ((dirtyFlags & 0x22L) != 0) {
        if (trainingTypeBoolean) {
          dirtyFlags |= 0x200L | 0x800L;
        }
        else {
          dirtyFlags |= 0x100L | 0x400L;
        }

        // read trainingType ? View.VISIBLE : View.GONE
        trainingTypeViewVISIBLEViewGONE = ((trainingTypeBoolean) ? (View.VISIBLE) : (View.GONE));
        // read trainingType ? View.GONE : View.VISIBLE
        trainingTypeViewGONEViewVISIBLE = ((trainingTypeBoolean) ? (View.GONE) : (View.VISIBLE));
      }
    }
    // Player reads are split by the views they feed: 0x30 (player) for text, avatar and status
    // views; 0x38 (player or equipment type) for target-power and speed values; 0x32 (player or
    // training type) for the rank.
    if ((dirtyFlags & 0x3aL) != 0) {
      if ((dirtyFlags & 0x30L) != 0) {
        if (player != null) {
          // read player.status
          playerGetStatus = player.getStatus();
          // read player.avatarUrl
          playerGetAvatarUrl = player.getAvatarUrl();
          // read player.isSpeak
          playerIsSpeak = player.isSpeak();
          // read player.isMute
          playerIsMute = player.isMute();
          // read player.userName
          playerGetUserName = player.getUserName();
          // read player.isMe
          playerIsMe = player.isMe();
        }

        // read safeUnbox(player.isMe)
        playerIsMeValue = ViewDataBinding.safeUnbox(playerIsMe);
      }
      // Example: setting only equipmentType leaves dirty at 0x8. This block then rereads target
      // value, time, cadence and speed for the three equipment-dependent adapters, while the 0x30
      // reads of slipstream, distance and power below are skipped.
      if ((dirtyFlags & 0x38L) != 0) {
        if (player != null) {
          // read player.targetCoachingValue
          playerGetTargetCoachingValue = player.getTargetCoachingValue();
          // read player.data
          playerGetData = player.getData();
        }

        // read safeUnbox(player.targetCoachingValue)
        playerGetTargetCoachingValueValue = ViewDataBinding.safeUnbox(playerGetTargetCoachingValue);

        if (playerGetData != null) {
          // read player.data.time
          playerGetDataGetTime = playerGetData.getTime();
          // read player.data.cadence
          playerGetDataGetCadence = playerGetData.getCadence();
          // read player.data.speedKm
          playerGetDataGetSpeedKm = playerGetData.getSpeedKm();
        }
        if ((dirtyFlags & 0x30L) != 0 && playerGetData != null) {
          // read player.data.slipstream
          playerGetDataGetSlipstream = playerGetData.getSlipstream();
          // read player.data.distance
          playerGetDataGetDistance = playerGetData.getDistance();
          // read player.data.power
          playerGetDataGetPower = playerGetData.getPower();
        }
      }
      if ((dirtyFlags & 0x32L) != 0 && player != null) {
        // read player.rank
        playerGetRank = player.getRank();
      }
    }
    if ((dirtyFlags & 0x22L) != 0) {
      this.coachingMateInfoLayout.setVisibility(trainingTypeViewGONEViewVISIBLE);
      this.mateInfoLayout.setVisibility(trainingTypeViewVISIBLEViewGONE);
    }
    // Target arrow, target text and speed text all take the equipment type, so they rerun on its
    // change even when the player is unchanged.
    if ((dirtyFlags & 0x38L) != 0) {
      RankFragmentBindingAdapterKt.setArrowTargetPower(this.mateCoachingCadenceArrowImageView, playerGetTargetCoachingValueValue, playerGetDataGetSpeedKm, playerGetDataGetCadence, playerGetDataGetTime, equipmentType);
      RankFragmentBindingAdapterKt.setTextTargetPower(this.mateCoachingCadenceTextView, playerGetTargetCoachingValueValue, playerGetDataGetSpeedKm, playerGetDataGetCadence, playerGetDataGetTime, equipmentType);
      RankFragmentBindingAdapterKt.setSpeedWithUnit(this.screenTrainingRankAdapterPowerTextview, playerGetDataGetSpeedKm, equipmentType);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      RankFragmentBindingAdapterKt.setPowerCoachingRank(this.mateCoachingPowerTextView, playerGetDataGetPower);
      GeneralBindingAdapter.setProfileAvatar(this.screenTrainingRankAdapterAvatarImageView, playerGetAvatarUrl);
      RankFragmentBindingAdapterKt.setDistanceWithOtherString(this.screenTrainingRankAdapterDistanceTextview, playerGetDataGetDistance);
      RankFragmentBindingAdapterKt.setDistanceTextVisibility(this.screenTrainingRankAdapterDistanceTextview, playerIsMeValue, playerGetDataGetTime);
      RankFragmentBindingAdapterKt.setColorBackground(this.screenTrainingRankAdapterPositionUserTextview, playerIsMeValue, playerGetStatus);
      TextViewBindingAdapter.setText(this.screenTrainingRankAdapterUsernameTextview, playerGetUserName);
      RankFragmentBindingAdapterKt.setVisibilitySlipStream(this.slipstreamEffect, playerGetDataGetSlipstream, playerGetStatus);
      RankFragmentBindingAdapterKt.setVisibilitySpeakers(this.volumeImageView, playerIsSpeak, playerIsMute);
    }
    // Only a full rebind attaches the click callback; mCallback4 is created once in the
    // constructor and kept for the binding's lifetime.
    if ((dirtyFlags & 0x20L) != 0) {
      this.mboundView0.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      this.mboundView12.setVisibility(isAudioAvailableViewVISIBLEViewGONE);
    }
    // Rank text takes both the rank and the training type, hence the combined 0x32 mask.
    if ((dirtyFlags & 0x32L) != 0) {
      RankFragmentBindingAdapterKt.setTextRankPosition(this.screenTrainingRankAdapterPositionUserTextview, playerGetRank, trainingTypeBoolean);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // clickListener != null
    boolean clickListenerJavaLangObjectNull = false;
    // clickListener
    PlayerListener clickListener = mClickListener;
    // player
    Player player = mPlayer;

    // The listener and player are read at click time, so a click before setPlayer passes null, and
    // with no listener the click is ignored; sourceId is not consulted because this binding has
    // one callback.
    clickListenerJavaLangObjectNull = (clickListener) != (null);
    if (clickListenerJavaLangObjectNull) {
        clickListener.onClick(player);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false because no observable fields are watched, so no field change can require a
    // rebind.
    return false;
  }
}
