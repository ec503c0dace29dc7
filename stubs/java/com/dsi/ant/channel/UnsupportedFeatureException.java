// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a feature the radio lacks.
package com.dsi.ant.channel;

public class UnsupportedFeatureException extends Exception {
    public UnsupportedFeatureException(String message) {
        super(message);
    }
}
