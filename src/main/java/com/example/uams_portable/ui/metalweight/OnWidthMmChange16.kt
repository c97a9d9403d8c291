package com.example.uams_portable.ui.metalweight

// 클래스: OnWidthMmChange16 — MetalWeightViewModel.onWidthMmChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnWidthMmChange16(private val receiver: Any) : (String) -> Unit {
    /**
     * Passes text as typed; a receiver that is not a MetalWeightViewModel throws here.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onWidthMmChange(p0)
    }
}
