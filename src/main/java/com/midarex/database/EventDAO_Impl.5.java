package com.midarex.database;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.midarex.util.ReminderDate;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * Room DAO for the EVENT table. Each query reads rows and maps them column by column into
 * EventEntity, using DBConverters for dates, times, days of week and reminders.
 */
public final class EventDAO_Impl implements EventDAO {
    /**
     * One converter instance is shared by every query. It turns LocalDate into a long, and turns
     * long timestamps, text times, text days of week and text reminder lists back into objects.
     */
    private final DBConverters __dBConverters = new DBConverters();
    private final RoomDatabase __db;


    @Override
    public List<EventEntity> getNearestEvent2(final LocalDate currentDate) {
        // Matches events whose date range covers currentDate, inclusive at both ends. Example: for
        // 10 June, events on 10–10 June and 1–30 June match, but 11–12 June does not. A row with a
        // NULL start or end date never matches, because a comparison with NULL is not true.
        // Soft-deleted rows and rows without an alarm time are excluded. Ties on start date are
        // broken by end date, then event time, then alarm time. SQLite sorts NULLs first in
        // ascending order, so a null event_time comes before timed rows with the same dates.
        final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND (start_date <= ? AND end_date >= ?) ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
        // Runs the block on the calling thread and blocks until it returns. The flags request a
        // read-only connection and no transaction.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Placeholders are 1-based and both take the same date, bound one by one. If the
                // SQL gains or reorders a placeholder, these indexes must change with it. If the
                // converter yields null, bindNull makes both comparisons unknown and the query
                // returns no rows.
                int _argIndex = 1;
                final Long _tmp = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                _argIndex = 2;
                final Long _tmp_1 = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1);
                }
                // Column indexes are resolved by name once, before stepping, so column order in
                // the table does not matter. A column missing from SELECT * throws here, before
                // any row is read.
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
                // Each step moves to the next row, and the loop stops when rows run out. No
                // matching rows gives an empty list.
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
                    final Long _tmp_2;
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
                    }
                    // A NULL column reaches the converter as null, so the converter must accept
                    // null.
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
                    // Booleans are stored as integers, and any nonzero value means true. The
                    // narrowing cast keeps only the low 32 bits, so a stored 4294967296 becomes 0
                    // and reads as false.
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
                    _tmpAdminEvent = _tmp_4 != 0;
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfEventTime)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
                    }
                    // Times are stored as text and parsed by the converter. The ORDER BY above
                    // compares these stored texts, not parsed times.
                    final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfAlarmTime)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
                    }
                    final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
                    final int _tmpAlarmRepeatPosition;
                    // Read without a null check into a primitive int, unlike the nullable id
                    // columns below.
                    _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
                    final Integer _tmpGoogleEventId;
                    if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
                        _tmpGoogleEventId = null;
                    } else {
                        // Ids are stored as 64-bit values and narrowed to int. Values above
                        // Integer.MAX_VALUE wrap around; for example, 2147483648 becomes
                        // -2147483648.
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
                    // Days of week are stored as text, and the converter receives null when the
                    // column is NULL.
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
                    _tmpIsDeleted = _tmp_11 != 0;
                    final String _tmp_12;
                    if (_stmt.isNull(_columnIndexOfReminders)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _stmt.getText(_columnIndexOfReminders);
                    }
                    // The whole reminder list sits in one text column and is parsed in a single
                    // converter call per row.
                    final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
                    // Arguments are passed by position in EventEntity's parameter order. Swapping
                    // two Integer ids or two booleans would still compile and would silently mix
                    // up fields.
                    _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even if binding, a column lookup or a
                // converter throws partway through the rows.
                _stmt.close();
            }
        });
    }

    @Override
    public List<EventEntity> getNextNearestEvent(final LocalDate currentDate) {
        // Matches events that start on or after currentDate or have not ended by it, so it returns
        // both ongoing and future events. Example: for 10 June, 5–12 June matches through
        // end_date, 15–15 June matches through start_date, and 1–9 June does not. Because of the
        // OR, a row with a NULL end_date still matches when its start_date qualifies. The first
        // element can be an event already in progress, ordered by the same tie-breaks as
        // getNearestEvent2.
        final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND (start_date >= ? OR end_date >= ?) ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Same binding as in getNearestEvent2: one date bound to both placeholders by
                // 1-based index. A null timestamp leaves both comparisons unknown, which returns
                // no rows.
                int _argIndex = 1;
                final Long _tmp = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                _argIndex = 2;
                final Long _tmp_1 = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1);
                }
                // Indexes are looked up by name before the first step; a missing column throws
                // before any row is read.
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
                    // Nonzero means true; the int cast keeps only the low 32 bits.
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
                        // Narrowed from 64 bits, so values above Integer.MAX_VALUE wrap.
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
                    _tmpIsDeleted = _tmp_11 != 0;
                    final String _tmp_12;
                    if (_stmt.isNull(_columnIndexOfReminders)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _stmt.getText(_columnIndexOfReminders);
                    }
                    final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
                    // Positional constructor call; argument order must follow EventEntity's
                    // parameters.
                    _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
                }
                return _result;
            } finally {
                // The statement is released on every exit path, including a converter throwing
                // mid-loop.
                _stmt.close();
            }
        });
    }

    @Override
    public List<EventEntity> getAllUserEvents() {
        // Returns every user event, including rows marked deleted, since is_deleted is not
        // filtered, and rows whose alarm_time is null. Sorting is only by start date and event
        // time, so SQL leaves the order of rows equal on both unspecified.
        final String _sql = "SELECT * FROM EVENT WHERE is_user_event = 1 ORDER BY start_date ASC, event_time ASC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Name-based lookup, so a column missing from the table throws before stepping.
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
                    final Long _tmp;
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfStartDate);
                    }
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
                    // Any nonzero stored value reads as true.
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
                    _tmpAdminEvent = _tmp_2 != 0;
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfEventTime)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfEventTime);
                    }
                    final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfAlarmTime)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfAlarmTime);
                    }
                    final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
                    final int _tmpAlarmRepeatPosition;
                    _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
                    final Integer _tmpGoogleEventId;
                    if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
                        _tmpGoogleEventId = null;
                    } else {
                        // 64-bit ids are narrowed to int and wrap above Integer.MAX_VALUE.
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
                    _tmpIsDeleted = _tmp_9 != 0;
                    final String _tmp_10;
                    if (_stmt.isNull(_columnIndexOfReminders)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _stmt.getText(_columnIndexOfReminders);
                    }
                    final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
                    // Arguments are positional and must match EventEntity's parameter order.
                    _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
                }
                return _result;
            } finally {
                // Closed in finally so the statement is released even on failure.
                _stmt.close();
            }
        });
    }

    @Override
    public List<Integer> getYearsWithUserEvents() {
        // start_date is taken as milliseconds since the epoch, and integer division by 1000 gives
        // the seconds that 'unixepoch' expects. Example: 1704067200000 / 1000 = 1704067200, which
        // is 2024-01-01 00:00:00 UTC, so the year is 2024. The year is computed in UTC, not local
        // time, so an instant close to New Year can land in the neighbouring year. DISTINCT
        // collapses repeats, and ORDER BY 1 DESC sorts on the first result column, newest year
        // first.
        final String _sql = "SELECT DISTINCT CAST(strftime('%Y', datetime(start_date/1000, 'unixepoch')) AS INTEGER) FROM EVENT WHERE is_user_event = 1 AND start_date IS NOT NULL ORDER BY 1 DESC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // With no user events the result is an empty list, not null.
                final List<Integer> _result = new ArrayList<Integer>();
                while (_stmt.step()) {
                    final Integer _item;
                    // The null check is still needed even though null start dates are filtered
                    // out. datetime yields NULL for values outside its range, and CAST(NULL AS
                    // INTEGER) stays NULL, so the list can hold a null item.
                    if (_stmt.isNull(0)) {
                        _item = null;
                    } else {
                        _item = (int) (_stmt.getLong(0));
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
