package com.example.uams_portable.ui.metalweight

// 클래스: OnLengthChange13 — MetalWeightViewModel.onLengthChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnLengthChange13(private val receiver: Any) : (String) -> Unit {
    /**
     * Same target as OnLengthChange10; a receiver of another type throws ClassCastException.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onLengthChange(p0)
    }
}
