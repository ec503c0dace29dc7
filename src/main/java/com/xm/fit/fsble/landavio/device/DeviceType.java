/*
 * Lists the supported kinds of exercise equipment, each with a numeric code, and maps a numeric
 * code back to its constant.
 */
package com.xm.fit.fsble.landavio.device;

/**
 * @features 运动设备枚举 类
 * 枚举运动设备是走步机还是椭圆机还是单车
 */
public enum DeviceType {
    Treadmill(0),//走步机
    Steppers(5),//登山机（踏步机）
    Boat(3),//划船机
    ExerciseBicycle(2),//单车
    SpinningBike(4),//动感单车
    EllipticalTrainer(1),//椭圆机
    Rope(6),//绳子
    FasciaGun(7),//筋膜枪
    NoDeviceType(-1);

    /**
     * The codes here and the cases in getDeviceType must be kept in step, because the switch does
     * not read this field.
     */
    private final int deviceType;

    DeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

  /**
   * The long is cast to int first, so 4294967296 becomes 0 and returns Treadmill; any code outside
   * 0 to 7 returns NoDeviceType.
   */
  public static DeviceType getDeviceType(long deviceType) {
        DeviceType type=NoDeviceType;
      switch ((int) deviceType) {
          case 0:
              type= Treadmill;
              break;
          case 1:
              type=EllipticalTrainer;
              break;
          case 2:
              type=ExerciseBicycle;
              break;
          case 3:
              type= Boat;
              break;
          case 4:
              type=SpinningBike;
              break;
          case 5:
              type=Steppers;
              break;
          case 6:
              type= Rope;
              break;
          case 7:
              type=FasciaGun;
              break;
      }

      return type;
  }
}
