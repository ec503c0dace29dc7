/*
 * Sets up the shared BLE options for the phone acting as the central device and starts BLE
 * initialisation through Ble.options().create. The 16-bit service and characteristic codes are
 * widened to full 128-bit UUIDs with UuidUtils.uuid16To128 before use.
 * setBluetoothConfigurationInterface must be called before initBlue, because initBlue passes the
 * field's value at call time, and null is passed if it was never set.
 */
package com.xm.fit.fsble.landavio;

import android.content.Context;

import com.xm.fit.fsble.ble.Ble;
import com.xm.fit.fsble.ble.FSBleWrapperCallback;
import com.xm.fit.fsble.ble.utils.UuidUtils;

import java.util.UUID;

public class BlueConfiguration {
    private static String TAG = BlueConfiguration.class.getSimpleName();
    /**
     * Completion callback handed to create; it is read only when initBlue runs, so setting it
     * afterwards has no effect on an initialisation already started.
     */
    private Ble.InitCallback bluetoothConfigurationInterface;

    /**
     * 手机作为主设备，设备作为从设备
     */
    public void initBlue(Context context) {
        // Writes go to the fff2 characteristic of the fff0 service and notifications come from
        // fff1; 180d is given as an extra service to search for. Changing these codes changes
        // which characteristics the BLE layer uses.
        Ble.options()
                .setLogBleEnable(false)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setLogTAG("AndroidBLE")//设置全局蓝牙操作日志TAG
                .setAutoConnect(true)//设置是否自动连接
                .setIgnoreRepeat(false)//设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setConnectFailedRetryCount(3)//连接失败时的重连次数
                .setConnectTimeout(3 * 1000)//设置连接超时时长
                .setScanPeriod(1 * 1000)//设置扫描时长
                .setMaxConnectNum(2)//最大连接数量
                .setUuidService(UUID.fromString(UuidUtils.uuid16To128("fff0")))//设置主服务的uuid
                .setUuidWriteCha(UUID.fromString(UuidUtils.uuid16To128("fff2")))//设置可写特征的uuid
                .setUuidServicesExtra(new UUID[]{UUID.fromString(UuidUtils.uuid16To128("180d"))})//扩展搜索的service
                .setUuidNotifyCha(UUID.fromString(UuidUtils.uuid16To128("fff1")))//设置可通知特征的uuid
                .setBleWrapperCallback(new FSBleWrapperCallback())//设置蓝牙连接状态回调
                .create(context, bluetoothConfigurationInterface);//初始化
    }

    public void setBluetoothConfigurationInterface(Ble.InitCallback bluetoothConfigurationInterface) {
        this.bluetoothConfigurationInterface = bluetoothConfigurationInterface;
    }

}
