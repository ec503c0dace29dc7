/*
 * Builds the simulated device subclass that matches the product type in the given connection
 * params. Each supported product type maps to one class. Any other type triggers the logger's
 * assertion and falls back to a simulated heart-rate monitor.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class SIMDeviceFactory {

    /**
     * Every branch returns a new instance, so each call creates a separate simulated device with
     * its own poller already started.
     */
    public static SIMDevice create(Context context, SIMConnectionParams cp, BaseDevice.Observer observer) {
        final ProductType productType = cp.getProductType();
        switch (productType) {
        case GENERIC_HEARTRATE:
            return new SIMDeviceHrm(context, cp, observer);

        case WAHOO_RFLKT_PLUS:
            return new SIMDeviceRflkt(context, cp, observer);

        case GENERIC_BIKE_POWER:
            return new SIMDevicePwr(context, cp, observer);

        case ASSIOMA_PM_LEFT:
            return new SIMDevicePwrSpdCad(context, cp, observer);
            
        case GENERIC_FOOTPOD:
            return new SIMDeviceFoot(context, cp, observer);

        case WAHOO_RPM:
            return new SIMDeviceRpmCrank(context, cp, observer);
            
        case WAHOO_RPM_SPEED:
            return new SIMDeviceRpmSpeed(context, cp, observer);

        case WAHOO_BLUESC:
            return new SIMDeviceBlueSc(context, cp, observer);
            
        case SHIMANO_DI2:
            return new SIMDeviceDi2(context, cp, observer);
        
        case PIONEER_PM:
        	return new SIMDevicePioneer(context, cp, observer);
        	
        case WAHOO_KICKR_BIKE:
        	return new SIMDeviceKickrBike(context, cp, observer);
            
        default:
            // Reports the unhandled product type, then falls through to a heart-rate simulation so
            // callers still get a device.
            Logger.assert_(productType);
            return new SIMDeviceHrm(context, cp, observer);
        }

    }

}
