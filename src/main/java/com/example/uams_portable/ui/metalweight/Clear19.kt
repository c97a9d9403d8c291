package com.example.uams_portable.ui.metalweight

// 클래스: Clear19 — MetalWeightViewModel.clear 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class Clear19(private val receiver: Any) : () -> Unit {
    /**
     * Clears dimension and mass text only; a wrong receiver type throws ClassCastException.
     */
    override fun invoke() {
        (receiver as MetalWeightViewModel).clear()
    }
}
