/*
 * Checks that a raw BLE scan record is parsed into advertisement data. The company id is read from
 * a manufacturer-specific record, and a record holding only flags gives no advertisement data at
 * all.
 */
package com.ralrevio.connector.conn.stacks.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BTLEAdvDataTest {

    @Test
    public void manufacturerDataGivesTheCompanyId() {
        // flags record, then manufacturer specific data: company 0x0123, one payload byte
        byte[] scanRecord = {2, 0x01, 0x06, 4, (byte) 0xFF, 0x23, 0x01, 0x42};
        BTLEAdvData advData = BTLEScanRecord.getAdvDataFromScanRecord(SensorType.HEARTRATE, scanRecord);
        // The company bytes 0x23, 0x01 are read low byte first, giving 0x0123.
        assertEquals(0x0123, advData.getAdvDataValue(BTLEAdvDataValue.Type.COMPANY_ID));

        assertNull(BTLEScanRecord.getAdvDataFromScanRecord(SensorType.HEARTRATE, new byte[] {2, 0x01, 0x06}));
    }
}
