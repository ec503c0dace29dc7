package com.jalrilia.trainingapps.helper.util

/**
 * Marker animations of the training map. GoogleMapFragment holds one and calls none of it yet.
 */
class AnimationUtil
