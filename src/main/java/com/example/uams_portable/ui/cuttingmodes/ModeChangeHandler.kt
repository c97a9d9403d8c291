/*
 * A selection callback that passes each chosen cutting mode straight to the held view model and
 * keeps no other state.
 */
package com.example.uams_portable.ui.cuttingmodes

import com.example.uams_portable.domain.cuttingmodes.CuttingMode

internal class ModeChangeHandler(private val viewModel: CuttingModesViewModel) : (CuttingMode) -> Unit {
    override fun invoke(mode: CuttingMode) {
        viewModel.onModeChange(mode)
    }
}
