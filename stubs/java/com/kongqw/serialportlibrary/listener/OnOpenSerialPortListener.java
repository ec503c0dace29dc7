// Stand-in for the serial-port library com.kongqw.serialportlibrary, which no registry serves.
package com.kongqw.serialportlibrary.listener;

import java.io.File;

public interface OnOpenSerialPortListener {
    enum Status {
        OPEN_FAIL
    }

    void onSuccess(File device);

    void onFail(File device, Status status);
}
