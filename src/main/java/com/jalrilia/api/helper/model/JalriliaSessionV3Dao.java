package com.jalrilia.api.helper.model;

import java.util.List;

/**
 * Storage operations for JalriliaSessionV3. Lookups take boxed Long ids, so callers may pass null.
 */
public interface JalriliaSessionV3Dao {
    long insert(JalriliaSessionV3 session);

    void delete(JalriliaSessionV3 session);

    void update(JalriliaSessionV3 session);

    JalriliaSessionV3 getById(Long id);

    void deleteAll();

    List<JalriliaSessionV3> getAll();

    List<JalriliaSessionV3> getAllUnsyncSessions();

    List<JalriliaSessionV3> getAllForActivityId(Long activityId);

    JalriliaSessionV3 getLastSessionForActivityId(Long activityId);
}
