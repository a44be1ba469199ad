/*
 * Room access layer for event_table: list methods run their query on the calling thread, while
 * LiveData and Flow methods re-emit whenever the table changes. Rows are told apart by the
 * is_admin, is_deleted_admin, event_http, recurrenceByDay, survive_id and eventKey columns, and
 * most filters combine these flags with date windows. SQL gives AND higher precedence than OR, so
 * several multi-condition queries group differently from how they read left to right.
 */
package com.midarex.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@Dao
interface EventDAO {

    /**
     * The same query feeds getAll as observable LiveData and getAllAsList as a blocking list.
     */
    @Query("SELECT * FROM event_table ORDER BY event_time")
    fun getAll(): LiveData<List<EventEntity>>

    @Query("SELECT * FROM event_table ORDER BY event_time")
    fun getAllAsList(): List<EventEntity>

    /**
     * Returns the SQLite row id of the new row; insertAll returns the ids in the same order as its
     * input list.
     */
    @Insert
    fun insert(eventEntity: EventEntity): Long

    @Insert
    fun insertAll(eventsList: List<EventEntity>?): List<Long>

    @Update
    fun update(event: EventEntity?)

    @Update
    fun updateAll(events: List<EventEntity>?)

    @Delete
    fun deleteSingleEvent(event: EventEntity?)

    /**
     * Deletes nothing: it turns a matching admin row into a user row and changes its source and
     * method columns. COLLATE NOCASE makes only the title comparison case-insensitive.
     */
    @Query("UPDATE event_table SET is_admin=0, eventSource='USER', method='NOTIFICATION' WHERE eventId=:eventId AND title=:title COLLATE NOCASE")
    fun deleteAdminEvent(eventId: Long, title: String?)

    @Query("DELETE FROM event_table WHERE survive_id = :repeatEventId")
    fun deleteAllRecurringEventsBy(repeatEventId: String)

    /**
     * Rows sharing one survive_id form a recurring series, returned in occurrence order by
     * recurrenceDate and then start_time.
     */
    @Query("SELECT * FROM event_table WHERE survive_id = :repeatEventId ORDER BY recurrenceDate, start_time")
    fun getAllRecurringEventsBy(repeatEventId: String): List<EventEntity>?

    @Query("SELECT * FROM event_table WHERE is_admin=1 ORDER BY event_time")
    fun getAllAdminEvents(): List<EventEntity>

    /**
     * Keeps admin rows, deleted-admin rows, day-recurring rows and any row with an event_http
     * value.
     */
    @Query("DELETE FROM event_table WHERE is_admin=0 AND is_deleted_admin=0 AND recurrenceByDay=0 AND event_http IS NULL")
    fun deleteAllNonAdminEvents()

    /**
     * The flag filters sit outside the subquery, so they apply to the id IN match. recurrenceDate
     * IN (:from, :to) matches only those two exact dates, not the days between them.
     */
    @Query(
        "DELETE FROM event_table WHERE id IN ( " +
        "SELECT id FROM event_table " +
        "WHERE (start_date <= :to AND end_date >= :from) " +
        "OR recurrenceDate IN (:from, :to)" +
        ") " +
        "AND is_admin=0 " +
        "AND is_deleted_admin=0 " +
        "AND recurrenceByDay=0 " +
        "AND event_http IS NOT NULL"
    )
    /**
     * Room returns the number of rows deleted.
     */
    fun deleteNonAdminEventsInYear(from: LocalDate, to: LocalDate): Int

    @Query("DELETE FROM event_table WHERE is_admin=1")
    fun deleteAllAdminEvents()

    /**
     * SQLite LIKE ignores ASCII case by default, so these substring matches also catch differently
     * cased keys.
     */
    @Query("DELETE FROM event_table WHERE eventKey LIKE '%google%' AND eventKey LIKE '%holiday%'")
    fun deleteAllHolidays()

    @Query("DELETE FROM event_table WHERE eventId LIKE '%BIRTHDAY_REMINDER%'")
    fun deleteAllGoogleBirthdayEvents()

    @Query("DELETE FROM event_table WHERE eventKey LIKE '%com.google.android.calendar%'")
    fun deleteAllGoogleCalendarEvents()

    @Query("SELECT * FROM event_table WHERE event_http IS NULL AND is_admin=0 AND is_deleted_admin=0 ORDER BY event_time")
    fun getAllUserEvents(): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE event_http IS NULL AND is_admin=0 ORDER BY event_time")
    fun getAllUserEventsAndDeletedAdminEvents(): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE event_http IS NULL AND is_admin=0 AND is_deleted_admin=0 ORDER BY event_time")
    fun getUserEvent(): LiveData<List<EventEntity>>

    @Query("SELECT * FROM event_table WHERE start_date = :startDate AND end_date = :endDate AND start_time = :eventTime AND eventKey LIKE '%holiday%' ORDER BY event_time")
    fun getSameHolidayFor(startDate: LocalDate, endDate: LocalDate?, eventTime: LocalTime?): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE eventId = :id ORDER BY event_time")
    fun getEventById(id: Long): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE eventKey LIKE '%holiday%' ORDER BY event_time")
    fun getHolidays(): List<EventEntity>

    /**
     * Reads every row whatever its flags, yielding each year that appears in start_date once, in
     * ascending order.
     */
    @Query("SELECT DISTINCT STRFTIME('%Y',start_date) AS year FROM event_table ORDER BY year ASC")
    fun getYearsWithUserEvents(): List<Int>

    /**
     * An event counts as not yet over if it ends today at or after nowTime, or on a later day; at
     * most four are returned.
     */
    @Query("SELECT * FROM event_table WHERE (end_date = :today AND end_time >= :nowTime OR end_date > :today) ORDER BY event_time LIMIT 4")
    fun getEventBy(today: LocalDate, nowTime: LocalTime?): List<EventEntity>

    /**
     * Takes three single days plus the inclusive range from nextWeek to nextMonth.
     */
    @Query("SELECT * FROM event_table WHERE (end_date = :today OR end_date = :tomorrow OR (end_date = :inTwoDays) OR (end_date >= :nextWeek AND end_date <= :nextMonth)) AND is_deleted_admin=0 ORDER BY event_time")
    fun getEventsForSelectedDays(today: LocalDate?, tomorrow: LocalDate?, inTwoDays: LocalDate?, nextWeek: LocalDate?, nextMonth: LocalDate?): LiveData<List<EventEntity>>

    @Query("SELECT * FROM event_table WHERE ((end_date = :today AND end_time >= :nowTime) OR end_date > :today) AND is_deleted_admin=0 ORDER BY start_date, start_time")
    fun getNearestEvent(nowTime: LocalTime?, today: LocalDate?): List<EventEntity>

    /**
     * Matches alarm_time values containing the characters 99 anywhere in the text.
     */
    @Query("SELECT * FROM event_table WHERE alarm_time LIKE '%99%' AND" +
            " end_date >= :today AND is_deleted_admin=0 ORDER BY start_date, start_time")
    fun getNearestNoAlarmEvents(today: LocalDate?): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE end_date >= :today AND is_deleted_admin=0 ORDER BY end_date, end_time")
    fun getNearestEvent2(today: LocalDate?): List<EventEntity>

    /**
     * With AND binding first, a row matches if it starts or ends in the range and is not
     * deleted-admin; or has a recurrenceDate in the range, whatever its flags; or spans :from with
     * start_time before end_time, not midnight, and is not deleted-admin; or starts on :from at
     * midnight and is not deleted-admin.
     */
    @Query("SELECT * FROM event_table WHERE ((start_date BETWEEN :from AND :to) " +
            "OR (end_date BETWEEN :from AND :to)) AND is_deleted_admin=0 " +
            "OR (recurrenceDate BETWEEN :from AND :to) " +
            "OR (:from BETWEEN start_date AND end_date AND start_time < end_time AND is_deleted_admin=0) " +
            "AND start_time <> '00:00:00' " +
            "OR (recurrenceDate BETWEEN :from AND :to) " +
            "OR (:from = start_date AND start_time = '00:00:00') " +
            "AND is_deleted_admin=0 " +
            "ORDER BY start_date, start_time")
    fun getTodayEventForPeriod(from: LocalDate?, to: LocalDate?): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE (start_date BETWEEN :from AND :to) OR (end_date BETWEEN :from AND :to)  " +
            "OR (recurrenceDate BETWEEN :from AND :to)  " +
            "ORDER BY start_date, start_time")
    /**
     * BETWEEN is inclusive, but a multi-day event that starts before :from and ends after :to
     * matches none of these tests.
     */
    fun getAllForPeriod(from: LocalDate, to: LocalDate): LiveData<List<EventEntity>>

    /**
     * The overlap test start_date <= :to AND end_date >= :from also catches events that cover the
     * whole window.
     */
    @Query("SELECT * FROM event_table WHERE (start_date <= :to AND end_date >= :from) OR recurrenceDate IN (:from, :to) ORDER BY start_date, start_time")
    fun getAllForPeriodSync(from: LocalDate, to: LocalDate): List<EventEntity>

    @Query("SELECT * FROM event_table WHERE (start_date <= :to AND end_date >= :from) OR recurrenceDate IN (:from, :to) ORDER BY start_date, start_time")
    fun getAllForPeriodAsFlow(from: LocalDate, to: LocalDate): Flow<List<EventEntity>>

    @Query("SELECT * FROM event_table WHERE (start_date = :today) OR (recurrenceDate = :today) OR (:today BETWEEN start_date AND end_date) ORDER BY start_date, start_time")
    fun getAllForTodaySync(today: LocalDate): List<EventEntity>

    /**
     * This groups as (event_repeat starting with 0 AND end_date <= today AND event_end_interval =
     * 0) OR event_end_interval < 0, so rows with a negative interval match regardless of date.
     */
    @Query("SELECT * FROM event_table WHERE event_repeat LIKE '0%' AND " +
            "end_date <= :today AND event_end_interval=0 OR event_end_interval < 0 ORDER BY event_time, event_end_interval")
    fun getRemindEvents(today: LocalDate?): List<EventEntity>

    /**
     * LIMIT 1 yields a list of zero or one row: the earliest-ending event from today on that has
     * an alarm_time.
     */
    @Query("SELECT * FROM event_table WHERE end_date >= :today AND alarm_time IS NOT NULL ORDER BY end_date, start_time LIMIT 1")
    fun getNextNearestEvent(today: LocalDate?): List<EventEntity>

}
