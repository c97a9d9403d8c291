package com.example.uams_portable.ui.metalweight

// 클래스: OnAcrossFlatsMmChange12 — MetalWeightViewModel.onAcrossFlatsMmChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnAcrossFlatsMmChange12(private val receiver: Any) : (String) -> Unit {
    /**
     * Forwards the raw text unchanged; casting a receiver of any other type throws.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onAcrossFlatsMmChange(p0)
    }
}
