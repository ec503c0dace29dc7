/*
 * Loads the event's followers from the repository and turns each one into a UserSchedule entry
 * that keeps its isInParty flag. The followers are also copied onto the repository's cached
 * multiPlayersEvent when one is held. If the response carries no event or no followers, nothing
 * changes.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.api.helper.model.UserSchedule
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.model.APIV3Response
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository

internal suspend fun ScheduleSessionFragment.fetchAttendees() {
    val result = MultiPlayersEventRepository.getEvent(this.videoInstance, true)
    ((result as APIV3Response<*>).data as MultiplayerEvent?)?.let { multiplayerEvent ->
        multiplayerEvent.followers?.let { followers ->
            MultiPlayersEventRepository.multiPlayersEvent?.let { gotMultiPlayersEvent ->
                gotMultiPlayersEvent.followers = followers
            }
            // initRecycler touches views, so it must run on the UI thread; the attendees replace
            // listOfFollowers there, as the adapter shown reads it.
            this.activity?.runOnUiThread {
                this.listOfFollowers.clear()
                for (user in followers) {
                    this.listOfFollowers.add(UserSchedule(user, user.isInParty))
                }
                // The recycler is rebuilt only while the fragment still has a view, since this
                // callback can run after the view is gone.
                if (this.view != null) this.initRecycler()
            }
        }
    }
}
