/*
 * Function object forwarding each selected thread side to the view model's onSideChange.
 */
package com.example.uams_portable.ui.threads

import com.example.uams_portable.domain.threads.ThreadSide

internal class ThreadsScreenSideChange(
    private val receiver: ThreadsViewModel
) : (ThreadSide) -> Unit {
    override fun invoke(p0: ThreadSide) = receiver.onSideChange(p0)
}
