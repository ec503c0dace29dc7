/*
 * Wraps a lambda so a row's binding can hand the clicked DataRank to it.
 */
package com.jalrilia.trainingapps.helper

import com.jalrilia.api.helper.model.activityDetails.DataRank

class DataRankListener(val clickListener: (topRank: DataRank) -> Unit) {
    fun onClick(dog: DataRank) = clickListener(dog)
}
