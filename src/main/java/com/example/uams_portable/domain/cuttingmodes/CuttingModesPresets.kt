/*
 * Holds fixed values per material for each cutting mode, plus a lookup that returns one preset by
 * mode and then material. The three private preset tables are nested into CUTTING_PRESETS, keyed
 * first by mode and then by material. Milling presets fill feed per tooth, depth and width.
 * Turning presets fill feed per revolution and depth. Drilling presets fill only speed and feed
 * per revolution, leaving the other fields null.
 */
package com.example.uams_portable.domain.cuttingmodes

import com.example.uams_portable.R

/**
 * Kept apart from the presets, so it is keyed only by material and gives the same value in every
 * mode.
 */
val SPECIFIC_CUTTING_FORCE: Map<MaterialKind, Double> = mapOf(
    MaterialKind.STEEL to 1800.0,
    MaterialKind.STAINLESS to 2200.0,
    MaterialKind.CAST_IRON to 1600.0,
    MaterialKind.ALUMINUM to 700.0,
)

/**
 * Arguments follow CuttingPreset's order: speed, feed per tooth, feed per revolution, depth,
 * width, then the note resource. Milling leaves feed per revolution null.
 */
private val MILLING_PRESETS: Map<MaterialKind, CuttingPreset> = mapOf(
    MaterialKind.STEEL to CuttingPreset(120.0, 0.06, null, 1.0, 5.0, R.string.preset_milling_steel),
    MaterialKind.STAINLESS to CuttingPreset(80.0, 0.04, null, 0.8, 4.0, R.string.preset_milling_stainless),
    MaterialKind.CAST_IRON to CuttingPreset(140.0, 0.08, null, 1.5, 6.0, R.string.preset_milling_cast_iron),
    MaterialKind.ALUMINUM to CuttingPreset(250.0, 0.1, null, 2.0, 8.0, R.string.preset_milling_aluminum),
)

private val TURNING_PRESETS: Map<MaterialKind, CuttingPreset> = mapOf(
    MaterialKind.STEEL to CuttingPreset(180.0, null, 0.2, 1.5, null, R.string.preset_turning_steel),
    MaterialKind.STAINLESS to CuttingPreset(110.0, null, 0.16, 1.0, null, R.string.preset_turning_stainless),
    MaterialKind.CAST_IRON to CuttingPreset(160.0, null, 0.25, 2.0, null, R.string.preset_turning_cast_iron),
    MaterialKind.ALUMINUM to CuttingPreset(320.0, null, 0.25, 2.0, null, R.string.preset_turning_aluminum),
)

private val DRILLING_PRESETS: Map<MaterialKind, CuttingPreset> = mapOf(
    MaterialKind.STEEL to CuttingPreset(25.0, null, 0.18, null, null, R.string.preset_drilling_steel),
    MaterialKind.STAINLESS to CuttingPreset(15.0, null, 0.12, null, null, R.string.preset_drilling_stainless),
    MaterialKind.CAST_IRON to CuttingPreset(22.0, null, 0.2, null, null, R.string.preset_drilling_cast_iron),
    MaterialKind.ALUMINUM to CuttingPreset(60.0, null, 0.22, null, null, R.string.preset_drilling_aluminum),
)

val CUTTING_PRESETS: Map<CuttingMode, Map<MaterialKind, CuttingPreset>> = mapOf(
    CuttingMode.MILLING to MILLING_PRESETS,
    CuttingMode.TURNING to TURNING_PRESETS,
    CuttingMode.DRILLING to DRILLING_PRESETS,
)

/**
 * getValue throws if the mode or material has no entry, so every enum value must appear in each
 * map above.
 */
fun cuttingPreset(mode: CuttingMode, material: MaterialKind): CuttingPreset =
    CUTTING_PRESETS.getValue(mode).getValue(material)
