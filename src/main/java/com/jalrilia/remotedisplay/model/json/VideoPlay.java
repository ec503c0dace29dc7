/*
 * Holds a play command as JSON with keys "id" and "speed", which Gson maps onto the annotated
 * fields. Two commands are equal only when both id and speed match, and hashCode uses the same
 * pair, so instances behave consistently as keys in hash sets and maps.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wrapper for play message
 */
public class VideoPlay implements Serializable {

    private static final long serialVersionUID = 5371717606473709721L;
    @Expose
    @SerializedName("id")
    private String videoId;
    /**
     * A boxed Double, so a message without "speed" leaves it null. Equality goes through
     * Double.equals, under which 0.0 and -0.0 differ and NaN equals NaN.
     */
    @Expose
    @SerializedName("speed")
    private Double videoSpeed;

    /**
     * Gson can create an instance through this no-argument constructor before it sets the fields.
     */
    public VideoPlay() {
    }

    /**
     * Contain id of video and speed
     *
     * @param videoId    id of the video
     * @param videoSpeed speed of play
     */
    public VideoPlay(String videoId, Double videoSpeed) {
        this.videoId = videoId;
        this.videoSpeed = videoSpeed;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoPlay videoPlay = (VideoPlay) o;
        return Objects.equals(videoId, videoPlay.videoId) && Objects.equals(videoSpeed, videoPlay.videoSpeed);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId, videoSpeed);
    }

    @Override
    public String toString() {
        return "VideoPlay{" +
                "videoId='" + videoId + '\'' +
                ", videoSpeed=" + videoSpeed +
                '}';
    }

}
