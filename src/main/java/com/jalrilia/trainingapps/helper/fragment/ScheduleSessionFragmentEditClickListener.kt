/*
 * Handles the edit button on the session scheduling screen. When the fragment is attached and its
 * date check passes, it sets the event's followers from the followers list adapter. It then runs
 * saveEditedEvent on an IO coroutine. Errors from that coroutine go to an EditExceptionHandler
 * that is given this listener.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.trainingapps.helper.FollowerScheduleAdapter
import com.jalrilia.trainingapps.helper.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ScheduleSessionFragmentEditClickListener(internal val fragment: ScheduleSessionFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null context means the fragment is detached, so the tap does nothing rather than
        // reaching requireView, which would throw.
        if (fragment.context != null) {
            if (fragment.checkDate()) {
                val event: MultiplayerEvent = fragment.videoInstance

                val followerGrp : View = fragment.requireView().findViewById(R.id.resultFollowersGroup)
                val followersRv: RecyclerView = followerGrp.findViewById(R.id.followersRecyclerView)
                // This cast throws if the recycler has no adapter or one of another type.
                val adapter = followersRv.adapter as FollowerScheduleAdapter
                event.followers = fragment.getFollowers(adapter.followersList)

                GlobalScope.launch(
                    Dispatchers.IO + EditExceptionHandler(CoroutineExceptionHandler, this),
                        block = { fragment.saveEditedEvent() })
            }
        }
    }
}
