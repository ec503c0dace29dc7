// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: one ANT adapter.
package com.dsi.ant.channel;

public class AdapterInfo {
}
