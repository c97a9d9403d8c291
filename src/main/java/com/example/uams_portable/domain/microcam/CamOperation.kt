/*
 * Defines one machining operation with its label, GIF resource, input fields, two option flags and
 * an optional info resource.
 */
package com.example.uams_portable.domain.microcam

data class CamOperation(
    val id: String,
    val labelRes: Int,
    val gifRes: Int,
    val fields: List<CamField>,
    val chamferOptions: Boolean = false,
    val edgeRadiusOnly: Boolean = false,
    val infoRes: Int? = null
)
