/*
 * Holds one stored equipment record: a name, a connection string, numeric and unique ids, the
 * profile it belongs to, an activity type, two registration flags, a type and an interactivity
 * string. Every member is a plain field accessor except getInteractivity's null handling and
 * toString, so the object carries the stored row's values unchanged.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the JalriliaEquipment table. The DAO queries columns by these field names
 * (profileId, isPrimaryForAProfile, activityType, uniqueId), so renaming a field breaks those
 * queries.
 */
@Entity
public class JalriliaEquipment {
    /**
     * Stays null until the row is inserted; with autoGenerate on, the database chooses the key,
     * and JalriliaEquipmentDao.insert returns that key as a long.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id = null;
    private String name;
    private String connectionString;
    private int jalriliaEquipmentId;
    private String uniqueId;
    private Long profileId;
    /**
     * getPrimaryForProfile finds only rows where this flag is true, matching the stored value 1; a
     * new object starts as not primary.
     */
    private boolean isPrimaryForAProfile = false;
    /**
     * getAdditionalsForProfile skips rows where this is 0 and returns rows with any other value;
     * getAdditionalForProfile looks up a row by the exact value.
     */
    private int activityType;
    private boolean isRegistered;
    private boolean isRegisteredV3;
    private String equipmentType;
    private String interactivity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }

    public int getJalriliaEquipmentId() {
        return jalriliaEquipmentId;
    }

    public void setJalriliaEquipmentId(int jalriliaEquipmentId) {
        this.jalriliaEquipmentId = jalriliaEquipmentId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public boolean isPrimaryForAProfile() {
        return isPrimaryForAProfile;
    }

    public void setPrimaryForAProfile(boolean primaryForAProfile) {
        isPrimaryForAProfile = primaryForAProfile;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public boolean isRegisteredV3() {
        return isRegisteredV3;
    }

    public void setRegisteredV3(boolean registeredV3) {
        isRegisteredV3 = registeredV3;
    }

    /**
     * Output covers every field except interactivity.
     */
    @Override
    public String toString() {
        return "JalriliaEquipment{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", connectionString='" + connectionString + '\'' +
                ", jalriliaEquipmentId=" + jalriliaEquipmentId +
                ", uniqueId='" + uniqueId + '\'' +
                ", profileId=" + profileId +
                ", isPrimaryForAProfile=" + isPrimaryForAProfile +
                ", activityType=" + activityType +
                ", isRegistered=" + isRegistered +
                ", isRegisteredV3=" + isRegisteredV3 +
                ", equipmentType='" + equipmentType + '\'' +
                '}';
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getInteractivity() {
        // Returns an empty string in place of null, so callers can compare or display the value
        // without a null check; an unset field and one set to null both read the same way.
        return interactivity == null ? "" : interactivity;
    }

    public void setInteractivity(String interactivity) {
        this.interactivity = interactivity;
    }
}
