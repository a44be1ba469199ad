package com.midarex.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.midarex.util.ReminderDate;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDAO_Impl implements EventDAO {
  private final RoomDatabase __db;

  // This one converter instance serves every query, including the LiveData and Flow queries that
  // re-run on later changes, so its conversions should not depend on state kept between calls.
  private final DBConverters __dBConverters = new DBConverters();

  // Returns all non-deleted events at once. An empty table gives an empty list, never null.
  @Override
  @NonNull
  public List<EventEntity> getAllAsList() {
    // The two flags open a read-only connection and skip a transaction. The whole query and
    // mapping run synchronously on the calling thread.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // SQLite accepts "==" as "=". In ascending order SQLite puts NULL before any value, so
      // events without a date or time come first. event_time and alarm_time are read back as text,
      // so they sort by string comparison and follow clock order only if the stored format has a
      // fixed width.
      final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up once per query, before the loop. A renamed or dropped column makes
        // this throw instead of reading the wrong field.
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
        // Each step() moves to the next row. It returns false after the last row, so no rows means
        // no iterations.
        while (_stmt.step()) {
          final EventEntity _item;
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
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfStartDate);
          }
          // A NULL start_date reaches the converter as null. The field then holds whatever the
          // converter returns for null.
          final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate);
          }
          final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdminEvent;
          final int _tmp_2;
          // Boolean columns are read as non-null numbers. A NULL reads as 0 and becomes false, and
          // any non-zero value becomes true. Only the low 32 bits survive the int cast, so
          // 4294967296 reads as false.
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEventTime);
          }
          // Times are stored as text rather than numbers. Parsing of that text is left to the
          // converter.
          final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarmRepeatPosition;
          // This column is mapped to a primitive int, so a NULL becomes 0 and cannot be told apart
          // from a stored 0.
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            // The four id columns keep NULL as null, but a stored long is narrowed to int.
            // 2147483648 becomes -2147483648.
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
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_6 != 0;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          // Days of week are stored as text and turned back into DayOfWeek by the converter, with
          // NULL passed in as null.
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIsDeleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          // Because the WHERE clause keeps only is_deleted = 0, this is always false in the
          // returned entities.
          _tmpIsDeleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfReminders);
          }
          // The whole reminders list lives in one text column. An empty or NULL value is handled
          // only by toReminderDateList.
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
          // Arguments are positional and must follow the constructor's parameter order. The paired
          // LocalDate, LocalTime, DayOfWeek and Integer arguments have matching types, so swapping
          // two of them still compiles.
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed even when mapping throws, for example when a converter rejects a
        // stored value.
        _stmt.close();
      }
    });
  }

  // Returns live-updating events that start on or after from and end before to.
  @Override
  @NonNull
  public LiveData<List<EventEntity>> getAllForPeriod(@NonNull final LocalDate from,
      @NonNull final LocalDate to) {
    // The query re-runs whenever the EVENT table is invalidated. A query that reads other tables
    // would need them listed here to see their changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EVENT"}, false, (_connection) -> {
      // The range is half-open on the end side. With to set to a given date, an event ending on
      // that date is excluded, while one starting exactly on from is included. Dates are compared
      // as the longs produced by timestampFromLocalDate, so the bounds follow calendar order only
      // if that conversion preserves it. A row with a NULL start_date or end_date never matches.
      final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // If the converter yields null, NULL is bound. Comparing with NULL is never true in SQL,
        // so the query then returns an empty list.
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        // Placeholders are numbered from 1 in the order they appear in the SQL. Index 2 is the
        // end_date bound.
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(to);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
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
          final EventEntity _item;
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
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
          }
          final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
          }
          final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final boolean _tmpAdminEvent;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_4 != 0;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
          }
          final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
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
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final boolean _tmpIsDeleted;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          // Always false here as well, because of the is_deleted = 0 filter.
          _tmpIsDeleted = _tmp_11 != 0;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Each re-run prepares and closes its own statement, so nothing is held open between
        // emissions.
        _stmt.close();
      }
    });
  }

  // Returns the same rows as getAllForPeriod, emitted as a Flow for coroutine callers.
  @Override
  @NonNull
  public Flow<List<EventEntity>> getAllForPeriodAsFlow(@NonNull final LocalDate from,
      @NonNull final LocalDate to) {
    // A new list is emitted after each change to EVENT, with the query run outside a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"EVENT"}, (_connection) -> {
      // This SQL and its bindings repeat those of getAllForPeriod. Changing one without the other
      // makes the LiveData and Flow views disagree about which events fall in a period.
      final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null converter result binds NULL here too, which yields an empty list.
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
          final EventEntity _item;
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
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
          }
          final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
          }
          final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final boolean _tmpAdminEvent;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_4 != 0;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
          }
          final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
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
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final boolean _tmpIsDeleted;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          // Always false, as in the other queries, because of the is_deleted filter.
          _tmpIsDeleted = _tmp_11 != 0;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

}
