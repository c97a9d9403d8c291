package com.example.uams_portable.ui.metalweight

// 클래스: OnThicknessMmChange15 — MetalWeightViewModel.onThicknessMmChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnThicknessMmChange15(private val receiver: Any) : (String) -> Unit {
    /**
     * Raw text goes through unchecked; a wrong receiver type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onThicknessMmChange(p0)
    }
}
