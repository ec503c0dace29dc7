/*
 * Holds one session record as mutable fields with plain getters and setters, plus a toString that
 * prints most fields for logging. Every primitive numeric field starts at -1 and keeps that value
 * until a setter stores another. Both booleans start false, id starts null, and videoQuality
 * starts as an empty string while the other String fields start null. None of the setters checks
 * or changes its argument before storing it.
 */
package com.jalrilia.api.helper.model;

public class JalriliaSessionV3 {
    /**
     * Boxed so a record can exist without an id; it stays null until setId is called.
     */
    private Long id;
    /**
     * Start and end times are long seconds; both stay -1 until set, and the setters accept any
     * value.
     */
    private long startTimeSeconds = -1;
    private long endTimeSeconds = -1;
    /**
     * An int, unlike the long start and end times; like them it starts at -1.
     */
    private int timezoneOffsetSeconds = -1;
    private int activityId = -1;
    private String trainingMode;
    private String primaryEquipmentProtocol;
    private String equipmentMode;
    private int videoId = -1;
    /**
     * The only String field with a non-null default.
     */
    private String videoQuality = "";
    private int videoCoachingId = -1;
    private int intervalTrainingId = -1;
    /**
     * Stored as a primitive long, but its getter and setter use Long, so each read boxes the value
     * and each write unboxes it.
     */
    private long videoResumeTimeSeconds = -1;
    /**
     * Accessed through isComplete() and setComplete(), not through a get-prefixed getter.
     */
    private boolean isComplete;
    private String userLocation;
    private String bikeType;
    private int equipmentId = -1;
    private String multiplayerRoomId;
    private int wheelCircumference = -1;
    private int statsDeviceDpi = -1;
    private int statsDevicePhysicalSize = -1;
    private String statsDeviceExternalMode;
    private String contestData;
    private String mates;
    private String additionalSensorProtocols;
    /**
     * Accessed through isSent() and setSent().
     */
    private boolean isSent;
    private int userId = -1;

    /**
     * Each String value is wrapped in single quotes, so a null field prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "JalriliaSessionV3{" +
                "id=" + id +
                ", startTimeSeconds=" + startTimeSeconds +
                ", endTimeSeconds=" + endTimeSeconds +
                ", timezoneOffsetSeconds=" + timezoneOffsetSeconds +
                ", activityId=" + activityId +
                ", trainingMode='" + trainingMode + '\'' +
                ", primaryEquipmentProtocol='" + primaryEquipmentProtocol + '\'' +
                ", equipmentMode='" + equipmentMode + '\'' +
                ", videoId=" + videoId +
                ", videoCoachingId=" + videoCoachingId +
                ", intervalTrainingId=" + intervalTrainingId +
                ", videoResumeTimeSeconds=" + videoResumeTimeSeconds +
                ", isComplete=" + isComplete +
                ", userLocation='" + userLocation + '\'' +
                ", bikeType='" + bikeType + '\'' +
                ", equipmentId=" + equipmentId +
                ", multiplayerRoomId='" + multiplayerRoomId + '\'' +
                ", wheelCircumference=" + wheelCircumference +
                ", statsDeviceDpi=" + statsDeviceDpi +
                ", statsDevicePhysicalSize=" + statsDevicePhysicalSize +
                ", statsDeviceExternalMode='" + statsDeviceExternalMode + '\'' +
                ", contestData='" + contestData + '\'' +
                ", mates='" + mates + '\'' +
                ", additionalSensorProtocols='" + additionalSensorProtocols + '\'' +
                ", isSent=" + isSent +
                ", userId=" + userId +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStartTimeSeconds() {
        return startTimeSeconds;
    }

    public void setStartTimeSeconds(long startTimeSeconds) {
        this.startTimeSeconds = startTimeSeconds;
    }

    public long getEndTimeSeconds() {
        return endTimeSeconds;
    }

    public void setEndTimeSeconds(long endTimeSeconds) {
        this.endTimeSeconds = endTimeSeconds;
    }

    public int getTimezoneOffsetSeconds() {
        return timezoneOffsetSeconds;
    }

    public void setTimezoneOffsetSeconds(int timezoneOffsetSeconds) {
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTrainingMode() {
        return trainingMode;
    }

    public void setTrainingMode(String trainingMode) {
        this.trainingMode = trainingMode;
    }

    public String getPrimaryEquipmentProtocol() {
        return primaryEquipmentProtocol;
    }

    /**
     * Stores its argument in primaryEquipmentProtocol, whatever the parameter is called.
     */
    public void setPrimaryEquipmentProtocol(String primaryEquipmentMode) {
        this.primaryEquipmentProtocol = primaryEquipmentMode;
    }

    public String getEquipmentMode() {
        return equipmentMode;
    }

    public void setEquipmentMode(String equipmentMode) {
        this.equipmentMode = equipmentMode;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoCoachingId() {
        return videoCoachingId;
    }

    public void setVideoCoachingId(int videoCoachingId) {
        this.videoCoachingId = videoCoachingId;
    }

    /**
     * Boxes the primitive field, so the result is never null; an untouched record gives -1.
     */
    public Long getVideoResumeTimeSeconds() {
        return videoResumeTimeSeconds;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setVideoResumeTimeSeconds(Long videoResumeTimeSeconds) {
        this.videoResumeTimeSeconds = videoResumeTimeSeconds;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getBikeType() {
        return bikeType;
    }

    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public int getWheelCircumference() {
        return wheelCircumference;
    }

    public void setWheelCircumference(int wheelCircumference) {
        this.wheelCircumference = wheelCircumference;
    }

    public int getStatsDeviceDpi() {
        return statsDeviceDpi;
    }

    public void setStatsDeviceDpi(int statsDeviceDpi) {
        this.statsDeviceDpi = statsDeviceDpi;
    }

    public int getStatsDevicePhysicalSize() {
        return statsDevicePhysicalSize;
    }

    public void setStatsDevicePhysicalSize(int statsDevicePhysicalSize) {
        this.statsDevicePhysicalSize = statsDevicePhysicalSize;
    }

    public String getContestData() {
        return contestData;
    }

    public void setContestData(String contestData) {
        this.contestData = contestData;
    }

    public String getMates() {
        return mates;
    }

    public void setMates(String mates) {
        this.mates = mates;
    }

    public String getAdditionalSensorProtocols() {
        return additionalSensorProtocols;
    }

    /**
     * Stores its argument in additionalSensorProtocols, whatever the parameter is called.
     */
    public void setAdditionalSensorProtocols(String additionalSensorModes) {
        this.additionalSensorProtocols = additionalSensorModes;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIntervalTrainingId() {
        return intervalTrainingId;
    }

    public void setIntervalTrainingId(int intervalTrainingId) {
        this.intervalTrainingId = intervalTrainingId;
    }

    public String getStatsDeviceExternalMode() {
        return statsDeviceExternalMode;
    }

    public void setStatsDeviceExternalMode(String statsDeviceExternalMode) {
        this.statsDeviceExternalMode = statsDeviceExternalMode;
    }

    public String getMultiplayerRoomId() {
        return multiplayerRoomId;
    }

    public void setMultiplayerRoomId(String multiplayerRoomId) {
        this.multiplayerRoomId = multiplayerRoomId;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }
}
