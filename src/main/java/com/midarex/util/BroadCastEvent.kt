/*
 * Relays AudioAlarmEvent values from any caller to collectors of one process-wide shared flow.
 */
package com.midarex.util

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object BroadCastEvent {
    /**
     * There is no replay or buffer, so emit suspends until current collectors receive the event,
     * and an event sent while nothing collects is lost.
     */
    private val audioAlarmEventFlow: MutableSharedFlow<AudioAlarmEvent> =
        MutableSharedFlow()

    fun sendAudioAlarmEvent(event: AudioAlarmEvent): Job {
        return GlobalScope.launch {
            audioAlarmEventFlow.emit(event)
        }
    }

    val audioAlarmEvents: SharedFlow<AudioAlarmEvent>
        get() = audioAlarmEventFlow.asSharedFlow()
}
