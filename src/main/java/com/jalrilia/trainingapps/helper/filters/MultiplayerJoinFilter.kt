/*
 * Holds which of three sports the user may use (authorized) and has picked (selected), plus an
 * activity type, and derives two flags from them; each setter replaces all three sports' values in
 * one call.
 */
package com.jalrilia.trainingapps.helper.filters

import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository.Type

data class MultiplayerJoinFilter(
    var cyclingAuthorized: Boolean = false,
    var cyclingSelected: Boolean = false,
    var runningAuthorized: Boolean = false,
    var runningSelected: Boolean = false,
    var rowingAuthorized: Boolean = false,
    var rowingSelected: Boolean = false,
    var activityTypeFilter: Type = Type.OFFICIAL) {

    /**
     * True once the filter narrows the default view: cycling authorized but unselected gives true,
     * while every authorized sport selected with type OFFICIAL gives false.
     */
    val filterStateActive: Boolean get() = (cyclingAuthorized && !cyclingSelected)
            || (runningAuthorized && !runningSelected)
            || (rowingAuthorized && !rowingSelected)
            || activityTypeFilter != Type.OFFICIAL

    /**
     * Reduces to at least two sports being authorized; selection plays no part.
     */
    val multipleSportFilters: Boolean get() = (cyclingAuthorized && (runningAuthorized || rowingAuthorized))
            || (runningAuthorized && (cyclingAuthorized || rowingAuthorized))
            || (rowingAuthorized && (cyclingAuthorized || runningAuthorized))

    fun setSportSelected(cycling: Boolean, running: Boolean, rowing: Boolean) {
        this.cyclingSelected = cycling
        this.runningSelected = running
        this.rowingSelected = rowing
    }

    fun setAuthorized(cycling: Boolean, running: Boolean, rowing: Boolean) {
        this.cyclingAuthorized = cycling
        this.runningAuthorized = running
        this.rowingAuthorized = rowing
    }
}
