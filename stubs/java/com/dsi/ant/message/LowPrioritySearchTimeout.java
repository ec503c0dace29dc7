// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a channel's low-priority search timeout.
package com.dsi.ant.message;

public enum LowPrioritySearchTimeout {
    DISABLED, TWO_POINT_FIVE_SECONDS, FIVE_SECONDS, SEVEN_POINT_FIVE_SECONDS, TEN_SECONDS, MAX
}
