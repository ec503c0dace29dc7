// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the adapter's burst state.
package com.dsi.ant.channel;

public class BurstState {
}
