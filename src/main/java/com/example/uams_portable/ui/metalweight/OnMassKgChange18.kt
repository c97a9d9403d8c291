package com.example.uams_portable.ui.metalweight

// 클래스: OnMassKgChange18 — MetalWeightViewModel.onMassKgChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnMassKgChange18(private val receiver: Any) : (String) -> Unit {
    /**
     * Same target as OnMassKgChange11; the cast throws ClassCastException for other receivers.
     */
    override fun invoke(p0: String) {
        (receiver as MetalWeightViewModel).onMassKgChange(p0)
    }
}
