/*
 * Sets up a BLE connection for a footpod by naming a service, the characteristic it needs and a
 * searched characteristic. Calibration commands are sent as raw writes to the searched
 * characteristic. Three fixed four-byte commands are exposed through static getters for callers to
 * pass in. An enum lists the two footpod setups, each tying an id to an equipment type, a display
 * label, a drawable and an equipment id.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.footpod.lib;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bleconnection.BLEConnection;
import com.jalrilia.trainingapps.equipment.helper.btle.R;

public class Footpod extends BLEConnection {
    
    protected static final byte[] SHOE_DOWN = new byte[]{0x0, 0x0, 0x0, 0x10};
    protected static final byte[] SHOE_UP   = new byte[]{0x1, 0x0, 0x0, 0x10};
    protected static final byte[] BIKE      = new byte[]{0x4, 0x0, 0x0, 0x14};

    public Footpod(String address, Context context) {
        super(address, context);
        // These fields are inherited from BLEConnection and hold 128-bit UUID strings.
        neededServiceUuid    = "00001814-0000-1000-8000-00805f9b34fb";
        neededCharacteristic = "00002a53-0000-1000-8000-00805f9b34fb";
        searchedCharacteristic = "00002aff-0000-1000-8000-00805f9b34fb";
        
    }

    public static byte[] getShoeDown() {
        return SHOE_DOWN;
    }

    public static byte[] getShoeUp() {
        return SHOE_UP;
    }

    public static byte[] getBIKE() {
        return BIKE;
    }

    public void setCalibrationCommand(byte[] command) {
        // The command goes to the searched characteristic, not the needed one.
        super.sendCommand(command, searchedCharacteristic);
    }
    
   /**
    * Ids 0 and 1 and equipment ids 23 and 24 are passed explicitly, so reordering the constants
    * leaves them unchanged.
    */
   public enum FOOTPOD_EQUIPMENT_TYPE {
       FOOTPOD_TREADMILL(0, Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, "Footpod for Treadmill", R.drawable.equipment_treadmill, 23),
       FOOTPOD_BIKE(1, Equipment.EQUIPMENT_TYPE.TYPE_BIKE, "Footpod for Bike", R.drawable.veloappartement, 24);

        private int id;
        private Equipment.EQUIPMENT_TYPE equipmentType;
        private String product;
        private int drawableRessourceId;
        private int jalriliaEquipmentId;

       FOOTPOD_EQUIPMENT_TYPE(int id, Equipment.EQUIPMENT_TYPE equipmentType, String product, int drawableRessourceId, int jalriliaEquipmentId) {
            this.id = id;
           this.equipmentType = equipmentType;
            this.product = product;
           this.drawableRessourceId = drawableRessourceId;
           this.jalriliaEquipmentId = jalriliaEquipmentId;
        }
       public int getId() {
           return id;
       }



       public Equipment.EQUIPMENT_TYPE getEquipmentType() {
           return equipmentType;
       }

       public String getProduct() {
           return product;
       }

       public int getDrawableRessourceId() {
           return drawableRessourceId;
       }

       public int getJalriliaEquipmentId() {
           return jalriliaEquipmentId;
       }


   }
    
}
