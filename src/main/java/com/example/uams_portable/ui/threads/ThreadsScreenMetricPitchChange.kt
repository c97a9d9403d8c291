/*
 * Function object passing each metric pitch value to onMetricPitchChange.
 */
package com.example.uams_portable.ui.threads

internal class ThreadsScreenMetricPitchChange(
    private val receiver: ThreadsViewModel
) : (Double) -> Unit {
    override fun invoke(p0: Double) = receiver.onMetricPitchChange(p0)
}
