/*
 * Forwards video operations to the V3 DAO, which the constructor takes once from JalriliaDatabase.
 * Lookups still take a String hash id. The four-argument insertVideo parses its String videoId
 * into a Long, builds a JalriliaVideoV3, and hands it to the one-argument insert.
 */
package com.jalrilia.api.helper.model;

import android.content.Context;

import com.jalrilia.api.helper.db.JalriliaDatabase;

import java.util.List;

/**
 * Same wrapper as JalriliaVideoManager, but over the V3 DAO, where videoId is numeric rather than a
 * String.
 */
public class JalriliaVideoManagerV3 {
    /**
     * Holds the V3 DAO despite the field name; it is fetched once in the constructor and shared by
     * every method.
     */
    private JalriliaVideoV3Dao jalriliaVideoDao;

    public JalriliaVideoManagerV3(Context context) {
        this.jalriliaVideoDao = JalriliaDatabase.getInstance(context).getJalriliaVideoDaoV3();
    }

    public JalriliaVideoV3 getVideo(String videoId) {
        return jalriliaVideoDao.getByHashId(videoId);
    }

    public JalriliaVideoV3 getLocalVideo(String videoId) {
        return jalriliaVideoDao.getLocalVideoByHashId(videoId);
    }

    public JalriliaVideoV3 getLocalVideoDownloaded(String videoId) {
        return jalriliaVideoDao.getLocalVideoDownloadedByHashId(videoId);
    }

    /**
     * Only videoId, requestId, download URL and file path are set; everything else keeps
     * JalriliaVideoV3's defaults.
     */
    public long insertVideo(String videoId, int requestId, String downloadUrl, String filePath) {
        JalriliaVideoV3 jalriliaVideo = new JalriliaVideoV3();
        // Long.valueOf parses a decimal string, so "42" becomes 42L; a non-numeric or null videoId
        // throws NumberFormatException before anything is inserted.
        jalriliaVideo.setVideoId(Long.valueOf(videoId));
        jalriliaVideo.setRequestId(requestId);
        // The V3 entity's setter is setDownloadURL, not the setDownloadUrl used on JalriliaVideo.
        jalriliaVideo.setDownloadURL(downloadUrl);
        jalriliaVideo.setFilePath(filePath);
        return insertVideo(jalriliaVideo);
    }

    public long insertVideo(JalriliaVideoV3 jalriliaVideo) {
        return jalriliaVideoDao.insert(jalriliaVideo);
    }

    public void updateVideo(JalriliaVideoV3 jalriliaVideo) {
        jalriliaVideoDao.update(jalriliaVideo);
    }

    public void deleteVideo(JalriliaVideoV3 video) {
        jalriliaVideoDao.delete(video);
    }

    public List<JalriliaVideoV3> getLocalVideos() {
        return jalriliaVideoDao.getLocalVideos();
    }
}
