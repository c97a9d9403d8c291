/*
 * A callable object that asks the held view model to clear everything each time it is invoked.
 */
package com.example.uams_portable.ui.cuttingmodes

internal class ClearAllHandler(private val viewModel: CuttingModesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearAll()
    }
}
