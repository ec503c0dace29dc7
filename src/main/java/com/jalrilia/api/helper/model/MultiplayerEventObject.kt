package com.jalrilia.api.helper.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "multiplayer_events")
class MultiplayerEventObject() {
  @PrimaryKey
  var id = 0

  var videoCoachingId = 0
  var videoId = 0

  @TypeConverters(EventTypeConverters::class)
  var eventType: String = ""
  /**
   * Typed as Enum<TargetType> and defaulting to UNKNOWN, whose string value is "error".
   */
  var target: Enum<TargetType> = TargetType.UNKNOWN
  var targetIds: List<String> = emptyList()
  var dateSeconde: Long = 0

  enum class TargetType(var toString: String) {
      PUBLIC("public"),
      SPECIFIC_FOLLOWERS("specific_followers"),
      ALL_FOLLOWERS("all_followers"),
      UNKNOWN("error"),
  }
}
