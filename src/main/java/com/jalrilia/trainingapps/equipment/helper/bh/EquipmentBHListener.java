package com.jalrilia.trainingapps.equipment.helper.bh;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

/**
 * Callback when elliptical, bike or treadmill BH instanciated
 */

public interface EquipmentBHListener {
    /**
     * Receives the typed equipment, already marked connected, and its type code.
     */
    void onEquipmentGetType(Equipment equipment, int type);
}
