/*
 * Drives each calculator and reference screen through the real UI of MainActivity, in a
 * Robolectric phone-sized window. Every test calls open first, which dismisses the EULA and then
 * picks the tool on the home list. It then types into fields found by their label, picks dropdown
 * entries and taps buttons, and checks the text that appears. The small helpers differ only in
 * whether they scroll before acting. shows uses onNodeWithText, which fails unless exactly one
 * node carries the text, so each check also requires that the text is unique on the screen.
 */
package com.example.uams_portable

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The calculators and references of issue 7, each opened from home and driven as a user does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class CalculatorsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun s(id: Int) = compose.activity.getString(id)
    /**
     * performScrollTo fails when no node or several nodes match, so this also acts as the
     * existence check; assertExists only confirms it.
     */
    private fun shows(text: String) = compose.onNodeWithText(text).performScrollTo().assertExists()
    private fun tap(id: Int) = compose.onNode(hasText(s(id)) and hasClickAction()).performScrollTo().performClick()
    /**
     * Clicks without scrolling first. Tabs are expected to be on screen already, unlike the
     * scrolling form content that tap handles.
     */
    private fun tab(id: Int) = compose.onNode(hasText(s(id)) and hasClickAction()).performClick()
    private fun type(labelId: Int, value: String) = type(s(labelId), value)
    /**
     * Matches the field by its label text together with the set-text action, so a label that also
     * appears as plain text is not hit. performTextReplacement overwrites the whole content rather
     * than appending.
     */
    private fun type(label: String, value: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(value)

    /** Accepts the EULA, then opens the tool from the home list. */
    private fun open(titleId: Int) {
        // The EULA must be accepted first; the home list is only reachable after that.
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        // Home is a lazy list, so the entry may not be composed yet; scrolling to it by matcher
        // brings it into the tree before the click.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(s(titleId)))
        compose.onNodeWithText(s(titleId)).performClick()
    }

    /** Opens the dropdown labelled [labelId] and picks [option]. */
    private fun pick(labelId: Int, option: String) {
        compose.onNode(hasText(s(labelId)) and hasClickAction()).performScrollTo().performClick()
        // The popup ancestor keeps the match away from the field itself, which may already show
        // the same text as its current value.
        compose.onNode(hasText(option) and hasAnyAncestor(isPopup())).performClick()
    }

    @Test
    fun angles() {
        open(R.string.calc_angles_title)
        type(R.string.angles_field_degrees, "30")
        type(R.string.angles_field_minutes, "15")
        type(R.string.angles_field_seconds, "36")
        // 30° 15′ 36″ is 30 + 15/60 + 36/3600 = 30.26 degrees.
        shows("30.26 °")
        type(R.string.angles_field_minutes, "60") // out of range: no result
        shows(s(R.string.value_empty))
        pick(R.string.angles_mode_label, s(R.string.angles_mode_decimal_to_radians))
        type(R.string.angles_field_decimal, "45")
        // 45° is π/4 ≈ 0.7854 rad.
        shows("0.7854 rad")
        tap(R.string.angles_clear) // the mode stays
        shows(s(R.string.value_empty))
        shows(s(R.string.angles_mode_decimal_to_radians))
    }

    @Test
    fun metalWeight() {
        open(R.string.calc_metal_weight_title)
        type(R.string.metal_field_diameter, "50")
        type(compose.activity.getString(R.string.metal_field_length_with_unit, "mm"), "1000")
        // The length label is a format string, so its unit argument "mm" has to be part of the
        // label being matched.
        shows("15.4134 kg")
        pick(R.string.metal_direction_label, s(R.string.metal_direction_size_from_weight))
        type(R.string.metal_field_mass, "10")
        // Keeping the diameter at 50, 10 kg corresponds to 1000 × 10 / 15.4134 ≈ 648.8 mm of bar.
        shows("648.8000 mm")
        tap(R.string.metal_clear)
        shows(s(R.string.value_empty))
    }

    @Test
    fun cuttingModes() {
        open(R.string.calc_cutting_modes_title)
        shows("3820 rpm")
        shows("916.732 mm/min")
        shows("4583.66 mm³/min")
        shows("0.138 kW")
        shows("0.05 min")
        tap(R.string.mode_turning)
        // The turning mode is chosen before the preset is applied, so the preset fills in turning
        // values before the diameter is typed.
        tap(R.string.preset_apply)
        type(R.string.field_diameter_turning, "50")
        shows("1146 rpm")
        shows("54000.00 mm³/min")
        shows("1.620 kW")
        tap(R.string.cutting_modes_clear)
        // After clearing, the turning result must be gone. Only its absence is checked, not what
        // replaces it.
        compose.onNodeWithText("1146 rpm").assertDoesNotExist()
    }

    @Test
    fun tolerances() {
        open(R.string.ref_tolerances_title)
        type(R.string.tolerances_field_nominal, "25")
        shows("21 µm")
        // With the 21 µm tolerance on 25: the first line spans 25.000 to 25.021 and the second
        // spans 24.979 to 25.000.
        shows("max 25.021 / min 25.000 mm")
        shows("max 25.000 / min 24.979 mm")
        type(R.string.tolerances_field_nominal, "3151")
        // 3151 is above the 3150 limit, so the error string formatted with 3150 replaces the
        // result.
        shows(compose.activity.getString(R.string.tolerances_nominal_error, 3150))
    }

    @Test
    fun roughness() {
        open(R.string.ref_roughness_title)
        shows("Ra 0.8 – 1.6 µm")
        shows("N6 – N7")
        tab(R.string.roughness_mode_methods)
        shows("Ra 0.8 – 3.2 µm")
        pick(R.string.roughness_field_method, s(R.string.roughness_method_edm))
        shows("Ra 0.4 – 6.3 µm")
    }

    @Test
    fun threads() {
        open(R.string.ref_threads_title)
        shows("9.0257")
        shows("8.3762")
        tab(R.string.threads_side_internal)
        shows("Ø8.5 mm")
        pick(R.string.threads_field_nominal, "M8")
        shows("Ø6.7 mm")
        shows(compose.activity.getString(R.string.threads_diagram_title_metric, "M8×1.25"))
        pick(R.string.threads_field_family, s(R.string.threads_family_taper))
        // The expected text contains U+2060 word joiners before the minute and second marks, so
        // the match only succeeds if the screen uses the same characters.
        shows("3°34\u2060′48\u2060″")
    }
}
