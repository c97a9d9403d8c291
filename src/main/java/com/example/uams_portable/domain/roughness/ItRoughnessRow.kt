/*
 * Row of the grades-to-Ra table, with search text for filtering.
 */
package com.example.uams_portable.domain.roughness

import androidx.annotation.StringRes

/**
 * A null raMin means the row has an upper bound only.
 */
data class ItRoughnessRow(
    val id: String,
    val gradesLabel: String,
    val raMin: Double?,
    val raMax: Double,
    val classLabel: String,
    @param:StringRes val processingRes: Int,
    val searchTerms: String,
)
