// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the plugin library's log level.
package com.dsi.ant.plugins.utility.log;

public class LogAnt {
    public enum DebugLevel {
        NONE, ERROR, WARNING, DEBUG, VERBOSE
    }

    private static DebugLevel sDebugLevel = DebugLevel.ERROR;

    public static void setDebugLevel(DebugLevel level, android.content.Context context) {
        sDebugLevel = level;
    }
}
