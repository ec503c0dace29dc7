/*
 * Holds the data for one session as a plain mutable object: identifiers for the session and its
 * activity, timing values, equipment settings and status flags. It has no logic beyond getters,
 * setters and toString, and nothing in it checks ranges or keeps the fields consistent with each
 * other. JalriliaSessionDao takes and returns these objects for its inserts, updates and lookups.
 */
package com.jalrilia.api.helper.model;

public class JalriliaSession {

    /**
     * The id starts as null, so a new session has no id until setId is called; every other Long
     * field also defaults to null.
     */
    private Long id = null;

    /**
     * A session and its activity each have both a numeric id and a string hash id, matching the
     * DAO lookups by either kind.
     */
    private String hashId;

    private Long activityId;
    private String activityHashId;

    /**
     * These are raw long values; their units are not fixed by this class.
     */
    private long videoResumeTime;
    private long realActivityTime;
    /**
     * Primitive int fields default to 0, so an unset equipment, manufacturer or model id cannot be
     * told apart from a real 0.
     */
    private int jalriliaEquipmentId;
    /**
     * A single String with no format defined or checked here.
     */
    private String jalriliaAdditionalIds;
    private int manufacturerId;
    private int modelId;

    private String userLocation;

    private float wheelCircumference;
    /**
     * Kept as a plain int, and nothing here checks its range.
     */
    private int bikeTypeOrdinal;
    private boolean simulationEngineEnabled;

    private int equipmentWeight;

    private int timezoneOffset;

    /**
     * isSent, isFinished and isSending are independent flags, and all start false; no code in this
     * class stops, for example, isSent and isSending from both being true.
     */
    private boolean isSent;

    /**
     * Both timestamps are 0 until set, and nothing makes endTimestamp come after startTimestamp.
     */
    private long startTimestamp;
    private long endTimestamp;

    private boolean isFinished;
    private boolean isSending;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getActivityHashId() {
        return activityHashId;
    }

    public void setActivityHashId(String activityHashId) {
        this.activityHashId = activityHashId;
    }

    public long getVideoResumeTime() {
        return videoResumeTime;
    }

    public void setVideoResumeTime(long videoResumeTime) {
        this.videoResumeTime = videoResumeTime;
    }

    public long getRealActivityTime() {
        return realActivityTime;
    }

    public void setRealActivityTime(long realActivityTime) {
        this.realActivityTime = realActivityTime;
    }

    public int getJalriliaEquipmentId() {
        return jalriliaEquipmentId;
    }

    public void setJalriliaEquipmentId(int jalriliaEquipmentId) {
        this.jalriliaEquipmentId = jalriliaEquipmentId;
    }

    public String getJalriliaAdditionalIds() {
        return jalriliaAdditionalIds;
    }

    public void setJalriliaAdditionalIds(String jalriliaAdditionalIds) {
        this.jalriliaAdditionalIds = jalriliaAdditionalIds;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public float getWheelCircumference() {
        return wheelCircumference;
    }

    public void setWheelCircumference(float wheelCircumference) {
        this.wheelCircumference = wheelCircumference;
    }

    public int getBikeTypeOrdinal() {
        return bikeTypeOrdinal;
    }

    public void setBikeTypeOrdinal(int bikeTypeOrdinal) {
        this.bikeTypeOrdinal = bikeTypeOrdinal;
    }

    public boolean isSimulationEngineEnabled() {
        return simulationEngineEnabled;
    }

    public void setSimulationEngineEnabled(boolean simulationEngineEnabled) {
        this.simulationEngineEnabled = simulationEngineEnabled;
    }

    public int getEquipmentWeight() {
        return equipmentWeight;
    }

    public void setEquipmentWeight(int equipmentWeight) {
        this.equipmentWeight = equipmentWeight;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    /**
     * Boolean accessors use the isX()/setX() pattern, so the field isSent is read through isSent()
     * and written through setSent().
     */
    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        this.isSent = sent;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        this.isFinished = finished;
    }


    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        this.isSending = sending;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as, for example,
        // hashId='null', while null Long fields print as bare null.
        return "JalriliaSession{" +
                "id=" + id +
                ", hashId='" + hashId + '\'' +
                ", activityId=" + activityId +
                ", activityHashId='" + activityHashId + '\'' +
                ", videoResumeTime=" + videoResumeTime +
                ", realActivityTime=" + realActivityTime +
                ", jalriliaEquipmentId=" + jalriliaEquipmentId +
                ", jalriliaAdditionalIds='" + jalriliaAdditionalIds + '\'' +
                ", manufacturerId=" + manufacturerId +
                ", modelId=" + modelId +
                ", userLocation='" + userLocation + '\'' +
                ", wheelCircumference=" + wheelCircumference +
                ", bikeTypeOrdinal=" + bikeTypeOrdinal +
                ", simulationEngineEnabled=" + simulationEngineEnabled +
                ", equipmentWeight=" + equipmentWeight +
                ", timezoneOffset=" + timezoneOffset +
                ", isSent=" + isSent +
                ", startTimestamp=" + startTimestamp +
                ", endTimestamp=" + endTimestamp +
                ", isFinished=" + isFinished +
                ", isSending=" + isSending +
                '}';
    }
}
