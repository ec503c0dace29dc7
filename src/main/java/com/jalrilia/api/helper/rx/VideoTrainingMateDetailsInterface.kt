/*
 * Callbacks through which a mate details request reports success or failure.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.Mate

interface VideoTrainingMateDetailsInterface {
    fun onMateDetailsSuccess(mates: ArrayList<Mate>)
    fun onMateDetailsError()
}
