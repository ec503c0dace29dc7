/*
 * Display contract driven by EquipmentDataPresenter. The presenter passes null to the value
 * setters when a reading is missing, or when the value is shown in the matching additional field
 * instead.
 */
package com.jalrilia.trainingapps.helper.profile.info;

public interface EquipmentDataView {
    void setProfileName(String name);

    void enableSpeed(boolean show);
    void enablePower(boolean show);
    void enableCadence(boolean show);
    void enableHeartRate(boolean show);

    void setSpeed(String speed);
    void setPower(String power);
    void setCadence(String cadence);
    void setHeartRate(String heartRate);

    /**
     * Called in place of the main setter when the profile manager reports an additional source for
     * that metric.
     */
    void setAdditionalPower(String power);
    void setAdditionalCadence(String cadence);
    void setAdditionalHeartRate(String heartRate);

    void setViewBitGym();
    void setViewHeartRate();
    void setViewSpm();
    
    void setCadenceAsAdditional();
    void setHeartRateAsAdditional();
    void setPowerAsAdditional();

	void setPrimaryStatus(EquipmentDataPresenter.EQUIPMENT_STATUS status);
}
