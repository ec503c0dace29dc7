/*
 * Declares the callbacks for the equipment connection steps: the chosen equipment id, a connection
 * success, an error carrying the advanced equipment type, and the outcome of a Next click.
 */
package com.jalrilia.trainingapps.equipment.helper;

import com.jalrilia.trainingapps.equipment.helper.fragment.AdvancedFragment;

/**
 * Implemented by the Activity hosting an AdvancedFragment.
 */
public interface OnDeviceConnectionListener {

    void onJalriliaIdChoosed(int jalriliaEquipmentId);

    void onConnectionSuccess();

    void onConnectionError(AdvancedFragment.ADVANCED_EQUIPMENT_TYPE advancedEquipmentType);

    void onClickNextSuccess(boolean success);
}
