/*
 * A callable object that asks the held view model to apply its preset each time it is invoked.
 */
package com.example.uams_portable.ui.cuttingmodes

internal class ApplyPresetHandler(private val viewModel: CuttingModesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.applyPreset()
    }
}
