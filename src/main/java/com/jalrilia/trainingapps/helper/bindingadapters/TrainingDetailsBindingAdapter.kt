/*
 * Binding adapters that turn training-detail values into what TextViews, ImageViews, Buttons and a
 * ProgressBar show, each picked by the attribute name in its annotation. Text values are formatted
 * mostly through the shared UnitHelper instance or Util. Images are loaded through GlideApp, and
 * visibility is toggled from status, heart-rate and progress values. Each adapter writes only to
 * the view it is given.
 */
package com.jalrilia.trainingapps.helper.bindingadapters

import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.GlideOptions
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.TrainingDetailsModel
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.helper.LikesCommentsUtils
import com.jalrilia.trainingapps.helper.R

import java.text.SimpleDateFormat
import java.util.Date

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * A null training leaves the current text untouched; only the exact name "Free ride" is swapped
 * for the localized string resource.
 */
@BindingAdapter("trainingName")
fun setNameTraining(view: TextView, training: TrainingDetailsModel?) {
    training?.let {

        // si c'est le freeride, remplacer le nom du freeride
        if(it.name != "Free ride") {
            view.text = it.name
        } else {
            view.text = view.context.getString(R.string.train_free_ride)
        }
    }
}

/**
 * The username comes from the user of the first entry in sessions; a null training leaves the text
 * as it is.
 */
@BindingAdapter("userName")
fun setNameUser(view: TextView, training: TrainingDetailsModel?) {
    Log.e("DEBUG_TAG", "avant if")
    training?.let {
        Log.e("DEBUG_TAG", "dessus ${(it.sessions[0]).user.username} if")

        view.text = (it.sessions[0]).user.username

        Log.e("DEBUG_TAG", "avant if")
    }
}


/**
 * Maps the mode string to an icon: "challenge" shows the multiplayer icon when isMulti is true and
 * the challenge icon otherwise, and any unknown or null mode falls back to the discovery icon.
 */
@BindingAdapter("modeType", "isMulti")
fun setIconMode(view: ImageView, modeType: String?, isMulti: Boolean){
    val drawable: Int

    when(modeType){
        "coaching"-> drawable = R.drawable.ic_coaching
        "free_ride"-> drawable = R.drawable.ic_picto_freeride
        "discovery"-> drawable = R.drawable.ic_discovery
        "challenge" -> {
            drawable = if(isMulti) R.drawable.ic_multiplayer_jalrilia
            else R.drawable.ic_challenge

    }
        "interval_training" -> drawable = R.drawable.ic_interval

        else -> drawable = R.drawable.ic_discovery
    }

    GlideApp.with(view.context)
        .load(drawable)
        .apply(RequestOptions()
            .centerInside())
        .into(view)
}


/**
 * The image is center-cropped and then blurred through a BlurTransformation, with the free-ride
 * pause drawable as the placeholder.
 */
@BindingAdapter("trainingPhoto")
fun setPhotoTraining(view: ImageView, url: String?) {
        GlideApp.with(view.context)
                .load(url)
                .apply(RequestOptions().centerCrop())
                .placeholder(R.drawable.free_ride_pause)
                .apply(GlideOptions
                        .bitmapTransform(BlurTransformation(25, 3)))
                .into(view)
}

@BindingAdapter("videoPhotoUrl")
fun setPhotoVideo(view: ImageView, url: String?) {

    GlideApp.with(view.context)
            .load(url)
            .apply(RequestOptions().centerCrop())
            .placeholder(R.drawable.ic_image_placeholder)
            .into(view)
}

/**
 * Only the exact string "public" hides the icon; null or any other status shows it.
 */
@BindingAdapter("statusPrivate")
fun setStatusPrivate(view: ImageView, status: String?) {
    if (status == "public") {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter("distance")
fun setDistanceString(view: TextView, distance :Int) {
    view.text = UnitHelper.getInstance().getDistanceString(distance, true)
}

@BindingAdapter("distanceUnit")
fun setUnitString(view: TextView, distanceUnit :Int) {
    view.text =UnitHelper.getInstance().getDistanceUnit(distanceUnit)
}

@BindingAdapter("percentTrainingFinished")
fun setPercentString(view: TextView, percent :Int) {
    // For example, 42 becomes "42%".
    view.text = "$percent%"
}

@BindingAdapter("duration")
fun setDurationString(view: TextView, duration :Double) {
    // The Double is truncated toward zero before formatting, so 90.9 is formatted as 90.
    view.text = UnitHelper.getInstance().getDurationString(duration.toInt())
}

@BindingAdapter("durationUnit")
fun setDurationUnit(view: TextView, durationUnit :Double) {
    view.text = UnitHelper.getInstance().getDurationUnit(durationUnit.toInt())
}

@BindingAdapter("intToString")
fun setIntToString(view: TextView, i :Int) {
    view.text = i.toString()
}

@BindingAdapter("doubleToString")
fun setDoubleToString(view: TextView, d :Double) {
    // Despite the attribute name, the value is formatted as a speed string by UnitHelper after
    // narrowing it to Float.
    view.text = UnitHelper.getInstance().getSpeedString(d.toFloat(), true)

}

@BindingAdapter("floatToString")
fun setFloatToString(view: TextView, f :Float) {
    view.text = f.toString()
}

// Prend un temps en seconde à partir de l'epoch, et le converti en date
@BindingAdapter("timeWithHour")
fun setTimeWithHour(view: TextView, time: Int) {
    // The seconds value is widened to Long before multiplying by 1000, so a value such as
    // 1600000000 s becomes milliseconds without overflowing Int.
    view.text = Util.convertTimestampToStringWithHour(view.context, time.toLong()*1000)
}

@BindingAdapter("speedUnit")
fun setSpeedUnit(view: TextView, speedUnit :Double) {
    view.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
}

@BindingAdapter("likesCount", "hasLiked")
fun setLike(button: Button, likeCount: Int, hasLiked: Boolean) {

    // Like and comment buttons are both drawn by LikesCommentsUtils with the textTitle color.
    LikesCommentsUtils.likeUnlike(button, hasLiked, likeCount, button.resources, R.color.textTitle)

}

@BindingAdapter("commentsCount", "hasCommented")
fun setComment(button: Button, commentCount: Int, hasCommented: Boolean) {

    LikesCommentsUtils.commentUncomment(button, hasCommented, commentCount, button.resources, R.color.textTitle)

}

@BindingAdapter("colorPairOrImpair")
fun setBackgroudIfPairOrImpaire(view: View, number : Int) {

    // Odd numbers get light grey and even numbers white, which alternates row colors; a negative
    // odd number such as -3 gives -1, so it is grey too.
    if(number % 2 != 0) {
        view.background = view.resources.getDrawable(R.color.kinoLightGrey)
    } else {
        view.background = view.resources.getDrawable(R.color.white)
    }
}

@BindingAdapter("realActivityTime")
fun setRealActivityTime(view: TextView, realActivityTime : Double) {
    // Seconds are converted to milliseconds before formatting, so 1.5 becomes 1500.
    view.text = UnitHelper.getActivityRealTimeStringHoursFormat((realActivityTime*1000).toLong())
}

@BindingAdapter("birtdayDate")
fun setBirthdaySlice(view: TextView, birthdayDate: String?) {
    birthdayDate?.let {
        // Only the date part before 'T' is parsed, so "1990-05-12T00:00:00" becomes "1990-05-12".
        val date = it.substringBefore('T')
        val birthday = SimpleDateFormat("yyyy-MM-dd").parse(date)
        val diff = Date().getTime() - birthday.getTime()
        // Age in whole years is the elapsed days divided by 365 with integer division, so 10950
        // days gives 30 and falls in the "25 à 34 ans" bucket.
        val years = diff / DateUtils.DAY_IN_MILLIS / 365
        view.text = when (years){
            in 0..19 -> "0 à 19 ans"
            in 20..24 -> "20 à 24 ans"
            in 25..34 -> "25 à 34 ans"
            in 35..44 -> "35 à 44 ans"
            in 45..54 -> "45 à 54 ans"
            in 55..64 -> "55 à 64 ans"
            else -> "+ 64 ans"
        }
    } ?: run {
        // A null birthday clears the text instead of leaving an old value.
        view.text = ""
    }
}

@BindingAdapter("heartRate")
fun setVisibilityHeartRate(view: View, heartRate: Int?) {
    heartRate?.let {
        // A heart rate of 0 hides the view, while null or any non-zero value shows it.
        if(it != 0) {
            view.visibility = View.VISIBLE
        }
        else {
        view.visibility = View.GONE
        }
    } ?: run {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter("progressVideo")
fun setProgress(bar: ProgressBar, progress: Float?) {
    progress?.let {
        // A progress of 0 makes the bar INVISIBLE, so it keeps its layout space; other values are
        // truncated to Int, and null leaves the bar unchanged.
        if(it == 0f)
            bar.visibility = View.INVISIBLE
        else {
            bar.progress = it.toInt()
            bar.visibility = View.VISIBLE
        }
    }
}
