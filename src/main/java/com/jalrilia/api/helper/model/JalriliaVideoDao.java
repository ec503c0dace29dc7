package com.jalrilia.api.helper.model;

import java.util.List;

/**
 * Storage for JalriliaVideo. Most lookups key on the String hash id, while getById uses the numeric
 * Long id.
 */
public interface JalriliaVideoDao {
    JalriliaVideo getByHashId(String videoId);

    JalriliaVideo getLocalVideoByHashId(String videoId);

    JalriliaVideo getLocalVideoDownloadedByHashId(String videoId);

    JalriliaVideo getById(Long id);

    long insert(JalriliaVideo jalriliaVideo);

    public void update(JalriliaVideo jalriliaVideo);

    void delete(JalriliaVideo video);

    List<JalriliaVideo> getLocalVideos();

    void deleteAll();
}
