/*
 * Shared constants for the equipment onboarding screens: the root fragment tag and a bundle key.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment

val ROOT_CURRENT_FRAGMENT_EQUIPMENT = EquipmentFragment::class.java.name
var KEY_ID_TYPE_MACHINES = "idType"
