/*
 * Read-only pair of a device serial number (long) and an ANT id (int).
 */
package com.ralrevio.connector.capabilities;

public interface KickrDeviceInfo {

    long getSerialNumber();

    int getAntId();

}
