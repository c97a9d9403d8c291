/*
 * Holds fixed thread reference tables as read-only top-level lists: metric nominal sizes with
 * their pitch options, G pipe threads, and NPT taper threads, plus one shared NPT taper constant.
 * Each entry pairs a lowercase id string with a display label and numeric values, with pitches and
 * dimensions given in millimetres. The metric list runs from M3 up to M40 in ascending diameter
 * order. Within each metric size, the coarse pitch comes first, followed by fine pitches in
 * descending order. The values are fixed when the file is initialised, so nothing here needs to be
 * called in a particular order.
 */
package com.example.uams_portable.domain.threads

/**
 * The two angle strings separate degrees, minutes and seconds with U+2060 word joiners, so a text
 * layout will not break an angle across lines. The second angle is exactly double the first:
 * 1°47′24″ × 2 = 2°94′48″, which normalises to 3°34′48″. Any edit to one of the angles must keep
 * this doubling.
 */
val NPT_TAPER = NptTaperInfo("1:16", "1°47\u2060′24\u2060″", "3°34\u2060′48\u2060″")

/**
 * Metric nominal sizes and their pitch options. Largest M40.
 *
 * Every nominal size has a coarse pitch and one or more fine pitches.
 */
val METRIC_NOMINALS: List<MetricNominal> = listOf(
    MetricNominal(
        "m3", "M3", 3.0,
        listOf(
            MetricPitchOption(0.50, MetricPitchKind.COARSE),
            MetricPitchOption(0.35, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m4", "M4", 4.0,
        listOf(
            MetricPitchOption(0.70, MetricPitchKind.COARSE),
            MetricPitchOption(0.50, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m5", "M5", 5.0,
        listOf(
            MetricPitchOption(0.80, MetricPitchKind.COARSE),
            MetricPitchOption(0.50, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m6", "M6", 6.0,
        listOf(
            MetricPitchOption(1.00, MetricPitchKind.COARSE),
            MetricPitchOption(0.75, MetricPitchKind.FINE),
            MetricPitchOption(0.50, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m8", "M8", 8.0,
        listOf(
            MetricPitchOption(1.25, MetricPitchKind.COARSE),
            MetricPitchOption(1.00, MetricPitchKind.FINE),
            MetricPitchOption(0.75, MetricPitchKind.FINE),
            MetricPitchOption(0.50, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m10", "M10", 10.0,
        listOf(
            MetricPitchOption(1.50, MetricPitchKind.COARSE),
            MetricPitchOption(1.25, MetricPitchKind.FINE),
            MetricPitchOption(1.00, MetricPitchKind.FINE),
            MetricPitchOption(0.75, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m12", "M12", 12.0,
        listOf(
            MetricPitchOption(1.75, MetricPitchKind.COARSE),
            MetricPitchOption(1.50, MetricPitchKind.FINE),
            MetricPitchOption(1.25, MetricPitchKind.FINE),
            MetricPitchOption(1.00, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m16", "M16", 16.0,
        listOf(
            MetricPitchOption(2.0, MetricPitchKind.COARSE),
            MetricPitchOption(1.5, MetricPitchKind.FINE),
            MetricPitchOption(1.25, MetricPitchKind.FINE),
            MetricPitchOption(1.0, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m20", "M20", 20.0,
        listOf(
            MetricPitchOption(2.5, MetricPitchKind.COARSE),
            MetricPitchOption(2.0, MetricPitchKind.FINE),
            MetricPitchOption(1.5, MetricPitchKind.FINE),
            MetricPitchOption(1.0, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m24", "M24", 24.0,
        listOf(
            MetricPitchOption(3.0, MetricPitchKind.COARSE),
            MetricPitchOption(2.0, MetricPitchKind.FINE),
            MetricPitchOption(1.5, MetricPitchKind.FINE),
            MetricPitchOption(1.0, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m30", "M30", 30.0,
        listOf(
            MetricPitchOption(3.5, MetricPitchKind.COARSE),
            MetricPitchOption(3.0, MetricPitchKind.FINE),
            MetricPitchOption(2.0, MetricPitchKind.FINE),
            MetricPitchOption(1.5, MetricPitchKind.FINE),
            MetricPitchOption(1.0, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m36", "M36", 36.0,
        listOf(
            MetricPitchOption(4.0, MetricPitchKind.COARSE),
            MetricPitchOption(3.0, MetricPitchKind.FINE),
            MetricPitchOption(2.0, MetricPitchKind.FINE),
            MetricPitchOption(1.5, MetricPitchKind.FINE),
            MetricPitchOption(1.0, MetricPitchKind.FINE)
        )
    ),
    MetricNominal(
        "m40", "M40", 40.0,
        listOf(
            MetricPitchOption(4.0, MetricPitchKind.COARSE),
            MetricPitchOption(3.0, MetricPitchKind.FINE),
            MetricPitchOption(2.0, MetricPitchKind.FINE),
            MetricPitchOption(1.5, MetricPitchKind.FINE),
            MetricPitchOption(1.0, MetricPitchKind.FINE)
        )
    )
)

/**
 * G pipe threads: threads per inch, pitch [mm] and outer diameter [mm].
 */
val INCH_THREADS: List<InchThread> = listOf(
    InchThread("g18", "G1/8\"", 28.0, 0.907, 9.728),
    InchThread("g14", "G1/4\"", 19.0, 1.337, 13.157),
    InchThread("g38", "G3/8\"", 19.0, 1.337, 16.662),
    InchThread("g12", "G1/2\"", 14.0, 1.814, 20.955),
    InchThread("g34", "G3/4\"", 14.0, 1.814, 26.441),
    InchThread("g1", "G1\"", 11.0, 2.309, 33.249)
)

/**
 * NPT taper threads (taper 1:16): threads per inch, pitch [mm] and dimensions [mm].
 */
val TAPER_THREADS: List<TaperThread> = listOf(
    TaperThread("npt18", "1/8\" NPT", 27.0, 0.941, 10.272, 6.629, 10.236),
    TaperThread("npt14", "1/4\" NPT", 18.0, 1.411, 13.616, 8.253, 13.564),
    TaperThread("npt38", "3/8\" NPT", 18.0, 1.411, 17.055, 8.633, 14.287),
    TaperThread("npt12", "1/2\" NPT", 14.0, 1.814, 21.224, 10.185, 17.475),
    TaperThread("npt34", "3/4\" NPT", 14.0, 1.814, 26.569, 10.363, 18.252),
    TaperThread("npt1", "1\" NPT", 11.5, 2.209, 33.228, 10.794, 19.202)
)
