package com.example.uams_portable.ui.metalweight

// Class: OnLengthChange13 — implements the function reference MetalWeightViewModel.onLengthChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnLengthChange13(private val receiver: Any) : (String) -> Unit {
    /**
     * Same target as OnLengthChange10; a receiver of another type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onLengthChange(p0)
    }
}
