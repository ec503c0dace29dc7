/*
 * Holds one stored profile: a name, when it was last used, bike and wheel settings, manufacturer
 * and model choices, a sensor type number and simulation settings. Apart from toString, every
 * member is a plain accessor, so the class does no checking of the values it stores.
 */
package com.jalrilia.api.helper.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the JalriliaProfile table. The field initialisers are the defaults for a profile
 * built in code. Loading a row from the table replaces every persisted field with its stored
 * value.
 */
@Entity
public class JalriliaProfile {
    /**
     * Null until the row is inserted; with autoGenerate on, the database picks the key, which
     * JalriliaProfileDao.insert returns.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id = null;

    private String name;
    /**
     * JalriliaProfileDao.getAll sorts on this value in ascending order, so profiles with smaller
     * values come first.
     */
    private long dateUsed;
    private int bikeTypeId;
    /**
     * A new profile starts at 2096; the setter enforces no range.
     */
    private float wheelCircumference = 2096f;
    private int bikeWeight;
    /**
     * Manufacturer and model both start as the pair -1 and "Unknown". The id and the name are
     * stored separately, so nothing here keeps them in step when one of them changes.
     */
    private int manufacturerId = -1;
    private String manufacturerName = "Unknown";
    /**
     * Starts false; the class stores this flag but never reads it itself.
     */
    private boolean isManufacturerIdFixed;
    private int modelId = -1;
    private String modelName = "Unknown";
    /**
     * Has no default, so it stays null until set; toString then prints it as null inside quotes.
     */
    private String modelFilter;
    /**
     * Stored as a bare int, 0 for a new profile; this class does not check it against any range.
     */
    private int sensorTypeOrdinal;
    /**
     * Enabled by default, unlike the other boolean, which starts false.
     */
    private boolean isSimulationEngineEnabled = true;
    /**
     * Starts at 25; the setter accepts any int.
     */
    private int strideEffortCoefficient = 25;

    /**
     * Explicitly 0, the same value an unset float field would get.
     */
    private float difficultyRate = 0;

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

    public long getDateUsed() {
        return dateUsed;
    }

    public void setDateUsed(long dateUsed) {
        this.dateUsed = dateUsed;
    }

    public int getBikeTypeId() {
        return bikeTypeId;
    }

    public void setBikeTypeId(int bikeTypeId) {
        this.bikeTypeId = bikeTypeId;
    }

    public float getWheelCircumference() {
        return wheelCircumference;
    }

    public void setWheelCircumference(float wheelCircumference) {
        this.wheelCircumference = wheelCircumference;
    }

    public int getBikeWeight() {
        return bikeWeight;
    }

    public void setBikeWeight(int bikeWeight) {
        this.bikeWeight = bikeWeight;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public boolean isManufacturerIdFixed() {
        return isManufacturerIdFixed;
    }

    public void setManufacturerIdFixed(boolean manufacturerIdFixed) {
        isManufacturerIdFixed = manufacturerIdFixed;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelFilter() {
        return modelFilter;
    }

    public void setModelFilter(String modelFilter) {
        this.modelFilter = modelFilter;
    }

    public int getSensorTypeOrdinal() {
        return sensorTypeOrdinal;
    }

    public void setSensorTypeOrdinal(int sensorTypeOrdinal) {
        this.sensorTypeOrdinal = sensorTypeOrdinal;
    }

    public boolean isSimulationEngineEnabled() {
        return isSimulationEngineEnabled;
    }

    public void setSimulationEngineEnabled(boolean simulationEngineEnabled) {
        isSimulationEngineEnabled = simulationEngineEnabled;
    }

    public int getStrideEffortCoefficient() {
        return strideEffortCoefficient;
    }

    public void setStrideEffortCoefficient(int strideEffortCoefficient) {
        this.strideEffortCoefficient = strideEffortCoefficient;
    }

    public float getDifficultyRate() {
        return difficultyRate;
    }

    public void setDifficultyRate(float difficultyRate) {
        this.difficultyRate = difficultyRate;
    }

    /**
     * Prints every field, including id, so a profile that was never saved shows id=null.
     */
    @Override
    public String toString() {
        return "JalriliaProfile{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", dateUsed=" + dateUsed +
                ", bikeTypeId=" + bikeTypeId +
                ", wheelCircumference=" + wheelCircumference +
                ", bikeWeight=" + bikeWeight +
                ", manufacturerId=" + manufacturerId +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", isManufacturerIdFixed=" + isManufacturerIdFixed +
                ", modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                ", modelFilter='" + modelFilter + '\'' +
                ", sensorTypeOrdinal=" + sensorTypeOrdinal +
                ", isSimulationEngineEnabled=" + isSimulationEngineEnabled +
                ", strideEffortCoefficient=" + strideEffortCoefficient +
                ", difficultyRate=" + difficultyRate +
                '}';
    }
}
