package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalDirection

// Class: OnDirectionChange6 — implements the function reference MetalWeightViewModel.onDirectionChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnDirectionChange6(private val receiver: Any) : (MetalDirection) -> Unit {
    /**
     * Only direction changes and entered values stay; another receiver type makes the cast throw.
     */
    override fun invoke(p0: MetalDirection) {
        (receiver as MetalWeightViewModel).onDirectionChange(p0)
    }
}
