/*
 * Data-binding adapters for a training and ranking screen. They format speed, finish time,
 * distance and power text, color and point coaching feedback against a target, and choose row
 * backgrounds plus slipstream and speaker icons. Every adapter is a top-level view extension that
 * keeps no state of its own; it reads the UnitHelper, ProfileManager, VideoTransfert and
 * MultiPlayersEventRepository singletons. The two coaching adapters share the same current-value
 * choice and ±10% band, so the arrow and the colored text always agree.
 */
package com.jalrilia.trainingapps.helper.bindingadapters

import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.profile.ProfileManager

@BindingAdapter("speed", "equipmentType")
fun TextView.setSpeedWithUnit(speed: Float, equipmentType: Equipment.EQUIPMENT_TYPE) {
    var formatSpeed = ""
    // A negative speed is shown as a plain "0" without formatting. Rowing machines use the static
    // average-speed formatter, and every other equipment uses the instance formatter.
    formatSpeed = if (speed < 0) {
        "0"
    } else if (equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
        UnitHelper.getRowingAverageSpeedString(speed)
    } else {
        UnitHelper.getInstance().getSpeedString(speed, true)
    }

    var unit = ""
    unit = if (equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
    } else {
        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
    }
    // The rowing unit is appended with no space, while other units follow a single space.
    text = if (equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) formatSpeed + unit else "$formatSpeed $unit"
}

@BindingAdapter("timeFinish")
fun TextView.setTimeFinish(timeFinish: Long) {
    text = UnitHelper.getActivityRealTimeString(timeFinish)
}


@BindingAdapter("distanceWithOther")
fun TextView.setDistanceWithOtherString(distanceWithOther: Float) {
    // The distance is truncated to Int once for the number and once for the unit, so both come
    // from the same integer; for example, 999.9 is treated as 999.
    text =
        "${
            UnitHelper.getInstance().getDistanceString(distanceWithOther.toInt(), true)
        } ${UnitHelper.getInstance().getDistanceUnit(distanceWithOther.toInt())}"
}

@BindingAdapter("powerCoachingRank")
fun TextView.setPowerCoachingRank(powerCoachingRank: Int)
{
    text = "${powerCoachingRank}W"
}

/**
 * Current is 0 when elapsedTime is null. Otherwise it is cadence, except on a treadmill, where it
 * stays speed.
 */
@BindingAdapter("targetCoachingValue","speed","cadence","elapsedTime", "equipmentType")
fun ImageView.setArrowTargetPower(targetCoachingValue: Int, speed: Float, cadence: Int, elapsedTime: Long?, equipmentType:Equipment.EQUIPMENT_TYPE)
{
    var current = if (elapsedTime == null) 0f else speed
    if (elapsedTime != null && equipmentType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
        current = cadence.toFloat()
    }

    // The tolerance uses integer division. A target of 85 gives 85/10 = 8, so any current from 77
    // to 93 clears the icon, below 77 shows the red arrow and above 93 the orange one. Targets
    // under 10 have zero tolerance, so only an exact match clears it.
    if(current <= targetCoachingValue + (targetCoachingValue / 10) && current >= targetCoachingValue - (targetCoachingValue / 10))
        setImageDrawable(null)
    else{
        if(current < targetCoachingValue)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_entrainement_coaching_flecherouge))
        else
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_entrainement_coaching_flecheorange))
    }
}

@BindingAdapter("targetCoachingValueText","speed","cadence","elapsedTime","equipmentType")
fun TextView.setTextTargetPower(targetCoachingValue: Int, speed: Float, cadence: Int, elapsedTime: Long?, equipmentType:Equipment.EQUIPMENT_TYPE)
{
    var current = if (elapsedTime == null) 0f else speed
    if (elapsedTime != null && equipmentType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
        current = cadence.toFloat()
    }

    // This is the same band and order as the arrow adapter. Green means inside the band, red below
    // it and orange above it.
    val colorRes = if (current <= targetCoachingValue + (targetCoachingValue / 10) && current >= targetCoachingValue - (targetCoachingValue / 10) )
       R.color.greenSlopeDifficulty
    else{
        if (current < targetCoachingValue)
             R.color.screenTrainingCoachingInferiorRed
         else
             R.color.screenTrainingCoachingSuperiorOrange
    }

    val spannable = SpannableStringBuilder()
    var color = ContextCompat.getColor(context, colorRes)
    var styleSpan  =  ForegroundColorSpan(color)
    // Start is 0 because the builder is still empty. With SPAN_INCLUSIVE_EXCLUSIVE, text appended
    // later at the end is not covered, so only the value is colored and the unit keeps the view's
    // default color.
    var start = spannable.length
    spannable.apply {
        // On non-treadmill equipment the value is truncated and gets a trailing space, so a
        // cadence of 87.6 reads "87 rpm". On a treadmill the formatted speed is followed directly
        // by the speed unit.
        append(if (equipmentType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) current.toInt().toString() + " " else UnitHelper.getInstance().getSpeedString(current,true))
        setSpan(styleSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    spannable.apply {
        append(if(equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED) else "rpm")
    }

    text =  SpannedString(spannable)

}

@BindingAdapter("isMe","status")
fun View.setColorBackground(isMe: Boolean, status:String){
    // The player's own row is always yellow. For other players, only the exact string "online"
    // gives green, and any other status gives red.
    this.background = if (isMe){
        ContextCompat.getDrawable(context, R.drawable.screen_training_style_round_background_yellow)
    }else{
        if (status == "online")  ContextCompat.getDrawable(context, R.drawable.screen_training_style_round_background_green) else  ContextCompat.getDrawable(context, R.drawable.screen_training_style_round_background_red)
    }

}

@BindingAdapter("textRank", "trainingTypeRank")
fun TextView.setTextRankPosition(textRank: Int, trainingTypeRank: Boolean){
    // The numeric rank shows only when trainingTypeRank is true; otherwise a dash is shown.
    text = if (trainingTypeRank) textRank.toString() else "-"
}


@BindingAdapter("isMe", "elapsedTime")
fun TextView.setDistanceTextVisibility(isMe: Boolean, elapsedTime: Long){
    when {
        isMe -> visibility = View.GONE
        else -> {
            visibility = View.VISIBLE
            background = ContextCompat.getDrawable(context, R.drawable.screen_training_background_white_rank_distance)
            setTextColor(ContextCompat.getColor(context, R.color.blackOverlay))
        }
    }
}


@BindingAdapter("slipStream","status")
fun ImageView.setVisibilitySlipStream(slipStream:Boolean, status:String){
    // The background is reset to this resource on every bind, and the AnimationDrawable casts
    // below depend on it.
    setBackgroundResource(R.drawable.slipstream_effect)
    // When slipstream is disallowed the view is GONE. When it is allowed but inactive or offline,
    // INVISIBLE keeps its layout space and the animation is stopped.
    if(checkSlipstreamAllowed()){
        if (slipStream && status == "online"){
            visibility = View.VISIBLE
            (background as AnimationDrawable).start()
        }else{
            visibility =View.INVISIBLE
            (background as AnimationDrawable).stop()
        }
    }else{
        visibility = View.GONE
    }



}

private fun checkSlipstreamAllowed(): Boolean {
    // Returns true only in multiplayer when the event type is not "public" and the primary
    // equipment is a bike or home trainer. A missing event also passes the event check, because a
    // null type differs from "public".
    if (VideoTransfert.isMulti) {
        val multiplayerEvent = MultiPlayersEventRepository.multiPlayersEvent
        if(multiplayerEvent?.eventType != "public") {
            if (ProfileManager.getInstance().primaryEquipmentType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE
                || ProfileManager.getInstance().primaryEquipmentType == Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER
            ) {
                return true
            }
            return false
        }
        return false
    }
    return false
}


@BindingAdapter("isSpeak","isMute")
fun ImageView.setVisibilitySpeakers(isSpeak:Boolean,isMute:Boolean?){
    Log.i("TESTOMUTE","setVisibilitySpeakers: isSpeak = $isSpeak | isMute = $isMute")
        // A true isMute shows the mute icon whatever isSpeak is. A null or false isMute lets
        // isSpeak alone pick the on or off icon, which is set as the background rather than the
        // image source.
        if (isMute == null) {
            if (isSpeak) {
                background =
                    ContextCompat.getDrawable(context, R.drawable.ic_volume_on)
            } else {
                background = ContextCompat.getDrawable(context, R.drawable.ic_volume_off)
            }
        } else if (isMute) {
            background = ContextCompat.getDrawable(context, R.drawable.ic_volume_mute)
        } else if (isSpeak) {
            background = ContextCompat.getDrawable(context, R.drawable.ic_volume_on)
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.ic_volume_off)
        }
}
