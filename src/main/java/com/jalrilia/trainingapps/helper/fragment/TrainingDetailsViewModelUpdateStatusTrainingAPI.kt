/*
 * Suspending call that passes a training id and status to the API client's updateStatusTraining
 * and returns its result unchanged.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.api.helper.retrofit.NewJalriliaApi

internal suspend fun updateStatusTrainingAPI(idTraining: Int, status: String) =
    NewJalriliaApi.apiV3Client.updateStatusTraining(idTraining, status)
