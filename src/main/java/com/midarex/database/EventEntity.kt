/*
 * Holds one calendar event as a serializable data class and converts it to and from other shapes:
 * backup string rows, a Gson web model, Google calendar and birthday entries, and user-entered
 * events. The backup path runs getBackupArray out and from(Array<String>) back in, and both rely
 * on the same column positions named by getColumnNames. getRecurringEventsFrom expands one event
 * into many dated copies that share a random repeat_event_id, which isRecurring later reads.
 * getEventTimeComparator orders events by start date, then by alarm or event time in the device's
 * default zone.
 */
package com.midarex.database

import android.util.Log
import com.midarex.util.ReminderDate
import com.midarex.web.EventGsonModel
import com.google.gson.Gson
import java.io.Serializable
import java.util.Comparator
import java.util.Locale
import java.util.UUID
import kotlin.math.min
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Month
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.format.DateTimeParseException
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters

/**
 * Every field is a var, so the copies made with copy() in getRecurringEventsFrom can have their
 * dates changed one by one. Equality and copy() cover all nineteen constructor fields; copy() is
 * shallow, so copies share the same reminders list.
 */
data class EventEntity (
    var event_id: Long?,

    var title: String?,
    var start_date: LocalDate?,
    var end_date: LocalDate?,
    var admin_event: Boolean,
    var event_time: LocalTime?,
    var alarm_time: LocalTime?,
    var alarm_repeat_position: Int,
    //Google Event Calendar Id
    var google_event_id:Int?,
    var google_reminder_id:Int?,
    var birthday_event_id: Int?,
    var birthday_reminder_id: Int?,

    var is_original_event:Boolean,

    var repeat_event_id:String?,
    //Simple flag to recognize user events
    var is_user_event:Boolean,

    var biWeeklyFirstDay :DayOfWeek?,
    var biWeeklySecondDay:DayOfWeek?,

    var is_deleted:Boolean,

    ///Reminders
    var reminders:List<ReminderDate> = emptyList()

    ) : Serializable {

    companion object{
        const val TAG = "EventEntity"

        /**
         * Rebuilds an event from one backup row laid out like getBackupArray. Any exception, such
         * as a short row, a non-numeric id or an unknown day name in DayOfWeek.valueOf, is printed
         * and turns into null. A row whose start date, end date or event time could not be read is
         * also null. Rows restored here are always marked as user events.
         */
        fun from(line:Array<String>): EventEntity?{
            try {
                // The id must be a base-10 number; otherwise toLong throws and the catch below
                // returns null for the whole row.
                val id = line[0].toLong(10)

                val title = line[1]

                val start_date = parseDateFromText(line[2])
                val end_date = parseDateFromText(line[3])
                // String.toBoolean is true only for "true" in any letter case, so an empty or
                // other cell reads as false.
                val admin_event = line[4].toBoolean()
                val event_time = parseTimeFromText(line[5])
                val alarm_time = parseTimeFromText(line[6])
                // Unlike the ids below, the repeat mode must parse, or the row is dropped through
                // the catch.
                val alarm_repeat_position = line[7].toInt(10)

                // 8 == google event id
                val google_event_id =  line[8].toIntOrNull(10)
                // toIntOrNull turns the empty cells that getBackupArray writes for null ids back
                // into null instead of failing the row.
                val google_reminder_id = line[9].toIntOrNull(10)
                // 10 == birthday event id
                val birthday_event_id = line[10].toIntOrNull(10)
                // 11 == birthday reminder id
                val birthday_reminder_id = line[11].toIntOrNull(10)

                //12 == isOriginalEvent
                val isOriginalEvent = line[12].toBoolean()
                //13 == repeatEvent
                val repeat_event_id = if(line[13] != "") line[13] else null

                //For older Backups it might not be included in the array
                val is_deleted = line.getOrNull(14)?.toBoolean() ?: false

                // Rows of 15 or fewer cells come from the older layout without bi-weekly days and
                // reminders, so those stay null and empty.
                var reminders = emptyList<ReminderDate>()
                val biWeeklyFirstDay : String?
                val biWeeklySecondDay : String?
                if(line.size > 15) {
                    // Columns 15 and 16 hold DayOfWeek names such as MONDAY, as written with name
                    // in getBackupArray; an empty cell means no day.
                    biWeeklyFirstDay = if(line[15] != "") line[15] else null
                    biWeeklySecondDay = if(line[16] != "") line[16] else null
                    // Column 17 may be absent even in the newer layout; then an empty string is
                    // handed to DBConverters().toReminderDateList.
                    reminders = DBConverters().toReminderDateList(line.getOrNull(17) ?: "")
                } else{
                    biWeeklyFirstDay = null
                    biWeeklySecondDay = null
                }

                Log.i("EventTitle", title.toString())
                // A null from parseDateFromText or parseTimeFromText for start, end or event time
                // rejects the row, while a missing alarm time is kept and means no alarm, as
                // isAlarmSet reads it.
                return if (title == null || start_date == null || end_date == null || event_time == null){
                    null
                }else{
                    // is_user_event is set to true here rather than read from the row, since the
                    // row has no cell for it.
                    EventEntity(
                        id,
                        title,
                        start_date,
                        end_date,
                        admin_event,
                        event_time,
                        alarm_time,
                        alarm_repeat_position,
                        google_event_id,
                        google_reminder_id,
                        birthday_event_id,
                        birthday_reminder_id,
                        isOriginalEvent,
                        repeat_event_id,
                        true,
                        if(biWeeklyFirstDay != null) DayOfWeek.valueOf(biWeeklyFirstDay) else null,
                        if(biWeeklySecondDay != null) DayOfWeek.valueOf(biWeeklySecondDay) else null,
                        is_deleted,
                        reminders
                    )
                }

            }
            catch (ex: Exception){
                ex.printStackTrace()
                return  null
            }

        }

        val columnNames: Array<String> @JvmName("columnNamesProperty") get() = getColumnNames()
        val eventTimeComparator: Comparator<EventEntity> @JvmName("eventTimeComparatorProperty") get() = getEventTimeComparator()

        /**
         * Header names in the same order as the cells of getBackupArray, so index 14 is is_deleted
         * and 15 to 17 are the bi-weekly days and reminders.
         */
        fun getColumnNames(): Array<String>{
            return arrayOf("id", "title","startDate","endDate","adminEvent","eventTime","alarmTime", "alarmRepeatPosition", "googleEventId", "googleReminderId", "birthdayEventId", "birthdayReminderId", "isOriginalEvent", "repeatEventId", "is_deleted", "biWeeklyFirstDay", "biWeeklySecondDay", "reminders")
        }

        ///Factory

        fun from(gsonEvent: EventGsonModel):EventEntity?{
            val id = gsonEvent.id
            val title = gsonEvent.title
            val startDate = gsonEvent.start_date
            val endDate = gsonEvent.end_date

            // Any missing id, title or date in the web model gives null rather than a partial
            // event.
            if(id == null || title == null || startDate == null || endDate == null){
                return null
            }

            // Dates must be yyyy-MM-dd; any other text makes LocalDate.parse throw
            // DateTimeParseException to the caller.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val ts = LocalDate.parse(startDate, formatter)
            val te = LocalDate.parse(endDate, formatter)
            return getHolidayEventFrom(id, title, ts, te)
        }
        /**
         * Builds an unsaved single-day event (null id) from a Google calendar entry, storing
         * calendarId as both the Google event id and reminder id. All-day entries get midnight as
         * event time; otherwise seconds are dropped, e.g. 14:35:50 becomes 14:35.
         */
        fun getGoogleCalendarEventFrom( calendarId: Int, title: String?, startDateTime: LocalDateTime, isAllDay:Boolean, hasAlarm:Boolean): EventEntity{
            val date = LocalDate.of(startDateTime.year, startDateTime.monthValue, startDateTime.dayOfMonth)
            val eventTime = if(isAllDay)  LocalTime.of(0,0,0) else LocalTime.of(startDateTime.hour, startDateTime.minute, 0)
            // When the entry has an alarm, the reminder fires at the event time itself.
            var alarmTime = eventTime
            if(!hasAlarm){
                //Default reminder at 8 am when the event has no alarm
                    alarmTime = LocalTime.of(8,0,0)
            }

            // Neither user, holiday, original nor recurring; isGoogleEvent holds whenever
            // calendarId is non-zero.
            return EventEntity(
                null,
                title,
                date,
                date,
                false,
                eventTime,
                alarmTime,
                0,
                calendarId,
                calendarId,
                null,
                null,
                false,
                null,
                false,
                null,
                null,
                false
            )
        }

        /**
         * Birthday entries keep only the date of startDateTime, start at midnight and remind at
         * 9:00. The Google ids are 0, not null, so isGoogleEvent is false, while calendarId in the
         * birthday fields makes isBirthdayEvent true unless it is 0.
         */
        fun getGoogleBirthdayEventFrom( calendarId: Int, title: String, startDateTime: LocalDateTime): EventEntity{

            return EventEntity(
                null,
                title,
                LocalDate.of(startDateTime.year, startDateTime.monthValue, startDateTime.dayOfMonth),
                LocalDate.of(startDateTime.year, startDateTime.monthValue, startDateTime.dayOfMonth),
                false,
                LocalTime.of(0,0,0),
                LocalTime.of(9, 0,0),
                0,
                0,
                0,
                calendarId,
                calendarId,
                false,
                null,
                false,
                null,
                null,
                false
            )
        }

        /**
         * Holiday events set admin_event, which isHolidayEvent reads, and is_original_event, with
         * midnight as event time and an 8:00 reminder; the source uid becomes event_id.
         */
        fun getHolidayEventFrom(uid: Long, title: String, startDate: LocalDate, endDate: LocalDate):EventEntity{
            return EventEntity(
                uid,
                title,
                startDate,
                endDate,
                true,
                LocalTime.of(0,0),
                LocalTime.of(8,0),
                0,
                null,
                null,
                null,
                null,
                true,
                null,
                false,
                null,
                null,
                false
            )
        }
        /*
         AlarmRepeat Mode:
            AlarmMode = 0 -> Recurring daily.
            AlarmMode = 1 -> Daily
            AlarmMode = 2 -> Weekly
            AlarmMode = 3 -> Biweekly
            AlarmMode = 4 -> Every two weeks
            AlarmMode = 5 -> Monthly
            AlarmMode = 6 -> Yearly
         */
        fun getUserManualEventFrom(title: String, startDate:LocalDate?, endDate:LocalDate?, eventTime: LocalTime, alarmTime: LocalTime?, alarmRepeatMode: Int, biWeeklyFirstDay:DayOfWeek?, biWeeklySecondDay:DayOfWeek?): EventEntity{
            // A missing end date falls back to the start date, giving a single-day event. The
            // repeat mode is only stored here; the copies are made by getRecurringEventsFrom. Both
            // is_original_event and is_user_event are true.
            return EventEntity(
                null,
                title,
                startDate,
                endDate ?: startDate,
                false,
                eventTime,
                alarmTime,
                alarmRepeatMode,
                null,
                null,
                null,
                null,
                true,
                null,
                true,
                biWeeklyFirstDay,
                biWeeklySecondDay,
                false
            )
        }

        /**
         * Expands an event into single-day copies according to alarm_repeat_position. The passed
         * event itself is changed: its repeat_event_id is set, and in mode 3 its start_date is
         * moved, before copies are taken. Mode 0 without a span returns the event alone in the
         * list; modes outside 0 to 6 return an empty list.
         */
        fun getRecurringEventsFrom(event: EventEntity):ArrayList<EventEntity>{
            /*
           AlarmRepeat Mode:
               AlarmMode = 0 -> Recurring daily.
               AlarmMode = 1 -> Daily
               AlarmMode = 2 -> Weekly
               AlarmMode = 3 -> Biweekly
               AlarmMode = 4 -> Every two weeks
               AlarmMode = 5 -> Monthly
               AlarmMode = 6 -> Yearly
            */
            val mode = event.alarm_repeat_position

            val list = ArrayList<EventEntity>()
            // Setting repeat_event_id on event before each copy() is what gives every copy the
            // same group UUID.
            val reminderGroupUUID = UUID.randomUUID().toString()

            // Each branch copies the event and sets both dates of the copy to one occurrence, so
            // every copy is a single-day event.
            when(mode){
                0 ->{
                    //One event per day of a multi-day event, at most 32
                    val duration =
                        if(event.start_date != null)
                            // Days from start to end, e.g. 3 March to 7 March gives 4; a null
                            // start counts as 0.
                            event.start_date!!.until(event.end_date, ChronoUnit.DAYS) else 0L

                    if(duration > 0) {
                        event.repeat_event_id = reminderGroupUUID

                        // Offsets run 0..extraDays inclusive, so a span of 4 days gives 5 copies
                        // (3 to 7 March), and the cap of 31 gives at most 32.
                        val extraDays = min(duration.toInt(), 31)
                        for(offset in 0..extraDays){
                            val ev = event.copy()
                            ev.start_date = event.start_date?.plusDays(offset.toLong())

                            ev.end_date = ev.start_date
                            list.add(ev)
                        }
                    }else{
                        // A single-day or undated event is returned as is, without a group id, so
                        // isRecurring stays false for it.
                        list.add(event)
                    }
                }
                1 ->{
                    //31 daily events
                    event.repeat_event_id = reminderGroupUUID
                    // Offsets 0 to 30 give 31 consecutive days from the start date; the source end
                    // date plays no part.
                    for(offset in 0 until 31){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusDays(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }

                }
                2 ->{
                    event.repeat_event_id = reminderGroupUUID

                    // 52 weekly copies, so the last one falls 51 weeks after the start date.
                    for(offset in 0 until 52){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusWeeks(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }
                }
                // Builds two weekly series of 52 each, 104 copies in all: one on biWeeklyFirstDay
                // and one on biWeeklySecondDay, each starting at the first such day on or after
                // the start date. E.g. a Wednesday start with MONDAY and FRIDAY begins the first
                // series the next Monday and the second that Friday.
                3 -> {
                    //BiWeekly
                    event.repeat_event_id = reminderGroupUUID
                    //Adding first reminder
                    //First (week 1)
                    var startDate = event.start_date?.with(TemporalAdjusters.nextOrSame(event.biWeeklyFirstDay) )
                    // Worked out before start_date is overwritten below, so both days are measured
                    // from the original start.
                    var secondEventStartDate = event.start_date?.with( TemporalAdjusters.nextOrSame(event.biWeeklySecondDay) )

                    event.start_date = startDate
                    for(offset in 0 until 52){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusWeeks(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }

                    //Second Event In Event
                    event.start_date = secondEventStartDate
                    // event.start_date now holds the second day, so these copies step weekly from
                    // it.
                    for(offset in 0 until 52){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusWeeks(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }
                }
                4 -> {
                    //Every two weeks
                    event.repeat_event_id = reminderGroupUUID

                    // Doubling the week offset steps two weeks at a time: 26 copies at 0, 2, up to
                    // 50 weeks, covering about a year.
                    for(offset in 0 until 26){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusWeeks(offset.toLong())?.plusWeeks(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }

                }
                5 -> {

                    //Every month
                    event.repeat_event_id = reminderGroupUUID

                    // 36 monthly copies cover three years. plusMonths clamps to the last valid
                    // day, so a 31 January start gives 28 or 29 February, but each copy is counted
                    // from the original start, so the next one is 31 March again.
                    for(offset in 0 until 36){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusMonths(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }

                }
                6 ->{
                    //Repeating every year
                    event.repeat_event_id = reminderGroupUUID

                    // Ten yearly copies; a 29 February start falls on 28 February in non-leap
                    // years, as plusYears clamps the day.
                    for(offset in 0 until 10){
                        val ev = event.copy()
                        ev.start_date = event.start_date?.plusYears(offset.toLong())
                        ev.end_date = ev.start_date
                        list.add(ev)
                    }
                }
            }

            return list
        }

        ///Helper
        private fun getMonth(name: String): Month?{
            // Matches a three-letter English month abbreviation in any case, with surrounding
            // spaces ignored; anything else gives null, which parseDateFromText treats as
            // unreadable.
            return when(name.trim().lowercase(Locale.US)){
                "jan"->  Month.JANUARY
                "feb" ->  Month.FEBRUARY
                "mar"->  Month.MARCH
                "apr" ->  Month.APRIL
                "may" ->  Month.MAY
                "jun" ->  Month.JUNE
                "jul" ->  Month.JULY
                "aug" ->  Month.AUGUST
                "sep" ->  Month.SEPTEMBER
                "oct" ->  Month.OCTOBER
                "nov" ->  Month.NOVEMBER
                "dec" ->  Month.DECEMBER
                else -> null
            }


        }
        //BACKUP HELPER
        private fun parseTimeFromText(text:String): LocalTime? {

            // Backup times are tried in order: two-digit 12-hour with AM/PM, the format
            // getBackupArray writes, then 24-hour H:mm, then single-digit 12-hour. The first
            // format that parses wins, e.g. "07:30 PM" matches the first, "19:30" the second and
            // "7:30 PM" the third. An empty string gives null at once.
            val twelveHourFormatter = DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .appendPattern("hh:mm a")
                .toFormatter(Locale.US)
            val internationalFormatter = DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .appendPattern("H:mm")
                .toFormatter(Locale.US)
            val twelveHourSingleDigitFormatter = DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .appendPattern("h:mm a")
                .toFormatter(Locale.US)

            return try {

                if(text != "")
                    return  LocalTime.parse(text, twelveHourFormatter)
                else
                    null
            }catch (e: DateTimeParseException){

                try {
                    if (text != "")
                        LocalTime.parse(text, internationalFormatter)
                    else
                        null
                }catch (e: DateTimeParseException){

                    try {
                        if(text != "")
                            LocalTime.parse(text, twelveHourSingleDigitFormatter)
                        else
                            null
                    }catch (e: DateTimeParseException){
                        // All three formats failed, so the trace is printed and null returned,
                        // which makes from reject the row when this was the event time.
                        e.printStackTrace()
                        null
                    }
                }
            }

        }

        private fun parseDateFromText(text: String):LocalDate?{

            // yyyy-MM-dd is tried first, and an empty string returns null right away. Other text
            // is read as a Date.toString() style line such as "Tue Mar 5 10:00:00 GMT 2019", split
            // on single spaces and taken apart by position.
            val defaultFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)
            val backupFormatter = DateTimeFormatter.ofPattern("EEE MMM d hh:mm:ss zzz yyyy", Locale.US)
            val backupFormatterAlt = DateTimeFormatter.ofPattern("EEE MMM dd hh:mm:ss zzz yyyy", Locale.US)
            try {
                return  if(text != "") LocalDate.parse(text, defaultFormatter) else null
            }catch (e: DateTimeParseException){
                // Falls through to the Date.toString() style formats below
            }


            // Fields 1, 2 and 5 are month, day and year, so the example above gives Mar, 5 and
            // 2019, which is 5 March 2019. Text with fewer than six fields throws here, which the
            // catch in from turns into a null row.
            val d = text.trim().split(" ")
            val month = getMonth(d[1].trim())
            val day = d[2].trim().toIntOrNull()

            val year = d[5].trim().toIntOrNull()

            var date : LocalDate?= if(month != null && day != null && year != null){
                LocalDate.of(year, month, day )
            }else{
                null
            }

            // The two patterns are tried only when the split reading gave no date, first with the
            // d pattern and then with dd; if both fail, the trace is printed and null returned.
            if(date == null) {
                try {
                    if (text != "")
                        date = LocalDate.parse(text, backupFormatter)
                }catch (e: DateTimeParseException){
                    try {
                        if(text != "")
                            date = LocalDate.parse(text, backupFormatterAlt)
                    }catch (e: DateTimeParseException){
                        e.printStackTrace()
                    }

                }
            }

            return date

        }
        /**
         * Orders events by start_date, then by alarm time, or event time when there is no alarm.
         * Both times are placed on their dates, turned into epoch milliseconds in the system
         * default zone and subtracted, so 09:00 against 08:30 on the same day gives 1,800,000, a
         * positive result.
         */
        fun getEventTimeComparator(): Comparator<EventEntity>{
            return object : Comparator<EventEntity>{
                override fun compare(o1: EventEntity?, o2: EventEntity?): Int {

                    // A null element sorts before a non-null one, and two nulls are equal.
                    if(o1 == null || o2 == null){
                        if(o1 == null && o2 == null)
                            return 0
                        else if(o1 == null)
                            return -1
                        else if(o2 == null)
                            return 1
                    }

                    if(o1 != null && o2 != null){
                        var comparisonValue = 0

                        // Events without a start_date sort before dated ones; two such events count as the same day.
                        comparisonValue = compareValues(o1.start_date, o2.start_date)

                        //Different days are ordered by date
                        if(comparisonValue != 0){
                            return comparisonValue
                        }

                        //If it has a alarm time we sort by that else by the event time, without either the items count as equal.
                        val alarmTimeItem1 = if(o1.alarm_time != null){
                            o1.alarm_time
                        }else{
                            o1.event_time
                        }
                        val alarmTimeItem2 = if(o2.alarm_time != null){
                            o2.alarm_time
                        }else{
                            o2.event_time
                        }

                        //Event Erinnerung oder Event gleiche Zeit
                        if(alarmTimeItem1 == null || alarmTimeItem2 == null){
                            // Reached only when an event has neither alarm nor event time, so it
                            // ties with any event on the same day.
                            return 0
                        }else{
                            // Seconds are dropped, so times that differ only in seconds compare as
                            // equal.
                            val item1DateTime = o1.start_date?.atTime(alarmTimeItem1!!.hour, alarmTimeItem1.minute, 0)
                            val item2DateTime = o2.start_date?.atTime(alarmTimeItem2!!.hour, alarmTimeItem2.minute, 0)

                            if (item1DateTime != null && item2DateTime != null){
                                val item1EpochMilli = ZonedDateTime.of(item1DateTime, ZoneId.systemDefault()).toInstant().toEpochMilli()
                                val item2EpochMilli = ZonedDateTime.of(item2DateTime, ZoneId.systemDefault()).toInstant().toEpochMilli()

                                return  (item1EpochMilli - item2EpochMilli).toInt()
                            }
                            // Here the dates already compared equal, so both are null, and undated
                            // events with times tie.
                            return 0
                        }

                    }
                    return 0
                }


            }
        }

    }
    ///Helper
    // Property forms of the helpers below, which callers read as properties
    val isAlarmSet: Boolean @JvmName("isAlarmSetProperty") get() = isAlarmSet()
    val isBirthdayEvent: Boolean @JvmName("isBirthdayEventProperty") get() = isBirthdayEvent()
    val isGoogleEvent: Boolean @JvmName("isGoogleEventProperty") get() = isGoogleEvent()
    val isUserEvent: Boolean @JvmName("isUserEventProperty") get() = isUserEvent()
    val isHolidayEvent: Boolean @JvmName("isHolidayEventProperty") get() = isHolidayEvent()
    val isRecurring: Boolean @JvmName("isRecurringProperty") get() = isRecurring()
    val backupArray: Array<String> @JvmName("backupArrayProperty") get() = getBackupArray()
    /**
     * An alarm counts as set whenever alarm_time is present, whatever alarm_repeat_position holds.
     */
    fun isAlarmSet(): Boolean{
        return  alarm_time != null
    }
    /**
     * An id of 0 counts as none, so only a non-null, non-zero birthday id marks a birthday event.
     */
    fun isBirthdayEvent(): Boolean{
        return  birthday_event_id != null && birthday_event_id != 0
    }
    /**
     * 0 counts as none, which is why the zero Google ids from getGoogleBirthdayEventFrom leave
     * that event out.
     */
    fun isGoogleEvent(): Boolean{
        return google_event_id != null && google_event_id != 0
    }
    fun isUserEvent():Boolean{
        return  is_user_event
    }

    /**
     * Holidays are told apart only by admin_event, which getHolidayEventFrom sets and backup rows
     * carry in column 4.
     */
    fun isHolidayEvent():Boolean{
        return admin_event
    }

    fun getAlarmTime(): LocalTime?{
        return alarm_time
    }

    /**
     * After getRecurringEventsFrom this is true for the copies and the source event in every mode
     * except single-day or undated mode 0 and modes outside 0 to 6.
     */
    fun isRecurring():Boolean{
        return repeat_event_id != null
    }

    /**
     * Gives a readable text of id, title, dates and times, one per line, with nulls printed as
     * null.
     */
    fun print(): String{
        return "id: " + this.event_id + "\ntitle: " + this.title + "\nstartDate: " + this.start_date + "\nEnd date: " + this.end_date+ "\nEvent time: " + this.event_time + "\nAlarm Time: " + this.alarm_time
    }

    /**
     * Writes the 18 backup cells in the order of getColumnNames, to be read back by from(Array).
     * Nulls become empty strings, except event_id, which is written with toString. Times use
     * two-digit 12-hour with a US AM/PM marker, e.g. 19:05 becomes "07:05 PM", the first format
     * parseTimeFromText tries.
     */
    fun getBackupArray(): Array<String>{

        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val timeFormatter = DateTimeFormatter.ofPattern("hh:mm a")
        // Reminders go out as Gson JSON in column 17, the string that from hands to DBConverters
        // on restore.
        val array = arrayOf(
            this.event_id.toString(),
            title ?: "",
            this.start_date?.format(dateFormatter) ?: "",
            this.end_date?.format(dateFormatter) ?: "",
            this.admin_event.toString(),
            this.event_time?.format(timeFormatter.withLocale(Locale.US)) ?: "",
            this.alarm_time?.format(timeFormatter.withLocale(Locale.US)) ?: "",
            this.alarm_repeat_position.toString(),
            this.google_event_id?.toString() ?: "",
            this.google_reminder_id?.toString() ?: "",
            // 10 == birthday event id
            this.birthday_event_id?.toString() ?: "",
            // 11 == birthday reminder id
            this.birthday_reminder_id?.toString() ?: "",

            //12 == isOriginalEvent
            this.is_original_event.toString(),
            //13 == repeatEvent
             this.repeat_event_id ?: "",
            //14 == is_deleted
            this.is_deleted.toString(),
            //15 == biWeeklyFirstDay
            this.biWeeklyFirstDay?.name ?: "",
            //16 == biWeeklySecondDay
            this.biWeeklySecondDay?.name ?: "",
            //17 == Reminders
            Gson().toJson(this.reminders),
        )

        return array
    }
}
