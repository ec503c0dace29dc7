/*
 * Decodes bicycle BLE frames into the FitBicycleData attached to a FitSportDevice. parseData
 * checks the framing (0x02 start, 0x03 end, XOR checksum), then dispatches on the command byte.
 * Parameter replies update the limits, status replies go through setData2 for live readings and
 * parseStatus for the status pair, and data replies go through setData for totals. A single lazily
 * created instance keeps the last parameter values in fields shared by every device it decodes
 * for.
 */
package com.xm.fit.fsble.landavio.dao;

import android.util.Log;

import com.xm.fit.fsble.ble.utils.ByteUtils;
import com.xm.fit.fsble.landavio.bean.FitBicycleData;
import com.xm.fit.fsble.landavio.constants.BicycleState;
import com.xm.fit.fsble.landavio.device.BicycleDeviceStatus;
import com.xm.fit.fsble.landavio.device.FitSportDevice;
import com.xm.fit.fsble.landavio.device.FitSportManager;

public class FitBicycleDeviceDao implements FitDeviceInterface {

    /**
     * Last values from a parameter-info reply, overwritten by each such frame whichever device
     * sent it.
     */
    private int maxSlope;
    private int deviceParagraph;
    private int configuration;
    private int maxResistance;

    private static FitBicycleDeviceDao fitBicycleDeviceDao = null;

    private FitBicycleDeviceDao() {
    }

    public static FitBicycleDeviceDao getInstance() {
        if (fitBicycleDeviceDao == null) {
            fitBicycleDeviceDao = new FitBicycleDeviceDao();
        }
        return fitBicycleDeviceDao;
    }

    @Override
    public void parseData(FitSportDevice fitSportDevice, byte[] data) {
        // Frame layout: [0]=0x02, [1]=command, [2]=sub-code, payload, [len-2]=XOR of bytes 1
        // through len-3, [len-1]=0x03. For example, in 02 41 02 43 03, 0x41^0x02=0x43 matches.
        // Signed bytes sign-extend consistently, so the int XOR still equals the checksum byte.
        int CHECK = 0;
        int length = data.length;

        // Cast before any check: a null passes, but device data of another FitDeviceData type
        // throws ClassCastException.
        FitBicycleData fitBicycleData = (FitBicycleData) fitSportDevice.getDeviceData();
        if (length < 3) {
            return;
        }
        if (data[0] != BicycleState.ORDER_START || data[length - 1] != 0x03) {
            return;
        }
        // 异或校验
        for (int i = 1; i < length - 2; i++) {
            CHECK = CHECK ^ data[i];
        }
        if (CHECK != data[length - 2]) {
            return;
        }
        //查询型号及版本
        if (data[1] == BicycleState.CarTableParam) {//参数表指令
            if (data[2] == BicycleState.CarTableParamInfo) {
                // Bytes 3 to 6 are read, and as signed values, so anything above 0x7F becomes
                // negative.
                if (length < 7) {
                    return;
                }
                maxResistance = data[3];
                maxSlope = data[4];
                configuration = data[5];
                deviceParagraph = data[6];
                // The shared fields above are updated even when no data object is attached.
                if (fitBicycleData == null) {
                    return;
                }

                fitBicycleData.setMaxResistance(maxResistance);
                fitBicycleData.setMaxSlope(maxSlope);
                fitBicycleData.setConfiguration(configuration);
                fitBicycleData.setDeviceParagraph(deviceParagraph);
            } else if (data[2] == BicycleState.CarTableParamTotal) {
                if (length > 4 && data[3] != CHECK && data[4] != 0x03) {
                }
            } else if (data[2] == BicycleState.CarTableParamDate) {
                Log.d("device time", ByteUtils.toHexString(data));
            }
        }
        //查询状态
        else if (data[1] == BicycleState.CarTableStatus) {//状态表指令
            // A status reply with sub-code 0x02 carries live readings, which are decoded before
            // the status itself.
            if (data[2] == BicycleState.CarTableParamInfo) {
                setData2(fitSportDevice, data);
            }
            // Runs for every status reply, whatever its sub-code.
            parseStatus(fitSportDevice, data);
        }
        //数据表
        else if (data[1] == BicycleState.CarTableData) {//数据表指令
            setData(fitSportDevice, data);
        }
        //控制表
        else if (data[1] == BicycleState.CarTableControl) {//控制表指令
            Log.d("fafdw3e123", "44 ");
            if (data[2] == BicycleState.CarTableControlReady) {
            } else if (data[2] == BicycleState.CarTableControlStart) {
            } else if (data[2] == BicycleState.CarTableControlPause) {
            }
        }
    }

    /**
     * Reads bytes 3 to 12, so 13 bytes are the minimum; 16-bit values are little-endian (low byte
     * first).
     */
    public void setData2(FitSportDevice fitSportDevice, byte[] data) {
        if (fitSportDevice == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (fitSportDevice.getDeviceData() == null) {
            return;
        }
        if (fitSportDevice.getDeviceData() instanceof FitBicycleData == false) {
            return;
        }
        if (data.length < 13) {
            return;
        }
        FitBicycleData fitBicycleData = (FitBicycleData) fitSportDevice.getDeviceData();
        int speedLow = data[3] & 0xff;
        int speedHigh = (data[4] & 0xff) << 8;

        int speed = 0;
        int frequency = 0;
        int resistance = 0;
        int heart = 0;
        int watt = 0;
        int slope = 0;
        int paragraph = 0;

        //当前状态
        if (data[2] == 0x02) {
            // Each sub-code 0x02 reply sends a data-table request through FitSportManager before
            // the fields are decoded.
            FitSportManager.getInstance().sendGetBicycleDataCMD();
            // For example, data[3]=0xE6 and data[4]=0x09 give 230 + 2304 = 2534, shown by
            // getSpeedStr as 25.34.
            speed = speedLow + speedHigh;
            resistance = data[5] & 0xff;
            frequency = (data[6] & 0xff) + ((data[7] & 0xff) << 8);
            //心率
            heart = data[8] & 0xff;
            //功率
            watt = (data[9] & 0xff) + ((data[10] & 0xff) << 8);
            // Power arrives in tenths: 0x7B,0x04 gives 1147, which integer division truncates to
            // 114.
            watt = watt / 10;
            //坡度
            slope = data[11] & 0xff;
            //档位
            paragraph = data[12] & 0xff;
        } else if (data[2] == 0x03) {
            // 数据
            speed = (data[3] & 0xff) + ((data[4] & 0xff) << 8);
            // This branch does not read byte 8, so heart stays 0 and setHeart below writes 0.
            resistance = data[5] & 0xff;
            frequency = (data[6] & 0xff) + ((data[7] & 0xff) << 8);
            //功率
            watt = (data[9] & 0xff) + ((data[10] & 0xff) << 8);
            watt = watt / 10;
            //坡度
            slope = data[11] & 0xff;
            //档位
            paragraph = data[12] & 0xff;
        }
        // Any other sub-code leaves every local at 0, so all seven fields are overwritten with
        // zeros.
        fitBicycleData.setSpeed(speed);
        fitBicycleData.setResistance(resistance);
        fitBicycleData.setHeart(heart);
        fitBicycleData.setWatt(watt);
        fitBicycleData.setSlope(slope);
        fitBicycleData.setFrequency(frequency);
        fitBicycleData.setParagraph(paragraph);
    }


    @Override
    public void parseStatus(FitSportDevice fitSportDevice, byte[] data) {
        if (fitSportDevice == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (fitSportDevice.getDeviceData() == null) {
            return;
        }
        if (fitSportDevice.getDeviceData() instanceof FitBicycleData == false) {
            return;
        }
        if (data.length < 3) {
            return;
        }
        FitBicycleData fitBicycleData = (FitBicycleData) fitSportDevice.getDeviceData();

        // Stays -1 for sub-codes not listed, and that is passed to getDeviceStatus.
        int CurrentStatus = -1;

        //启动
        if (data[2] == BicycleState.CarTableParamStatusStarting) {
            CurrentStatus = 1;
        }
        //正常状态
        else if (data[2] == BicycleState.CarTableParamStatusNormal) {
            CurrentStatus = 0;
        }
        //进入休眠
        else if (data[2] == 0x20) {
            CurrentStatus = 20;
        }
        //进入报警
        else if (data[2] == 0x21) {
            CurrentStatus = 21;
        }
        //暂停
        else if (data[2] == BicycleState.CarTableParamStatusPause) {
            CurrentStatus = 3;
        }//运行
        else if (data[2] == BicycleState.CarTableParamStatusRunning) {
            CurrentStatus = 2;
        }
        Log.d("parseStatus", "  " + data[2]);

        // 原来的状态不一致 才覆盖
        if (fitBicycleData.getCurrentStatus() != BicycleDeviceStatus.getDeviceStatus(CurrentStatus)) {
            // Previous is moved only on an actual change, compared by reference. For example,
            // RUNNING then PAUSE leaves previous as RUNNING, and a repeated PAUSE keeps it. On the
            // first frame current is null, so previous becomes null and getPreviousStatus
            // substitutes getDeviceStatus(-1).
            fitBicycleData.setPreviousStatus(fitBicycleData.getCurrentStatus());
        }

        fitBicycleData.setCurrentStatus(BicycleDeviceStatus.getDeviceStatus(CurrentStatus));

    }

    @Override
    public void setData(FitSportDevice fitSportDevice, byte[] data) {

        // Unlike setData2 and parseStatus, only the byte array is checked; the device and its data
        // are used without a null check.
        if (data == null || data.length < 3) {
            return;
        }
        if (data[2] == BicycleState.CarTableDataSportData) {
            if (data.length < 11) {
                return;
            }
            // Time, distance, calories and count are 16-bit little-endian pairs at bytes 3 to 10.
            int Time = (data[3] & 0xff) + ((data[4] & 0xff) << 8);
            int Distance = (data[5] & 0xff) + ((data[6] & 0xff) << 8);
            // The top bit marks a tenfold scale: 0x8005 is 32773, which becomes 5 and then 50;
            // values below 32768 are kept as they are.
            if (Distance >= 32768) {
                Distance -= 32768;
                Distance *= 10;
            }

            int Calories = (data[7] & 0xff) + ((data[8] & 0xff) << 8);

            int Count = (data[9] & 0xff) + ((data[10] & 0xff) << 8);

            // These setters are on FitDeviceData, so no cast to FitBicycleData is needed.
            fitSportDevice.getDeviceData().setTime(Time);
            fitSportDevice.getDeviceData().setCalories(Calories);
            fitSportDevice.getDeviceData().setDistance(Distance);
            fitSportDevice.getDeviceData().setCount(Count);
        } else if (data[2] == BicycleState.CarTableDataSportInfo) {
            // Run-time data is only length-checked; nothing is stored.
            if (data.length < 5) {
                return;
            }
        }
    }
}
