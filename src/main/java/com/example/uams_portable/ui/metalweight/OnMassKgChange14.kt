package com.example.uams_portable.ui.metalweight

// Class: OnMassKgChange14 — implements the function reference MetalWeightViewModel.onMassKgChange.
// Input: receiver: Any — the instance (object) bound when the function reference is made.
private class OnMassKgChange14(private val receiver: Any) : (String) -> Unit {
    /**
     * Same target as OnMassKgChange11; casting a wrong receiver throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onMassKgChange(p0)
    }
}
