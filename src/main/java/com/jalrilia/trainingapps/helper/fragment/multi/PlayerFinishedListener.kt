/*
 * Wraps a callback so that onClick hands a PlayerFinished item straight to it.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished

class PlayerFinishedListener(val clickListener: (player: PlayerFinished) -> Unit) {
  fun onClick(player: PlayerFinished) = clickListener(player)
}
