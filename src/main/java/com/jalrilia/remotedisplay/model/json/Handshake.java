/*
 * Carries handshake data exchanged as JSON, such as device id, socket id, user name, language,
 * units and a map flag, with @SerializedName giving each JSON key. Gson fills an instance through
 * the no-arg constructor, while code uses the eleven-argument constructor or the setters. equals
 * compares all eleven fields, but hashCode uses only three of them, which still keeps equal
 * objects hashing alike.
 */
package com.jalrilia.remotedisplay.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Handshake implements Serializable {

    /**
     * This is the explicit serial version for Java serialization; being static, Gson leaves it out
     * of JSON.
     */
    private static final long serialVersionUID = -116999893594644127L;

    /**
     * Device identifier.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    /**
     * Socket id.
     */
    @SerializedName("web_id")
    @Expose
    private String webSocketId;
    /**
     * machine name
     */
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Client type
     */
    @SerializedName("type")
    @Expose
    private String mobile;
    @SerializedName("username")
    @Expose
    private String userName;
    @SerializedName("user_avatar_url")
    @Expose
    private String avatarUrl;

    @SerializedName("version_name")
    @Expose
    private String versionName;

    @SerializedName("application_name")
    @Expose
    private String applicationName;

    @SerializedName("lang")
    @Expose
    private String lang;

    @SerializedName("units")
    @Expose
    private String units;

    /**
     * JSON key "is_osm" fills map. As with "web_id" for webSocketId and "type" for mobile, key and
     * field name differ here, so match JSON by key.
     */
    @SerializedName("is_osm")
    @Expose
    private boolean map;

    /**
     * Gson starts from this state, so String fields stay null and map stays false for keys absent
     * from the JSON.
     */
    public Handshake() {
    }

    /**
     * Takes all eleven values, ten of them Strings, so swapping two by position, such as lang and
     * units, compiles silently.
     */
    public Handshake(String deviceId, String webSocketId, String name, String mobile, String userName, String avatarUrl, String versionName, String applicationName, String lang, String units, boolean map) {
        this.deviceId = deviceId;
        this.webSocketId = webSocketId;
        this.name = name;
        this.mobile = mobile;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.versionName = versionName;
        this.applicationName = applicationName;
        this.lang = lang;
        this.units = units;
        this.map = map;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWebSocketId() {
        return webSocketId;
    }

    /**
     * The parameter is named webId after the "web_id" key, but it sets webSocketId.
     */
    public void setWebSocketId(String webId) {
        this.webSocketId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Named getMap rather than isMap; Gson reads the field directly, so this accessor name does
     * not affect the JSON.
     */
    public boolean getMap() {
        return map;
    }

    public void setMap(boolean map) {
        this.map = map;
    }

    /**
     * Compares all eleven fields, so two handshakes that differ only in avatarUrl are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Handshake handshake = (Handshake) o;

        if (!Objects.equals(webSocketId, handshake.webSocketId))
            return false;
        if (!Objects.equals(name, handshake.name))
            return false;
        if (!Objects.equals(mobile, handshake.mobile))
            return false;
        if (!Objects.equals(deviceId, handshake.deviceId))
            return false;
        if (!Objects.equals(versionName, handshake.versionName))
            return false;
        if (!Objects.equals(applicationName, handshake.applicationName))
            return false;
        if (!Objects.equals(units, handshake.units))
            return false;
        if (!Objects.equals(lang, handshake.lang))
            return false;
        if (!Objects.equals(userName, handshake.userName))
            return false;
        // Objects.equals boxes both booleans, which gives the same result as ==.
        if (!Objects.equals(map, handshake.map))
            return false;
        return Objects.equals(avatarUrl, handshake.avatarUrl);
    }

    @Override
    public int hashCode() {
        // Hashes only webSocketId, name and mobile. Equal objects share those three values, so the
        // hash contract holds, but instances that differ only in other fields collide.
        return Objects.hash(webSocketId, name, mobile);
    }

    @Override
    public String toString() {
        // Prints map inside quotes as 'true' or 'false' even though it is a boolean, and null
        // Strings print as 'null'.
        return "Handshake{" +
                "webSocketId='" + webSocketId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", applicationName='" + applicationName + '\'' +
                ", lang='" + lang + '\'' +
                ", units='" + units + '\'' +
                ", map='" + map + '\'' +
                '}';
    }
}
