package com.example.uams_portable.ui.metalweight

// Class: OnThicknessMmChange15 — implements the function reference MetalWeightViewModel.onThicknessMmChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnThicknessMmChange15(private val receiver: Any) : (String) -> Unit {
    /**
     * Raw text goes through unchecked; a wrong receiver type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onThicknessMmChange(p0)
    }
}
