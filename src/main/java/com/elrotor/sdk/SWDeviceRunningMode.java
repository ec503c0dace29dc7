/*
 * Names the device's running modes and converts them to and from the integer codes used by native
 * calls. getByCppMode and getCppValue are exact inverses over all eleven constants. Codes 0 to 9
 * map one to one; UNKNOWN becomes 10 going out, and any unrecognised code becomes UNKNOWN coming
 * in.
 */
package com.elrotor.sdk;

public enum SWDeviceRunningMode {
    NORMAL,
//正常模式（需要手动停止）

    COUNT_DOWN_TIME,
//倒计时模式（时间倒计时，需要手动开始）

    COUNT_DOWN_DISTANCE,
//倒计时模式（距离倒计时，需要手动开始）

    COUNT_DOWN_CALORIE,
//倒计时模式（卡路里倒计时，需要手动开始）

    PREDEFINE_RELAX_MODE,
//预设置模式（放松模式）

    PREDEFINE_KEEP_FIT_MODE,
//预设置模式（保持健康）

    PREDEFINE_CLIMB_MODE,
//预设置模式（爬山模式）

    PREDEFINE_OXYGEN_MODE,
//预设置模式（氧气模式）

    PREDEFINE,
//预设置模式（第X区间开始运行）

    HRC,
//脉搏模式(心率模式)

    UNKNOWN;

    /**
     * Used when reading the mode back from native code; e.g. 9 gives HRC, while 10 or a negative
     * code gives UNKNOWN.
     */
    public static SWDeviceRunningMode getByCppMode(int cppMode) {
        switch (cppMode) {
            case 0:
                return NORMAL;
            case 1:
                return COUNT_DOWN_TIME;
            case 2:
                return COUNT_DOWN_DISTANCE;
            case 3:
                return COUNT_DOWN_CALORIE;
            case 4:
                return PREDEFINE_RELAX_MODE;
            case 5:
                return PREDEFINE_KEEP_FIT_MODE;
            case 6:
                return PREDEFINE_CLIMB_MODE;
            case 7:
                return PREDEFINE_OXYGEN_MODE;
            case 8:
                return PREDEFINE;
            case 9:
                return HRC;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Only UNKNOWN reaches the default and yields 10, which getByCppMode maps back to UNKNOWN.
     */
    public int getCppValue(){
        switch (this)
        {
            case NORMAL:
                return 0;
            case COUNT_DOWN_TIME:
                return 1;
            case COUNT_DOWN_DISTANCE:
                return 2;
            case COUNT_DOWN_CALORIE:
                return 3;
            case PREDEFINE_RELAX_MODE:
                return 4;
            case PREDEFINE_KEEP_FIT_MODE:
                return 5;
            case PREDEFINE_CLIMB_MODE:
                return 6;
            case PREDEFINE_OXYGEN_MODE:
                return 7;
            case PREDEFINE:
                return 8;
            case HRC:
                return 9;
            default:
                return 10;
        }
    }
}
