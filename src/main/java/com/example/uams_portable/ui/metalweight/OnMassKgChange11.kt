package com.example.uams_portable.ui.metalweight

// Class: OnMassKgChange11 — implements the function reference MetalWeightViewModel.onMassKgChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnMassKgChange11(private val receiver: Any) : (String) -> Unit {
    /**
     * Text is passed through unparsed; a wrong receiver type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onMassKgChange(p0)
    }
}
