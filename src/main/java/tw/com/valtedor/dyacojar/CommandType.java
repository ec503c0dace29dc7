/*
 * Defines distinct integer command codes for setting the equipment's mode, time, profile, program
 * and targets, and for reading its incline, level, RPM, speed, heart rate and error state.
 */
package tw.com.valtedor.dyacojar;

/**
 * Holds only compile-time constants, which Java inlines into calling code, so callers must be
 * recompiled after a value changes.
 */
public class CommandType {
    public static final int SET_MODE                            = 0x02;                 // 對設備操作 == 開始
    public static final int GET_MODE                            = 0x03;                 // 取得 Status
    public static final int SET_WORKOUT_TIME                    = 0x04;                 // 設定 Time
    public static final int SET_USER_PROFILE                    = 0x07;                 // 使用者設定檔
    public static final int SET_PROGRAM_MODE                    = 0x08;                 // 設定 Program
    public static final int GET_HEART_RATE_TYPE                 = 0x09;
    public static final int SET_TARGET_WATT                     = 0x19;                 // 設定 目標W數
    public static final int SET_FUSION_PROGRAM                  = 0x35;                 // 設定 融合

    public static final int GET_INCLINE                         = 0x12;                 // 取得斜度
    public static final int GET_LEVEL                           = 0x13;                 // 取得阻力
    /**
     * GET_HEART_RATE (0x15) is listed before GET_RPM (0x14), so the order here is not numeric;
     * check the whole list for clashes before adding a code.
     */
    public static final int GET_HEART_RATE                      = 0x15;
    public static final int GET_RPM                             = 0x14;                 // 取得 RPM
    public static final int SET_TARGET_HEART_RATE               = 0x20;                 // 設定 心率

    public static final int SET_MAX_INCLINE                     = 0x22;                 // 設定最大斜度
    public static final int SET_MAX_LEVEL                       = 0x23;                 // 設定最大阻力
    public static final int SET_PROGRAM_USER_SPEED              = 0x24;                 // 設定 User 速度
    public static final int SET_PROGRAM_USER_INCLINE            = 0x25;                 // 設定 User 斜度
    public static final int SET_PROGRAM_USER_LEVEL              = 0x26;                 // 設定 User 阻力
    public static final int SET_PROGRAM_USER_INCLINE_TREADMILL  = 0x27;                // 設定 User 斜度 for Treadmill
    /**
     * At 0x21, SET_MAX_SPEED falls numerically between SET_TARGET_HEART_RATE and SET_MAX_INCLINE.
     */
    public static final int SET_MAX_SPEED                       = 0x21;

    public static final int GET_SPEED                           = 0x11;
    /**
     * ERROR_CODE (0x10) completes the run 0x10 to 0x15 that the read codes occupy.
     */
    public static final int ERROR_CODE                          = 0x10;
}
