/*
 * Callbacks that UpdateFavorites uses for success and for any failure, including an unknown
 * itemType.
 */
package com.jalrilia.api.helper.rx

interface UpdateFavoritesInterface {
    fun onUpdateSuccess()
    fun onUpdateError()
}
