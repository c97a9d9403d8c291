package com.example.uams_portable.ui.metalweight

// Class: OnLengthChange17 — implements the function reference MetalWeightViewModel.onLengthChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnLengthChange17(private val receiver: Any) : (String) -> Unit {
    /**
     * Same target as OnLengthChange10; the cast fails for any other receiver type.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onLengthChange(p0)
    }
}
