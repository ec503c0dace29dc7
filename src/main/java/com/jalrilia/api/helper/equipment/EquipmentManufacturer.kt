package com.jalrilia.api.helper.equipment

/**
 * An equipment brand of the local catalogue: its API id and name.
 */
class EquipmentManufacturer(val id: Int, val name: String)
