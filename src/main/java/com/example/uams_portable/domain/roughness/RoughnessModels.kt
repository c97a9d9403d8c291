/*
 * Defines two fixed lookup tables tying surface roughness to manufacturing: one by IT tolerance
 * grade and one by machining method. Rows hold Android string resource IDs instead of literal
 * text, so their descriptions and notes are localized through the app's resources.
 */
package com.example.uams_portable.domain.roughness

import com.example.uams_portable.R

/**
 * Rows run from finest to coarsest grade. The first row's lower bound is null. From the second row
 * on, each lower bound equals the previous row's upper bound; for example, 0.4 closes IT6 and
 * opens IT6 – IT7. The last field is a space-separated list of lowercase English and Ukrainian
 * keywords. It includes grade tokens, such as it8 and it9 for the combined row.
 */
val IT_ROUGHNESS: List<ItRoughnessRow> = listOf(
    ItRoughnessRow("it5", "IT5+", null, 0.1, "N1 – N3", R.string.roughness_processing_it5, "it5 it4 it3 honing polishing lapping хонінгування полірування притирка вище"),
    ItRoughnessRow("it6", "IT6", 0.2, 0.4, "N4 – N5", R.string.roughness_processing_it6, "it6 grinding honing lapping шліфування хонінгування притирка"),
    ItRoughnessRow("it6-7", "IT6 – IT7", 0.4, 0.8, "N5 – N6", R.string.roughness_processing_it6_7, "it6 it7 grinding turning milling reaming шліфування точіння фрезерування розгортання"),
    ItRoughnessRow("it7", "IT7", 0.8, 1.6, "N6 – N7", R.string.roughness_processing_it7, "it7 turning grinding reaming broaching точіння шліфування розгортання протягування"),
    ItRoughnessRow("it8-9", "IT8 – IT9", 1.6, 3.2, "N7 – N8", R.string.roughness_processing_it8_9, "it8 it9 milling turning reaming grinding фрезерування точіння розгортання шліфування"),
    ItRoughnessRow("it10-11", "IT10 – IT11", 3.2, 6.3, "N8 – N9", R.string.roughness_processing_it10_11, "it10 it11 turning milling countersink grinding точіння фрезерування зенкерування шліфування"),
    ItRoughnessRow("it12-13", "IT12 – IT13", 6.3, 12.5, "N9 – N10", R.string.roughness_processing_it12_13, "it12 it13 semi-rough drilling abrasive напівчорнове свердління обдирання"),
    ItRoughnessRow("it14-17", "IT14 – IT17", 12.5, 100.0, "N10 – N12", R.string.roughness_processing_it14_17, "it14 it15 it16 it17 rough casting forging punching thermal чорнове литво кування вирубка різання"),
)

/**
 * Each row gives a lower value, an upper value and a note resource. Unlike the IT table, these
 * ranges overlap: EDM's 0.4–6.3 covers both turning's 0.4–1.6 and milling's 0.8–3.2.
 */
val MACHINING_METHODS: List<MachiningMethodRow> = listOf(
    MachiningMethodRow("cnc-milling", R.string.roughness_method_cnc_milling, 0.8, 3.2, R.string.roughness_note_cnc_milling),
    MachiningMethodRow("cnc-turning", R.string.roughness_method_cnc_turning, 0.4, 1.6, R.string.roughness_note_cnc_turning),
    MachiningMethodRow("grinding", R.string.roughness_method_grinding, 0.1, 0.8, R.string.roughness_note_grinding),
    MachiningMethodRow("edm", R.string.roughness_method_edm, 0.4, 6.3, R.string.roughness_note_edm),
    MachiningMethodRow("laser-plasma", R.string.roughness_method_laser_plasma, 6.3, 12.5, R.string.roughness_note_laser_plasma),
)
