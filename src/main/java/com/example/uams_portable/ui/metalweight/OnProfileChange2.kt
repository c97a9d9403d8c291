package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalProfile

// 클래스: OnProfileChange2 — MetalWeightViewModel.onProfileChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnProfileChange2(private val receiver: Any) : (MetalProfile) -> Unit {
    /**
     * Changing profile keeps the entered dimensions; another receiver type makes the cast throw.
     */
    override fun invoke(p0: MetalProfile) {
        (receiver as MetalWeightViewModel).onProfileChange(p0)
    }
}
