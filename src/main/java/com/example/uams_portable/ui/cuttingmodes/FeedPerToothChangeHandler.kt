/*
 * Forwards each new feed-per-tooth text to the held view model as a raw, unparsed string.
 */
package com.example.uams_portable.ui.cuttingmodes

internal class FeedPerToothChangeHandler(private val viewModel: CuttingModesViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onFeedPerToothChange(value)
    }
}
