/*
 * Implements the empty training DAO by holding only the RoomDatabase it is given; none of its code
 * reads or writes data.
 */
package com.jalrilia.api.helper.model;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaProfileTrainingDao_Impl implements JalriliaProfileTrainingDao {
  private final RoomDatabase __db;

  public JalriliaProfileTrainingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
