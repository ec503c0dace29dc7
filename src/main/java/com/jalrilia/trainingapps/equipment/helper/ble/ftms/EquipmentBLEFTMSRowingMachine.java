/*
 * Rowing machine variant. It reports distance, cadence, speed and power, and decodes rowing data
 * notifications into cadence, stroke count, speed, power and heart rate. The stroke count it
 * stores lets the base loop zero the values after six idle seconds. sendTrackResistance writes the
 * slope with the same hundredths encoding as the bike.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ftms;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.util.UUID;

public class EquipmentBLEFTMSRowingMachine extends EquipmentBLEFTMS {

    public EquipmentBLEFTMSRowingMachine(Context context, String address) {
        super(context, address);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE;
        mCanStaleData = true;

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

        setIntervalTrainingEnabled(true);
    }

    @Override
    public void onDataChanged(UUID characteristic, byte[] data) {
        super.onDataChanged(characteristic, data);
        Log.d("", "ON DATA CHANGED");
        if (CHARACTERISTIC_ROWING_MACHINE_DATA.equals(characteristic)) {

            if (data.length < 2) {
                return;
            }
            // The flag bits come from the first two bytes, and the cursor advances past each field
            // they mark present.
            int iFlag = data[0] * 256 + data[1];
            // index of the last byte consumed so far
            int firstBit = 0;

            // When this bit is clear, byte 2 is cadence in half units (raw 48 gives 24). Bytes 3
            // and 4 are the little-endian stroke count used by the base idle check.
            if ((iFlag & 0x0100) == 0) {
                if (data.length <= firstBit + 4) {
                    return;
                }
                mCurrentCadence = (int)((data[firstBit + 2] & 0xFF) * 0.5);
                Log.i("", "CADENCE " + mCurrentCadence);
                currentStrokes = (data[firstBit + 4] & 0xFF)* 256 + (data[firstBit + 3] & 0xFF);

                firstBit = firstBit + 4;
            } else {
                firstBit = firstBit + 1;
            }

            if ((iFlag & 0x0200) == 512) {
                // This bit skips a one-byte field.
                firstBit = firstBit + 1;
            }


            if ((iFlag & 0x0400) == 1024) {
                firstBit = firstBit + 3;
            }

            if ((iFlag & 0x0800) == 2048) {
                // The cursor advances before reading, so the value is low byte at firstBit - 1 and
                // high byte at firstBit.
                firstBit = firstBit + 2;
                if (data.length <= firstBit) {
                    return;
                }
                float time = (data[firstBit] & 0xFF) * 256 + (data[firstBit - 1] & 0xFF);
                if (time != 0) {
                    // 1800 / time turns seconds per 500 m into km/h, for example 120 gives 15. A
                    // zero time sets speed to 0 instead of dividing by zero.
                    mCurrentSpeed = 1800 / time;
                } else {
                    mCurrentSpeed = 0;
                }
                Log.i("", "SPEED " + mCurrentSpeed);
            }

            if ((iFlag & 0x1000) == 4096) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x2000) == 8192) {
                firstBit = firstBit + 2;
                if (data.length <= firstBit) {
                    return;
                }
                // Power uses the same advance-then-read order: low byte at firstBit - 1, high byte
                // at firstBit.
                mCurrentPower = (data[firstBit] & 0xFF) * 256 + (data[firstBit - 1] & 0xFF);
                Log.i("", "POWER " + mCurrentPower);
            }

            if ((iFlag & 0x4000) == 16384) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x8000) == 32768) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 1) == 1) {
                firstBit = firstBit + 5;
            }

            if ((iFlag & 2) == 2) {
                if (data.length <= firstBit + 1) {
                    return;
                }
                // Heart rate is one unsigned byte just past the cursor.
                mCurrentHeartRate = data[firstBit + 1] & 0xFF;
            }

        }
    }

    @Override
    public void sendTrackResistance(float slope) {
        super.sendTrackResistance(slope);
        // Example: slope 3 becomes 300, sent as low byte 44 and high byte 1. Negative slopes wrap
        // by adding 65536.
        int level = (int) (slope * 100);
        if (slope < 0) {
            level = level + 65536; // for negative values
        }
        int level_low = level % 256;
        int level_high = (level - level_low) / 256;
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
        mBLEManager.writeData(new byte[]{OP_CODE_TRACK_RESISTANCE, 0x00, 0x00, (byte) level_low, (byte) level_high, (byte) (mRollingResistance * 10000), (byte) (mWindResistance * 100)});
    }
}
