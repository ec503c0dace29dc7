/*
 * Wraps a callback; onClick passes the given Player to it unchanged.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

class PlayerListener(val clickListener: (player: Player) -> Unit) {
  fun onClick(player: Player) = clickListener(player)
}
