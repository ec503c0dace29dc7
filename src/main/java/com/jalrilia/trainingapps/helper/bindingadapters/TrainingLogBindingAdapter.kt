/*
 * Binding adapters for training-log month cards. They show the month name and year, format elapsed
 * seconds as hours and zero-padded minutes, and format distances through UnitHelper. Text, tint
 * and background colors switch on whether the card is the current month. The functions live in an
 * object and are marked @JvmStatic so data binding can call them as static methods.
 */
package com.jalrilia.trainingapps.helper.bindingadapters

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter

import com.jalrilia.api.helper.model.training.log.TrainingLogMonth
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.helper.R

import java.text.DateFormatSymbols

import kotlin.jvm.JvmStatic

object TrainingLogBindingAdapter {
    @JvmStatic
    @BindingAdapter("setMonth")
    fun setMonth(textView: TextView, month: TrainingLogMonth) {
        val dfs = DateFormatSymbols()
        val months = dfs.months
        // monthIndex is 1-based, so 1 selects months[0], the first month name in the default
        // locale.
        textView.text = months[month.monthIndex - 1] + " " + month.year
    }

    @JvmStatic
    @BindingAdapter("setTimeValue")
    fun setTimeValue(textView: TextView, elapsedTime: Int) {
        // Leftover seconds are dropped: 3725 s gives totalM 62, so h is 1 and m is 2, and the text
        // is "1", the hour string, then "02".
        val totalM = elapsedTime / 60
        val h = totalM / 60
        val m = totalM - h * 60
        val text = "$h${textView.context.getString(R.string.general_h)}${if (m < 10) 0 else ""}$m"
        textView.text = text
    }

    @JvmStatic
    @BindingAdapter("setTextColor")
    fun setTextColor(textView: TextView, isCurrentMonth: Boolean) {
        // The current month uses white text, which contrasts with its toolbar-colored card
        // background; other months use black on white.
        textView.setTextColor(textView.context.resources.getColor(if (isCurrentMonth) android.R.color.white else android.R.color.black))
    }

    @JvmStatic
    @BindingAdapter("setDrawableTint")
    fun setDrawableTint(imageView: ImageView, isCurrentMonth: Boolean) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(imageView.context.resources.getColor(if (isCurrentMonth) android.R.color.white else android.R.color.black)))
    }

    @JvmStatic
    @BindingAdapter("setBackgroundColor")
    fun setBackgroundColor(cardView: CardView, isCurrentMonth: Boolean) {
        cardView.setBackgroundColor(cardView.context.resources.getColor(if (isCurrentMonth) R.color.toolbarColor else android.R.color.white))

    }

    @JvmStatic
    @BindingAdapter("distanceValue")
    fun distanceValue(textView: TextView, distance: Int){
        textView.text = UnitHelper.getInstance().getDistanceKOnlyString(distance)
    }

    @JvmStatic
    @BindingAdapter("distanceValueWithUnit")
    fun distanceValueWithUnit(textView: TextView, distance: Int){
        // Appends the unit after a space to the same number that distanceValue shows.
        textView.text = UnitHelper.getInstance().getDistanceKOnlyString(distance) + " " + UnitHelper.getInstance().distanceUnitKOnly
    }
}
