/*
 * Gives callers lookups, inserts, updates and deletes for JalriliaVideo without handling the
 * database themselves. The three String-keyed lookups differ only in which DAO query they use. The
 * four-argument insertVideo builds an entity from its parts and passes it to the one-argument
 * form, so both inserts go through the same path.
 */
package com.jalrilia.api.helper.model;

import android.content.Context;

import com.jalrilia.api.helper.db.JalriliaDatabase;

import java.util.List;

/**
 * Thin wrapper over JalriliaVideoDao from the shared JalriliaDatabase instance. Each method makes a
 * single DAO call, with no caching or threading of its own.
 */
public class JalriliaVideoManager {
    /**
     * Fetched once in the constructor and shared by every method.
     */
    private JalriliaVideoDao jalriliaVideoDao;

    public JalriliaVideoManager(Context context) {
        this.jalriliaVideoDao = JalriliaDatabase.getInstance(context).getJalriliaVideoDao();
    }

    /**
     * Looks up with getByHashId; the two methods below use the same key but the DAO's local and
     * local-downloaded queries.
     */
    public JalriliaVideo getVideo(String videoId) {
        return jalriliaVideoDao.getByHashId(videoId);
    }

    public JalriliaVideo getLocalVideo(String videoId) {
        return jalriliaVideoDao.getLocalVideoByHashId(videoId);
    }

    public JalriliaVideo getLocalVideoDownloaded(String videoId) {
        return jalriliaVideoDao.getLocalVideoDownloadedByHashId(videoId);
    }

    /**
     * Sets only these four fields, so the rest keep JalriliaVideo's defaults; returns the id from
     * the DAO insert.
     */
    public long insertVideo(String videoId, int requestId, String downloadUrl, String filePath) {
        JalriliaVideo jalriliaVideo = new JalriliaVideo();
        jalriliaVideo.setVideoId(videoId);
        jalriliaVideo.setRequestId(requestId);
        jalriliaVideo.setDownloadUrl(downloadUrl);
        jalriliaVideo.setFilePath(filePath);
        return insertVideo(jalriliaVideo);
    }

    public long insertVideo(JalriliaVideo jalriliaVideo) {
        return jalriliaVideoDao.insert(jalriliaVideo);
    }

    public void updateVideo(JalriliaVideo jalriliaVideo) {
        jalriliaVideoDao.update(jalriliaVideo);
    }

    public void deleteVideo(JalriliaVideo video) {
        jalriliaVideoDao.delete(video);
    }

    public List<JalriliaVideo> getLocalVideos() {
        return jalriliaVideoDao.getLocalVideos();
    }
}
