package com.example.uams_portable.ui.metalweight

// Class: OnMassKgChange18 — implements the function reference MetalWeightViewModel.onMassKgChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnMassKgChange18(private val receiver: Any) : (String) -> Unit {
    /**
     * Same target as OnMassKgChange11; the cast throws ClassCastException for other receivers.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onMassKgChange(p0)
    }
}
