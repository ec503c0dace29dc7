package com.jalrilia.api.helper.model

/**
 * Named by MultiplayerEventObject's @TypeConverters on its String eventType, which Room stores as
 * it is; that entity is in no database, so nothing is converted through this class.
 */
class EventTypeConverters
