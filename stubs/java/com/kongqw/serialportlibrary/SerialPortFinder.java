// Stand-in for the serial-port library com.kongqw.serialportlibrary, which no registry serves.
package com.kongqw.serialportlibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {

    /** The tty device files under /dev. */
    public List<Device> getDevices() {
        List<Device> devices = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("tty")) {
                    devices.add(new Device(file));
                }
            }
        }
        return devices;
    }
}
