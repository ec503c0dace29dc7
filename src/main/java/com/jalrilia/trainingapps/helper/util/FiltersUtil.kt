package com.jalrilia.trainingapps.helper.util

import android.content.Context
import com.jalrilia.trainingapps.helper.profile.ProfileManager

/**
 * The filter screen's saved choices as request parameters, joined by "|".
 */
class FiltersUtil {

    /** Sports of the videos filter, e.g. "cycling|rowing"; "" when none is chosen. */
    fun getSportForFilters(context: Context): String = ProfileManager.getInstance().getSportsParams(context)

    /** Machine types of the coaching filter, e.g. "bike|treadmill"; "" when none is chosen. */
    fun getEquipmentForFiltersCoaching(context: Context): String = ProfileManager.getInstance().getMachineTypeParams(context)
}
