/*
 * A selection callback that passes each chosen material kind straight to the held view model and
 * keeps no other state.
 */
package com.example.uams_portable.ui.cuttingmodes

import com.example.uams_portable.domain.cuttingmodes.MaterialKind

internal class MaterialChangeHandler(private val viewModel: CuttingModesViewModel) : (MaterialKind) -> Unit {
    override fun invoke(material: MaterialKind) {
        viewModel.onMaterialChange(material)
    }
}
