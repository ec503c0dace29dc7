// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the state of a plugin device connection.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceState {
    DEAD, CLOSED, SEARCHING, TRACKING, PROCESSING_REQUEST, UNRECOGNIZED
}
