package com.midarex.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.midarex.util.ReminderDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * Reads and writes EventEntity rows in the EVENT table. Each write call blocks the calling thread
 * until it finishes, so call it off the main thread.
 */
public final class EventDAO_Impl implements EventDAO {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<EventEntity> __insertAdapterOfEventEntity;

  private final EntityDeleteOrUpdateAdapter<EventEntity> __deleteAdapterOfEventEntity;

  private final EntityDeleteOrUpdateAdapter<EventEntity> __updateAdapterOfEventEntity;

  /**
   * A single converter instance handles both directions. Each to-column method must stay the
   * inverse of the matching from-column method used in getAll, or stored values will not read back
   * equal.
   */
  private final DBConverters __dBConverters = new DBConverters();

  public EventDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEventEntity = new EntityInsertAdapter<EventEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventEntity entity) {
        // A null id binds NULL. insertAndReturnId then returns the row id SQLite actually wrote,
        // which the caller can use as the event's id.
        if (entity.getEvent_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getEvent_id());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        final Long _tmp = __dBConverters.timestampFromLocalDate(entity.getStart_date());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(entity.getEnd_date());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        // Booleans are stored as 0 or 1, and getAll reads any nonzero value as true.
        final int _tmp_2 = entity.getAdmin_event() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final String _tmp_3 = __dBConverters.timestampFromLocalTime(entity.getEvent_time());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_3);
        }
        final String _tmp_4 = __dBConverters.timestampFromLocalTime(entity.getAlarm_time());
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_4);
        }
        // A primitive, so it is always bound and this column never gets NULL from this adapter.
        statement.bindLong(8, entity.getAlarm_repeat_position());
        if (entity.getGoogle_event_id() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getGoogle_event_id());
        }
        if (entity.getGoogle_reminder_id() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGoogle_reminder_id());
        }
        if (entity.getBirthday_event_id() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getBirthday_event_id());
        }
        if (entity.getBirthday_reminder_id() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getBirthday_reminder_id());
        }
        final int _tmp_5 = entity.is_original_event() ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        // Unlike the other id columns, this one is text, so it is bound with bindText.
        if (entity.getRepeat_event_id() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRepeat_event_id());
        }
        final int _tmp_6 = entity.is_user_event() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        // Days are stored as the converter's day-name text. dayFromDayOfWeek in getAll must accept
        // the same form.
        final String _tmp_7 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklyFirstDay());
        if (_tmp_7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_7);
        }
        final String _tmp_8 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklySecondDay());
        if (_tmp_8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_8);
        }
        final int _tmp_9 = entity.is_deleted() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        // The whole reminder list is packed into one text column, so there is no per-reminder row
        // and no query by reminder.
        final String _tmp_10 = __dBConverters.fromReminderDateList(entity.getReminders());
        if (_tmp_10 == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, _tmp_10);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Column order here must match the bind indices 1 to 19 in bind() above. REPLACE means
        // inserting an entity whose event_id already exists deletes the old row and writes a new
        // one, so every column is overwritten, not merged.
        return "INSERT OR REPLACE INTO `EVENT` (`event_id`,`title`,`start_date`,`end_date`,`admin_event`,`event_time`,`alarm_time`,`alarm_repeat_position`,`google_event_id`,`google_reminder_id`,`birthday_event_id`,`birthday_reminder_id`,`is_original_event`,`repeat_event_id`,`is_user_event`,`biWeeklyFirstDay`,`biWeeklySecondDay`,`is_deleted`,`reminders`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfEventEntity = new EntityDeleteOrUpdateAdapter<EventEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventEntity entity) {
        if (entity.getEvent_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getEvent_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Only event_id is bound, so the other fields of the passed entity do not affect which row
        // is removed. A null id matches nothing.
        return "DELETE FROM `EVENT` WHERE `event_id` = ?";
      }
    };
    this.__updateAdapterOfEventEntity = new EntityDeleteOrUpdateAdapter<EventEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventEntity entity) {
        if (entity.getEvent_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getEvent_id());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        final Long _tmp = __dBConverters.timestampFromLocalDate(entity.getStart_date());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(entity.getEnd_date());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        final int _tmp_2 = entity.getAdmin_event() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final String _tmp_3 = __dBConverters.timestampFromLocalTime(entity.getEvent_time());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_3);
        }
        final String _tmp_4 = __dBConverters.timestampFromLocalTime(entity.getAlarm_time());
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_4);
        }
        statement.bindLong(8, entity.getAlarm_repeat_position());
        if (entity.getGoogle_event_id() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getGoogle_event_id());
        }
        if (entity.getGoogle_reminder_id() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGoogle_reminder_id());
        }
        if (entity.getBirthday_event_id() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getBirthday_event_id());
        }
        if (entity.getBirthday_reminder_id() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getBirthday_reminder_id());
        }
        final int _tmp_5 = entity.is_original_event() ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        if (entity.getRepeat_event_id() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRepeat_event_id());
        }
        final int _tmp_6 = entity.is_user_event() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final String _tmp_7 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklyFirstDay());
        if (_tmp_7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_7);
        }
        final String _tmp_8 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklySecondDay());
        if (_tmp_8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_8);
        }
        final int _tmp_9 = entity.is_deleted() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        final String _tmp_10 = __dBConverters.fromReminderDateList(entity.getReminders());
        if (_tmp_10 == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, _tmp_10);
        }
        // Index 20 is the WHERE key and repeats event_id from index 1. A null id binds NULL, and
        // "event_id = NULL" is never true in SQL, so such an update changes no row.
        if (entity.getEvent_id() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getEvent_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement instead of replacing a row,
        // unlike the REPLACE used on insert.
        return "UPDATE OR ABORT `EVENT` SET `event_id` = ?,`title` = ?,`start_date` = ?,`end_date` = ?,`admin_event` = ?,`event_time` = ?,`alarm_time` = ?,`alarm_repeat_position` = ?,`google_event_id` = ?,`google_reminder_id` = ?,`birthday_event_id` = ?,`birthday_reminder_id` = ?,`is_original_event` = ?,`repeat_event_id` = ?,`is_user_event` = ?,`biWeeklyFirstDay` = ?,`biWeeklySecondDay` = ?,`is_deleted` = ?,`reminders` = ? WHERE `event_id` = ?";
      }
    };
  }

  @Override
  public long insert(final EventEntity eventEntity) {
    // Fails fast with NullPointerException before a connection or transaction is opened.
    Objects.requireNonNull(eventEntity);
    // The flags are read-only false and in-transaction true, so the insert runs as a write inside
    // its own transaction.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfEventEntity.insertAndReturnId(_connection, eventEntity);
    });
  }

  @Override
  public List<Long> insertAll(final List<EventEntity> eventsList) {
    Objects.requireNonNull(eventsList);
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every entity is written in one transaction, so a failure part way rolls back the whole
      // list. Ids come back in the same order as the list.
      return __insertAdapterOfEventEntity.insertAndReturnIdsList(_connection, eventsList);
    });
  }

  @Override
  public void deleteSingleEvent(final EventEntity event) {
    Objects.requireNonNull(event);
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs as its own write transaction, like the insert calls.
      __deleteAdapterOfEventEntity.handle(_connection, event);
      return null;
    });
  }

  @Override
  public void update(final EventEntity event) {
    Objects.requireNonNull(event);
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfEventEntity.handle(_connection, event);
      return null;
    });
  }

  @Override
  public void updateAll(final List<EventEntity> events) {
    Objects.requireNonNull(events);
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // All updates share one transaction. Entities whose id has no row are skipped without error.
      __updateAdapterOfEventEntity.handleMultiple(_connection, events);
      return null;
    });
  }

  @Override
  public LiveData<List<EventEntity>> getAll() {
    // Rows flagged is_deleted stay in the table but never reach this list. SQLite sorts NULL
    // before any value in ASC order, so events without a time come first within a date. event_time
    // and alarm_time are stored as text, so they sort as strings in whatever format the converter
    // writes.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    // The query reruns, and observers get a fresh list, whenever the EVENT table is invalidated by
    // a write through this database.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EVENT"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name, so the column order of SELECT * does not matter. A
        // missing column throws here, before any row is read.
        final int _cursorIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _cursorIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _cursorIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _cursorIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _cursorIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _cursorIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _cursorIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _cursorIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _cursorIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _cursorIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _cursorIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _cursorIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _cursorIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _cursorIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _cursorIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _cursorIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _cursorIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _cursorIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        // If no row passes the filter, the result is an empty list, never null.
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEvent_id;
          if (_stmt.isNull(_cursorIndexOfEventId)) {
            _tmpEvent_id = null;
          } else {
            _tmpEvent_id = _stmt.getLong(_cursorIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
          }
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfStartDate);
          }
          final LocalDate _tmpStart_date = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate);
          }
          final LocalDate _tmpEnd_date = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdmin_event;
          final int _tmp_2;
          // This is read without an isNull check, so a NULL stored here reads as 0 and becomes
          // false.
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfAdminEvent));
          _tmpAdmin_event = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfEventTime);
          }
          final LocalTime _tmpEvent_time = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_cursorIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_cursorIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarm_time = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarm_repeat_position;
          // A NULL here reads as 0, which matches the always-bound primitive on insert.
          _tmpAlarm_repeat_position = (int) (_stmt.getLong(_cursorIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogle_event_id;
          if (_stmt.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogle_event_id = null;
          } else {
            _tmpGoogle_event_id = (int) (_stmt.getLong(_cursorIndexOfGoogleEventId));
          }
          final Integer _tmpGoogle_reminder_id;
          if (_stmt.isNull(_cursorIndexOfGoogleReminderId)) {
            _tmpGoogle_reminder_id = null;
          } else {
            _tmpGoogle_reminder_id = (int) (_stmt.getLong(_cursorIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthday_event_id;
          if (_stmt.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthday_event_id = null;
          } else {
            _tmpBirthday_event_id = (int) (_stmt.getLong(_cursorIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthday_reminder_id;
          if (_stmt.isNull(_cursorIndexOfBirthdayReminderId)) {
            _tmpBirthday_reminder_id = null;
          } else {
            _tmpBirthday_reminder_id = (int) (_stmt.getLong(_cursorIndexOfBirthdayReminderId));
          }
          final boolean _tmpIs_original_event;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfIsOriginalEvent));
          _tmpIs_original_event = _tmp_5 != 0;
          final String _tmpRepeat_event_id;
          if (_stmt.isNull(_cursorIndexOfRepeatEventId)) {
            _tmpRepeat_event_id = null;
          } else {
            _tmpRepeat_event_id = _stmt.getText(_cursorIndexOfRepeatEventId);
          }
          final boolean _tmpIs_user_event;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfIsUserEvent));
          _tmpIs_user_event = _tmp_6 != 0;
          final String _tmp_7;
          if (_stmt.isNull(_cursorIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_cursorIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_cursorIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_cursorIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIs_deleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_cursorIndexOfIsDeleted));
          _tmpIs_deleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_cursorIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_cursorIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
          // The argument order must match the EventEntity constructor exactly. Several neighbours
          // share a type (Integer, LocalTime, DayOfWeek), so a swap would still compile but store
          // data in the wrong field.
          _item = new EventEntity(_tmpEvent_id,_tmpTitle,_tmpStart_date,_tmpEnd_date,_tmpAdmin_event,_tmpEvent_time,_tmpAlarm_time,_tmpAlarm_repeat_position,_tmpGoogle_event_id,_tmpGoogle_reminder_id,_tmpBirthday_event_id,_tmpBirthday_reminder_id,_tmpIs_original_event,_tmpRepeat_event_id,_tmpIs_user_event,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIs_deleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed even if a converter throws part way through the rows.
        _stmt.close();
      }
    });
  }

}
