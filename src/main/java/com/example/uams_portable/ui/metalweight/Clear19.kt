package com.example.uams_portable.ui.metalweight

// Class: Clear19 — implements the function reference MetalWeightViewModel.clear.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class Clear19(private val receiver: Any) : () -> Unit {
    /**
     * Clears dimension and mass text only; a wrong receiver type throws ClassCastException.
     */
    override fun invoke() {
        (receiver as MetalWeightViewModel).clear()
    }
}
