/*
 * Lists notification events by string name and looks one up by name.
 */
package com.jalrilia.remotedisplay.key;

/**
 * Defines the notification events name.
 */
public enum NotificationEvent {

    START_ACTIVITY("start_activity");

    private final String eventName;

    NotificationEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Scans values() in order and returns null for an unknown name or a null argument, because
     * equals(null) is false.
     */
    public static NotificationEvent getNotificationEventByName(final String event) {
        for (NotificationEvent socketEvent : values()) {
            if (socketEvent.getEventName().equals(event)) {
                return socketEvent;
            }
        }
        return null;
    }
}
