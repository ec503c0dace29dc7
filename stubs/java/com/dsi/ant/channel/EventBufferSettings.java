// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the adapter's event buffer settings.
package com.dsi.ant.channel;

public class EventBufferSettings {
}
