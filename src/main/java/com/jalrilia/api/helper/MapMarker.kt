/*
 * Holds one map marker's avatar URL with optional Bitmap, Marker, Target and BitmapDescriptor
 * values, all defaulting to null.
 */
package com.jalrilia.api.helper

import android.graphics.Bitmap

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker

import kotlin.annotation.Target

/**
 * Helper object for Marker 
 */
data class MapMarker(
        val avatarUrl: String,
        val bitMap: Bitmap? = null,
        val marker :Marker? = null,
        val target: Target? = null,
        val bitmapDescriptor:BitmapDescriptor? = null
) {
    /**
     * Passes the URL with four explicit nulls, matching the primary defaults.
     */
    constructor(avatarUrl: String) : this(avatarUrl, null, null, null, null)
}
