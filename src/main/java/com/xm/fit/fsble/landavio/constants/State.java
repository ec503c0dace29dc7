/*
 * Byte codes for a command protocol built on system commands 0x50 to 0x54, each followed by
 * sub-codes from one of the groups below: device status, info items, data kinds, countdown and
 * program modes, and control actions. The same value appears in several groups (0x00 is
 * STATUS_NORMAL, INFO_MODEL, DATA_SPORT, SYS_MODE_NORMAL and CONTROL_USER), so a byte's meaning
 * depends on the command and position it comes in. The fields are static but not final.
 */
package com.xm.fit.fsble.landavio.constants;

public class State {
    /*
     * 基本协议
     * */

    public static byte ORDER_START = 0x02;

    //系统指令 build模式指令
    public static byte STATUS_NORMAL = 0x00;        //00	正常状态
    /**
     * The numeric order of these does not follow the run sequence: START is 0x02, END is 0x01 and
     * PAUSED is 0x0A, so compare values exactly rather than by range.
     */
    public static byte STATUS_START = 0x02;         //02	启动=准备运动数据
    public static byte STATUS_END = 0x01;           //01	结束
    public static byte STATUS_PAUSED = 0x0A;        //0A	暂停
    public static byte STATUS_RUNNING = 0x03;       //03	正在运动
    public static byte STATUS_STOP = 0x04;          //04	停止
    public static byte STATUS_ERROR = 0x05;         //05	出现警告
    public static byte STATUS_SAFETY = 0x06;        //06	安全密码
    public static byte STATUS_STUDY = 0x07;         //07	进入炫酷学习模式
    /**
     * Command bytes; the INFO, DATA and CONTROL groups are their sub-codes.
     */
    public static byte SYS_INFO = 0x50;             //出厂信息|机型号|软件版本标识|显示的最大版本|控制的最大版本|最大扭矩(磁控器)
    public static byte SYS_STATUS = 0x51;           //设备运行错误状态
    public static byte SYS_DATA = 0x52;             //设备数据接口
    public static byte SYS_CONTROL = 0x53;          //设备控制接口
    public static byte SYS_KEY = 0x54;              //设备按键接口
    /**
     * Info items; INFO_SPEED and INFO_INCLINE give the upper limits for speed and incline.
     */
    public static byte INFO_MODEL = 0x00;           //跑步机机型
    public static byte INFO_DATE = 0x01;            //总时
    public static byte INFO_SPEED = 0x02;           //速度上限
    public static byte INFO_INCLINE = 0x03;         //坡度上限
    public static byte INFO_TOTAL = 0x04;           //总距离
    public static byte DATA_SPORT = 0x00;			//运动所有数据
    public static byte DATA_INFO = 0x01;			//运动信息数据
    public static byte DATA_SPEED = 0x02;			//运动速度变化时数据
    public static byte DATA_INCLINE = 0x03; 		//运动坡度变化时数据
    public static byte DATA_CACHECACHE = 0x04;      //运动记录数据
    public static byte MEASURE_DATA = 0x0A;         //测试模式运动数据
    /**
     * Mode codes run from 0x00 to 0x06 in sequence; 0x01 to 0x04 count down a target.
     */
    public static byte SYS_MODE_NORMAL = 0x00;      //正常模式
    public static byte SYS_MODE_TIMER = 0x01;       //倒计时运动模式
    public static byte SYS_MODE_DISTANCE = 0x02;    //倒计距离运动模式
    public static byte SYS_MODE_CALORIE = 0x03;     //倒计卡路里运动模式
    public static byte SYS_MODE_STEPS = 0x04;       //倒计步数运动模式
    public static byte SYS_MODE_PROGRAMS = 0x05;    //程序模式
    public static byte SYS_MODE_MATCH = 0x06;       //比赛模式

    /**
     * Control codes are not continuous: 0x06 to 0x08 and 0x0A are not assigned here.
     */
    public static byte CONTROL_USER = 0x00;         //用户信息输入
    public static byte CONTROL_START = 0x01;        //开机
    public static byte CONTROL_RUN = 0x02;          //继续
    public static byte CONTROL_STOP = 0x03;         //暂停
    public static byte CONTROL_SPEED = 0x04;        //速度
    public static byte CONTROL_INCLINE = 0x05;      //坡度
    public static byte CONTROL_CONTINUE = 0x09;     //延时继续
    public static byte CONTROL_HEARTRATE = 0x0B;    //心率显示

}
