/*
 * Adapts the FTMS base class to a treadmill: it sets which features the device takes and reports,
 * decodes treadmill-data, inclination-range, control-point, machine-status and RSC notifications
 * into the shared current-value fields, and writes targets to the control point. Each packet first
 * passes through the base class's onDataChanged and is then matched by characteristic UUID.
 * Control-point responses drive a start sequence: a failed start sets mShouldStartAfterStop, the
 * next successful stop response triggers a new start write (0x07), and a successful start sends an
 * initial target of 5 through sendTrackResistance. Each write here is preceded by selecting the
 * control-point characteristic.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ftms;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.util.UUID;

public class EquipmentBLEFTMSTreadmill extends EquipmentBLEFTMS {

    public EquipmentBLEFTMSTreadmill(Context context, String address) {
        super(context, address);

        // These assignments run after super, so they overwrite whatever the base constructor left
        // in mType, mReceiver and mSender for these keys.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mCanStaleData = true;
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        setIntervalTrainingEnabled(true);
    }

    @Override
    public void onDataChanged(UUID uuid, byte[] data) {
        super.onDataChanged(uuid, data);

        try {
            if (CHARACTERISTIC_TREADMILL_DATA.equals(uuid) && data.length >= 2) {
                // data[0] forms the upper byte and data[1] the lower byte of the flags word, so
                // masks 0x100 to 0x8000 test bits of data[0] and masks 1 to 16 test bits of
                // data[1].
                int flags = ((int) data[0] * 256 + (int) data[1] & 0xffff);
                // point is a running offset that each present optional field advances by its size,
                // so later fields are read at the right place and the checks below must stay in
                // this order.
                int point = 0;

                // speed
                if ((flags & 0x100) == 0) {
                    // Speed is read only when bit 0x100 is clear, as a little-endian unsigned
                    // value in hundredths: 0xF4 at data[2] and 0x01 at data[3] give 500, so 5.0.
                    int hex1 = data[point + 3] & 0xff;
                    int hex2 = data[point + 2] & 0xff;
                    Log.i("", "SPEED " + Integer.toHexString(hex1) + " - " + Integer.toHexString(hex2));
                    mCurrentSpeed = (float) (hex1 * 256 + hex2) * 0.01F;
                    Log.v("KINOFTMSTREAD", "speed received " + mCurrentSpeed);
                    point += 2;
                }

                // This unconditional step and the skips that follow move past fields whose values
                // are not used, keeping point aligned for incline, heart rate and power.
                point++;

                if ((flags & 0x200) == 512) {
                    point += 2;
                }

                if ((flags & 0x400) == 1024) {
                    point += 3;
                }

                if ((flags & 0x800) == 2048) {
                    // The high incline byte is left unmasked and therefore signed, so negative
                    // inclines decode: high 0xFF and low 0xF6 give -256 + 246 = -10, so -1.0.
                    int hex1 = data[point + 2];
                    int hex2 = data[point + 1] & 0xFF;
                    float incline = (float) (hex1 * 256 + hex2) / 10F;
                    mCurrentIncline = incline;
                    Log.v("KINOFTMSTREAD", "incline received " + mCurrentIncline);
                    point += 4;
                }

                if ((flags & 0x1000) == 4096) {
                    point += 4;
                }

                if ((flags & 0x2000) == 8192) {
                    ++point;
                }

                if ((flags & 0x4000) == 16384) {
                    ++point;
                }

                if ((flags & 0x8000) == 32768) {
                    point += 5;
                }

                if ((flags & 1) == 1) {
                    // The pre-increment reads the byte after the current offset and also moves
                    // point past it.
                    mCurrentHeartRate = data[++point] & 0xFF;
                    Log.v("KINOFTMSTREAD", "HeartRate received " + mCurrentHeartRate);
                }

                if ((flags & 2) == 2) {
                    ++point;
                }

                if ((flags & 4) == 4) {
                    point += 2;
                }

                if ((flags & 8) == 8) {
                    point += 2;
                }

                if ((flags & 16) == 16) {
                    // Power is read at point+3 and point+4 without advancing point, since nothing
                    // after it is parsed.
                    int hex1 = data[point + 4] & 0xFF;
                    int hex2 = data[point + 3] & 0xFF;
                    mCurrentPower = hex1 * 256 + hex2;
                    Log.v("KINOFTMSTREAD", "Power received " + mCurrentPower);
                }

            } else if (CHARACTERISTIC_SUPPORTED_INCLINATION_RANGE.equals(uuid)) {
                if (data.length >= 4) {
                    // Both limits use a signed high byte and an unsigned low byte in tenths, so
                    // 0x9C then 0xFF gives -100, so -10.0.
                    minIncline = (data[1] * 256 + (data[0] & 0xFF)) / 10F;
                    maxIncline = (data[3] * 256 + (data[2] & 0xFF)) / 10F;
                    Log.v("KINOFTMSTREAD", "minIncline " + minIncline + " maxIncline " + maxIncline + "");
                }
            } else if (CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT.equals(uuid)) {
                if (data.length >= 3) {
                    // SUCCESS
                    boolean success = (data[2] == 0x01);

                    // A response is handled only when data[0] is -128, which is 0x80 as a signed
                    // byte; data[1] is the opcode being answered and data[2] is 0x01 on success.
                    if (data[0] == -128) {
                        if (data[1] == 0x00) {
                            if (success) {
                                Log.d("KEVELITEFTMS", "OP_CODE_REQUEST_CONTROL SUCCESS");
                            } else {
                                Log.e("KEVELITEFTMS", "OP_CODE_REQUEST_CONTROL ERROR");
                                // When control is refused, opcode 0 is written again, so each
                                // refusal leads to one more request.
                                mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
                                mBLEManager.writeData(new byte[]{0});
                            }
                        } else if (data[1] == 0x07) {
                            if (success) {
                                Log.d("KEVELITEFTMS", "OP_CODE_START_OR_RESUME_TRAINING SUCCESS");
                                sendTrackResistance(5f);
                            } else {
                                Log.e("KEVELITEFTMS", "OP_CODE_START_OR_RESUME_TRAINING ERROR");
                                // A failed start sets the flag read by the stop branch below and
                                // writes an empty payload, retried once only if the first write
                                // returns false.
                                mShouldStartAfterStop = true;
                                mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);

                                if (!mBLEManager.writeData(new byte[]{})) {
                                    mBLEManager.writeData(new byte[]{});
                                }
                            }
                        } else if (data[1] == 0x08 && success) {
                            Log.d("KEVELITEFTMS", "OP_CODE_STOP_OR_PAUSE_TRAINING SUCCESS");

                            // A successful stop writes opcode 0x07 only while a failed start is
                            // pending; clearing the flag first limits this to one restart per
                            // failure.
                            if (mShouldStartAfterStop) {
                                mShouldStartAfterStop = false;
                                mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
                                mBLEManager.writeData(new byte[]{0x07});
                            }
                        }
                    }
                }
            } else if (CHARACTERISTIC_MACHINE_STATUS.equals(uuid)) {
                // A status packet whose first byte is 0x04 makes this side write the start opcode,
                // whose response is then handled by the control-point branch above.
                if (data.length > 0 && data[0] == 0x04) {
                    // request start or resume training
                    mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
                    mBLEManager.writeData(new byte[]{0x07});
                }
            } else if (CHARACTERISTIC_RSC_MEASUREMENT.equals(uuid)) {
                if (data.length > 3) {
                    mCurrentCadence = (int) calculateByte(1, data, 3);
                    Log.i("THOMASPACE", "onDataChanged cadence:  " + calculateByte(1, data, 3));
                }
            }
        } catch (Exception e) {
            // Any exception, such as an index past the end of a short packet, is logged with the
            // packet length and dropped, so fields decoded before it keep their new values.
            Log.e("GREGFTMS", "CRASH LOL " + data.length);
        }
    }

    @Override
    public void sendTrackResistance(float value) {
        super.sendTrackResistance(value);

        // The value is sent in tenths, truncated toward zero and clamped at 0, as opcode 3 then
        // the low and high bytes: 5.0 gives {3, 50, 0} and 30.0 gives 300, so {3, 44, 1}.
        int val = (int) (value * 10);

        if (val < 0) {
            val = 0;
        }

        int val_byte1 = val % 256;
        int val_byte2 = (val - val_byte1) / 256;

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
        mBLEManager.writeData(new byte[]{3, (byte) val_byte1, (byte) val_byte2});
    }
}
