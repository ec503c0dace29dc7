package com.jalrilia.api.helper.model;

import java.util.List;

/**
 * Storage for JalriliaSessionDataV3, keyed only by row id or numeric sessionId.
 */
public interface JalriliaSessionDataV3Dao {

    long insert(JalriliaSessionDataV3 data);

    void update(JalriliaSessionDataV3 session);

    void delete(JalriliaSessionDataV3 session);

    JalriliaSessionDataV3 getDataById(Long id);

    List<JalriliaSessionDataV3> getDataForSessionId(Long id);

    List<JalriliaSessionDataV3> getAll();

    void deleteById(Long dataId);

    void deleteAll();

    void deleteAllForSessionId(Long sessionId);
}
