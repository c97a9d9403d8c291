/*
 * Immutable pair of doubles, xCurrent and zCut, for one staircase rough pass.
 */
package com.example.uams_portable.domain.microcam

data class StaircaseRoughPass(val xCurrent: Double, val zCut: Double)
