package com.example.uams_portable.ui.metalweight

// Class: OnWidthMmChange16 — implements the function reference MetalWeightViewModel.onWidthMmChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnWidthMmChange16(private val receiver: Any) : (String) -> Unit {
    /**
     * Passes text as typed; a receiver that is not a MetalWeightViewModel throws here.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onWidthMmChange(p0)
    }
}
