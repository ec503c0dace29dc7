/*
 * Declares Room queries over the JalriliaActivity table: lookups by hash id, room id or id,
 * conditional deletes, an export-status update, and selections of rows pending export, unfinished
 * multiplayer rows and interval-training rows. Room generates the implementation.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Room DAO for JalriliaActivity rows. Queries that return a single object give null when no row
 * matches.
 */
@Dao
public interface JalriliaActivityDao {

    @Query("SELECT * FROM JalriliaActivity")
    List<JalriliaActivity> getAll();

    @Query("SELECT * FROM JalriliaActivity WHERE hash_id = :hashId")
    JalriliaActivity getByHashId(String hashId);

    @Query("SELECT * FROM JalriliaActivity WHERE jalrilia_room_id = :roomId")
    JalriliaActivity getByRoomId(String roomId);

    @Query("SELECT * FROM JalriliaActivity WHERE id = :id")
    JalriliaActivity getById(Long id);

    /**
     * Removes only rows that are incomplete and whose room id is the empty string; complete rows
     * and rows with a room id stay, and a NULL room id also fails the = '' test.
     */
    @Query("DELETE FROM JalriliaActivity WHERE is_complete = 0 AND jalrilia_room_id = ''")
    void deleteAll();

    @Query("DELETE FROM JalriliaActivity WHERE hash_id = :hashId")
    void deleteByHashId(String hashId);

    @Query("DELETE FROM JalriliaActivity WHERE id = :id")
    void deleteById(Long id);

    /**
     * Deletes only when is_complete = 0, so a completed row with this id is left in place.
     */
    @Query("DELETE FROM JalriliaActivity WHERE id = :id AND is_complete = 0")
    void deleteCompleteById(long id);

    @Query("UPDATE JalriliaActivity SET geonaute_status = :status WHERE id = :id")
    void updateGeonauteStatus(long id, int status);

    /**
     * DESC LIMIT 1 returns the newest matching row by start_timestamp.
     */
    @Query("SELECT * FROM JalriliaActivity WHERE geonaute_status = 1 AND user_id = :userId ORDER BY start_timestamp DESC LIMIT 1")
    JalriliaActivity getNextJalriliaActivityGeonauteImportNeeded(String userId);

    @Query("SELECT * FROM JalriliaActivity WHERE geonaute_status = 1 AND user_id = :userId ")
    List<JalriliaActivity> getJalriliaActivitesGeonauteImportNeeded(String userId);

    /**
     * Returns rows with a non-empty room id and zero duration, oldest start first; a NULL room id
     * fails the != '' test, so those rows are excluded.
     */
    @Query("SELECT * FROM JalriliaActivity WHERE user_id = :userId AND jalrilia_room_id != '' AND duration = 0 ORDER BY start_timestamp")
    List<JalriliaActivity> getMultiplayerNotFinished(String userId);

    /**
     * Requires both workout_load and workout_load_bonus to be nonzero, so a row with load but a
     * zero bonus is left out.
     */
    @Query("SELECT * FROM JalriliaActivity WHERE jalrilia_kinofit_interval_id != '-1' AND workout_load != 0 AND workout_load_bonus != 0")
    List<JalriliaActivity> getIntervalTrainingActivities();

    /**
     * Returns the row id that Room reports for the inserted row.
     */
    @Insert()
    long insert(JalriliaActivity jalriliaActivity);

    @Update
    void update(JalriliaActivity jalriliaActivity);

}
