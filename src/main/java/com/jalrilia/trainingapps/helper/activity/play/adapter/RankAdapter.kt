/*
 * Shows a live ranking of mates during a training session as a RecyclerView list. The list order
 * comes from GhostListManager.matesSorted. Each row reads that mate's activity data for the
 * current second, keyed by elapsedTime. The owner must call refresh with the session time to
 * re-read the order and rebind every row. The training mode picks one of two row layouts: a race
 * view with speed, gap, rank badge and slipstream, or a coaching view that compares the mate's
 * cadence or speed with the current interval target.
 */
package com.jalrilia.trainingapps.helper.activity.play.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayData
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.profile.ProfileManager

/**
 * The training mode chooses the layout for every row. The equipment type in playData chooses units
 * and the coaching value, and its current coaching interval gives the target. Rows are inflated
 * with this context, not the parent's.
 */
class RankAdapter(private val trainingMode: PlayManager.TrainingMode, private val playData: PlayData,private val context: Context
                  ) : RecyclerView.Adapter<RankAdapter.ViewHolder>() {

    companion object {
        const val TAG = "RankAdapter"
    }


    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    var rankListener: RankAdapter.OnListFragmentInteractionListener? = null
    /**
     * Snapshot of the sorted list, replaced only here and in refresh, so rows keep the order from
     * the last refresh until the next one.
     */
    private var mates: List<Mate>
    /**
     * Key into each mate's per-second activity map; it stays 0 until the first refresh.
     */
    private var elapsedTime: Int = 0

    init {
        this.mates = GhostListManager.matesSorted
        // Stable ids combined with getItemId returning the position mean an id belongs to a rank
        // slot, not to a mate.
        this.setHasStableIds(true)
    }

    /**
     * Caches the view lookups for one row. userId records which mate's flag, avatar, name and
     * click listener are currently bound.
     */
    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val usernameTextView: TextView = mView.findViewById(R.id.screenTrainingRankAdapterUsernameTextview)
        val powerTextView: TextView = mView.findViewById(R.id.screenTrainingRankAdapterPowerTextview)
        val distanceTextView: TextView = mView.findViewById(R.id.screenTrainingRankAdapterDistanceTextview)
        val positionTextView: TextView = mView.findViewById(R.id.screenTrainingRankAdapterPositionUserTextview)
        val avatarPictoImageView : ImageView = mView.findViewById(R.id.screenTrainingRankAdapterAvatarImageView)
        val countryFlagPictoImageView : ImageView = mView.findViewById(R.id.screenTrainingRankAdapterCountryFlagImageView)

        val mateInfoLayout : View = mView.findViewById(R.id.mateInfoLayout)
        val coachingMateInfoLayout : LinearLayout = mView.findViewById(R.id.coachingMateInfoLayout)
        val mateCoachingPowerTextView: TextView = mView.findViewById(R.id.mateCoachingPowerTextView)
        val mateCoachingCadenceTextView: TextView = mView.findViewById(R.id.mateCoachingCadenceTextView)
        val mateCoachingCadenceArrowImageView: ImageView = mView.findViewById(R.id.mateCoachingCadenceArrowImageView)

        val slipstreamEffect: ImageView = mView.findViewById(R.id.slipstreamEffect)
        val volumeIcon: ImageView = mView.findViewById(R.id.volumeImageView)


        val context: Context = mView.context
        /**
         * Starts at -1 so the first bind loads the static values, as long as no mate has that id.
         */
        var userId: Int = -1

        override fun toString(): String {
            return super.toString() + " '" + usernameTextView.text + "'"
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.screen_training_rank_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binds one row. Name, avatar, flag and click listener are reloaded only when a different mate
     * lands in this holder; the voice icon and all live values are rewritten on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mate = this.mates[position]
        if (holder.userId != mate.userId) {

            //Set static value
            Log.d(TAG, "Reload static value mate = ${mate.userName} (${mate.type}) |  watts ${mate.getLastWatts()} | cadence ${mate.getMateActivityDataHashMap()[this.elapsedTime]?.cadence}")
            holder.userId = mate.userId
            // The listener captures this position and mate and is replaced only when the bound
            // mate changes.
            holder.itemView.setOnClickListener{
                rankListener?.onListFragmentInteraction(position, mate)
            }

            // A country id of 0 counts as no country; GONE removes the flag's space from the row.
            if (mate.userCountryId != 0) {
                GeneralBindingAdapter.setCountryFlag(holder.countryFlagPictoImageView,mate.userCountryCode)
                holder.countryFlagPictoImageView.visibility = View.VISIBLE
            }
            else{
                holder.countryFlagPictoImageView.visibility = View.GONE
            }

            GeneralBindingAdapter.setProfileAvatar(holder.avatarPictoImageView,mate.userAvatar)

            holder.usernameTextView.text = mate.userName
        }

        // Called outside the static block because voice state can change between binds of the same
        // mate.
        getVolumeIcon(mate,holder)

        if (this.trainingMode != PlayManager.TrainingMode.COACHING) {
            holder.mateInfoLayout.visibility = View.VISIBLE
            holder.coachingMateInfoLayout.visibility = View.GONE

            // Dynamic Value
            val distanceFromLocalPlayer = GhostListManager.getDistanceFromLocalPlayer(mate, this.elapsedTime)
            // Finished mates show the finished label; the literal "Finished" is used if the view
            // has no context.
            if (mate.hasFinished()) {
                holder.powerTextView.text = holder.itemView.context?.getString(R.string.finished_title) ?: "Finished"
            } else {
                // Speed for this second: missing data or a negative speed gives "0"; rowing
                // machines use the rowing average format, other equipment the general speed
                // string.
                val speedString = if (mate.mateActivityDataHashMap[this.elapsedTime] == null || mate.mateActivityDataHashMap[this.elapsedTime]!!.speed < 0) "0" else if (playData.equipmentType === Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) "" + UnitHelper.getRowingAverageSpeedString(mate.mateActivityDataHashMap[this.elapsedTime]!!.speed) else "" + UnitHelper.getInstance().getSpeedString(mate.mateActivityDataHashMap[this.elapsedTime]!!.speed, true)
                val unit = if (playData.equipmentType === Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) ""+ UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING) else " " + UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)

                // Text is shown only for a positive speed. Missing, zero or negative speed leaves
                // the field empty, so the "0" above never reaches the screen.
                holder.powerTextView.text = "" + if (mate.mateActivityDataHashMap[this.elapsedTime] != null && mate.mateActivityDataHashMap[this.elapsedTime]!!.speed > 0)
                    (speedString + unit) else ""
            }
            Log.d(TAG, "" +holder.powerTextView.text.toString())

            if (mate.hasFinished()) {
                holder.distanceTextView.visibility = View.GONE
            } else {
                // A distance of zero or more gets a white background with dark text; a negative
                // distance gets a black background with white text.
                if (distanceFromLocalPlayer >= 0) {

                    holder.distanceTextView.setBackground(ContextCompat.getDrawable(holder.context, R.drawable.screen_training_background_white_rank_distance))
                    holder.distanceTextView.setTextColor(ContextCompat.getColor(holder.context, R.color.blackOverlay))

                } else {
                    holder.distanceTextView.setBackground(ContextCompat.getDrawable(holder.context, R.drawable.screen_training_background_black_rank_distance))
                    holder.distanceTextView.setTextColor(ContextCompat.getColor(holder.context, R.color.screenTrainingTextFontWhite))

                }

                // The local player's own row hides its distance and gets a yellow rank badge;
                // every other mate shows distance and a white badge.
                if (mate.type === Mate.MATE_TYPE.LOCAL) {
                    holder.distanceTextView.visibility = View.GONE
                    holder.positionTextView.background = ContextCompat.getDrawable(holder.context, R.drawable.screen_training_style_round_background_yellow)
                } else {
                    holder.distanceTextView.visibility = View.VISIBLE
                    holder.positionTextView.background = ContextCompat.getDrawable(holder.context, R.drawable.screen_training_style_round_background_white)

                }
            }

            //Show mate slipstream
            val slipstreamEffectImageView = holder.slipstreamEffect

            // The background is reset on every bind, so the AnimationDrawable casts below act on
            // this resource, which they assume is an animation list.
            slipstreamEffectImageView.setBackgroundResource(R.drawable.slipstream_effect)
            // The effect animates only when the session allows slipstream and the mate's
            // slipstream is active at elapsedTime; otherwise it is hidden.
            if (checkSlipstreamAllowed()){
                if(mate.isSlipstreamActive(elapsedTime)){
                    slipstreamEffectImageView.visibility = View.VISIBLE
                    (slipstreamEffectImageView.background as AnimationDrawable).start()
                }
                else{
                    slipstreamEffectImageView.visibility = View.GONE
                    (slipstreamEffectImageView.background as AnimationDrawable).stop()
                }
            }else{
                slipstreamEffectImageView.visibility = View.GONE
            }


            Log.d(TAG, "mate " + mate.userName + " distance with user " + distanceFromLocalPlayer + " country code " + mate.userCountryCode)

            // The distance text is filled even when the view was hidden above.
            holder.distanceTextView.text = UnitHelper.getInstance().getDistanceString(distanceFromLocalPlayer, false) + UnitHelper.getInstance().getDistanceUnit(distanceFromLocalPlayer)
            // Rank is shown 1-based: index 0 shows "1".
            holder.positionTextView.text = "" + (position + 1)



        } else {
            // Coaching layout: the race info and the rank badge are hidden.
            holder.mateInfoLayout.visibility = View.GONE
            holder.coachingMateInfoLayout.visibility = View.VISIBLE
            holder.positionTextView.visibility = View.GONE

            holder.powerTextView.text = "" + if (mate.mateActivityDataHashMap[this.elapsedTime] != null && mate.mateActivityDataHashMap[this.elapsedTime]!!.watts > 0) "${mate.mateActivityDataHashMap[this.elapsedTime]!!.watts}W" else ""

            // The value checked against the target is speed on treadmills and cadence on other
            // equipment; it is 0 when there is no data for this second.
            val mateCurrentValue = if (mate.mateActivityDataHashMap[this.elapsedTime] == null) 0f else if (playData.equipmentType === Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) mate.mateActivityDataHashMap[this.elapsedTime]!!.speed else mate.mateActivityDataHashMap[this.elapsedTime]!!.cadence.toFloat()

            val coachingIntervalCadence = playData.currentCoachingInterval.value
            // The tolerance is a tenth of the target. For example, a target of 90 gives 9, so
            // values from 81 to 99 count as on target.
            val acceptedCoachingIntervalCadence = coachingIntervalCadence / 10 /*+/- 10%*/

            holder.mateCoachingPowerTextView.text = "" + if (mate.mateActivityDataHashMap[this.elapsedTime] != null && mate.mateActivityDataHashMap[this.elapsedTime]!!.watts > 0) "${mate.mateActivityDataHashMap[this.elapsedTime]!!.watts}W" else ""

            holder.mateCoachingCadenceTextView.apply {
                var coloro = R.color.screenTrainingCoachingOkWhite

                // Inside the band the arrow is cleared and the text stays white; below it the
                // arrow and text are red; above it they are orange.
                if (mateCurrentValue <= coachingIntervalCadence + acceptedCoachingIntervalCadence && mateCurrentValue >= coachingIntervalCadence - acceptedCoachingIntervalCadence) {
                    holder.mateCoachingCadenceArrowImageView.setImageDrawable(null)
                }
                else if (mateCurrentValue < coachingIntervalCadence) {
                    holder.mateCoachingCadenceArrowImageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_entrainement_coaching_flecherouge))
                    coloro = R.color.screenTrainingCoachingInferiorRed
                }
                else {
                    holder.mateCoachingCadenceArrowImageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_entrainement_coaching_flecheorange))
                    coloro = R.color.screenTrainingCoachingSuperiorOrange
                }

                // Only the number and its trailing space get the colour span. The unit is appended
                // afterwards and keeps the default colour, because an INCLUSIVE_EXCLUSIVE span
                // does not grow over text added at its end.
                val builder = SpannableStringBuilder()
                val blueSpan = ForegroundColorSpan(ContextCompat.getColor(holder.context, coloro))
                val start = builder.length
                // The value is truncated, so 2.7 displays as 2.
                builder.append("${mateCurrentValue.toInt()} ")

                builder.setSpan(blueSpan, start, builder.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
                // Treadmills show the speed unit; other equipment shows "rpm".
                builder.append(if (playData.equipmentType === Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED) else "rpm")
                text = SpannedString(builder)

            }

        }

    }

    /**
     * Sets the voice icon's tint and image from the mate's voice state. A null or UNKNOWN state
     * returns at once and leaves the icon as it was.
     */
    private fun getVolumeIcon(mate: Mate, holder: ViewHolder) {
        if((mate.getVoiceState() ?: Mate.VOICE_STATE.UNKNOWN) == Mate.VOICE_STATE.UNKNOWN)
            return
        Log.w(TAG, "getVolumeIcon: ${mate.getVoiceState()}")

        val volumeImageView = holder.volumeIcon
        // The tint is applied only on API 23 and up, where Context.getColorStateList exists. MUTE
        // and OFF are grey; any other state is white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            volumeImageView.imageTintList = holder.context.getColorStateList(
                when(mate.getVoiceState()?: Mate.VOICE_STATE.UNKNOWN) {
                    Mate.VOICE_STATE.MUTE -> R.color.onboardingTextFontColorGrey
                    Mate.VOICE_STATE.OFF -> R.color.onboardingTextFontColorGrey
                    else -> R.color.white
                    }
                )
        }

        Log.w(TAG, "getVolumeIcon: voiceState = ${mate.voiceState}")
        if(mate.voiceState != Mate.VOICE_STATE.UNKNOWN) {
            // MUTE and ON have their own icons; any other state, including a null fallback, shows
            // the off icon.
            val drawableInt: Int = when(mate.voiceState ?: Mate.VOICE_STATE.OFF) {
                Mate.VOICE_STATE.MUTE -> R.drawable.ic_volume_mute
                Mate.VOICE_STATE.ON -> R.drawable.ic_volume_on
                else -> R.drawable.ic_volume_off
            }

            volumeImageView.setImageResource(drawableInt)
        }
        // The icon becomes visible once a known voice state has been applied.
        val isVisible = volumeImageView.visibility == View.VISIBLE
        if(!isVisible) {
            volumeImageView.visibility = View.VISIBLE
        }
    }


    /**
     * Returns true only in multiplayer, when the current event is not of type "public" and the
     * profile's primary equipment is a bike or a home trainer; every other case returns false.
     */
    private fun checkSlipstreamAllowed() : Boolean{
        if(VideoTransfert.isMulti){
            val event: MultiplayerEvent? = MultiPlayersEventRepository.multiPlayersEvent
            // A null event also passes this check, because null is not equal to "public".
            if(event?.eventType != "public"){
                val profileManager = ProfileManager.getInstance()
                if(profileManager.getPrimaryEquipmentType() == Equipment.EQUIPMENT_TYPE.TYPE_BIKE)
                    return true
                else if(profileManager.getPrimaryEquipmentType() == Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER)
                    return true

            }
        }
        return false;
    }

    /**
     * The owner calls this each time the session time advances. It stores the time key, re-reads
     * the sorted list and rebinds every row, which moves mates to their new ranks.
     */
    fun refresh(elapsedTime: Int) {
        this.elapsedTime = elapsedTime
        this.mates = GhostListManager.matesSorted
        notifyDataSetChanged()
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(pos: Int, item: Mate)
    }

    override fun getItemCount(): Int {
        return mates.size
    }

    /**
     * The id equals the position, so with stable ids each id follows a rank slot.
     */
    override fun getItemId(position: Int) : Long {
        return position.toLong()
    }

    /**
     * Each position has its own view type, so holders are never shared between positions. A holder
     * therefore reloads static data only when a different mate reaches its rank.
     */
    override fun getItemViewType(position: Int) : Int {
        return position
    }

}
