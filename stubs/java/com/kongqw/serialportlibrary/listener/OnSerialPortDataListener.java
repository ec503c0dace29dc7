// Stand-in for the serial-port library com.kongqw.serialportlibrary, which no registry serves.
package com.kongqw.serialportlibrary.listener;

public interface OnSerialPortDataListener {
    void onDataReceived(byte[] bytes);

    void onDataSent(byte[] bytes);
}
