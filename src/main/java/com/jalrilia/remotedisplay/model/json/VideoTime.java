/*
 * Describes a time change for a video as JSON with keys "id", "speed" and "time", which Gson maps
 * onto the annotated fields. Unlike the play and speed messages it adds a position. Equals and
 * hashCode compare all three fields together, so a change in any one of them makes a different
 * message.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wrapper for time change
 */
public class VideoTime implements Serializable {

    private static final long serialVersionUID = -6847310886140840312L;
    @Expose
    @SerializedName("id")
    private String videoId;
    @Expose
    @SerializedName("speed")
    private Double videoSpeed;
    /**
     * A boxed Long, so a missing "time" key leaves it null, and a caller that unboxes it to long
     * without a check gets a NullPointerException.
     */
    @Expose
    @SerializedName("time")
    private Long time;

    public VideoTime() {
    }

    /**
     * Contain id of video and time
     *
     * @param videoId    id of the video
     * @param videoSpeed speed of play
     * @param time       time of video
     */
    public VideoTime(String videoId, Double videoSpeed, Long time) {
        this.videoId = videoId;
        this.videoSpeed = videoSpeed;
        this.time = time;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Double getVideoSpeed() {
        return videoSpeed;
    }

    public void setVideoSpeed(Double videoSpeed) {
        this.videoSpeed = videoSpeed;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoTime videoTime = (VideoTime) o;
        return Objects.equals(videoId, videoTime.videoId) && Objects.equals(videoSpeed, videoTime.videoSpeed) && Objects.equals(time, videoTime.time);
    }

    @Override
    public int hashCode() {
        // Objects.hash takes the fields in the same order as equals and accepts nulls, so a null
        // field still hashes without error.
        return Objects.hash(videoId, videoSpeed, time);
    }

    @Override
    public String toString() {
        return "VideoTime{" +
                "videoId='" + videoId + '\'' +
                ", videoSpeed=" + videoSpeed +
                ", time=" + time +
                '}';
    }

}
