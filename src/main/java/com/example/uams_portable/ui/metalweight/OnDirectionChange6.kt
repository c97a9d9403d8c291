package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalDirection

// 클래스: OnDirectionChange6 — MetalWeightViewModel.onDirectionChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnDirectionChange6(private val receiver: Any) : (MetalDirection) -> Unit {
    /**
     * Only direction changes and entered values stay; another receiver type makes the cast throw.
     */
    override fun invoke(p0: MetalDirection) {
        (receiver as MetalWeightViewModel).onDirectionChange(p0)
    }
}
