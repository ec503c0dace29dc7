/*
 * Drives fitness machines over a serial-style BLE link using two framed byte protocols, one for
 * treadmills and one for other machine types, chosen from the device type when services are found.
 * Outgoing payloads pass through send, which wraps them as 0x02, payload, XOR checksum, 0x03 and
 * queues them as commands. Incoming notifications pass through onData, which checks the same
 * framing and routes by command byte to the parameter, status, data or query handlers. The first
 * status frame cancels the connect timeout and starts a 500 ms keep-alive poll. The nested Manager
 * filters scan results by a manufacturer-data checksum.
 */
package com.landavio.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BLEDevice extends BLEObject {

    /**
     * mProtocol holds one of these; getExtendProtocol here picks between the first two by device
     * type.
     */
    protected static final int PROTOCOL_TREADMILL = 1;
    protected static final int PROTOCOL_SERSOR = 2;
    protected static final int PROTOCOL_STANDARD = 3;

    public static final String ACTION_UPDATE_DATA = "com.landavio.bluetooth.device.ACTION_UPDATE_DATA";
    public static final String ACTION_STATE_CHANGED = "com.landavio.bluetooth.device.ACTION_STATE_CHANGED";

    /**
     * type is taken from the high nibble of byte 3 in onDeviceData; TYPE_TREADMILL selects the
     * treadmill protocol and every other value the sensor protocol.
     */
    public final static int TYPE_TREADMILL = 0;
    public final static int TYPE_TRAINER = 1;
    public final static int TYPE_CYCLE = 2;
    public final static int TYPE_RIDER = 4;
    public final static int TYPE_ROWER = 3;
    public final static int TYPE_CLIMBER = 6;
    public final static int TYPE_STRENGTH = 7;

    /**
     * state starts at the int default 0, which is STATE_NORMAL, until the first status frame
     * replaces it.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_STARTING = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPING = 6;
    public static final int STATE_FINISH = 7;

    /**
     * Some codes are offsets: a device system code of 5 gives ERROR_SYSTEM + 5 = 105, and a
     * safety-key code of 1 gives ERROR_SAFEKEY + 0 = 10.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_TIMEROUT = 1;
    public static final int ERROR_RUNNING = 2;
    public static final int ERROR_STARTUP = 3;
    public static final int ERROR_SAFEKEY = 10;
    public static final int ERROR_SLEEP = 11;
    public static final int ERROR_SYSTEM = 100;

    public int type;
    public int id;
    public int serial;

    public int error;       //错误码
    public int state;       //运动状态(STATE_*)
    public int runtime;     //运动时间
    public int second;      //启动倒数
    public int count;       //运动圈数
    public float speed;     //运动速度
    public float calories;  //卡路里
    public float distance;  //距离
    public float freq;      //频率
    public float power;     //功率
    public int level;       //阻力等级
    public int incline;     //倾斜角度
    public int heart;       //心率

    /**
     * Profile defaults sent by sendUserInfo; weight and height are cast to one byte each, so a
     * height of 170 goes out as 0xAA.
     */
    private int userId = 0;
    private short weight = 70;
    private short height = 170;
    private byte age = 25;
    private byte gender = 0;

    final public Param param = new Param();
    /**
     * Holds machine capabilities parsed from command-0 reply frames, and sends the handshake that
     * asks for them.
     */
    final public class Param {
        /**
         * Set only by the long form of the treadmill incline-range reply; handleServiceReady
         * checks it before its last request.
         */
        boolean inclineRangeKnown;

        public int maxLevel, minLevel;      //阻力功级范围
        public int maxIncline, minIncline;  //坡度范围
        public float maxSpeed, minSpeed;    //速度范围

        public boolean supportPause;        //是否支持暂停
        public boolean supportLevel;        //是否支持阻力功级调整
        public boolean supportIncline;      //是否支持坡度调整
        public boolean supportSpeed;        //是否支持速度调整
        /**
         * -1 means no preset has been received; distance and count are filled from the
         * fitness-parameter replies.
         */
        public float distance = -1;         //预设距离
        public int count = -1;              //预设圈数
        public boolean imperial;        	//英制单位

        /**
         * 0x51 and 0x42 are the status command bytes of each protocol (onData maps both to cmd 1),
         * so the device answers with a status frame, and that frame ends the initial wait. The
         * treadmill device-ID request 0x50 is sent only while id is still 0.
         */
        private void sendHandshake() {
            if (mProtocol == PROTOCOL_TREADMILL) {
                if (id == 0) {      //未读取设备信息
                    send(new byte[] {0x50, 0, 0, 0, 0, 0, 0, 0, 0});
                }
                send(new byte[] {});
                send(new byte[] {});
                send(new byte[] {});
                send(new byte[] {0x51});
            } else if (mProtocol == PROTOCOL_SERSOR) {
                send(new byte[] {});
                send(new byte[] {0x42});
            }
        }

        /**
         * Splits a colon-separated hex address into bytes, e.g. "01:23:45:67:89:AB" gives {0x01,
         * 0x23, 0x45, 0x67, 0x89, 0xAB}. Fewer than six groups leave the trailing bytes 0; more
         * than six throw an index exception, which onData catches.
         */
        private byte[] parseMacAddress(String macAddress){
            byte[] macValue = new byte[6];
            String[] mac = macAddress.split(":");
            for (int i = 0; i < mac.length; i++) {
                macValue[i] = (byte) Integer.parseInt(mac[i], 16);
            }
            return macValue;
        }

        /**
         * value is the whole received frame: value[0] is 0x02, value[1] the command byte, value[2]
         * the sub-command, and data starts at value[3].
         */
        private void parseParams(byte[] value) {
            int len = value.length;
            if (mProtocol == PROTOCOL_TREADMILL) {          //跑步机协议
                byte cmd = value[2];
                if (cmd == 0x00) {      //设备ID
                    byte[] macValue = parseMacAddress(module.getAddr());
                    // Builds the 8-byte layout onDeviceData expects: the ID comes from value[3]
                    // and value[4], byte 2 is the sub-command 0, so the type nibble is 0
                    // (treadmill), and the serial is the last three MAC bytes, e.g. a MAC ending
                    // 12:34:56 gives serial 0x123456.
                    byte[] devData = new byte[] {value[3], value[4], value[2], 0x0,
                            macValue[5], macValue[4], macValue[3], 0x00};
                    onDeviceData(devData);
                } else if (cmd == 0x02) {       //最高/最低速度
                    // Speeds come in tenths as unsigned bytes: 120 gives 12.0.
                    maxSpeed = (value[3]&0xff)/10.0f;
                    minSpeed = (value[4]&0xff)/10.0f;
                    supportSpeed = maxSpeed != 0;
                    // A frame of 8 or more bytes carries a flags byte at value[5] before the
                    // checksum and end byte.
                    if(len > 7) {
                        imperial = (value[5]&0x01) != 0;  //英制单位
                    }
                } else if (cmd == 0x04) {          //健身参数
                    if (len > 5) {
                        // 32-bit little-endian value in tenths: bytes E8 03 00 00 give 1000, so
                        // distance is 100.0.
                        distance = (float)(((value[6]&0xff) << 24)
                                | ((value[5]&0xff) << 16)
                                | ((value[4]&0xff) << 8)
                                | (value[3]&0xff))/10;
                    }
                } else if (cmd == 0x03) {       //坡度范围
                    // In the long form, value[3] and value[4] are the signed max and min directly,
                    // and value[5] carries the imperial and pause flags.
                    if (len > 7) {
                        inclineRangeKnown = true;
                        maxIncline = value[3];
                        minIncline = value[4];
                        imperial = (value[5]&0x01) != 0;
                        supportPause = (value[5]&0x02) != 0;
                    } else if(len == 7) {
                        // Short form: value[4] is an offset. With value[3] = 15 and an offset of
                        // -3, max is 18 and min is -3; with an offset of +3, max is 15 and min is
                        // -3.
                        int adjust = value[4];
                        maxIncline = value[3] - (adjust < 0? adjust : 0);
                        minIncline = adjust>=0? 0-adjust : adjust;
                    }
                    // Recomputed on every range frame from whatever max and min currently hold.
                    supportIncline = (maxIncline-minIncline) != 0;
                }
            } else if (mProtocol == PROTOCOL_SERSOR) {
                byte cmd = value[2];
                if (cmd == 0x02) {       //阻力/坡度范围
                    if(len > 6) {
                        // Flag bits in value[5]: bit 0 is imperial units, bit 1 is pause support
                        // and bit 2 is level support.
                        imperial = (value[5]&0x01) != 0;
                        supportPause = (value[5]&0x02) != 0;
                        supportLevel = (value[5]&0x04) != 0;
                        maxLevel = value[3];
                        // The level bit only fixes the minimum at 1 or 0; support is then
                        // re-derived from the range, so a max of 16 with the bit set gives range
                        // 1..16 and support, while a max of 0 with the bit clear gives no support.
                        minLevel = supportLevel? 1:0;
                        supportLevel = maxLevel - minLevel != 0;
                        // The upper nibble of value[4] (arithmetic shift of a signed byte) shifts
                        // the range down: value[3] = 10 and value[4] = 0x30 give incline -3..7.
                        maxIncline = value[3] - (value[4]>>4);
                        minIncline = 0 - (value[4]>>4);
                        supportIncline = maxIncline - minIncline != 0;
                    }
                } else if (cmd == 0x03) {          //健身参数
                    if (len > 5) {
                        // Preset count as a 32-bit little-endian integer with no scaling.
                        count = ((value[6]&0xff) << 24)
                                | ((value[5]&0xff) << 16)
                                | ((value[4]&0xff) << 8)
                                | (value[3]&0xff);
                    }
                }
            } else {    //标准协议

            }
        }
    }



    /**
     * Found in onService on the first connection only (cntConnect == 0) and reused on later
     * connections.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;

    private static final UUID serviceUuid = BLEManager.UUID("");
    private static final UUID notifyCharUuid = BLEManager.UUID("");
    private static final UUID writeCharUuid = BLEManager.UUID("");

    /**
     * Bound to the looper of the constructing thread; the connect timeout and keep-alive posts run
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Becomes true at the first status frame and stays true across disconnects, so later
     * connections skip the handshake.
     */
    private boolean initialized;
    /**
     * Set on every connect so that the next status frame reports a state change even if the state
     * did not change.
     */
    private boolean refreshPending;
    private Timer pollTimer;

    protected int mProtocol;

    BLEDevice(BLEModule module) {
        super(module);
    }

    /**
     * The sensor protocol reports speed in hundredths and the treadmill protocol in tenths: 1250
     * or 125 both give 12.5.
     */
    protected float getExtendSpeed(int value) {
        return value * (mProtocol == PROTOCOL_SERSOR? 0.01f : 0.1f);
    }

    /**
     * Overridable scaling hooks; distance and count pass the raw value through, while power and
     * calories are in tenths.
     */
    protected float getExtendDistance(int value) {
        return value;
    }

    protected float getExtendPower(int value) {
        return value * 0.1f;
    }

    protected float getExtendCalories(int value) {
        return value * 0.1f;
    }

    protected int getExtendCount(int value) {
        return value;
    }

    protected int getExtendProtocol() {
        // type is 0 (TYPE_TREADMILL) until onDeviceData sets it, so an unidentified device uses
        // the treadmill protocol.
        return this.type == TYPE_TREADMILL? PROTOCOL_TREADMILL : PROTOCOL_SERSOR;
    }

    private void handleStatusFrame(byte[] value) {
        // The sub-command in value[2] is mapped to a STATE_* value; any unlisted code becomes
        // STATE_ERROR with ERROR_NONE.
        int newState = STATE_NONE;
        int errorCode = ERROR_NONE;
        int len = value.length;
        if (mProtocol == PROTOCOL_TREADMILL) {
            switch (value[2]) {
                case 0x00:          //准备就绪
                    newState = STATE_NORMAL;
                    break;
                case 0x09:          //开始运动
                    newState = STATE_READY;
                    break;
                case 0x02:          //开始倒计时
                    newState = STATE_STARTING;
                    break;
                case 0x03:          //运行中
                    newState = STATE_RUNNING;
                    break;
                case 0x04:          //准备停止
                    newState = STATE_STOPPING;
                    break;
                case 0x01:          //运动结束
                    newState = STATE_FINISH;
                    break;
                case 0x0A:          //运动暂停
                    newState = STATE_PAUSED;
                    break;
                case 0x05:          //错误码
                    newState = STATE_ERROR;
                    // value[3] is a signed byte, so codes of 0x80 and above give values below
                    // ERROR_SYSTEM.
                    errorCode = ERROR_SYSTEM + value[3];
                    break;
                case 0x06:          //系统检测安全key
                    newState = STATE_ERROR;
                    errorCode = ERROR_SAFEKEY;
                    // A 6-byte frame (start, command, sub-command, key code, checksum, end)
                    // carries a key code; code 1 leaves ERROR_SAFEKEY unchanged.
                    if (len > 5) {
                        errorCode += (value[3]-1);
                    }
                    break;
                case 0x07:          //超时进入睡眠
                    newState = STATE_ERROR;
                    errorCode = ERROR_SLEEP;
                    break;
                default:
                    newState = STATE_ERROR;
                    break;
            }
            // Treadmill layout: [3] speed, [4] signed incline, [5..6] runtime, [7..8] distance,
            // [9..10] calories, [11..12] count, all little-endian, and [13] heart rate. Paused or
            // stopping frames refresh only speed, incline and heart rate.
            if (newState == STATE_RUNNING || newState == STATE_STOPPING || newState == STATE_PAUSED) {
                speed = getExtendSpeed(value[3]&0xFF);
                incline = (int)value[4];
                heart = value[13]&0xFF;         //心率
                if (newState == STATE_RUNNING) {
                    runtime = ((value[6]&0xff) << 8) | (value[5]&0xff);
                    count = getExtendCount(((value[12]&0xff) << 8) | (value[11]&0xff));
                    calories = getExtendCalories(((value[10]&0xff) << 8) | (value[9]&0xff));
                    distance = getExtendDistance(((value[8]&0xff) << 8) | (value[7]&0xff));
                }
            }
        } else if (mProtocol == PROTOCOL_SERSOR) {
            switch (value[2]) {
                case 0x00:          //准备就绪
                    newState = STATE_NORMAL;
                    break;
                case 0x04:          //开始运动
                    newState = STATE_READY;
                    break;
                case 0x01:          //开始倒计时
                    newState = STATE_STARTING;
                    break;
                case 0x02:          //运行中
                    newState = STATE_RUNNING;
                    break;
                case 0x03:          //运动暂停
                    newState = STATE_PAUSED;
                    break;
                case 0x14:          //超时进入睡眠
                    newState = STATE_ERROR;
                    errorCode = ERROR_SLEEP;
                    break;
                case 0x15:          //错误码
                    newState = STATE_ERROR;
                    errorCode = ERROR_SYSTEM + value[3];
                    break;
                default:
                    newState = STATE_ERROR;
                    break;
            }
            // Sensor layout: [3..4] speed, [5] level, [6..7] cadence, [8] heart rate, [9..10]
            // power, [11] signed incline; runtime, count, calories and distance come from data
            // frames instead.
            if(newState == STATE_RUNNING || newState == STATE_PAUSED) {
                speed = getExtendSpeed(((value[4]&0xff) << 8) | (value[3]&0xff));
                power = getExtendPower(((value[10]&0xff) << 8) | (value[9]&0xff));
                level = value[5]&0xff;
                incline = value[11];
                heart = value[8]&0xFF;         //心率
                freq = ((value[7]&0xff) << 8)|(value[6]&0xff);
            }
        }

        // In READY and STARTING, value[3] is the countdown; RUNNING clears it.
        if (newState == STATE_STARTING || newState == STATE_RUNNING || newState == STATE_READY) {
            second = newState == STATE_RUNNING? 0 : value[3]&0xFF;    //倒计时
        }

        // The first status frame ends the handshake wait: it cancels the 3 s timeout and starts
        // keep-alive polling.
        if (!this.initialized) {
            handler.removeCallbacks(timeoutTask);
            this.initialized = true;
            startPolling();
        }

        int oldState = this.state;
        this.state = newState;
        this.error = errorCode;
        // The order of notifications is: a data update for frames received while a workout was
        // active, then didChangeState on a change or after a reconnect; on a return to NORMAL or
        // ERROR the metrics are zeroed and a second data update reports the zeros.
        if (oldState == STATE_STARTING || oldState == STATE_RUNNING || oldState == STATE_STOPPING) {
            notifyDelegate(newState, true);     //运动状态,更新数据
        }
        if(newState != oldState || this.refreshPending) {
            this.refreshPending = false;
            notifyDelegate(oldState,false);     //状态改变,通知用户
            if(newState == STATE_NORMAL || newState == STATE_ERROR) {
                completeCommand();
                notifyDelegate(newState,true);  //只触发新状态
            }
        }
    }
    /**
     * Only sensor sub-command 1 is read; treadmill data frames are accepted without effect, and
     * onData still returns true for them.
     */
    private void handleDataFrame(byte[] value) {
        if(mProtocol == PROTOCOL_TREADMILL) {

        }
        else if(mProtocol == PROTOCOL_SERSOR) {    //读取运动时间、圈数、卡路里、距离

            // Layout: [3..4] runtime, [5..6] distance, [7..8] calories, [9..10] count, all
            // little-endian.
            if(value[2] == 1) {
                runtime = ((value[4]&0xff) << 8) | (value[3]&0xff);
                count = getExtendCount(((value[10]&0xff) << 8) | (value[9]&0xff));
                calories = getExtendCalories(((value[8]&0xff) << 8) | (value[7]&0xff));
                int dv = ((value[6]&0xff) << 8) | (value[5]&0xff);
                // value[6] is signed, so a set top bit makes the shift nonzero; raw 0x8032 keeps
                // 0x32 = 50 and becomes 500.
                if (value[6]>>7 != 0) {    //最高位置位时以10为单位
                    dv = 10 * (dv & 0x7FFF);
                }
                distance = getExtendDistance(dv);
            }
        }
    }

    /**
     * Zeroes only the live metrics; state and error are left as they are. Called on connect and
     * when the state returns to NORMAL or ERROR.
     */
    private void completeCommand() {
        this.distance = this.calories = this.runtime = this.second = this.count = 0;
        this.freq = this.power = this.heart = 0;
        this.speed = 0;
        this.incline = this.level = 0;
    }

    /**
     * A query reply with sub-command 1 is rewritten as a minimal status frame with the READY code
     * (9 for treadmill, 4 for sensor) and value[3] as the countdown, so handleStatusFrame reports
     * STATE_READY with second = value[3].
     */
    private void handleQueryFrame(byte[] value) {
        if(mProtocol == PROTOCOL_TREADMILL) {
            if(value[2] == 1) {
                byte[] values = new byte[] {0x02, 'Q', 9, value[3]};
                handleStatusFrame(values);
            }
        } else if(mProtocol == PROTOCOL_SERSOR) {
            if(value[2] == 1) {
                byte[] values = new byte[] {0x02, 'B', 4, value[3]};
                handleStatusFrame(values);
            }
        }
    }

    /**
     * The sensor protocol sends one extra request while running. This is posted by the poll timer
     * and also called directly by start when resuming.
     */
    private void sendKeepAlive() {
        if (mProtocol == PROTOCOL_TREADMILL) {
            send(new byte[] {});
        } else if (mProtocol == PROTOCOL_SERSOR) {
            if (this.state == STATE_RUNNING) {
                send(new byte[] {});
            }
            send(new byte[] {});
        }
    }
    /**
     * Cancels any earlier timer so that only one poll runs, marks the module as Working, and
     * reports the connection to the delegate before polling starts.
     */
    private void startPolling() {
        if(this.pollTimer != null) {
            this.pollTimer.cancel();
        }
        this.module.state = State.Working;
        if(this.delegate != null) {
            this.delegate.didConnected(this, this.module.state);
        }
        this.pollTimer = new Timer();
        // The timer only posts the keep-alive: commands are queued on the main looper, as the
        // responses that complete them are.
        this.pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips this tick when 4 or more commands are already queued, so
                        // keep-alives do not pile up behind slow writes.
                        if(commands.size() < 4) {
                            sendKeepAlive();
                        }
                    }
                });
            }
        }, 500, 500);
    }

    /**
     * Called by start from STATE_NORMAL: setup requests, then the user profile, then a final
     * request. For the treadmill, that last request is sent only once the incline range is known.
     */
    private void handleServiceReady() {
        if (mProtocol == PROTOCOL_TREADMILL) {
            if (this.state == STATE_NORMAL){
                send(new byte[] {});
            }
            sendUserInfo();
            if (param.inclineRangeKnown && this.state == STATE_NORMAL) {
                send(new byte[] {});
            }
        } else if(mProtocol == PROTOCOL_SERSOR){
            if(this.state == STATE_NORMAL) {
                send(new byte[] {});
                send(new byte[] {});
            }
            sendUserInfo();
            if(this.state == STATE_NORMAL) {
                send(new byte[] {});
            }
        }
    }

    /**
     * userId goes out little-endian: 0x01020304 is sent as 04 03 02 01, after the prefix 0x53, 0
     * (treadmill) or 0x44, 10 (sensor).
     */
    private void sendUserInfo() {
        byte[] userIdArr = new byte[4];
        userIdArr[0] = (byte) (userId & 0xFF);
        userIdArr[1] = (byte) (userId>>8 & 0xFF);
        userIdArr[2] = (byte) (userId>>16 & 0xFF);
        userIdArr[3] = (byte) (userId>>24 & 0xFF);
        if(mProtocol == PROTOCOL_TREADMILL) {
            send(new byte[] {0x53, 0, userIdArr[0], userIdArr[1], userIdArr[2], userIdArr[3], (byte) this.weight, (byte) this.height, this.age, this.gender});
        } else if(mProtocol == PROTOCOL_SERSOR) {
            send(new byte[] {0x44, 10, userIdArr[0], userIdArr[1], userIdArr[2], userIdArr[3], (byte) this.weight, (byte) this.height, this.age, this.gender});
        }
    }

    /**
     * Posted 3 s after the handshake; if no status frame arrives first, it records a Response
     * event and tears the connection down.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            mEvent = Event.Response;
            handleDisconnected();
        }
    };
    /**
     * With update set, it reports new data; otherwise it reports a state change with the current
     * this.state as the new state and the argument as the old one. Nothing is reported unless the
     * delegate is a BLEDevice.Delegate.
     */
    void notifyDelegate(int state, boolean update) {
        if(update) {
            if(this.delegate instanceof Delegate) {
                ((Delegate)this.delegate).didUpdateData(this);
            }
        } else  if(this.delegate instanceof Delegate) {
            ((Delegate)this.delegate).didChangeState(BLEDevice.this, this.state, state);
        }
    }

    /**
     * Each connect zeroes the metrics and forces the next status report. The first connection
     * sends the handshake and arms the 3 s timeout; later connections resume polling at once.
     */
    @Override
    protected void onConnected() {
        this.refreshPending = true;
        this.completeCommand();
        if(!this.initialized) {
            this.param.sendHandshake();
            handler.postDelayed(timeoutTask, 3000);
        } else {
            startPolling();
        }
    }

    /**
     * The checksum is the XOR of the payload, so the XOR over the payload plus checksum must be 0:
     * payload 0x51 arrives as 02 51 51 03 and gives 0x51 ^ 0x51 = 0.
     */
    @Override
    protected boolean onData(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value.length >= 3 && value[0] == 0x02 && value[value.length -1] == 0x03) {
            byte val = 0;
            for (int i = 1; i < value.length - 1; i++) {
                val ^= (int)value[i];
            }
            if (val != 0) return false;
            // Command bytes 0x50..0x53 (treadmill) or 0x41..0x44 (sensor) become 0..3. It returns
            // true only for a handled frame; bad framing, unknown commands and frames too short
            // for their handler return false.
            int cmd = 0;
            if (mProtocol == PROTOCOL_TREADMILL) {
                cmd = value[1] - 0x50;
            } else if (mProtocol == PROTOCOL_SERSOR) {
                cmd = value[1] - 0x41;
            }
            try {
                if(cmd == 0) param.parseParams(value);
                else if(cmd == 1) handleStatusFrame(value);
                else if(cmd == 2) handleDataFrame(value);
                else if(cmd == 3) handleQueryFrame(value);
                else return false;
                return true;
            }
            catch (IndexOutOfBoundsException e) {
            }
        }
        return false;
    }

    /**
     * Layout: [0..1] low 16 ID bits, [2] plus the low nibble of [3] for 12 high ID bits, the high
     * nibble of [3] for the type, [4..6] serial, little-endian. For example, [0..3] = 07 00 05 21
     * gives type 2 and id 0x21050007.
     */
    protected void onDeviceData(byte[] value) {
        if (value!=null && value.length >= 8) {
            int idLow = ((value[1]&0xff) << 8) | (value[0]&0xff);
            int idHigh = ((value[3]&0x0f) << 8) | (value[2]&0xff);
            this.serial = ((value[6]&0xff) << 16)
                    | ((value[5]&0xff) << 8)
                    | (value[4]&0xff);
            this.type = (value[3]&0xff) >> 4;
            this.id = (this.type << 28) | (idHigh<<16) | idLow;
        }
    }

    @Override
    protected void onDisconnected() {
        if(this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onFailedData(final byte[] value) {
        byte cmd = 0;
        byte startCode = 0;
        byte stopCode = 0;
        if (mProtocol == PROTOCOL_TREADMILL) {
            cmd = 'S';
            startCode = 9;
            stopCode = 3;
        } else if (mProtocol == PROTOCOL_SERSOR) {
            cmd = 'D';
            startCode = 2;
            stopCode = 4;
        }
        if (value.length > 5 && value[1] == cmd && value[2] == startCode) {  //开跑指令
            int oldState = this.state;
            this.state = STATE_ERROR;
            this.error = ERROR_STARTUP;
            this.notifyDelegate(oldState,false);
        } else if (value.length > 5 && value[1] == cmd && value[2] == stopCode) {  //停止指令
            this.stop();
        }
    }

    @Override
    protected boolean onService() {
        if (this.cntConnect == 0) {
            BluetoothGattService gattService = mGatt.getService(serviceUuid);
            if (gattService != null) {
                List<BluetoothGattCharacteristic> characteristicList = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    if (characteristic.getUuid().equals(writeCharUuid))
                        writeCharacteristic = characteristic;
                    if (characteristic.getUuid().equals(notifyCharUuid))
                        notifyCharacteristic = characteristic;
                }
            }
            if (writeCharacteristic == null || notifyCharacteristic == null)
                return false;
        }

        this.mProtocol = getExtendProtocol();
        this.setCharacteristicNotification(notifyCharacteristic, true);
        return true;
    }

    /**
     * Frames the payload as 0x02, payload, XOR of the payload, 0x03: {0x51} becomes 02 51 51 03.
     * The frame is queued as a command on the write characteristic.
     */
    public void send(byte[] value) {
        byte val = 0;
        for (byte v : value) {
            val ^= (int) v;
        }
        ByteBuffer buffer = ByteBuffer.allocate(3+value.length);
        buffer.put((byte)0x02);
        buffer.put(value);
        buffer.put(val);
        buffer.put((byte)0x03);
        Command command = Command.obtain(writeCharacteristic, buffer.array());
        sendCommand(command);
    }

    /**
     * Only stores the profile; it is sent by the next sendUserInfo, which runs when start is
     * called from STATE_NORMAL.
     */
    public void setUserInfo(int userId, short weight, short height, byte age, byte gender) {
        this.userId = userId;
        this.age = age;
        this.weight = weight;
        this.height = height;
        this.gender = gender;
    }

    /**
     * Sends only while running and when the value differs. Each command sets two values at once,
     * so the treadmill frame repeats the current speed in tenths (8.5 gives 85) and the sensor
     * frame repeats the current level. true means the frame was queued; incline changes when a
     * later status frame reports it.
     */
    public boolean setIncline(int value) {
        if (this.state == STATE_RUNNING && this.incline != value) {
            if (mProtocol == PROTOCOL_TREADMILL) {
                send(new byte[] {0x53, 2, (byte) (this.speed*10), (byte) value});
                return true;
            } else if (mProtocol == PROTOCOL_SERSOR) {
                send(new byte[] {0x44, 5, (byte) this.level, (byte) value});
                return true;
            }
        }
        return false;
    }

    public boolean setLevel(int value) {
        // Sensor protocol only; it uses the same 0x44, 5 command as setIncline and repeats the
        // current incline.
        if (this.state == STATE_RUNNING && this.level != value && mProtocol == PROTOCOL_SERSOR) {
            send(new byte[] {0x44, 5, (byte) value, (byte) this.incline});
            return true;
        }
        return false;
    }

    public boolean setSpeed(float value) {
        // Treadmill protocol only, and only while running with a different speed.
        if (this.state == STATE_RUNNING && this.speed != value && mProtocol == PROTOCOL_TREADMILL) {
            send(new byte[] {});
            return true;
        }
        return false;
    }

    /**
     * From NORMAL it runs the setup sequence; from PAUSED it sends a resume and an immediate
     * keep-alive. true means requests were queued.
     */
    public boolean start() {
        if (this.state == STATE_NORMAL) {
            handleServiceReady();
            return true;
        } else if (this.state == STATE_PAUSED) {
            if (mProtocol == PROTOCOL_TREADMILL) {
                send(new byte[] {});
            } else if (mProtocol == PROTOCOL_SERSOR) {
                send(new byte[] {});
            }
            sendKeepAlive();
            return true;
        }
        return false;
    }

    public boolean pause() {
        // Requires the pause flag from the parameter replies as well as a running state.
        if(this.state==STATE_RUNNING && param.supportPause) {
            if(mProtocol == PROTOCOL_TREADMILL) {
                send(new byte[] {});
                return true;
            } else if(mProtocol == PROTOCOL_SERSOR) {
                send(new byte[] {});
                return true;
            }
        }
        return false;
    }

    public boolean stop() {
        // Sends only in an active state (running, starting, paused or stopping); in any other
        // state, and for any other protocol, it returns false.
        if(this.state==STATE_RUNNING || this.state==STATE_STARTING || this.state==STATE_PAUSED || this.state==STATE_STOPPING) {
            if(mProtocol == PROTOCOL_TREADMILL){
                send(new byte[] {});
                return true;
            } else if(mProtocol == PROTOCOL_SERSOR){
                send(new byte[] {});
                return true;
            }
        }
        return false;
    }

    /**
     * Scans for the shared serviceUuid and wraps matching modules as BLEDevice.
     */
    public static class Manager<T extends BLEDevice> extends BLEManager<T> {

        public Manager() {
            this.services.add(serviceUuid);
        }

        static public Manager defaultManager(BLEManager.Delegate delegate) {
            return (Manager) manager(Manager.class.getName(), delegate);
        }

        @Override
        protected T discoverModule(BLEModule module) {
            // For a module that fails validation, the delegate decides what object to return; with
            // no delegate, the module is still wrapped as a BLEDevice.
            if (!validDevice(module) && this.delegate != null) {
               return (T) this.delegate.didUnknownModule(this, module);
            }
            return (T) new BLEDevice(module);
        }

        /**
         * With exactly 12 bytes, the XOR of all 12 must be 0. With 8 or more (other than 12), the
         * XOR of the first 8 must be 0, and then bytes 0..3 are reversed in place (11 22 33 44
         * becomes 44 33 22 11) and byte 7 is zeroed. The array is stored on the module whether or
         * not it passed.
         */
        protected boolean validDevice(BLEModule module) {
            byte[] manufacturerData = module.getManufacturerData();
            if(manufacturerData == null) return false;
            byte val;
            if(manufacturerData.length == 12)
            {
                val = 0;
                for (int i = 0; i < 12; i++) {
                    val ^= (int)manufacturerData[i];
                }
                return val == 0;
            }
            else if (manufacturerData.length >= 8) {
                val = 0;
                for (int i = 0; i < 8; i++) {
                    val ^= (int)manufacturerData[i];
                }
                if (val==0) {
                    Byte byte0 = manufacturerData[0];
                    Byte byte1 = manufacturerData[1];
                    manufacturerData[0] = manufacturerData[3];
                    manufacturerData[1] = manufacturerData[2];
                    manufacturerData[2] = byte1;
                    manufacturerData[3] = byte0;
                    manufacturerData[7] = 0;
                }
                module.setData("manufacturerData", manufacturerData);
                return val == 0;
            }
            return false;
        }
    }

    /**
     * didChangeState is called with the new state first and the old one second; didUpdateData is
     * optional.
     */
    public static abstract class Delegate<T extends BLEDevice> extends BLEObject.Delegate<T> {

        abstract public void didChangeState(T device, int curState, int oldState);

        public void didUpdateData(T device) {
        }
    }
}
