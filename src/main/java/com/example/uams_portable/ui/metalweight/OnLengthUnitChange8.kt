package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalLengthUnit

// Class: OnLengthUnitChange8 — implements the function reference MetalWeightViewModel.onLengthUnitChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnLengthUnitChange8(private val receiver: Any) : (MetalLengthUnit) -> Unit {
    /**
     * Switching unit keeps the length text as typed, not converted; a wrong receiver type throws.
     */
    override fun invoke(p0: MetalLengthUnit) {
        (receiver as MetalWeightViewModel).onLengthUnitChange(p0)
    }
}
