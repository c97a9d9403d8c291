/*
 * Holds the thread screen's selections as Compose state with private setters, so only the
 * on-change methods alter them. result and metricNominal are recomputed from that state on every
 * read rather than stored, so composables reading them recompose whenever a selection they depend
 * on changes. Changing the nominal size also re-coerces the pitch, so nominal updates should go
 * through onMetricNominalChange.
 */
package com.example.uams_portable.ui.threads

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.example.uams_portable.domain.threads.MetricNominal
import com.example.uams_portable.domain.threads.ThreadFamily
import com.example.uams_portable.domain.threads.ThreadResult
import com.example.uams_portable.domain.threads.ThreadSide
import com.example.uams_portable.domain.threads.INCH_THREADS
import com.example.uams_portable.domain.threads.TAPER_THREADS
import com.example.uams_portable.domain.threads.coerceMetricPitch
import com.example.uams_portable.domain.threads.computeThreadResult
import com.example.uams_portable.domain.threads.findMetricNominal

class ThreadsViewModel : ViewModel() {

    var family: ThreadFamily by mutableStateOf(ThreadFamily.METRIC)
        private set

    var side: ThreadSide by mutableStateOf(ThreadSide.EXTERNAL)
        private set

    /**
     * Defaults to the "m10" id; if findMetricNominal does not know that id, metricNominal stays
     * null until a known id is chosen.
     */
    var metricNominalId: String by mutableStateOf("m10")
        private set

    var metricPitch: Double by mutableStateOf(1.5)
        private set

    /**
     * Starts at the first entry, so INCH_THREADS must not be empty or construction throws.
     */
    var inchId: String by mutableStateOf(INCH_THREADS.first().id)
        private set

    var taperId: String by mutableStateOf(TAPER_THREADS.first().id)
        private set

    fun onFamilyChange(value: ThreadFamily) {
        family = value
    }

    fun onSideChange(value: ThreadSide) {
        side = value
    }

    fun onMetricNominalChange(id: String) {
        metricNominalId = id
        // Keep the current pitch valid for the newly selected nominal size.
        findMetricNominal(id)?.let { nominal ->
            metricPitch = coerceMetricPitch(nominal, metricPitch)
        }
    }

    /**
     * Stored as given, without coercion against the current nominal size.
     */
    fun onMetricPitchChange(pitch: Double) {
        metricPitch = pitch
    }

    fun onInchChange(id: String) {
        inchId = id
    }

    fun onTaperChange(id: String) {
        taperId = id
    }

    val result: ThreadResult?
        get() = computeThreadResult(
            family,
            side,
            metricNominalId,
            metricPitch,
            inchId,
            taperId
        )

    val metricNominal: MetricNominal?
        get() = findMetricNominal(metricNominalId)
}
