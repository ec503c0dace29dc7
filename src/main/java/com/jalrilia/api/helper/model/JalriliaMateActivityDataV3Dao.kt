package com.jalrilia.api.helper.model

/**
 * DAO for Position data of a Mate in version 3 of Jalrilia
 */
interface JalriliaMateActivityDataV3Dao {

    fun insert(jalriliaMateActivityDataV3: JalriliaMateActivityDataV3):Long

    fun update(jalriliaMateActivityDataV3: JalriliaMateActivityDataV3)

    fun delete(jalriliaMateActivityDataV3: JalriliaMateActivityDataV3)

    /**
     * convertToMate flags the last element of this list as last data, so order matters.
     */
    fun getActivityDatasForMate(activityId:Long): List<JalriliaMateActivityDataV3>
}
