package com.example.uams_portable.domain.microcam

import com.example.uams_portable.domain.cuttingmodes.MaterialKind

/** Compile input: the form values, material and pass parameters. */
data class MicroCamCompileInput(
    val processMode: ProcessMode,
    val operationId: String,
    val values: Map<String, String>,
    val material: MaterialKind,
    val allowance: Double,
    val apMax: Double,
    val blend: BlendMode,
    val cutterTeeth: Int
)
