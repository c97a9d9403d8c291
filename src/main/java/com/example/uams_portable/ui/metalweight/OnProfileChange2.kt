package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalProfile

// Class: OnProfileChange2 — implements the function reference MetalWeightViewModel.onProfileChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnProfileChange2(private val receiver: Any) : (MetalProfile) -> Unit {
    /**
     * Changing profile keeps the entered dimensions; another receiver type makes the cast throw.
     */
    override fun invoke(p0: MetalProfile) {
        (receiver as MetalWeightViewModel).onProfileChange(p0)
    }
}
