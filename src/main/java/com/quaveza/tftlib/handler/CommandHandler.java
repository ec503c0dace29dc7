/*
 * Base for the command classes. A subclass supplies its action code and may fill commandData, and
 * compactRequestData frames that payload as start byte, code, length, payload and checksum.
 * Received bytes are matched with isExpectedData and then passed to handleReceivedData, which
 * subclasses extend to parse fields and post listener callbacks through post.
 */
package com.quaveza.tftlib.handler;

import android.os.Handler;
import android.os.Looper;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.util.ADConverter;
import com.quaveza.tftlib.util.ADLog;
import com.quaveza.tftlib.util.ChecksumUtil;

import okio.Buffer;

/**
 * 所有BLE指令類別的抽象類別
 */

public abstract class CommandHandler {
    public static Handler shared_handler = null;

    protected Buffer commandData = new Buffer();

    /**
     * Creates the main-looper Handler once, under the class lock, so callbacks posted from any
     * thread run on the main thread in the order posted.
     */
    public static void post(Runnable runnable){
        synchronized (CommandHandler.class){
            if(shared_handler == null){
                shared_handler = new Handler(Looper.getMainLooper());
            }
        }
        shared_handler.post(runnable);
    }

    /**
     * 封裝BLE指令增加頭尾資訊
     * @return
     *      表示封裝後的指令
     */
    public Buffer compactRequestData(){
        Buffer buffer = new Buffer();
        buffer.writeByte(0xf0); // 指令起始碼(固定值)

        buffer.writeByte(getActionCode()); // 指令編碼

        buffer.writeByte((byte)commandData.size()); // 指令資料長度

        // readByteArray drains commandData, so the payload is consumed here and a later call on
        // the same instance starts from an empty payload.
        buffer.write(commandData.readByteArray()); // 指令資料

        // The unfinished frame is read out, which empties buffer, so the checksum can be computed
        // over header and payload before it is appended.
        byte[] array = buffer.readByteArray(); // 取得指令不含checksum

        byte checksum = ChecksumUtil.calcChecksum(array); // 計算checksum

        buffer.clear(); // 清空緩衝區

        buffer.write(array); // 重新寫入指令不含checksum

        buffer.writeByte(checksum); // 寫入checksum

        return buffer;
    }

    /**
     * 檢查接收資料是否與指令符合
     * @param data
     *      表示接收的資料
     * @return
     *      是否符合
     */
    public boolean isExpectedData(byte[] data){
        // 檢查資料大小是否合理
        if(data == null || data.length < 4) return false;
        // Example: a one-byte payload gives data[2] = 1 and a five-byte frame of start, code,
        // length, payload and checksum.
        int expectedLength = data[2] + 4; // 資料長度 = 內容長度 + 固定長度
        if(data.length != expectedLength) return false;
        
        // 檢查checksum是否有誤
        if(!ChecksumUtil.verifyChecksum(data)) return false;

        // 驗證action code是否相符
        return getActionCode() == data[1];
    }

    /**
     * 處理接收的資料
     * @param data
     *      表示接受的資料
     * @param listener
     *      表示callback對象
     */
    public void handleReceivedData(byte[] data, TFTManagerListener listener) {
        ADLog.i(this.getClass().getName(), "handleReceivedData %s", ADConverter.byteArrayToHexString(data));
    }

    /**
     * 取得自定的action code
     * @return
     *      表示action code
     */
    public byte getActionCode(){
        return 0x00;
    }

    /**
     * 將輸入的值轉換為等價的byte代號
     * @param v
     *      表示輸入的值
     * @return
     *      表示對應的byte代號
     */
    protected byte toByte(int v) {
        // Keeps the low eight bits, so 300 becomes 44 (0x2C).
        return (byte)(v % 256 & 0xff);
    }

    /**
     * 將輸入的值轉換為unsigned integer
     * @param v
     *      表示輸入的值
     * @return
     *      表示對應的unsigned integer
     */
    protected int toInteger(byte v){
        return toInteger((byte)0, v);
    }
    /**
     * Big-endian join whose masks stop sign extension: h 0x01 and l (byte)0xC8 give 456, not a
     * negative value.
     */
    protected int toInteger(byte h, byte l){
        int v = 0;

        v |= (h & 0xff) << 8;
        v |= (l & 0xff) << 0;

        return v;
    }
}
