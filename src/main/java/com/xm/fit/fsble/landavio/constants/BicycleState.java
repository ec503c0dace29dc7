/*
 * Byte codes for the bicycle frame protocol decoded by FitBicycleDeviceDao. A frame opens with
 * ORDER_START, byte 1 holds a command (0x41 parameters, 0x42 status, 0x43 data, 0x44 control) and
 * byte 2 a sub-code from the matching group below. Sub-code values repeat across groups, so a byte
 * means something only together with the command before it. The fields are static but not final,
 * and the decoder compares against their current values.
 */
package com.xm.fit.fsble.landavio.constants;

public class BicycleState {

    /**
     * 基本协议
     */
    public static byte ORDER_START = 0x02;

    /**
     * Matched against byte 1 of a frame; each of these selects a branch in parseData.
     */
    public static byte CarTableParam = 0x41;                //参数表指令
    /**
     * Also checked as the sub-code of status replies, where 0x02 carries live readings; it has the
     * same value as CarTableParamStatusRunning.
     */
    public static byte CarTableParamInfo = 0x02;            //查询型号及版本
    public static byte CarTableParamTotal = 0x03;           //查询总里程
    public static byte CarTableParamDate = 0x04;            //读出或设置时间
    /**
     * Status sub-codes in byte 2 of a 0x42 reply. parseStatus matches 0x00 to 0x03 through these
     * fields but checks sleep and alarm with its own 0x20 and 0x21 literals.
     */
    public static byte CarTableParamStatusNormal = 0x00;    //正常状态
    public static byte CarTableParamStatusStarting = 0x01;  //启动
    public static byte CarTableParamStatusRunning = 0x02;   //运行
    public static byte CarTableParamStatusPause = 0x03;     //暂停
    public static byte CarTableParamStatusSleep = 0x14;     //进入休眠
    public static byte CarTableParamStatusError = 0x15;     //出现警告
    public static byte CarTableStatus = 0x42;               //状态表指令


    /**
     * Data sub-codes in byte 2: setData decodes sport data (0x01) and only length-checks run-time
     * data (0x02).
     */
    public static byte CarTableData = 0x43;                 //数据表指令
    public static byte CarTableDataSportData = 0x01;        //运动数据
    public static byte CarTableDataSportInfo = 0x02;        //运行时数据
    public static byte CarTableDataProgramData = 0x03;      //程序数据

    public static byte CarTableControl = 0x44;              //控制表指令
    public static byte CarTableControlReady = 0x01;         //设置并发送(显示)累计量
    public static byte CarTableControlStart = 0x02;         //开机
    public static byte CarTableControlPause = 0x03;         //暂停
    public static byte CarTableControlStop = 0x04;          //停止
    public static byte CarTableControlParam = 0x05;         //设置运行条件
    public static byte CarTableControlStep = 0x06;          //步进
    public static byte CarTableControlFunctionSwitch = 0x0C;//显示切换指令
    public static byte CarTableControlSportMode = 0x0B;     //运动方式设置
    public static byte CarTableControlUser = 0x0A;          //用户信息输入
    public static byte CarTableControlProgram = 0x0D;       //程序控制

    public static byte CarTableModel = 0x50;                //设置部件控制器的程序型号进入功能的菜单号



    /**
     * 启动模式
     */
    public static byte CarTableStartModeFree = 0x00;
    /**
     * Calory and Watt share the value 0x03, so a comparison against either one matches both.
     */
    public static byte CarTableStartModeTime = 0x01;
    public static byte CarTableStartModeDistance = 0x02;
    public static byte CarTableStartModeCalory = 0x03;
    public static byte CarTableStartModeWatt = 0x03;
    public static byte CarTableStartModeCount = 0x04;
    public static byte CarTableStartModeResistance = 0x10;
    public static byte CarTableStartModeHeartRate = 0x20;
}
