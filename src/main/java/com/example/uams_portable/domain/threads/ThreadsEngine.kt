/*
 * Turns a thread selection into display rows. computeThreadResult looks up the chosen catalogue
 * entry, and for metric threads it first snaps the pitch to one the nominal offers and then
 * derives the geometry with calcMetricGeometry. Every number passes through formatMm or formatTpi,
 * so row values are finished strings. An unknown id yields null.
 */
package com.example.uams_portable.domain.threads

import com.example.uams_portable.R
import java.util.Locale
import kotlin.math.floor

/**
 * Rounds to four decimals, and kotlin.math.round sends exact ties to the even integer: 1.2990375
 * scales to 12990.375 and comes back as 1.299.
 */
private fun fourDp(v: Double): Double {
    val f = 10_000.0
    return kotlin.math.round(v * f) / f
}

/**
 * Locale.US keeps a dot as the decimal separator on any device, so 8.5 prints as "8.5000".
 */
fun formatMm(value: Double, decimals: Int = 4): String =
    String.format(Locale.US, "%.${decimals}f", value)

/**
 * Whole counts drop the fraction, so 14.0 gives "14", while 11.5 stays "11.5".
 */
fun formatTpi(value: Double): String {
    return if (value % 1.0 == 0.0) value.toInt().toString() else value.toString().trimEnd('0').trimEnd('.')
}

/**
 * Each diameter is the nominal less a multiple of the pitch, rounded by fourDp. For nominal 10 and
 * pitch 1.5 this gives h 1.299, pitchD2 9.0257, minorD1 8.3762 and hole 8.5.
 */
fun calcMetricGeometry(nominalD: Double, pitchP: Double): MetricGeometry {
    val h = fourDp(0.866025 * pitchP)
    val pitchD2 = fourDp(nominalD - 0.649519 * pitchP)
    val minorD1 = fourDp(nominalD - 1.082532 * pitchP)
    val holeD1 = fourDp(nominalD - pitchP)
    // The drill size is cut down to a tenth of a millimetre and never rounded up, so a hole of
    // 6.75 gives a drill of 6.7.
    val drillMm = floor(holeD1 * 10.0) / 10.0

    return MetricGeometry(
        pitchP = pitchP,
        h = h,
        nominalD = nominalD,
        majorD = fourDp(nominalD),
        bottomD = fourDp(nominalD - 0.216 * pitchP),
        pitchD2 = pitchD2,
        minorD1 = minorD1,
        internalHoleD1 = holeD1,
        internalDrillD1 = drillMm
    )
}

/**
 * Each lookup scans its list for the first matching id and returns null when none matches.
 */
fun findMetricNominal(id: String): MetricNominal? = METRIC_NOMINALS.firstOrNull { it.id == id }
fun findInchThread(id: String): InchThread? = INCH_THREADS.firstOrNull { it.id == id }
fun findTaperThread(id: String): TaperThread? = TAPER_THREADS.firstOrNull { it.id == id }

/**
 * Keeps the pitch only if it exactly equals, as a Double, a listed pitch; otherwise it falls back
 * to the first listed pitch, and first() throws on an empty list.
 */
fun coerceMetricPitch(nominal: MetricNominal, pitch: Double): Double {
    val match = nominal.pitches.firstOrNull { it.pitch == pitch }
    return match?.pitch ?: nominal.pitches.first().pitch
}

/**
 * Only the id for the selected family is read. Side changes the symbols and the metric rows, but
 * the taper rows do not depend on it.
 */
fun computeThreadResult(
    family: ThreadFamily,
    side: ThreadSide,
    metricNominalId: String,
    metricPitch: Double,
    inchId: String,
    taperId: String
): ThreadResult? = when (family) {
        ThreadFamily.METRIC -> {
            val nominal = findMetricNominal(metricNominalId) ?: return null
            val pitch = coerceMetricPitch(nominal, metricPitch)
            val g = calcMetricGeometry(nominal.nominalD, pitch)
            val outerSym = if (side == ThreadSide.EXTERNAL) "d" else "D"
            val innerSym = if (side == ThreadSide.EXTERNAL) "d₂" else "D₂"
            val minorSym = if (side == ThreadSide.EXTERNAL) "d₁" else "D₁"
            if (side == ThreadSide.EXTERNAL) {
                // External rows end with the minor diameter d₁ and carry no drill values.
                ThreadResult(
                    rows = listOf(
                        ThreadParamRow(R.string.threads_param_nominal, outerSym, nominal.label),
                        ThreadParamRow(R.string.threads_param_pitch, "P", formatMm(g.pitchP)),
                        ThreadParamRow(R.string.threads_param_major, outerSym, formatMm(g.majorD)),
                        ThreadParamRow(R.string.threads_param_pitch_diameter, innerSym, formatMm(g.pitchD2)),
                        ThreadParamRow(R.string.threads_param_minor, minorSym, formatMm(g.minorD1)),
                        ThreadParamRow(R.string.threads_param_height, "H", formatMm(g.h))
                    )
                )
            } else {
                // Internal rows show the theoretical hole instead of the minor diameter and expose
                // both drill sizes; nominal 8 with pitch 1.25 gives 6.75 theoretical and 6.7
                // drill.
                ThreadResult(
                    rows = listOf(
                        ThreadParamRow(R.string.threads_param_nominal, outerSym, nominal.label),
                        ThreadParamRow(R.string.threads_param_pitch, "P", formatMm(g.pitchP)),
                        ThreadParamRow(R.string.threads_param_major, outerSym, formatMm(g.majorD)),
                        ThreadParamRow(R.string.threads_param_pitch_diameter, innerSym, formatMm(g.pitchD2)),
                        ThreadParamRow(R.string.threads_param_hole_theory, minorSym, formatMm(g.internalHoleD1)),
                        ThreadParamRow(R.string.threads_param_height, "H", formatMm(g.h))
                    ),
                    drillMm = g.internalDrillD1,
                    drillTheoreticalMm = g.internalHoleD1
                )
            }
        }
        ThreadFamily.INCH -> {
            val th = findInchThread(inchId) ?: return null
            val majorSym = if (side == ThreadSide.EXTERNAL) "d" else "D"
            // Inch rows use "—" as the designation symbol.
            ThreadResult(
                rows = listOf(
                    ThreadParamRow(R.string.threads_param_designation, "—", th.designation),
                    ThreadParamRow(R.string.threads_param_tpi, "TPI", formatTpi(th.tpi)),
                    ThreadParamRow(R.string.threads_param_pitch, "P", formatMm(th.pitchMm)),
                    ThreadParamRow(R.string.threads_param_major, majorSym, formatMm(th.outerDmm))
                )
            )
        }
        ThreadFamily.TAPER -> {
            val th = findTaperThread(taperId) ?: return null
            // Conicity and both angle labels come from NPT_TAPER and are identical for every taper
            // entry, while the other rows come from the selected thread.
            ThreadResult(
                rows = listOf(
                    ThreadParamRow(R.string.threads_param_designation, "—", th.designation),
                    ThreadParamRow(R.string.threads_param_conicity, "C", NPT_TAPER.conicity),
                    ThreadParamRow(R.string.threads_param_included_angle, "2α", NPT_TAPER.includedAngleLabel),
                    ThreadParamRow(R.string.threads_param_half_angle, "α", NPT_TAPER.halfAngleLabel),
                    ThreadParamRow(R.string.threads_param_tpi, "TPI", formatTpi(th.tpi)),
                    ThreadParamRow(R.string.threads_param_pitch, "P", formatMm(th.pitchMm)),
                    ThreadParamRow(R.string.threads_param_gauge_diameter, "D", formatMm(th.diameterGaugePlaneMm)),
                    ThreadParamRow(R.string.threads_param_l1, "L₁", formatMm(th.workingLengthL1)),
                    ThreadParamRow(R.string.threads_param_l2, "L₂", formatMm(th.totalLengthL2))
                )
            )
        }
    }
