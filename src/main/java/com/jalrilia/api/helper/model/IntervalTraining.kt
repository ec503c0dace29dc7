/*
 * Mutable interval training record with a readable one-line summary.
 */
package com.jalrilia.api.helper.model

data class IntervalTraining(
        var id: Long = 0,
        var name: String = "",
        var is_free: Boolean = false,
        var url_image: String = ""
) {

    override fun toString(): String {
        // Shows "Gratuit" when is_free is true, otherwise "Abonnement".
        return "IntervalTraining n°" + id + " - " + name + " (" + (if (is_free) "Gratuit" else "Abonnement") + ") : " + url_image
    }
}
