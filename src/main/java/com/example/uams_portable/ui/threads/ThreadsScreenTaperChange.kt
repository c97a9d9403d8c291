/*
 * Function object passing each taper thread id to onTaperChange.
 */
package com.example.uams_portable.ui.threads

internal class ThreadsScreenTaperChange(
    private val receiver: ThreadsViewModel
) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.onTaperChange(p0)
}
