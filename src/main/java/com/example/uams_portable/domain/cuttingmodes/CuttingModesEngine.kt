/*
 * Computes spindle speed, feed, material removal rate, cutting power and an optional machining
 * time for milling, turning or drilling. computeCuttingMetrics parses the text fields of
 * CuttingModesInput and derives spindle speed from cutting speed and diameter. That speed feeds
 * each mode's feed and removal-rate formulas, and power and time build on their results. A
 * required field that fails parsing makes the whole result null.
 */
package com.example.uams_portable.domain.cuttingmodes

import kotlin.math.PI
import kotlin.math.roundToInt

// ── Metals ────────────────────────────────────────────────────────────────────

/** Cutting power [kW]: P = Kc · Q / (60 · 10^6), with Kc the specific cutting force [N/mm2]. */
fun cuttingPowerKw(materialRemovalRateMm3Min: Double, material: MaterialKind): Double =
    SPECIFIC_CUTTING_FORCE.getValue(material) * materialRemovalRateMm3Min / 60_000_000.0

/**
 * Returns 0 instead of dividing when the feed is zero or negative. For example, a 500 mm path at
 * 250 mm/min takes 2.0 min.
 */
fun machiningTimeMin(pathLengthMm: Double, feedMmMin: Double): Double =
    if (feedMmMin <= 0.0) 0.0 else roundMachining2(pathLengthMm / feedMmMin)

/** n = vc · 1000 / (π · D) [rpm]; 0 if the diameter is not positive. */
fun spindleSpeedRpm(cuttingSpeedMMin: Double, diameterMm: Double): Double =
    if (diameterMm <= 0.0) 0.0 else cuttingSpeedMMin * 1000.0 / (diameterMm * PI)

/**
 * For example, 636.6 rpm at 0.4 mm/rev gives about 254.6 mm/min.
 */
fun feedMmMinFromSpindle(spindleSpeedRpm: Double, feedPerRevMm: Double): Double =
    spindleSpeedRpm * feedPerRevMm

/**
 * For example, 0.1 mm per tooth with 4 teeth gives 0.4 mm/rev.
 */
fun millingFeedPerRevMm(feedPerToothMm: Double, teeth: Double): Double =
    feedPerToothMm * teeth

fun millingMrrMm3Min(depthOfCutMm: Double, widthOfCutMm: Double, feedMmMin: Double): Double =
    depthOfCutMm * widthOfCutMm * feedMmMin

/**
 * Multiplying by 1000 converts the cutting speed from m/min to mm/min, so the result is in
 * mm³/min.
 */
fun turningMrrMm3Min(depthOfCutMm: Double, feedPerRevMm: Double, cuttingSpeedMMin: Double): Double =
    depthOfCutMm * feedPerRevMm * cuttingSpeedMMin * 1000.0

/**
 * Treats the removed volume as a full cylinder of the drill's cross-section advancing at the feed
 * rate. For example, D = 10 mm at 100 mm/min gives about 7854 mm³/min.
 */
fun drillingMrrMm3Min(diameterMm: Double, feedMmMin: Double): Double =
    PI * diameterMm * diameterMm / 4.0 * feedMmMin

// ── Main calculation ──────────────────────────────────────────────────────────

fun computeCuttingMetrics(input: CuttingModesInput): CuttingMetrics? {
    val diameter = parsePositiveMachiningNumber(input.diameterMm) ?: return null
    val vc = parsePositiveMachiningNumber(input.cuttingSpeedMMin) ?: return null
    // For example, vc = 100 m/min on D = 50 mm gives n ≈ 636.6 rpm, which both branches below use.
    val n = spindleSpeedRpm(vc, diameter)
    // This parse does not return, so an unparsable path length only leaves timeMin null.
    val pathMm = parsePositiveMachiningNumber(input.pathLengthMm)

    return when (input.mode) {
        CuttingMode.MILLING -> {
            val fz = parsePositiveMachiningNumber(input.feedPerToothMm) ?: return null
            val z = parsePositiveMachiningNumber(input.teeth) ?: return null
            val ap = parsePositiveMachiningNumber(input.depthOfCutMm) ?: return null
            val ae = parsePositiveMachiningNumber(input.widthOfCutMm) ?: return null
            val fn = millingFeedPerRevMm(fz, z)
            val vf = feedMmMinFromSpindle(n, fn)
            val q = millingMrrMm3Min(ap, ae, vf)
            CuttingMetrics(
                spindleSpeedRpm = n.roundToInt(),
                feedMmMin = roundMachiningFeed(vf),
                feedPerRevMm = roundMachiningFeed(fn),
                materialRemovalRateMm3Min = roundMachining2(q),
                powerKw = roundMachiningFeed(cuttingPowerKw(q, input.material)),
                timeMin = pathMm?.let { machiningTimeMin(it, vf) },
            )
        }

        CuttingMode.TURNING,
        CuttingMode.DRILLING,
        -> {
            val fn = parsePositiveMachiningNumber(input.feedPerRevMm) ?: return null
            val vf = feedMmMinFromSpindle(n, fn)
            val q =
                if (input.mode == CuttingMode.TURNING) {
                    val ap = parsePositiveMachiningNumber(input.depthOfCutMm) ?: return null
                    turningMrrMm3Min(ap, fn, vc)
                } else {
                    // Drilling needs no depth of cut, because its removal rate comes from the
                    // diameter already parsed.
                    drillingMrrMm3Min(diameter, vf)
                }
            CuttingMetrics(
                spindleSpeedRpm = n.roundToInt(),
                feedMmMin = roundMachiningFeed(vf),
                feedPerRevMm = roundMachiningFeed(fn),
                materialRemovalRateMm3Min = roundMachining2(q),
                powerKw = roundMachiningFeed(cuttingPowerKw(q, input.material)),
                timeMin = pathMm?.let { machiningTimeMin(it, vf) },
            )
        }
    }
}
