/*
 * Carries the outcome of loading a video as a JSON message with keys "id" and "success", which
 * Gson reads and writes through the annotated fields. Equality, hashing and the text form all use
 * those same two fields.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Video loaded message wrapper
 */
public class VideoLoaded implements Serializable {

    private static final long serialVersionUID = 6651072983149392644L;
    /**
     * Id of video
     */
    @Expose
    @SerializedName("id")
    private String videoId;
    /**
     * A boxed Boolean, so a message without "success" leaves it null rather than false, and
     * callers testing it must handle null.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    public VideoLoaded() {
    }

    /**
     * Constructor with video params
     *
     * @param videoId id of the video
     * @param success success loaded flag
     * @param message not stored
     */
    public VideoLoaded(String videoId, Boolean success, String message) {
        this.videoId = videoId;
        this.success = success;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoLoaded that = (VideoLoaded) o;
        // Objects.equals treats two null fields as equal, so two messages that both lack an id and
        // a success flag compare equal.
        return Objects.equals(videoId, that.videoId) && Objects.equals(success, that.success);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId, success);
    }

    @Override
    public String toString() {
        return "VideoLoaded{" +
                "videoId='" + videoId + '\'' +
                ", success=" + success +
                '}';
    }

}
