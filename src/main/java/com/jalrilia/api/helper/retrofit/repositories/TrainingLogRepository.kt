/*
 * Fetches a user's training log for one sport through the API v3 client, picking the request's
 * first argument by comparing the given id with the current user.
 */
package com.jalrilia.api.helper.retrofit.repositories

import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.training.log.TrainingLogYear
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.model.APIV3Response

class TrainingLogRepository {

    /**
     * Passes "me" when userId equals the current user's id, otherwise "users"; userId is sent in
     * both cases.
     */
    suspend fun getTrainingLog(sport: Sport, userId: Int) : APIV3Response<List<TrainingLogYear>> =
        NewJalriliaApi.apiV3Client.getTrainingLog(
        if (User.getInstance().userId == userId) "me" else "users", sport.stringValue, userId)

    /**
     * The training log sport types
     *
     * @property stringValue The API used value
     */
    enum class Sport(val stringValue: String) {
        CYCLING("cycling"),
        RUNNING("running"),
        ROWING("rowing"),
        ALL("all")
    }

}
