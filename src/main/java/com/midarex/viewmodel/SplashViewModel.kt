/*
 * Reads events from the database for a window from today to two months ahead and splits each
 * emitted list into four StateFlows: today, tomorrow, the rest of this month and next month.
 * Nothing is read until loadEvents is called; until then, or when no DAO is available, all four
 * lists stay empty. The query flow is collected in viewModelScope, so every database change
 * re-splits the whole list, and collection stops when the ViewModel is cleared.
 */
package com.midarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    private val _today = MutableStateFlow<List<EventEntity>>(emptyList())
    val today: StateFlow<List<EventEntity>> = _today

    private val _tomorrow = MutableStateFlow<List<EventEntity>>(emptyList())
    val tomorrow: StateFlow<List<EventEntity>> = _tomorrow

    private val _currentMonthEvents = MutableStateFlow<List<EventEntity>>(emptyList())
    val currentMonthEvents: StateFlow<List<EventEntity>> = _currentMonthEvents

    private val _nextMonthEvents = MutableStateFlow<List<EventEntity>>(emptyList())
    val nextMonthEvents: StateFlow<List<EventEntity>> = _nextMonthEvents

    /**
     * Null when DBHelper yields no instance or database; loadEvents then does nothing.
     */
    val eventDao: EventDAO? = DBHelper.getInstance(getApplication<Application>())?.DB?.eventDAO()

    fun loadEvents() {
        viewModelScope.launch {
            // Captured once per call, so every later emission is still split against this date,
            // even after midnight.
            val today = LocalDate.now(ZoneId.systemDefault())

            eventDao?.getAllForPeriodAsFlow(
                today,
                today.plusMonths(2)
            )?.collect { events ->

                _today.value =
                    events.filter { ChronoUnit.DAYS.between(today, it.start_date) == 0L }
                _tomorrow.value =
                    events.filter { ChronoUnit.DAYS.between(today, it.start_date) == 1L }

                // Rest of the current month, after tomorrow
                _currentMonthEvents.value =
                    events.filter { event ->
                        val daysBetween = ChronoUnit.DAYS.between(today, event.start_date)
                        // Month and year are both checked, and daysBetween > 1 keeps today and
                        // tomorrow out; e.g. today 10 March: 11 March goes only to tomorrow, 12 to
                        // 31 March land here.
                        event.start_date?.month == today.month &&
                                event.start_date?.year == today.year &&
                                daysBetween > 1 
                    }
                
                // Only month and year are compared; e.g. today 31 January gives February, so a 1
                // February event appears both in tomorrow and in this list.
                val nextMonth = today.plusMonths(1)

                _nextMonthEvents.value =
                    events.filter { event ->
                        event.start_date?.month == nextMonth.month && event.start_date?.year == nextMonth.year
                    }
            }
        }
    }
}
