/*
 * Row of the methods table: a machining method, its Ra range and a note resource.
 */
package com.example.uams_portable.domain.roughness

import androidx.annotation.StringRes

data class MachiningMethodRow(
    val id: String,
    @param:StringRes val labelRes: Int,
    val raMin: Double,
    val raMax: Double,
    @param:StringRes val noteRes: Int,
)
