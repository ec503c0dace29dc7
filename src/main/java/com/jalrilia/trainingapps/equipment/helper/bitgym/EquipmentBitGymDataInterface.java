/*
 * Two callbacks through which raw cadence and effort samples arrive.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

public interface EquipmentBitGymDataInterface {
    void onCadence(float cadence);
    void onEffort(float effort);
}
