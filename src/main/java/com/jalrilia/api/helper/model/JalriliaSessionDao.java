/*
 * Declares the session persistence operations: writes by entity, lookups by id, hash id or
 * activity, unsent and last-session queries, clearing all rows, and resetting sending state.
 */
package com.jalrilia.api.helper.model;

import java.util.List;

public interface JalriliaSessionDao {

    long insert(JalriliaSession session);

    void delete(JalriliaSession session);

    void update(JalriliaSession session);

    List<JalriliaSession> getAll();

    JalriliaSession getById(Long id);

    JalriliaSession getByHashId(String hashId);

    List<JalriliaSession> getNotSent();

    List<JalriliaSession> getAllForActivityId(Long activityId);

    List<JalriliaSession> getAllForActivityHashId(String activityHashId);

    JalriliaSession getLastSessionForActivityId(Long activityId);

    void deleteAll();

    void resetSending();
}
