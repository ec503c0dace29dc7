/*
 * Declares the Room queries for JalriliaProfile rows: a lookup by id, the full list, writes and a
 * row count.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface JalriliaProfileDao {
    @Query("SELECT * FROM JalriliaProfile WHERE id=:id")
    JalriliaProfile get(Long id);

    /**
     * Rows come back with the smallest dateUsed first; rows with equal values are in no guaranteed
     * order.
     */
    @Query("SELECT * FROM JalriliaProfile ORDER BY dateUsed ASC")
    List<JalriliaProfile> getAll();

    @Insert
    long insert(JalriliaProfile profile);

    @Delete
    void delete(JalriliaProfile profile);

    @Update
    void update(JalriliaProfile obj);

    @Query("DELETE FROM JalriliaProfile")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM JalriliaProfile")
    int getCount();

}
