package com.example.uams_portable.ui.metalweight

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.uams_portable.domain.metalweight.MetalDirection
import com.example.uams_portable.domain.metalweight.MetalLengthUnit
import com.example.uams_portable.domain.metalweight.MetalMaterial
import com.example.uams_portable.domain.metalweight.MetalProfile
import com.example.uams_portable.domain.metalweight.MetalWeightResult
import com.example.uams_portable.domain.metalweight.computeMetalWeight

/**
 * 금속 무게 산출 화면의 상태를 다 들고 있는 매니저 🔥
 * 값은 밖에서 읽기만 하고, 변경은 on...Change 함수로만 함.
 */
class MetalWeightViewModel : ViewModel() {

    // --- 입력 상태 🔥 ---
    var profile: MetalProfile by mutableStateOf(MetalProfile.ROUND)
        /**
         * Writes are private to this class, so the on...Change functions and clear() are the only
         * way state changes.
         */
        private set

    /**
     * Each field is Compose state, so readers recompose when it is written.
     */
    var material: MetalMaterial by mutableStateOf(MetalMaterial.STEEL)
        private set

    var direction: MetalDirection by mutableStateOf(MetalDirection.WEIGHT_FROM_SIZE)
        private set

    var lengthUnit: MetalLengthUnit by mutableStateOf(MetalLengthUnit.MM)
        private set

    /**
     * Dimensions stay raw text; an empty string is both the start value and what clear() restores.
     */
    var diameterMm: String by mutableStateOf("")
        private set

    var acrossFlatsMm: String by mutableStateOf("")
        private set

    var length: String by mutableStateOf("")
        private set

    var massKg: String by mutableStateOf("")
        private set

    var thicknessMm: String by mutableStateOf("")
        private set

    var widthMm: String by mutableStateOf("")
        private set

    /** 읽을 때마다 현재 입력값으로 새로 계산하는 결과값 💡 */
    val result: MetalWeightResult?
        get() = computeMetalWeight(
            profile, material, direction,
            diameterMm, acrossFlatsMm, length, lengthUnit, massKg, thicknessMm, widthMm,
        )

    /**
     * Setters store values as given, without parsing or checks; result is not cached and runs
     * computeMetalWeight again on every read.
     */
    fun onProfileChange(value: MetalProfile) { profile = value }
    fun onMaterialChange(value: MetalMaterial) { material = value }
    fun onDirectionChange(value: MetalDirection) { direction = value }
    fun onLengthUnitChange(value: MetalLengthUnit) { lengthUnit = value }
    fun onDiameterMmChange(value: String) { diameterMm = value }
    fun onAcrossFlatsMmChange(value: String) { acrossFlatsMm = value }
    fun onLengthChange(value: String) { length = value }
    fun onMassKgChange(value: String) { massKg = value }
    fun onThicknessMmChange(value: String) { thicknessMm = value }
    fun onWidthMmChange(value: String) { widthMm = value }

    /** 입력한 치수·질량 값만 다 비우기 (형상·재질·방향·단위는 그대로) 🧹 */
    fun clear() {
        // These are six separate state writes; profile, material, direction and lengthUnit keep
        // their values.
        diameterMm = ""
        acrossFlatsMm = ""
        length = ""
        massKg = ""
        thicknessMm = ""
        widthMm = ""
    }
}
