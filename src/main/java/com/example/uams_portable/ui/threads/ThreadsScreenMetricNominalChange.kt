/*
 * Function object passing each metric nominal id to the view model's onMetricNominalChange.
 */
package com.example.uams_portable.ui.threads

internal class ThreadsScreenMetricNominalChange(
    private val receiver: ThreadsViewModel
) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.onMetricNominalChange(p0)
}
