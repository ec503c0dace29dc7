/*
 * Declares the Room operations on the JalriliaSessionSectionsV3 table: insert, delete and update
 * by entity, deletes by id, by sessionId or of everything, and the matching lookups.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface JalriliaSessionSectionsV3Dao {

	@Insert
	long insert (JalriliaSessionSectionsV3 section);

	@Delete
	void delete (JalriliaSessionSectionsV3 section);

	@Update
	void update (JalriliaSessionSectionsV3 section);

	@Query("DELETE FROM JalriliaSessionSectionsV3 WHERE id = :id")
	void deleteById(Long id);

	@Query("DELETE FROM JalriliaSessionSectionsV3")
	void deleteAll();

	@Query("DELETE FROM JalriliaSessionSectionsV3 WHERE sessionId = :id")
	void deleteAllForSessionId(Long id);

	/**
	 * Returns a single section, or null when no row has that id.
	 */
	@Query("SELECT * FROM JalriliaSessionSectionsV3 WHERE id = :id")
	JalriliaSessionSectionsV3 getDataById(Long id);

	@Query("SELECT * FROM JalriliaSessionSectionsV3 WHERE sessionId = :id")
	List<JalriliaSessionSectionsV3> getSectionsForSessionId(Long id);

	@Query("SELECT * FROM JalriliaSessionSectionsV3")
	List<JalriliaSessionSectionsV3> getAll();

}
