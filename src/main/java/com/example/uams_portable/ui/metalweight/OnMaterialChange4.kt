package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalMaterial

// Class: OnMaterialChange4 — implements the function reference MetalWeightViewModel.onMaterialChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnMaterialChange4(private val receiver: Any) : (MetalMaterial) -> Unit {
    /**
     * Only material changes and entered text stays; another receiver type makes the cast throw.
     */
    override fun invoke(p0: MetalMaterial) {
        (receiver as MetalWeightViewModel).onMaterialChange(p0)
    }
}
