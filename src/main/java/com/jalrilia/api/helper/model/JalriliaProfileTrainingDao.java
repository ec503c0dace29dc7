/*
 * Declares a Room DAO interface that has no query methods.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Dao;

@Dao
public interface JalriliaProfileTrainingDao {
}
