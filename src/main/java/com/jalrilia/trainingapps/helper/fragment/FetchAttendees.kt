package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.api.helper.model.UserSchedule
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.model.APIV3Response
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository

internal suspend fun ScheduleSessionFragment.fetchAttendees() {
    // Null data or null followers leaves the list and recycler untouched.
    val result = MultiPlayersEventRepository.getEvent(this.videoInstance, true)
    ((result as APIV3Response<*>).data as MultiplayerEvent?)?.let { multiplayerEvent ->
        multiplayerEvent.followers?.let { followers ->
            MultiPlayersEventRepository.multiPlayersEvent?.let { gotMultiPlayersEvent ->
                gotMultiPlayersEvent.followers = followers
            }
            // Appends without clearing, so entries already in listOfFollowers stay.
            for (user in followers) {
                this.listOfFollowers.add(UserSchedule(user, user.isInParty))
            }
            // initRecycler touches views, so it must run on the UI thread.
            this.activity?.runOnUiThread {
                this.initRecycler()
            }
        }
    }
}
