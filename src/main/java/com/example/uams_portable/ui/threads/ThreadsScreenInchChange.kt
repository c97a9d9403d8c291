/*
 * Function object passing each inch thread id to onInchChange.
 */
package com.example.uams_portable.ui.threads

internal class ThreadsScreenInchChange(
    private val receiver: ThreadsViewModel
) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.onInchChange(p0)
}
