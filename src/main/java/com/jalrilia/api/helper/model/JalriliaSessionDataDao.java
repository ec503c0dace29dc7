package com.jalrilia.api.helper.model;

import java.util.List;

/**
 * Storage for JalriliaSessionData. Lookups and deletes are keyed either by the numeric sessionId or
 * by the sessionHashId string, so use the matching variant.
 */
public interface JalriliaSessionDataDao {

    long insert(JalriliaSessionData data);

    void update(JalriliaSessionData session);

    void delete(JalriliaSessionData session);

    JalriliaSessionData getById(Long id);

    List<JalriliaSessionData> getDataForSessionId(Long id);

    List<JalriliaSessionData> getAll();

    List<JalriliaSessionData> getDataNotSentBySession();

    List<JalriliaSessionData> getDataForSessionToSend(Long sessionId);

    List<JalriliaSessionData> getDataForSession(String sessionHashId);

    void deleteById(Long dataId);

    void deleteAll();

    void deleteAllForSessionId(Long sessionId);

    void deleteAllForSessionHashId(String sessionHashId);

    void deleteAllSent();

    void resetSending();
}
