package com.jalrilia.remotedisplay.key;

/**
 * Defines the events name that transport between the application and the server
 */
public enum SocketEvent {

    /**
     * Dissociate
     *
     * @see com.jalrilia.remotedisplay.model.json.DissociateResponse
     */
    DISSOCIATE("dissociate"),
    /**
     * Handshake
     *
     * @see com.jalrilia.remotedisplay.model.json.HandshakeResponse
     */
    HANDSHAKE("handshake"),
    /**
     * Check pair
     *
     * @see com.jalrilia.remotedisplay.model.json.CheckPairResponse
     */
    CHECK_PAIR("check_pair"),
    /**
     * Video load
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoLoadResponse
     */
    VIDEO_LOAD("video_load"),
    /**
     * Video loaded
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoLoaded
     */
    VIDEO_LOADED("video_loaded"),
    /**
     * Video resumed
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoResume
     */
    VIDEO_RESUME("video_resume"),
    /**
     * Video play
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoPlayResponse
     */
    VIDEO_PLAY("video_play"),
    /**
     * Video pause
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoPauseResponse
     */
    VIDEO_PAUSE("video_pause"),
    /**
     * Video end
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoEnd
     */
    VIDEO_END("video_end"),
    /**
     * Video stop
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoStopResponse
     */
    VIDEO_STOP("video_stop"),
    /**
     * Video speed
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoSpeedResponse
     */
    VIDEO_SPEED("video_speed"),
    /**
     * Update of the current video time.
     *
     * @see com.jalrilia.remotedisplay.model.json.VideoTime
     */
    VIDEO_TIME("video_time"),
    /**
     * Broadcaster data
     *
     * @see com.jalrilia.remotedisplay.model.json.BroadcasterData
     */
    BROADCASTER_DATA("broadcaster_data"),
    /**
     * Mobile disconnect
     */
    MOBILE_DISCONNECT("mobile_disconnect"),
    /**
     * Custom event for web disconnect.
     */
    WEB_DISCONNECT("web_disconnect"),
    /**
     * Custom event for internal disconnect
     */
    INTERNAL_DISCONNECT("internal_disconnect"),
    /**
     * Custom event for disconnect
     *
     * @see com.jalrilia.remotedisplay.model.json.DisconnectResponse
     */
    DISCONNECT("disconnectMe"),
    /**
     * Custom event for sending a command
     *
     * @see com.jalrilia.remotedisplay.model.json.CommandResponse
     */
    SEND_COMMAND("sendCommand");

    /**
     * Used for matching events and, through BroadcastIntentMaker, as the intent action, so
     * changing it breaks matching. Names are not always the constant in lower case: DISCONNECT is
     * "disconnectMe" and SEND_COMMAND is "sendCommand".
     */
    private final String eventName;

    SocketEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Linear scan with exact, case-sensitive comparison; returns null for unknown or null names.
     * Names must stay unique, since the first match wins.
     */
    public static SocketEvent getSocketEventByName(final String event) {
        for (SocketEvent socketEvent : values()) {
            if (socketEvent.getEventName().equals(event)) {
                return socketEvent;
            }
        }
        return null;
    }
}
