/*
 * Wraps a speed-change message whose JSON keys "id" and "speed" match those of the play message.
 * The JSON alone therefore does not tell the two apart, and the receiver must already know which
 * type to parse it as.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wrapper for change video speed
 */
public class VideoSpeed implements Serializable {

    private static final long serialVersionUID = 4202212367287566899L;
    @Expose
    @SerializedName("id")
    private String videoId;
    /**
     * Left null when the incoming JSON has no "speed"; toString then prints "videoSpeed=null"
     * instead of failing.
     */
    @Expose
    @SerializedName("speed")
    private Double videoSpeed;

    public VideoSpeed() {
    }

    /**
     * Contain id of video and speed
     *
     * @param videoId    id of the video
     * @param videoSpeed speed of play
     */
    public VideoSpeed(String videoId, Double videoSpeed) {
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
        VideoSpeed that = (VideoSpeed) o;
        // Both fields take part in equality, so the same video at two different speeds gives two
        // unequal messages.
        return Objects.equals(videoId, that.videoId) && Objects.equals(videoSpeed, that.videoSpeed);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId, videoSpeed);
    }

    @Override
    public String toString() {
        return "VideoSpeed{" +
                "videoId='" + videoId + '\'' +
                ", videoSpeed=" + videoSpeed +
                '}';
    }

}
