package com.jalrilia.trainingapps.helper.onboarding.equipment

/**
 * Fully qualified class name of EquipmentBrandFragment, computed once at file load.
 */
val ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT = EquipmentBrandFragment::class.java.name
private const val PARAM_ID_NAME_PRIMARY_ANT_PLUS_BIKE_SPEED_CADENCE = "antPlusBikeSpeedCadence"
private const val PARAM_ID_NAME_PRIMARY_BIKE_SPEED_CADENCE = "bikeSpeedCadence"
