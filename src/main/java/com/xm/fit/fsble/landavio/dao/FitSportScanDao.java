/*
 * Walks a BLE advertisement record to find the first manufacturer-specific structure (AD type
 * 0xFF) of at least 0x0D bytes. It checks that structure's 12-byte XOR checksum and, only if that
 * passes, sets the device type from the top four bits of an id built from its bytes. A record with
 * no such structure, or with a failed checksum, leaves the device unchanged.
 */
package com.xm.fit.fsble.landavio.dao;

import com.xm.fit.fsble.landavio.device.DeviceType;
import com.xm.fit.fsble.landavio.device.FitSportDevice;

/**
 * 扫描数据处理
 */
public class FitSportScanDao {
    public static void processData(FitSportDevice fitSportDevice) {
        byte[] broadData = fitSportDevice.getScanRecord();
        int rssi = fitSportDevice.getRssi();
        if (broadData == null)
            return;
        int type = 0;
        long idByte1 = 0;
        long idByte2 = 0;
        long idByte3 = 0;
        boolean checkOk = false;
        // Each AD structure is [length][type][data]; skipping length+1 bytes moves to the next
        // one. For example, 02 01 06 moves i from 0 to 3.
        for (int i = 0; i < broadData.length; ) {
            //提取数据
            if (broadData[i] == 0) {//长度为0跳出循环
                break;
            } else if (i + 1 >= broadData.length) {
                break;
            } else if ((broadData[i + 1] & 0xff) != 0xff || (broadData[i] & 0xff) < 0x0d) {//判断厂商ID,以及数据长度
                i += (broadData[i] & 0xff) + 1;
                continue;
            }
            // Bytes i+2 through i+13 are read below, so a truncated structure ends the search.
            if (i + 13 >= broadData.length) {
                break;
            }
            // The type byte sits at i+2, and bytes i+3 to i+5 are shifted into bits 8 to 31 of the
            // id.
            type = broadData[2 + i] & 0xff;
            idByte1 = (broadData[3 + i] & 0xff) << 8;
            idByte2 = (broadData[4 + i] & 0xff) << 16;
            idByte3 = (long) (broadData[5 + i] & 0xff) << 24;
            // 12个字节异或结果为0时校验通过
            int CHECK = type;
            for (int j = 0; j < 11; j++) {
                CHECK = CHECK ^ (broadData[3 + i + j] & 0xff);
            }
            if (CHECK == 0) {
                checkOk = true;
            }
            // Only the first matching structure is examined, whether its checksum passes or fails.
            break;
        }
        if (checkOk) {
            // Dividing by 2^28 keeps bits 28 to 31, which is the high nibble of byte i+5, since
            // every other term is below 2^28. For example, 0x3A gives 3, and the result is always
            // 0 to 15.
            fitSportDevice.setDeviceType(DeviceType.getDeviceType(
                    (int) ((idByte1 + idByte2 + idByte3 + type) / 268435456L)));
            fitSportDevice.setRssi(rssi);
        }


    }
}
