/*
 * Indoor bike variant. It declares the bike type, accepts slope and reports distance, cadence,
 * speed and power. It decodes indoor bike data notifications into the base fields by walking a
 * byte cursor over the fields that the flag bits mark present. It also runs the control point
 * handshake: request control, then start; if a start fails, it stops and starts again; once
 * started, it applies slope 5. sendTrackResistance encodes the slope as signed hundredths before
 * writing it.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ftms;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.util.UUID;

public class EquipmentBLEFTMSBike extends EquipmentBLEFTMS {

    public EquipmentBLEFTMSBike(Context context, String address) {
        super(context, address);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        // Slope received here reaches the base receive, which calls setSlope and then this class's
        // sendTrackResistance.
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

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
        if (CHARACTERISTIC_INDOOR_BIKE_DATA.equals(characteristic)) {
            if (data.length < 2) {
                return;
            }

            // The first two bytes hold the flag bits tested below. Each bit that is set either
            // reads its field or only moves the cursor past it.
            int iFlag = data[0] * 256 + data[1];
            // index of the last byte consumed so far
            int firstBit = 0;

            // When this bit is clear, speed is in bytes 2 and 3, little-endian, in 0.01 units. For
            // example, low 232 and high 3 give 1000 × 0.01 = 10.0.
            if ((iFlag & 0x0100) == 0) {
                if (data.length <= firstBit + 3) {
                    return;
                }
                 Log.i("", "SPEED " + Integer.toHexString(data[firstBit + 3] & 0xFF) + " - " + Integer.toHexString(data[firstBit + 2] & 0xFF));
                mCurrentSpeed = ((data[firstBit + 3] & 0xFF) * 256 + (data[firstBit + 2] & 0xFF)) * 0.01f;
                firstBit = firstBit + 3;
            } else {
                // With the bit set, no speed is read and the cursor stops at the second flag byte.
                firstBit = firstBit + 1;
            }

            if ((iFlag & 0x0200) == 512) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x0400) == 1024) {
                if (data.length <= firstBit + 2) {
                    return;
                }
                Log.i("", "CADENCE " + Integer.toHexString(data[firstBit + 2] & 0xFF) + " - " + Integer.toHexString(data[firstBit + 1] & 0xFF));
                // Cadence comes in half units, so raw 180 gives 90.
                mCurrentCadence = (int)(((data[firstBit + 2] & 0xFF) * 256 + (data[firstBit + 1] & 0xFF)) * 0.5);
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x0800) == 2048) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x1000) == 4096) {
                // This field is three bytes long, so the cursor skips three.
                firstBit = firstBit + 3;
            }

            if ((iFlag & 0x2000) == 8192) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x4000) == 16384) {
                if (data.length <= firstBit + 2) {
                    return;
                }
                // Power is read as an unsigned little-endian 16-bit value.
                mCurrentPower = (data[firstBit + 2] & 0xFF) * 256 + (data[firstBit + 1] & 0xFF);
                firstBit = firstBit + 2;
            }

            if ((iFlag & 0x8000) == 32768) {
                firstBit = firstBit + 2;
            }

            if ((iFlag & 1) == 1) {
                // A flag in the low byte skips a five-byte field before heart rate.
                firstBit = firstBit + 5;
            }

            if ((iFlag & 2) == 2) {
                if (data.length <= firstBit + 1) {
                    return;
                }
                // Heart rate is a single unsigned byte.
                mCurrentHeartRate = data[firstBit + 1] & 0xFF;
            }
        } else if (CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT.equals(characteristic)) {
            // A response needs three bytes: the response code, the request op code and the result.
            if (data.length < 3) {
                return;
            }

            boolean isSuccess = data[2] == OP_CODE_RESULT_SUCCESS;

            if (data[0] != OP_CODE_RESPONSE_OP_CODE) {
                return;
            }
            if (data[1] == OP_CODE_REQUEST_CONTROL) {

                if (isSuccess) {

                    Log.d("KEVELITEFTMS", "OP_CODE_REQUEST_CONTROL SUCCESS");

                    // If the start write returns false, the retry flag is set and a stop is sent.
                    // The stop-success branch then sends the start again.
                    if (!mBLEManager.writeData(new byte[]{OP_CODE_START_OR_RESUME_TRAINING})) {
                        mShouldStartAfterStop = true;
                        mBLEManager.writeData(new byte[]{OP_CODE_STOP_OR_PAUSE_TRAINING});
                    }
                } else {
                    Log.e("KEVELITEFTMS", "OP_CODE_REQUEST_CONTROL ERROR");

                    // A refused control request is written again straight away, for as long as the
                    // device keeps refusing.
                    mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
                    mBLEManager.writeData(new byte[]{OP_CODE_REQUEST_CONTROL});
                }
            } else if (data[1] == OP_CODE_START_OR_RESUME_TRAINING) {

                if (isSuccess) {

                    Log.d("KEVELITEFTMS", "OP_CODE_START_OR_RESUME_TRAINING SUCCESS");

                    // Once training starts, the default slope 5 is applied.
                    sendTrackResistance(5);
                } else {

                    Log.e("KEVELITEFTMS", "OP_CODE_START_OR_RESUME_TRAINING ERROR");

                    // A failed start sends a stop, with one extra write if the first returns
                    // false, so that the stop success can start again.
                    mShouldStartAfterStop = true;

                    mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
                    if (!mBLEManager.writeData(new byte[]{OP_CODE_STOP_OR_PAUSE_TRAINING})) {
                        mBLEManager.writeData(new byte[]{OP_CODE_STOP_OR_PAUSE_TRAINING});
                    }
                }
            } else if (data[1] == OP_CODE_STOP_OR_PAUSE_TRAINING) {

                if (isSuccess) {

                    Log.d("KEVELITEFTMS", "OP_CODE_STOP_OR_PAUSE_TRAINING SUCCESS");

                    if (mShouldStartAfterStop) {
                        // The flag is cleared before restarting, so each failure triggers only one
                        // restart.
                        mShouldStartAfterStop = false;

                        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
                        mBLEManager.writeData(new byte[]{OP_CODE_START_OR_RESUME_TRAINING});
                    }
                }
            }
        }
    }

    @Override
    public void sendTrackResistance(float slope) {
        super.sendTrackResistance(slope);
        int level = (int)(slope * 100);
        if (slope < 0) {
            // Example: slope -2.5 gives -250 + 65536 = 65286, which is low byte 6 and high byte
            // 255.
            level = level + 65536; // for negative values
        }
        int level_low = level%256;
        int level_high = (level - level_low)/256;
        // When no manager is set, the slope is only recorded.
        if (mBLEManager != null) {
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
            // The command layout is op code 17, two zero bytes, the slope in hundredths low then
            // high, then rolling resistance × 10000 and wind resistance × 100, each truncated to
            // one byte. Example: slope 5 becomes 500, sent as 244 then 1.
            mBLEManager.writeData(new byte[]{OP_CODE_TRACK_RESISTANCE, 0x00, 0x00, (byte) level_low, (byte) level_high, (byte) (mRollingResistance * 10000), (byte)(mWindResistance * 100)});
        }
    }
}
