/*
 * Receives the parsed list of equipment brands, or an error signal with no arguments.
 */
package com.jalrilia.api.helper.rx;

import com.jalrilia.api.helper.EquipmentBrand;

import java.util.List;

public interface EquipmentListInterface {
    void onEquipmentListSuccess(List<EquipmentBrand> equipmentBrandList);
    void onEquipmentListError();
}
