// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the answer to a command request.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum RequestStatus {
    SUCCESS, FAIL_ALREADY_BUSY_EXTERNAL, FAIL_DEVICE_COMMUNICATION_FAILURE, FAIL_DEVICE_TRANSMISSION_LOST,
    FAIL_PLUGINS_SERVICE_VERSION, FAIL_NOT_SUPPORTED, UNRECOGNIZED
}
