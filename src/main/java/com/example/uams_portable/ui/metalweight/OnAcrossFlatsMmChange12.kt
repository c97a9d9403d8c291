package com.example.uams_portable.ui.metalweight

// Class: OnAcrossFlatsMmChange12 — implements the function reference MetalWeightViewModel.onAcrossFlatsMmChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnAcrossFlatsMmChange12(private val receiver: Any) : (String) -> Unit {
    /**
     * Forwards the raw text unchanged; casting a receiver of any other type throws.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onAcrossFlatsMmChange(p0)
    }
}
