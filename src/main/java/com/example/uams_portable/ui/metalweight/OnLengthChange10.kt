package com.example.uams_portable.ui.metalweight

// Class: OnLengthChange10 — implements the function reference MetalWeightViewModel.onLengthChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnLengthChange10(private val receiver: Any) : (String) -> Unit {
    /**
     * Casts on every call; a receiver of another type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onLengthChange(p0)
    }
}
