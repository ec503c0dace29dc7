// Stand-in for the serial-port library com.kongqw.serialportlibrary, which no registry serves.
// The device file is opened with plain Java file streams; the baud rate cannot be set that way
// and is not applied.
package com.kongqw.serialportlibrary;

import com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener;
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SerialPortManager {
    private OnOpenSerialPortListener openListener;
    private OnSerialPortDataListener dataListener;
    private FileInputStream in;
    private FileOutputStream out;

    public void setOnOpenSerialPortListener(OnOpenSerialPortListener listener) {
        openListener = listener;
    }

    public void setOnSerialPortDataListener(OnSerialPortDataListener listener) {
        dataListener = listener;
    }

    /**
     * Unlike the library, which first tries to grant itself read and write access to the device
     * and reports a missing permission, this stub reports every open error as OPEN_FAIL.
     */
    public boolean openSerialPort(File device, int baudRate) {
        try {
            in = new FileInputStream(device);
            out = new FileOutputStream(device, true);
        } catch (IOException e) {
            closeSerialPort();
            if (openListener != null) {
                openListener.onFail(device, OnOpenSerialPortListener.Status.OPEN_FAIL);
            }
            return false;
        }
        final FileInputStream stream = in;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        if (n > 0 && dataListener != null) {
                            dataListener.onDataReceived(Arrays.copyOf(buffer, n));
                        }
                    }
                } catch (IOException ignore) {
                    // closed
                }
            }
        }).start();
        if (openListener != null) {
            openListener.onSuccess(device);
        }
        return true;
    }

    public void closeSerialPort() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException ignore) {
        }
        in = null;
        out = null;
    }

    /**
     * The library's sendBytes returns whether the bytes were sent. Here a closed port or a failed
     * write just returns with no sign.
     */
    public void sendBytes(byte[] bytes) {
        if (out == null) {
            return;
        }
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            return;
        }
        if (dataListener != null) {
            dataListener.onDataSent(bytes);
        }
    }
}
