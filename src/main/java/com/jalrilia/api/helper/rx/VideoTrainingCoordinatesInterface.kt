/*
 * Callback contract for the coordinate request: list and position index on success, or an error.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.Coordinate

interface VideoTrainingCoordinatesInterface {
    fun onCoordinatesSuccess(coordinates: ArrayList<Coordinate>, indexPositions: HashMap<Int, Coordinate>)
    fun onCoordinatesError()
}
