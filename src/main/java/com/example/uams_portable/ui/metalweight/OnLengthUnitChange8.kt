package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalLengthUnit

// 클래스: OnLengthUnitChange8 — MetalWeightViewModel.onLengthUnitChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnLengthUnitChange8(private val receiver: Any) : (MetalLengthUnit) -> Unit {
    /**
     * Switching unit keeps the length text as typed, not converted; a wrong receiver type throws.
     */
    override fun invoke(p0: MetalLengthUnit) {
        (receiver as MetalWeightViewModel).onLengthUnitChange(p0)
    }
}
