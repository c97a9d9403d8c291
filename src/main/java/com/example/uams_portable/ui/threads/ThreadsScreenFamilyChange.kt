/*
 * Function object forwarding each chosen thread family to the view model's onFamilyChange.
 */
package com.example.uams_portable.ui.threads

import com.example.uams_portable.domain.threads.ThreadFamily

internal class ThreadsScreenFamilyChange(
    private val receiver: ThreadsViewModel
) : (ThreadFamily) -> Unit {
    override fun invoke(p0: ThreadFamily) = receiver.onFamilyChange(p0)
}
