package com.example.uams_portable.ui.metalweight

import com.example.uams_portable.domain.metalweight.MetalMaterial

// 클래스: OnMaterialChange4 — MetalWeightViewModel.onMaterialChange 함수 참조를 구현해요.
// 입력: receiver: Any — 함수 참조를 만들 때 결합되는 인스턴스(객체)예요.
private class OnMaterialChange4(private val receiver: Any) : (MetalMaterial) -> Unit {
    /**
     * Only material changes and entered text stays; another receiver type makes the cast throw.
     */
    override fun invoke(p0: MetalMaterial) {
        (receiver as MetalWeightViewModel).onMaterialChange(p0)
    }
}
