package com.example.uams_portable.ui.metalweight

// Class: OnDiameterMmChange9 — implements the function reference MetalWeightViewModel.onDiameterMmChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnDiameterMmChange9(private val receiver: Any) : (String) -> Unit {
    /**
     * Raw diameter text is forwarded; a wrong receiver type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onDiameterMmChange(p0)
    }
}
