/*
 * Callback contract for the mates request: parsed list or error.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.Mate

interface VideoTrainingFindMatesInterface {
    fun onMatesSuccess(mates: ArrayList<Mate>)
    fun onMatesError()
}
