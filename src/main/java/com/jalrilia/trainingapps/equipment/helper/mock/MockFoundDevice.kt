package com.jalrilia.trainingapps.equipment.helper.mock

import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice

/**
 * Wraps a FoundDevice tagged with the MOCK network type and a display name naming the equipment type.
 */
class MockFoundDevice(equipmentType:String) {
    val foundDevice: FoundDevice
    init {
        foundDevice = FoundDevice()
        foundDevice.connectionString = ""
        foundDevice.networkType = Equipment.NETWORK_TYPE.MOCK
        foundDevice.name = "Simulateur $equipmentType"
    }
}
