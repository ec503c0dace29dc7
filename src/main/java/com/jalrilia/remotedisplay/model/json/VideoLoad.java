package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrilia.api.helper.Section;
import com.jalrilia.api.helper.model.CoachingInterval;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Video load wrapper object
 */
public class VideoLoad implements Serializable {

    /**
     * This value is fixed so that instances written with Java serialization can still be read
     * after the class changes. Changing it makes older serialized data unreadable.
     */
    private static final long serialVersionUID = -7830149939522067736L;
    /**
     * Id  of video
     */
    @Expose
    @SerializedName("id")
    private String videoId;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("polyline")
    private String polyline;
    /**
     * Primitive ints stay 0 when the key is missing from the JSON, so a missing duration cannot be
     * told apart from an explicit 0.
     */
    @Expose
    @SerializedName("video_duration")
    private int duration;
    @Expose
    @SerializedName("video_length")
    private int length;
    @Expose
    @SerializedName("sections")
    private Section[] sections;
    @Expose
    @SerializedName("training_mode")
    private String trainingMode;
    @Expose
    @SerializedName("video_resume_time")
    private int videoResumeTime;
    @Expose
    @SerializedName("primary_color")
    private String primaryColor;
    @Expose
    @SerializedName("secondary_color")
    private String secondaryColor;
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @Expose
    @SerializedName("is_equipment_interactive")
    private boolean isEquipmentInteractive;
    @Expose
    @SerializedName("equipment_type")
    private String equipmentType;
    /**
     * Unlike the other keys, this one is camelCase. It must match the JSON exactly, or the flag
     * silently stays false.
     */
    @Expose
    @SerializedName("soundAvailable")
    private boolean soundAvailable;
    @Expose
    @SerializedName("coaching_intervals")
    private CoachingInterval[] coachingIntervals;

    /**
     * Gson uses this no-argument constructor. Any field missing from the JSON keeps its default:
     * null for references, 0 for ints and false for booleans.
     */
    public VideoLoad() {
    }

    /**
     * @param videoId           id of the video
     * @param url               url of video file
     * @param duration          duration of the video
     * @param length            length of the video track
     * @param polyline          polyline of the video
     * @param sections          video sections
     * @param trainingMode      training mode constant
     * @param videoResumeTime   resume time
     * @param primaryColor      primary color
     * @param secondaryColor    secondary color
     * @param isEquipmentActive is equipment interactive
     * @param equipmentType     type of equipment
     * @param soundAvailable    sound is available flag
     */
    public VideoLoad(String videoId, String url, int duration, int length, String polyline, Section[] sections, String trainingMode, int videoResumeTime, String primaryColor, String secondaryColor, boolean isEquipmentActive, String equipmentType, boolean soundAvailable) {
        // The arrays are stored by reference, not copied. This constructor never sets
        // coachingIntervals, so it stays null.
        this.videoId = videoId;
        this.url = url;
        this.polyline = polyline;
        this.duration = duration;
        this.length = length;
        this.sections = sections;
        this.trainingMode = trainingMode;
        this.videoResumeTime = videoResumeTime;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.isEquipmentInteractive = isEquipmentActive;
        this.equipmentType = equipmentType;
        this.soundAvailable = soundAvailable;
    }

    /**
     * @param videoId           id of the video
     * @param url               url of video file
     * @param duration          duration of the video
     * @param coachingIntervals Coaching intervals
     * @param trainingMode      training mode constant
     * @param videoResumeTime   resume time
     * @param primaryColor      primary color
     * @param secondaryColor    secondary color
     * @param isEquipmentActive is equipment interactive
     * @param equipmentType     type of equipment
     * @param soundAvailable    sound is available flag
     */
    public VideoLoad(String videoId, String url, int duration, CoachingInterval[] coachingIntervals, String trainingMode, int videoResumeTime, String primaryColor, String secondaryColor, boolean isEquipmentActive, String equipmentType, boolean soundAvailable) {
        // This constructor never sets polyline, length or sections, so they stay null, 0 and null.
        // Readers of a load built here must handle those.
        this.videoId = videoId;
        this.url = url;
        this.coachingIntervals = coachingIntervals;
        this.duration = duration;
        this.trainingMode = trainingMode;
        this.videoResumeTime = videoResumeTime;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.isEquipmentInteractive = isEquipmentActive;
        this.equipmentType = equipmentType;
        this.soundAvailable = soundAvailable;
    }

    /**
     * Return id of video
     *
     * @return video id
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * Set video id
     *
     * @param videoId id of the video
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Return url of the video file
     *
     * @return video file url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set url for video file
     *
     * @param url video file url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Return polyline of the video
     *
     * @return polyline
     */
    public String getPolyline() {
        return polyline;
    }

    /**
     * Set polyline
     *
     * @param polyline polyline of the video
     */
    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    /**
     * Return duration
     *
     * @return duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Set duration of the video
     *
     * @param duration duration of the video
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Return video sections
     *
     * @return sections of the video
     */
    public Section[] getSections() {
        // This returns the stored array itself, so changing its elements also changes this object.
        return sections;
    }

    /**
     * Set sections
     *
     * @param sections list of the sections
     */
    public void setSections(Section[] sections) {
        this.sections = sections;
    }

    /**
     * Get primary color
     *
     * @return primary color
     */
    public String getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Set primary color
     *
     * @param primaryColor primary color
     */
    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    /**
     * Get secondary color
     *
     * @return secondary color
     */
    public String getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * set secondary color
     *
     * @param secondaryColor secondary color
     */
    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    /**
     * Get length of the video
     *
     * @return video length
     */
    public int getLength() {
        return length;
    }

    /**
     * Set length of the video
     *
     * @param length length of the video
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Training mode
     *
     * @return mode constant
     */
    public String getTrainingMode() {
        return trainingMode;
    }

    /**
     * Set mode if the training
     *
     * @param trainingMode string constant of training mode
     */
    public void setTrainingMode(String trainingMode) {
        this.trainingMode = trainingMode;
    }

    /**
     * Interactive with equipment flag
     *
     * @return flag value
     */
    public boolean isEquipmentInteractive() {
        return isEquipmentInteractive;
    }

    /**
     * Set interactive with equipment flag
     *
     * @param isEquipmentInteractive value of the flag
     */
    public void setEquipmentInteractive(boolean isEquipmentInteractive) {
        this.isEquipmentInteractive = isEquipmentInteractive;
    }

    /**
     * Coaching intervals
     *
     * @return list of intervals
     */
    public CoachingInterval[] getCoachingIntervals() {
        // This also returns the stored array itself, and it is null when the other constructor was
        // used.
        return coachingIntervals;
    }

    /**
     * Set coaching intervals
     *
     * @param coachingIntervals list of intervals
     */
    public void setCoachingIntervals(CoachingInterval[] coachingIntervals) {
        this.coachingIntervals = coachingIntervals;
    }

    /**
     * Get equipment type
     *
     * @return equipment type constant
     */
    public String getEquipmentType() {
        return equipmentType;
    }

    /**
     * Set equipment type
     *
     * @param equipmentType constant value of the equipment
     */
    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    /**
     * Get video resume time
     *
     * @return resume time
     */
    public int getVideoResumeTime() {
        return videoResumeTime;
    }

    /**
     * Set video resume time
     *
     * @param videoResumeTime resume time
     */
    public void setVideoResumeTime(int videoResumeTime) {
        this.videoResumeTime = videoResumeTime;
    }

    /**
     * Has sound
     *
     * @return sound is available or not
     */
    public boolean isSoundAvailable() {
        return soundAvailable;
    }

    /**
     * Set sound is available or not
     *
     * @param soundAvailable sound is available flag value
     */
    public void setSoundAvailable(boolean soundAvailable) {
        this.soundAvailable = soundAvailable;
    }

    /**
     * Equality uses only videoId and url. Two loads that differ in duration, sections, colours or
     * any other field still compare equal, so a set or map keyed by VideoLoad keeps only one of
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoLoad videoLoad = (VideoLoad) o;
        return Objects.equals(videoId, videoLoad.videoId) && Objects.equals(url, videoLoad.url);
    }

    @Override
    public int hashCode() {
        // This must hash the same fields that equals compares, or equal objects would land in
        // different hash buckets.
        return Objects.hash(videoId, url);
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array, so this is safe to call on a load from
        // either constructor.
        return "VideoLoad{" +
                "videoId='" + videoId + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", length=" + length +
                ", polyline='" + polyline + '\'' +
                ", sections=" + Arrays.toString(sections) +
                ", primaryColor='" + primaryColor + '\'' +
                ", secondaryColor='" + secondaryColor + '\'' +
                ", trainingMode='" + trainingMode + '\'' +
                ", videoResumeTime=" + videoResumeTime +
                ", isEquipmentInteractive=" + isEquipmentInteractive +
                ", coachingIntervals=" + Arrays.toString(coachingIntervals) +
                ", equipmentType='" + equipmentType + '\'' +
                ", soundAvailable=" + soundAvailable +
                '}';
    }

}
