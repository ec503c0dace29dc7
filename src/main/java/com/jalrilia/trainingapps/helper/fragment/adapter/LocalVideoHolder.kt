/*
 * Holds the views of one video row, looked up once when the holder is created, so that binding
 * code can set them without searching the view tree again. The nullable fields allow layouts that
 * lack those views, and binding code has to check them for null. The non-null fields expect their
 * ids in every layout inflated for this holder. The last group covers download state: status text,
 * progress bar, delete action, date and file size.
 */
package com.jalrilia.trainingapps.helper.fragment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.trainingapps.helper.R

class LocalVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.videoImage)
    val authorImage: ImageView = view.findViewById(R.id.videoAuthorAvatar)
    val authorUsername: TextView = view.findViewById(R.id.videoAuthorUsername)
    val title: TextView = view.findViewById(R.id.videoTitle)
    val sport: ImageView = view.findViewById(R.id.videoSportIcon)
    /**
     * Country, coaching language, distance, duration, elevation and average-info views may be
     * missing from a given row layout.
     */
    val country: ImageView? = view.findViewById(R.id.videoStartCountry)
    val languageCoaching: TextView? = view.findViewById(R.id.videoCoachingLanguage)
    val distance: TextView? = view.findViewById(R.id.distance)
    val distanceUnit: TextView? = view.findViewById(R.id.distanceUnit)
    val duration: TextView? = view.findViewById(R.id.duration)
    val durationCoaching: TextView? = view.findViewById(R.id.videoCoachingStatisticsDuration)
    val durationUnit: TextView? = view.findViewById(R.id.durationUnit)
    /**
     * This is the only var, so callers can replace this reference after construction.
     */
    var durationCoachingUnit: TextView? = view.findViewById(R.id.videoCoachingStatisticsDurationUnit)
    val elevation: TextView? = view.findViewById(R.id.elevationAscent)
    val elevationUnit: TextView? = view.findViewById(R.id.elevationUnit)
    val averageInfo: TextView? = view.findViewById(R.id.averageInfoData)
    val averageInfoUnit: TextView? = view.findViewById(R.id.averageInfoUnit)
    val averageInfoIcon: ImageView? = view.findViewById(R.id.averageInfoIcon)
    val difficulty: ImageView = view.findViewById(R.id.difficulty)
    val quality: ImageView = view.findViewById(R.id.quality)
    /**
     * These download fields are non-null, so every layout used with this holder needs these ids.
     */
    val downloadStatus: TextView = view.findViewById(R.id.downloadTitleTextView)
    val downloadProgressBar: ProgressBar = view.findViewById(R.id.downloadVideoProgressBar)
    val deleteButton: TextView = view.findViewById(R.id.deleteTextView)
    val downloadDate: TextView = view.findViewById(R.id.downloadDateTextView)
    val downloadFileSize: TextView = view.findViewById(R.id.fileSizeTextView)
}
