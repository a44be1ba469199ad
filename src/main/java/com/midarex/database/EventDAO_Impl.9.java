package com.midarex.database;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.midarex.util.ReminderDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDAO_Impl implements EventDAO {
  private final RoomDatabase __db;

  // This DAO owns its own converter instance. That is why getRequiredConverters reports none.
  private final DBConverters __dBConverters = new DBConverters();

  @Override
  public List<EventEntity> getTodayEventForPeriod(final LocalDate from, final LocalDate to) {
    // The range is half-open on different columns: start_date must be on or after from, while
    // end_date must be strictly before to. If a converter yields null, NULL is bound, the
    // comparison is never true, and the list comes back empty.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    // The flags mean read-only and no transaction. The write methods below pass false, true so
    // each change runs inside a transaction. The call blocks the calling thread until done.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(to);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        // Columns are found by name because the query uses SELECT *. A missing column throws here
        // instead of mapping the wrong field.
        final int _columnIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _columnIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _columnIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _columnIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _columnIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _columnIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _columnIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _columnIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _columnIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _columnIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _columnIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _columnIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _columnIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final Long _tmpEventId;
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_columnIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final LocalDate _tmpStartDate;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
          }
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
          final LocalDate _tmpEndDate;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final boolean _tmpAdminEvent;
          final int _tmp_4;
          // Non-null columns are read without an isNull check. A NULL here reads as 0 and so
          // becomes false.
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_4 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
          final LocalTime _tmpAlarmTime;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            // The long is narrowed to int, so only the low 32 bits are kept.
            _tmpGoogleEventId = (int) (_stmt.getLong(_columnIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_columnIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_columnIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_columnIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_columnIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_columnIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_columnIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_7 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_8 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final boolean _tmpIsDeleted;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_11 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          // The argument order must follow EventEntity's constructor exactly. Several neighbours
          // share a type, so a swap would still compile.
          _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding, stepping or a converter
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAdminEvent(final long eventId, final String title) {
    // This is a soft delete: rows stay in the table but are hidden from getTodayEventForPeriod.
    // Matching on id OR title flags every row sharing the title, not just the one id. A null title
    // binds NULL, which matches nothing, so only the id match applies.
    final String _sql = "UPDATE EVENT SET is_deleted = 1 WHERE event_id = ? OR title = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, eventId);
        _argIndex = 2;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, title);
        }
        // A single step runs the UPDATE. There is no result row to read.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAllAdminEvents() {
    // This is a hard delete: rows are removed, not flagged with is_deleted.
    final String _sql = "DELETE FROM EVENT WHERE admin_event = 1";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAllRecurringEventsBy(final String repeatEventId) {
    // A null id binds NULL, and "= NULL" never matches, so nothing is deleted.
    final String _sql = "DELETE FROM EVENT WHERE repeat_event_id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (repeatEventId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, repeatEventId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAllNonAdminEvents() {
    // Admin and non-admin rows are split only by the 0/1 value of admin_event.
    final String _sql = "DELETE FROM EVENT WHERE admin_event = 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public int deleteNonAdminEventsInYear(final LocalDate from, final LocalDate to) {
    // Unlike getTodayEventForPeriod, both bounds are inclusive and both apply to start_date. For
    // example, from Jan 1 to Dec 31 also removes events starting on Dec 31.
    final String _sql = "DELETE FROM EVENT WHERE admin_event = 0 AND start_date >= ? AND start_date <= ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(to);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        _stmt.step();
        // This reads the change count of the most recent statement on this connection. It must
        // stay directly after step() and on the same connection, or it reports another statement's
        // count.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllGoogleCalendarEvents() {
    // NULL != 0 is NULL in SQL, so rows whose google_event_id is NULL are kept. Only rows holding
    // a non-zero id are removed.
    final String _sql = "DELETE FROM EVENT WHERE google_event_id != 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAllGoogleBirthdayEvents() {
    // As above, rows with a NULL birthday_event_id survive. Only non-zero ids match.
    final String _sql = "DELETE FROM EVENT WHERE birthday_event_id != 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAllHolidays() {
    // In SQLite, == is the same as =, so this removes the same rows as deleteAllAdminEvents.
    final String _sql = "DELETE FROM EVENT WHERE admin_event == 1";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // An empty list means the database builder does not have to supply any converter instance for
  // this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
