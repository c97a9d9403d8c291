/*
 * Bundles face-mill cutting values, with spindle RPM and feed per minute held as whole numbers.
 */
package com.example.uams_portable.domain.microcam

data class FaceMillCutting(val vc: Double, val fz: Double, val spindleRpm: Int, val feedMmMin: Int)
