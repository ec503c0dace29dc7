/*
 * Gson-mapped payload holding a room id, its elapsed time and two player lists; every field is
 * nullable, so a key missing from the JSON leaves that field null instead of failing the parse.
 */
package com.jalrilia.trainingapps.helper.multi.model

import com.google.gson.annotations.SerializedName
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished

data class BroadcasterDataMulti(
    @SerializedName("room_id")
    val roomId: Int?,
    @SerializedName("elapsed_time")
    val elapsedTime: Int?,
    @SerializedName("players")
    val players: ArrayList<Player>?,
    @SerializedName("players_finished")
    val playersFinished: ArrayList<PlayerFinished>?
)
