/*
 * Holds a browser client's device, OS, browser name and version, IP address and identifier as
 * JSON-mapped String fields. Equality and hashing cover all six fields.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Browser implements Serializable {

    /**
     * This is the explicit serial version checked by Java deserialization; Gson skips it because
     * it is static.
     */
    private static final long serialVersionUID = 9213500738161346099L;
    /**
     * JSON keys are snake_case, so "device_os" fills deviceOs and "browser_version" fills
     * browserVersion.
     */
    @SerializedName("device")
    @Expose
    private String device;
    @SerializedName("device_os")
    @Expose
    private String deviceOs;
    @SerializedName("browser")
    @Expose
    private String browser;
    @SerializedName("browser_version")
    @Expose
    private String browserVersion;
    @SerializedName("ip")
    @Expose
    private String ip;

    @SerializedName("browser_id")
    @Expose
    private String browserId;

    /**
     * Gson uses this constructor and then sets only the keys present, so missing ones stay null.
     */
    public Browser() {
    }

    /**
     * Takes all six values in field order; because all are Strings, arguments swapped by position
     * still compile.
     */
    public Browser(String device, String deviceOs, String browser, String browserVersion, String ip, String browserId) {
        this.device = device;
        this.deviceOs = deviceOs;
        this.browser = browser;
        this.browserVersion = browserVersion;
        this.ip = ip;
        this.browserId = browserId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getBrowserId() {
        return browserId;
    }

    public void setBrowserId(String browserId) {
        this.browserId = browserId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        // The local variable named browser hides the field of the same name, which is why the
        // browser comparison below reads this.browser.
        Browser browser = (Browser) o;

        if (!Objects.equals(device, browser.device))
            return false;
        if (!Objects.equals(deviceOs, browser.deviceOs))
            return false;
        if (!Objects.equals(this.browser, browser.browser))
            return false;
        if (!Objects.equals(browserVersion, browser.browserVersion))
            return false;
        if (!Objects.equals(ip, browser.ip))
            return false;
        return Objects.equals(browserId, browser.browserId);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances hash alike;
        // Objects.hash accepts null fields.
        return Objects.hash(device, deviceOs, browser, browserVersion, ip, browserId);
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field prints as 'null' inside quotes.
        return "Browser{" +
                "device='" + device + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", browser='" + browser + '\'' +
                ", browserVersion='" + browserVersion + '\'' +
                ", ip='" + ip + '\'' +
                ", browserId='" + browserId + '\'' +
                '}';
    }
}
