/*
 * Adds nothing to its parent; it passes the context, address and manufacturer id straight to the
 * parent's constructor.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.sunway;

import android.content.Context;

public class EquipmentBTLESunwayGeneric extends EquipmentBTLESunway  {
    public EquipmentBTLESunwayGeneric(Context pContext, String pAddress, int manufacturerId) {
        super(pContext, pAddress, manufacturerId);
    }
}
