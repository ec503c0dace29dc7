/*
 * Contract for frame decoders: parseData receives a raw frame and, as in FitBicycleDeviceDao,
 * routes it to parseStatus or setData.
 */
package com.xm.fit.fsble.landavio.dao;

import com.xm.fit.fsble.landavio.device.FitSportDevice;

public interface FitDeviceInterface {

    public void parseData(FitSportDevice fitSportDevice, byte[] data);

    public void parseStatus(FitSportDevice fitSportDevice, byte[] data);

    public void setData(FitSportDevice fitSportDevice, byte[] data);
}
