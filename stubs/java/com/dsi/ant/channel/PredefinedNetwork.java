// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the networks the service knows.
package com.dsi.ant.channel;

public enum PredefinedNetwork {
    PUBLIC, ANT_PLUS
}
