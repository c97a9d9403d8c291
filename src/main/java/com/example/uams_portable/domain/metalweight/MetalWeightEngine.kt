package com.example.uams_portable.domain.metalweight

import com.example.uams_portable.R
import kotlin.math.PI
import kotlin.math.round
import kotlin.math.sqrt

/**
 * Compute the metal weight / length for a chosen [MetalProfile] and [MetalDirection].
 *
 * - round bar: kg = π·d²·L·ρ / 4000 (d in mm, L in m, ρ in g/cm³);
 * - hex bar (across the flats s): area = (√3/2)·s², kg = area·ρ/1000 per metre of length;
 * - sheet (t, w, L in mm): kg = t·w·L·ρ / 1e6.
 *
 * SIZE_FROM_WEIGHT inverts the mass law to find the length, which is then converted
 * to [lengthUnit]. Results are rounded to 4 decimals.
 *
 * [lengthUnit] is the unit of the [length] entry and of a computed length.
 * Returns null until the required fields parse to positives.
 */
fun computeMetalWeight(
    profile: MetalProfile,
    material: MetalMaterial,
    direction: MetalDirection,
    diameterMm: String,
    acrossFlatsMm: String,
    length: String,
    lengthUnit: MetalLengthUnit,
    massKg: String,
    thicknessMm: String,
    widthMm: String,
): MetalWeightResult? {
    val density = material.densityGPerCm3
    return when (profile) {
        MetalProfile.ROUND -> {
            // A comma is accepted as decimal separator; a blank, unparsable or non-positive field
            // returns null, and other profiles' fields are never read.
            val d = parsePositive(diameterMm) ?: return null
            when (direction) {
                MetalDirection.WEIGHT_FROM_SIZE -> {
                    val l = parsePositive(length) ?: return null
                    // mm²·m equals cm³, so π·d²·L/4 times ρ is grams, and /4000 gives kg: a 20 mm
                    // steel bar 1 m long gives 2.4662 kg.
                    MetalWeightResult(
                        roundMassKg(d, lengthUnit.toMeters(l), density),
                        MetalResultUnit.KG, R.string.metal_result_mass,
                    )
                }
                MetalDirection.SIZE_FROM_WEIGHT -> {
                    // The length is rounded to 4 decimals in metres before conversion, so an MM
                    // result only resolves 0.1 mm: 1.23456 m becomes 1234.6 mm.
                    val n = parsePositive(massKg) ?: return null
                    MetalWeightResult(
                        fourDp(lengthUnit.fromMeters(roundLengthM(d, n, density))),
                        lengthUnit.resultUnit, R.string.metal_result_length,
                    )
                }
            }
        }
        MetalProfile.HEX -> {
            val s = parsePositive(acrossFlatsMm) ?: return null
            when (direction) {
                MetalDirection.WEIGHT_FROM_SIZE -> {
                    val l = parsePositive(length) ?: return null
                    // 10 mm across flats gives 86.6025 mm²; in steel that is about 0.6798 kg per
                    // metre.
                    MetalWeightResult(
                        hexMassKg(s, lengthUnit.toMeters(l), density),
                        MetalResultUnit.KG, R.string.metal_result_mass,
                    )
                }
                MetalDirection.SIZE_FROM_WEIGHT -> {
                    // Both inputs are positive here, so the divisor in hexLengthM is never zero.
                    val n = parsePositive(massKg) ?: return null
                    MetalWeightResult(
                        fourDp(lengthUnit.fromMeters(hexLengthM(s, n, density))),
                        lengthUnit.resultUnit, R.string.metal_result_length,
                    )
                }
            }
        }
        MetalProfile.SHEET -> {
            val t = parsePositive(thicknessMm) ?: return null
            val w = parsePositive(widthMm) ?: return null
            when (direction) {
                MetalDirection.WEIGHT_FROM_SIZE -> {
                    val l = parsePositive(length) ?: return null
                    // Sheet math is all in millimetres, so length uses toMm: 2 × 1000 × 2000 mm in
                    // steel gives 31.4 kg.
                    MetalWeightResult(
                        sheetMassKg(t, w, lengthUnit.toMm(l), density),
                        MetalResultUnit.KG, R.string.metal_result_mass,
                    )
                }
                MetalDirection.SIZE_FROM_WEIGHT -> {
                    val n = parsePositive(massKg) ?: return null
                    MetalWeightResult(
                        fourDp(lengthUnit.fromMm(sheetLengthMm(t, w, n, density))),
                        lengthUnit.resultUnit, R.string.metal_result_length,
                    )
                }
            }
        }
    }
}

/** Parses [value] into a strictly positive number, or null if absent/invalid. */
fun parsePositive(value: String): Double? =
    value.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }

/**
 * kotlin.math.round sends ties to the even integer, so an exact half at the fifth decimal can
 * round down.
 */
private fun fourDp(value: Double): Double = round(value * 10000.0) / 10000.0

/** Round-bar mass: π·d²·L·ρ / 4000, d in mm, L in m, rounded to 4 decimals. */
fun roundMassKg(diameterMm: Double, lengthM: Double, densityGPerCm3: Double): Double =
    fourDp(PI * diameterMm * diameterMm * lengthM * densityGPerCm3 / 4000.0)

/** Round-bar length (m) for a target mass (kg): length = N·4000 / (π·d²·ρ). */
fun roundLengthM(diameterMm: Double, massKg: Double, densityGPerCm3: Double): Double =
    fourDp(massKg * 4000.0 / (PI * diameterMm * diameterMm * densityGPerCm3))

/** Hexagon cross-section area (mm²) across the flats s: (√3/2)·s². */
fun hexCrossSectionAreaMm2(acrossFlatsMm: Double): Double =
    sqrt(3.0) / 2.0 * acrossFlatsMm * acrossFlatsMm

/** Hex-bar mass per metre (kg/m) at density g/cm³. */
fun hexMassPerMeterKg(acrossFlatsMm: Double, densityGPerCm3: Double): Double =
    hexCrossSectionAreaMm2(acrossFlatsMm) * densityGPerCm3 / 1000.0

/** Hex-bar mass: mass per metre times length in metres, rounded to 4 decimals. */
fun hexMassKg(acrossFlatsMm: Double, lengthM: Double, densityGPerCm3: Double): Double =
    fourDp(hexMassPerMeterKg(acrossFlatsMm, densityGPerCm3) * lengthM)

/** Hex-bar length (m) for a target mass (kg): length = N / (mass per metre). */
fun hexLengthM(acrossFlatsMm: Double, massKg: Double, densityGPerCm3: Double): Double =
    fourDp(massKg / hexMassPerMeterKg(acrossFlatsMm, densityGPerCm3))

/** Sheet mass: t·w·L·ρ / 1e6 (t,w,L in mm), rounded to 4 decimals. */
fun sheetMassKg(thicknessMm: Double, widthMm: Double, lengthMm: Double, densityGPerCm3: Double): Double =
    fourDp(thicknessMm * widthMm * lengthMm * densityGPerCm3 / 1_000_000.0)

/** Sheet length (mm) for a target mass (kg): length = N·1e6 / (t·w·ρ). */
fun sheetLengthMm(thicknessMm: Double, widthMm: Double, massKg: Double, densityGPerCm3: Double): Double =
    fourDp(massKg * 1_000_000.0 / (thicknessMm * widthMm * densityGPerCm3))
