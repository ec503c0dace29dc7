/*
 * Builds command frames for a connected fitness device and sends them over BLE. It uses treadmill
 * and stepper frames (State) or bicycle frames (BicycleState) according to the DeviceType given at
 * construction, while controlTreadmill and controlTreadmillDelay take the type as an argument
 * instead. The constructor also registers a keep-alive command. Frames go out either at once
 * through write with a shared callback, or onto Ble's delayed write queue as RequestTasks for the
 * device's BLE address. Some frames pass through CheckCodeUtil.getXor first and others are sent as
 * stored, and some queued frames are preceded by setSpecialCmd(true) on the device.
 */
package com.xm.fit.fsble.landavio.device;

import android.bluetooth.BluetoothGattCharacteristic;

import com.xm.fit.fsble.ble.Ble;
import com.xm.fit.fsble.ble.CheckCodeUtil;
import com.xm.fit.fsble.ble.callback.BleWriteCallback;
import com.xm.fit.fsble.ble.model.BleDevice;
import com.xm.fit.fsble.ble.queue.RequestTask;
import com.xm.fit.fsble.landavio.constants.BicycleState;
import com.xm.fit.fsble.landavio.constants.State;

/**
 * @features 运动设备指令相关类
 */
public class CommandOrder {
     //状态轮询
  public static byte[] treadmillStatus = {0x02, 0x51, 0x51, 0x03};
  //暂停
    public static byte[] treadmillStop = {State.SYS_CONTROL, 0x03};
   //继续
    public static byte[] treadmillContinue = {0x02, 0x53, 0x09, 0x51, 0x03};

    //状态轮询
    public static byte[] bicycleStatus = {0x02, 0x42, 0x42, 0x03};
    //暂停
    public static byte[] bicycleStop = {BicycleState.CarTableControl,BicycleState.CarTableControlStop};
    //请求数据
    public static byte[] bicycleData = {BicycleState.CarTableData,0x01};
    //请求数据
    public byte[] bicycleDataCmd = {0x02,0x43,0x01,0x42,0x03};

    //标记当前设备类型
    private DeviceType currentType;
    //标记当前设备对象
    private BleDevice currentDevice;

   /**
    * Chooses the keep-alive command by type and registers it through Ble.options().setAliveCmd; in
    * the bicycle branch the status poll is the last one passed.
    */
   public CommandOrder(BleDevice device,DeviceType currentType){
       this.currentDevice=device;
       this.currentType=currentType;

       if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers){
           Ble.options().setAliveCmd(treadmillStatus);
       } else {
           //设置保活指令
           Ble.options().setAliveCmd(bicycleDataCmd);
           Ble.options().setAliveCmd(bicycleStatus);
       }
   }

    /**
     * Field initializers run before the constructor body, so ble is already set when the
     * constructor's code runs even though the field is declared below it.
     */
    private Ble<BleDevice> ble = Ble.getInstance();

    private void write(byte[] data) {
        ble.write(currentDevice, data,bleWriteCallback );
    }

    /**
     * Unlike write, this queues a RequestTask for the device's BLE address with a delay of 500 and
     * does not use bleWriteCallback.
     */
    private void writeDelay(byte[] data) {
        ble.writeQueueDelay(500, RequestTask.newWriteTask(currentDevice.getBleAddress(), data));
    }

    /**
     * Success is ignored and failures go only to the base callback, so callers of write receive no
     * result.
     */
    BleWriteCallback<BleDevice> bleWriteCallback = new BleWriteCallback<BleDevice>() {

        @Override
        public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {


        }

        @Override
        public void onWriteFailed(BleDevice device, int failedCode) {
            super.onWriteFailed(device, failedCode);
        }
    };

    public void getStatus(){
        if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers){
            write(CheckCodeUtil.getXor(treadmillStatus));
        }else{
            write(CheckCodeUtil.getXor(bicycleStatus));
        }

    }

    /**
     * 发送设备信息请求
     * */
    public void sendDevicesInfo() {

        // Treadmills and steppers ask for the speed range, which FitTreadDeviceDao.parseData
        // stores from SYS_INFO / INFO_SPEED replies. Bicycles get two info requests queued as
        // given, without getXor, at delays of 300 and 100.
        if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers){
          byte[] data = {State.ORDER_START,State.SYS_INFO,State.INFO_SPEED};
            currentDevice.setSpecialCmd(true);
            writeDelay(CheckCodeUtil.getXor(data));

        }else{
           byte[] data= {BicycleState.ORDER_START,BicycleState.CarTableParam,BicycleState.CarTableParamInfo,0x43,0x03};
           currentDevice.setSpecialCmd(true);
            ble.writeQueueDelay(300, RequestTask.newWriteTask(currentDevice.getBleAddress(), data));
        data= new byte[]{BicycleState.ORDER_START,BicycleState.CarTableParam,BicycleState.CarTableParamTotal,0x42,0x03};
        currentDevice.setSpecialCmd(true);
        ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(), data));

        }

    }

    /**
     * 发送用户信息
     * */
    public void sendUserInfo() {

        // The frame is 11 bytes long, and bytes 3 to 6 hold the user id low byte first, so
        // 0x01020304 would give 04 03 02 01. With userid fixed at 0, those bytes and bytes 7 to 10
        // all stay zero.
        byte[] bty = new byte[11];
        bty[0] = State.STATUS_START;
        if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers) {
            bty[1] = State.SYS_CONTROL;
            bty[2] = State.CONTROL_USER;
        }else {
            bty[1] = BicycleState.CarTableControl;
            bty[2] = BicycleState.CarTableControlUser;
        }
        int userid=0;
        bty[3] = (byte) (userid & 0xFF);
        bty[4] = (byte) ((userid & 0xFF00) >> 8);
        bty[5] = (byte) ((userid & 0xFF0000) >> 16);
        bty[6] = (byte) ((userid & 0xFF000000) >> 24);

        writeDelay(CheckCodeUtil.getXor(bty));
    }

    /**
     * Sent as is through write, with no start byte and no getXor.
     */
    public void treadmillContinue() {
        byte[] bty = {State.SYS_CONTROL, State.CONTROL_CONTINUE};
        write(bty);
    }

    /**
     * Both values are cast to byte, which keeps only the low 8 bits, so 300 is sent as 44. The
     * frame is written without a start byte or getXor, unlike controlTreadmillDelay.
     */
    public void controlTreadmill(DeviceType deviceType,int first, int second) {

        if (deviceType == DeviceType.Treadmill ||deviceType == DeviceType.Steppers) {
            byte[] bty = {State.SYS_CONTROL, State.CONTROL_RUN, (byte) first, (byte) second};
            write(bty);
        }else{
            byte[] bty = {BicycleState.CarTableControl, BicycleState.CarTableControlParam, (byte) first, (byte) second};
            write(bty);
        }

    }

    /**
     * 控制走步机速度和坡度
     * */
    public void controlTreadSpeedSlope(int speed, int slope) {
        byte[] bty = {State.SYS_CONTROL, State.CONTROL_RUN, (byte) speed, (byte) slope};
        write(bty);

    }

    /**
     * 控制走步机速度和坡度
     * */
    public void controlTreadSlopeSpeed(int slope, int speed) {
        // Takes slope first but builds the same speed-then-slope frame as controlTreadSpeedSlope.
        byte[] bty = {State.SYS_CONTROL, State.CONTROL_RUN, (byte) speed, (byte) slope};
        write(bty);

    }

    /**
     * 控制单车参数
     * */
    public void controlBicycleResSlope(int slope, int res) {
        // In the bicycle control frame, slope comes before resistance.
        byte[] bty = {BicycleState.CarTableControl, BicycleState.CarTableControlParam, (byte) slope, (byte)res};
        write(bty);
    }

    ///控制走步机速度坡度,单车阻力与坡度
    public void controlTreadmillDelay(DeviceType deviceType,int first, int second) {

        // Builds the same payload as controlTreadmill with State.ORDER_START in front, passes it
        // through getXor and queues it with a delay of 100.
        if (deviceType == DeviceType.Treadmill ||deviceType == DeviceType.Steppers) {
            byte[] bty = {State.ORDER_START, State.SYS_CONTROL, State.CONTROL_RUN, (byte) first, (byte) second};
            ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(), CheckCodeUtil.getXor(bty)));
        }else{
            byte[] bty = {State.ORDER_START, BicycleState.CarTableControl, BicycleState.CarTableControlParam, (byte) first, (byte) second};
            ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(), CheckCodeUtil.getXor(bty)));
        }
    }

    /**
     * 停止
     */
    public void turnOff() {
        // The stop frames are the stored two-byte arrays, written without getXor.
        if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers)
             write(treadmillStop);
        else
            write(bicycleStop);

    }

    /**
     * Treadmills and steppers start in normal mode and then request the incline range, whose reply
     * parseData turns into max and min slope; both frames go through writeDelay in that order.
     * Bicycles get four frames queued in order (ready, user data, free sport mode, start), each
     * passed through getXor and queued with a delay of 100.
     */
    public void turnOn(){
        if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers) {
            //normal模式
            byte[] _data= {State.ORDER_START,State.SYS_CONTROL,State.CONTROL_START,0,0,0,0,State.SYS_MODE_NORMAL,0,0,0,0};
            currentDevice.setSpecialCmd(true);
            writeDelay(CheckCodeUtil.getXor(_data));

            byte[] data = {State.ORDER_START,State.SYS_INFO,State.INFO_INCLINE};
            currentDevice.setSpecialCmd(true);
            writeDelay(CheckCodeUtil.getXor(data));
        }else {

            byte[] bty= {BicycleState.ORDER_START,BicycleState.CarTableControl,BicycleState.CarTableControlReady};
            currentDevice.setSpecialCmd(true);
            ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(),CheckCodeUtil.getXor(bty)));

            bty= new byte[]{BicycleState.ORDER_START,BicycleState.CarTableControl,BicycleState.CarTableControlUser,0x00,0x00,0x00,0x00,0x3C,(byte)0xAA,0x18,0x00};
            currentDevice.setSpecialCmd(true);
            ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(),CheckCodeUtil.getXor(bty)));

           bty= new byte[]{BicycleState.ORDER_START, BicycleState.CarTableControl, BicycleState.CarTableControlSportMode, (byte) 1, (byte) 0, (byte) 0, (byte) 0, BicycleState.CarTableStartModeFree, (byte) 0, (byte) 0, (byte) 0};
           currentDevice.setSpecialCmd(true);
           ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(),CheckCodeUtil.getXor(bty)));

            bty= new byte[]{BicycleState.ORDER_START,BicycleState.CarTableControl,BicycleState.CarTableControlStart};//开始
            currentDevice.setSpecialCmd(true);
            ble.writeQueueDelay(100, RequestTask.newWriteTask(currentDevice.getBleAddress(),CheckCodeUtil.getXor(bty)));
        }



    }

    /**
     * Queues the stored bicycleDataCmd unchanged, with a delay of 50.
     */
    public void getBicycleData(){
        ble.writeQueueDelay(50, RequestTask.newWriteTask(currentDevice.getBleAddress(), bicycleDataCmd));
    }

    /**
     * 保活指令
     */
    public void sendAlive() {
        // Bicycles get a status poll followed by a data request, both as immediate writes through
        // getXor.
        if (currentType == DeviceType.Treadmill ||currentType == DeviceType.Steppers)
            write(CheckCodeUtil.getXor(treadmillStatus));
        else{
            write(CheckCodeUtil.getXor(bicycleStatus));
            write(CheckCodeUtil.getXor(bicycleData));
        }

    }
}
