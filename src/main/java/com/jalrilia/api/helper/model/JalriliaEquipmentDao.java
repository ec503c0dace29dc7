/*
 * Declares the Room queries over JalriliaEquipment rows, nearly all scoped to one profile by
 * profileId. Room generates the implementation from these annotations.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface JalriliaEquipmentDao {
    @Query("SELECT * FROM JalriliaEquipment WHERE id=:id")
    JalriliaEquipment get(Long id);

    @Insert
    long insert(JalriliaEquipment jalriliaEquipment);

    @Delete
    void delete(JalriliaEquipment obj);

    @Update
    void update(JalriliaEquipment obj);

    @Query("DELETE FROM JalriliaEquipment")
    void deleteAll();

    @Query("SELECT * FROM JalriliaEquipment WHERE profileId=:profileId")
    List<JalriliaEquipment> getForProfile(Long profileId);

    /**
     * Returns null when the profile has no primary row; if several rows carry the flag, only one
     * of them comes back.
     */
    @Query("SELECT * FROM JalriliaEquipment WHERE (profileId=:profileId AND isPrimaryForAProfile=1)")
    JalriliaEquipment getPrimaryForProfile(Long profileId);

    @Query("SELECT * FROM JalriliaEquipment WHERE (profileId=:profileId AND activityType=:activityType)")
    JalriliaEquipment getAdditionalForProfile(Long profileId, int activityType);

    @Query("DELETE FROM JalriliaEquipment WHERE profileId=:profileId")
    void deleteAllForProfile(Long profileId);

    /**
     * Deletes nothing when the id belongs to another profile, since both conditions must match.
     */
    @Query("DELETE FROM JalriliaEquipment WHERE (profileId=:profileId AND id=:id)")
    void deleteByIdForProfile(Long profileId, long id);

    @Query("DELETE FROM JalriliaEquipment WHERE (profileId=:profileId AND uniqueId=:uniqueId)")
    void deleteByUniqueIdForProfile(Long profileId, String uniqueId);

    /**
     * Rows with activityType 0 are left out; the isPrimaryForAProfile flag plays no part in this
     * query.
     */
    @Query("SELECT * FROM JalriliaEquipment WHERE (profileId=:profileId AND activityType!=0)")
    List<JalriliaEquipment> getAdditionalsForProfile(Long profileId);
}
