package com.ralrevio.connector.util.ant;

/**
 * A service app that ANT needs: its display name and package.
 */
public class AppInstallStatus {

    public final String name;

    public final String packageName;

    public AppInstallStatus(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
