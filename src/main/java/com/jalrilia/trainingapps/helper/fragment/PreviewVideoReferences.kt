/*
 * Three extensions each return a bound reference to the same fragment's previewVideo property, so
 * callers can read or reassign it through that reference.
 */
package com.jalrilia.trainingapps.helper.fragment

import kotlin.reflect.KMutableProperty0

fun VideoDetailsFragment.previewVideoReferenceForOnDestroy(): KMutableProperty0<PreviewVideo?> = this::previewVideo

fun VideoDetailsFragment.previewVideoReferenceForOnPause(): KMutableProperty0<PreviewVideo?> = this::previewVideo

fun VideoDetailsFragment.previewVideoReferenceForOnResume(): KMutableProperty0<PreviewVideo?> = this::previewVideo
