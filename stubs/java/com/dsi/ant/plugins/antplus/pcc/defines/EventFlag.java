// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: flags on a plugin event.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum EventFlag {
    UNRECOGNIZED_FLAG_PRESENT
}
