/*
 * Log tag shared by this package: the class's fully qualified name.
 */
package com.jalrilia.equipmentbrandfitshow

val TAG: String = NewEquipmentBLELandaVio::class.java.getName()
