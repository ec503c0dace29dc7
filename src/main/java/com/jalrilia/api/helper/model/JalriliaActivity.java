/*
 * Holds one activity session's data as private fields behind plain getters and setters, plus a
 * public nullable id and five int export-status constants. No method validates, converts or links
 * fields: each setter stores its argument as given and each getter returns it, so codes such as
 * the export status stay in range only if callers keep them there. Unset primitives read as zero
 * or false and unset references as null, with contestModeGender the one exception, starting at -1.
 * toString gathers the fields into one debug string.
 */
package com.jalrilia.api.helper.model;

/**
 * Mutable record of one activity, read and written through JalriliaActivityDao.
 */
public class JalriliaActivity {
    /**
     * The export-status codes run from 0 to 4; because geonauteExportStatus is a plain int that
     * starts at 0, a new object reads as GEONAUTE_STATUS_NONE until setGeonauteExportStatus
     * changes it.
     */
    public static final int GEONAUTE_STATUS_NONE = 0;
    /**
     * The DAO's export queries test geonaute_status = 1 as a literal rather than through this
     * constant, so this value and those queries must change together.
     */
    public static final int GEONAUTE_STATUS_EXPORT_NEEDED = 1;
    public static final int GEONAUTE_STATUS_EXPORTING = 2;
    public static final int GEONAUTE_STATUS_EXPORT_SUCCESS = 3;
    public static final int GEONAUTE_STATUS_EXPORT_ERROR = 4;

    /**
     * Public and boxed, so it can be read or written directly as well as through getId and setId,
     * and it can hold null where every other numeric field holds a number; the DAO's getById and
     * deleteById take the same Long type.
     */
    public Long id = null;

    private String hashId;

    /**
     * activityIntId is a separate int from the Long id; setting one never updates the other.
     */
    private int activityIntId;

    /**
     * jalriliaPrimaryEquipment and lastJalriliaPrimaryEquipment are independent strings; nothing
     * in this class copies one into the other.
     */
    private String jalriliaPrimaryEquipment;
    private boolean simulationEngineEnabled;
    private int timezoneOffset;
    /**
     * additionalSensors and additionalSensorsV3 are kept side by side as opaque strings with no
     * parsing here, and neither setter touches the other field.
     */
    private String additionalSensors;
    private String additionalSensorsV3;

    private String videoId;

    //EQUIPMENT
    private String bikeType;
    /**
     * The equipment ids and the weight are longs that read as 0 until set, so a stored 0 cannot be
     * told apart from a value that was never assigned.
     */
    private long equipmentId;
    private long equipmentWeight;
    private long manufacturerId;
    private long modelId;
    private String coordUser;
    private String userId;
    private float wheelCircumference;

    /**
     * Stored as a bare int; no enum range is checked here, so an out-of-range ordinal is kept as
     * is, and 0 is returned when the field was never set.
     */
    private int trainingModeOrdinal;
    private long intervalTrainingId;

    //EquipmentMode
    private int equipmentMode;

    /**
     * startTimestamp and lastStartTimestamp are separate longs; updating one leaves the other
     * unchanged.
     */
    private long startTimestamp;

    //Multiplayer
    private String roomId;

    private float distance;
    private int duration;
    /**
     * workoutLoad and workoutLoadBonus are stored apart and never summed here, so any total has to
     * be computed by the caller.
     */
    private int workoutLoad;
    private int workoutLoadBonus;
    private long videoResumeTime;
    private int avgPower;
    private float avgSpeed;

    /**
     * Starts false; setComplete writes it and isComplete reads it, because the field already
     * carries the is prefix.
     */
    private boolean isComplete;

    /**
     * Any int can be stored here; only 0 to 4 have named constants above.
     */
    private int geonauteExportStatus;
    private long geonauteExportId;
    private String geonauteExportPlatformId;
    private long geonauteExportTimestamp;

    // Contest mode
    private boolean isContestMode;
    /**
     * The one field with a non-default initial value: -1 keeps an unset gender distinguishable
     * from a stored 0.
     */
    private int contestModeGender = -1;
    /**
     * The contest-mode names, email and custom field are plain strings with no format or length
     * check.
     */
    private String contestModeLastName;
    private String contestModeFirstName;
    private String contestModeEmail;
    private boolean contestModeOptIn;
    private String contestModeCustomFieldName;
    private String contestModeCustomFieldValue;

    private int accumulatedKCalories;



    // STATS
    private int statsDpi;
    /**
     * statsPhysicalSize is a float while statsDpi and statsOrientation are ints; all three read as
     * zero until set.
     */
    private float statsPhysicalSize;
    private int statsOrientation;
    private String statsExternalMode;

    //RELOAD
    private long lastStartTimestamp;
    private int lastStep;
    /**
     * jalriliaVideo and jalriliaProfileTraining are held by reference: each setter stores the
     * caller's object and each getter returns that same object, so a change made through either
     * side shows in both.
     */
    private JalriliaVideo jalriliaVideo;

    // Profile training
    private JalriliaProfileTraining jalriliaProfileTraining;

    private int sessionsCount;
    /**
     * accumulatedPower is a long while avgPower is an int, giving a running total 64-bit range;
     * for example, 30000 additions of 100000 give 3,000,000,000, which is past Integer.MAX_VALUE
     * (2,147,483,647) but well inside a long.
     */
    private long accumulatedPower;
    private String lastJalriliaPrimaryEquipment;

    // Unfinished session synchronisation
    private boolean hasUnfinishedSession;

    /**
     * Stored as one string; any structure inside it is left to callers to build and read.
     */
    private String matesActivities;

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getJalriliaPrimaryEquipment() { return jalriliaPrimaryEquipment; }

    public void setJalriliaPrimaryEquipment(String jalriliaPrimaryEquipment) { this.jalriliaPrimaryEquipment = jalriliaPrimaryEquipment; }

    public boolean isSimulationEngineEnabled() { return simulationEngineEnabled; }

    public void setSimulationEngineEnabled(boolean simulationEngineEnabled) { this.simulationEngineEnabled = simulationEngineEnabled; }

    public String getAdditionalSensors() { return additionalSensors; }

    public void setAdditionalSensors(String additionalSensors) { this.additionalSensors = additionalSensors; }

    public int getTimezoneOffset() { return timezoneOffset; }

    public void setTimezoneOffset(int timezoneOffset) { this.timezoneOffset = timezoneOffset; }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getBikeType() {
        return bikeType;
    }

    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    public long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public long getEquipmentWeight() {
        return equipmentWeight;
    }

    public void setEquipmentWeight(long equipmentWeight) {
        this.equipmentWeight = equipmentWeight;
    }

    public long getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(long manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public String getCoordUser() {
        return coordUser;
    }

    public void setCoordUser(String coordUser) {
        this.coordUser = coordUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getWheelCircumference() {
        return wheelCircumference;
    }

    public void setWheelCircumference(float wheelCircumference) {
        this.wheelCircumference = wheelCircumference;
    }

    public int getTrainingModeOrdinal() {
        return trainingModeOrdinal;
    }

    public void setTrainingModeOrdinal(int trainingModeOrdinal) {
        this.trainingModeOrdinal = trainingModeOrdinal;
    }

    public long getIntervalTrainingId() {
        return intervalTrainingId;
    }

    public void setIntervalTrainingId(long intervalTrainingId) {
        this.intervalTrainingId = intervalTrainingId;
    }

    public int getEquipmentMode() {
        return equipmentMode;
    }

    public void setEquipmentMode(int equipmentMode) {
        this.equipmentMode = equipmentMode;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWorkoutLoad() {
        return workoutLoad;
    }

    public void setWorkoutLoad(int workoutLoad) {
        this.workoutLoad = workoutLoad;
    }

    public int getWorkoutLoadBonus() {
        return workoutLoadBonus;
    }

    public void setWorkoutLoadBonus(int workoutLoadBonus) {
        this.workoutLoadBonus = workoutLoadBonus;
    }

    public Long getId() {
        return id;
    }

    /**
     * Passing null returns the object to the id-less state it starts in.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getVideoResumeTime() {
        return videoResumeTime;
    }

    public void setVideoResumeTime(long videoResumeTime) {
        this.videoResumeTime = videoResumeTime;
    }

    public int getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(int avgPower) {
        this.avgPower = avgPower;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * The parameter works without this. only because its name differs from isComplete; renaming it
     * to isComplete would shadow the field and turn the line into a self-assignment.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public int getGeonauteExportStatus() {
        return geonauteExportStatus;
    }

    /**
     * No range check is made, so codes outside GEONAUTE_STATUS_NONE to
     * GEONAUTE_STATUS_EXPORT_ERROR are stored as given.
     */
    public void setGeonauteExportStatus(int geonauteExportStatus) {
        this.geonauteExportStatus = geonauteExportStatus;
    }

    public long getGeonauteExportId() {
        return geonauteExportId;
    }

    public void setGeonauteExportId(long geonauteExportId) {
        this.geonauteExportId = geonauteExportId;
    }

    public String getGeonauteExportPlatformId() {
        return geonauteExportPlatformId;
    }

    public void setGeonauteExportPlatformId(String geonauteExportPlatformId) {
        this.geonauteExportPlatformId = geonauteExportPlatformId;
    }

    public long getGeonauteExportTimestamp() {
        return geonauteExportTimestamp;
    }

    public void setGeonauteExportTimestamp(long geonauteExportTimestamp) {
        this.geonauteExportTimestamp = geonauteExportTimestamp;
    }

    public long getLastStartTimestamp() {
        return lastStartTimestamp;
    }

    public void setLastStartTimestamp(long lastStartTimestamp) {
        this.lastStartTimestamp = lastStartTimestamp;
    }

    public int getLastStep() {
        return lastStep;
    }

    public void setLastStep(int lastStep) {
        this.lastStep = lastStep;
    }

    public JalriliaVideo getJalriliaVideo() {
        return jalriliaVideo;
    }

    public void setJalriliaVideo(JalriliaVideo jalriliaVideo) {
        this.jalriliaVideo = jalriliaVideo;
    }

    public JalriliaProfileTraining getJalriliaProfileTraining() {
        return jalriliaProfileTraining;
    }

    public void setJalriliaProfileTraining(JalriliaProfileTraining jalriliaProfileTraining) {
        this.jalriliaProfileTraining = jalriliaProfileTraining;
    }

    public int getSessionsCount() {
        return sessionsCount;
    }

    public void setSessionsCount(int sessionsCount) {
        this.sessionsCount = sessionsCount;
    }

    public long getAccumulatedPower() {
        return accumulatedPower;
    }

    public void setAccumulatedPower(long accumulatedPower) {
        this.accumulatedPower = accumulatedPower;
    }

    public String getLastJalriliaPrimaryEquipment() {
        return lastJalriliaPrimaryEquipment;
    }

    public void setLastJalriliaPrimaryEquipment(String lastJalriliaPrimaryEquipment) {
        this.lastJalriliaPrimaryEquipment = lastJalriliaPrimaryEquipment;
    }

    /**
     * The getter shares the field's name, which Java allows because methods and fields live in
     * separate namespaces.
     */
    public boolean hasUnfinishedSession() {
        return hasUnfinishedSession;
    }

    public void setHasUnfinishedSession(boolean hasUnfinishedSession) {
        this.hasUnfinishedSession = hasUnfinishedSession;
    }

    public int getContestModeGender() {
        return contestModeGender;
    }

    public void setContestModeGender(int contestModeGender) {
        this.contestModeGender = contestModeGender;
    }

    public String getContestModeLastName() {
        return contestModeLastName;
    }

    public void setContestModeLastName(String contestModeLastName) {
        this.contestModeLastName = contestModeLastName;
    }

    public String getContestModeFirstName() {
        return contestModeFirstName;
    }

    public void setContestModeFirstName(String contestModeFirstName) {
        this.contestModeFirstName = contestModeFirstName;
    }

    public String getContestModeEmail() {
        return contestModeEmail;
    }

    public void setContestModeEmail(String contestModeEmail) {
        this.contestModeEmail = contestModeEmail;
    }

    public boolean isContestModeOptIn() {
        return contestModeOptIn;
    }

    public void setContestModeOptIn(boolean contestModeOptIn) {
        this.contestModeOptIn = contestModeOptIn;
    }

    public boolean isContestMode() {
        return isContestMode;
    }

    /**
     * As with setComplete, the assignment works without this. only because the parameter name
     * differs from the field isContestMode.
     */
    public void setContestMode(boolean contestMode) {
        isContestMode = contestMode;
    }

    public int getAccumulatedKCalories() {
        return accumulatedKCalories;
    }

    public void setAccumulatedKCalories(int accumulatedKCalories) {
        this.accumulatedKCalories = accumulatedKCalories;
    }

    public int getActivityIntId() {
        return activityIntId;
    }

    public void setActivityIntId(int activityIntId) {
        this.activityIntId = activityIntId;
    }

    public String getMatesActivities() {
        return matesActivities;
    }

    public void setMatesActivities(String matesActivities) {
        this.matesActivities = matesActivities;
    }

    public int getStatsDpi() {
        return statsDpi;
    }

    public void setStatsDpi(int statsDpi) {
        this.statsDpi = statsDpi;
    }

    public float getStatsPhysicalSize() {
        return statsPhysicalSize;
    }

    public void setStatsPhysicalSize(float statsPhysicalSize) {
        this.statsPhysicalSize = statsPhysicalSize;
    }

    public int getStatsOrientation() {
        return statsOrientation;
    }

    public void setStatsOrientation(int statsOrientation) {
        this.statsOrientation = statsOrientation;
    }

    public String getStatsExternalMode() {
        return statsExternalMode;
    }

    public void setStatsExternalMode(String statsExternalMode) {
        this.statsExternalMode = statsExternalMode;
    }

    public String getContestModeCustomFieldName() {
        return contestModeCustomFieldName;
    }

    public void setContestModeCustomFieldName(String contestModeCustomFieldName) {
        this.contestModeCustomFieldName = contestModeCustomFieldName;
    }

    public String getContestModeCustomFieldValue() {
        return contestModeCustomFieldValue;
    }

    public void setContestModeCustomFieldValue(String contestModeCustomFieldValue) {
        this.contestModeCustomFieldValue = contestModeCustomFieldValue;
    }

    public String getAdditionalSensorsV3() {
        return additionalSensorsV3;
    }

    public void setAdditionalSensorsV3(String additionalSensorsV3) {
        this.additionalSensorsV3 = additionalSensorsV3;
    }

    /**
     * Writes every field except additionalSensorsV3. This includes the contest-mode names and
     * email, so logging the result logs them as well. A null jalriliaVideo or
     * jalriliaProfileTraining prints as "null".
     */
    @Override
    public String toString() {
        // Each + step converts its operand with String.valueOf, so a null string prints inside its
        // quotes, as in hashId='null', and floats use Java's default form, such as 12.5.
        return "JalriliaActivity{" +
                "id=" + id +
                ", hashId='" + hashId + '\'' +
                ", activityIntId=" + activityIntId +
                ", jalriliaPrimaryEquipment='" + jalriliaPrimaryEquipment + '\'' +
                ", simulationEngineEnabled=" + simulationEngineEnabled +
                ", timezoneOffset=" + timezoneOffset +
                ", additionalSensors='" + additionalSensors + '\'' +
                ", videoId='" + videoId + '\'' +
                ", bikeType='" + bikeType + '\'' +
                ", equipmentId=" + equipmentId +
                ", equipmentWeight=" + equipmentWeight +
                ", manufacturerId=" + manufacturerId +
                ", modelId=" + modelId +
                ", coordUser='" + coordUser + '\'' +
                ", userId='" + userId + '\'' +
                ", wheelCircumference=" + wheelCircumference +
                ", trainingModeOrdinal=" + trainingModeOrdinal +
                ", intervalTrainingId=" + intervalTrainingId +
                ", equipmentMode=" + equipmentMode +
                ", startTimestamp=" + startTimestamp +
                ", roomId='" + roomId + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", workoutLoad=" + workoutLoad +
                ", workoutLoadBonus=" + workoutLoadBonus +
                ", videoResumeTime=" + videoResumeTime +
                ", avgPower=" + avgPower +
                ", avgSpeed=" + avgSpeed +
                ", isComplete=" + isComplete +
                ", geonauteExportStatus=" + geonauteExportStatus +
                ", geonauteExportId=" + geonauteExportId +
                ", geonauteExportPlatformId='" + geonauteExportPlatformId + '\'' +
                ", geonauteExportTimestamp=" + geonauteExportTimestamp +
                ", isContestMode=" + isContestMode +
                ", contestModeGender=" + contestModeGender +
                ", contestModeLastName='" + contestModeLastName + '\'' +
                ", contestModeFirstName='" + contestModeFirstName + '\'' +
                ", contestModeEmail='" + contestModeEmail + '\'' +
                ", contestModeOptIn=" + contestModeOptIn +
                ", contestModeCustomFieldName='" + contestModeCustomFieldName + '\'' +
                ", contestModeCustomFieldValue='" + contestModeCustomFieldValue + '\'' +
                ", accumulatedKCalories=" + accumulatedKCalories +
                ", statsDpi=" + statsDpi +
                ", statsPhysicalSize=" + statsPhysicalSize +
                ", statsOrientation=" + statsOrientation +
                ", statsExternalMode='" + statsExternalMode + '\'' +
                ", lastStartTimestamp=" + lastStartTimestamp +
                ", lastStep=" + lastStep +
                ", jalriliaVideo=" + jalriliaVideo +
                ", jalriliaProfileTraining=" + jalriliaProfileTraining +
                ", sessionsCount=" + sessionsCount +
                ", accumulatedPower=" + accumulatedPower +
                ", lastJalriliaPrimaryEquipment='" + lastJalriliaPrimaryEquipment + '\'' +
                ", hasUnfinishedSession=" + hasUnfinishedSession +
                ", matesActivities='" + matesActivities + '\'' +
                '}';
    }
}
