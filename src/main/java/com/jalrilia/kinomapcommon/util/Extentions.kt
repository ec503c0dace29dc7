/*
 * Extension helpers for views, resources, preferences and fragments. Drawable lookups throw
 * instead of returning null, and RecyclerView scrolls snap through a custom smooth scroller.
 * Doubles are stored in SharedPreferences as their raw long bits, and click listeners can be
 * wrapped in SafeClickListener to drop rapid repeat taps.
 */
package com.jalrilia.kinomapcommon.util

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

@Suppress("NOTHING_TO_INLINE")
@SuppressLint("ResourceType")
inline fun Resources.drawable(@DrawableRes drawable: Int, theme: Resources.Theme? = null): Drawable =
    ResourcesCompat.getDrawable(this, drawable, theme) ?: throw java.lang.NullPointerException()

inline fun Button.setDrawable(@DrawableRes start: Int, @DrawableRes top: Int, @DrawableRes end: Int, @DrawableRes bottom: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

inline fun TextView.setDrawable(@DrawableRes start: Int, top: Int, end: Int, bottom: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);

/**
 * A missing drawable resource throws NullPointerException; the drawable goes in the start slot and
 * the other three slots are cleared.
 */
inline fun TextView.setDrawableLeftWithBounds(@DrawableRes drawableId: Int, width: Int, height : Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        ContextCompat.getDrawable(this.context, drawableId)?.apply {
            setBounds(0,0,width,height)
        } ?: throw java.lang.NullPointerException(),null,null,null
    )


/**
 * Smoothly scrolls to [position], snapping the item according to [snapMode].
 * */
@SuppressLint("WrongConstant")
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
    }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Stores the IEEE 754 bit pattern as a long, so no precision is lost; read it back only with
 * getDouble, because getLong returns the raw bits.
 */
inline fun SharedPreferences.Editor.putDouble(key: String, double: Double): SharedPreferences.Editor {
    return putLong(key, double.toRawBits())
}

/**
 * The default is also converted to bits, so a missing key returns exactly the given double.
 */
inline fun SharedPreferences.getDouble(key: String, double: Double): Double {
    return Double.fromBits(getLong(key, double.toRawBits()))
}

/**
 * The block must return the transaction so chained calls fit, and commit always runs after it.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commit()
}

/**
 * Runs f and returns true, for handlers that must report an event as handled.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun consume(f: () -> Unit): Boolean { f(); return true }

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
