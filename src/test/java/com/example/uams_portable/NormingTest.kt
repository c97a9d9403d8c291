/*
 * Exercises material norming through the UI, going home → norming hub → one module, with a test
 * for each NormingModule entry plus one for the hub. open goes through openHub and then checks
 * that the hub intro has disappeared, so that the module screen has really replaced the hub.
 * Values are compared through the same kg, percent and mm format resources the screens use. shows
 * only checks that each text exists somewhere in the semantics tree; it neither scrolls nor
 * requires a single match. In each module test the defaults are checked first, then one edit, then
 * clear or reset must bring the default figures back.
 */
package com.example.uams_portable

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.example.uams_portable.domain.norming.NormingModule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Material norming driven from MainActivity: home → hub → module, one test per job of issue 9. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class NormingTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun s(id: Int, vararg args: Any) = compose.activity.getString(id, *args)
    private fun kg(v: String) = s(R.string.norming_value_kg, v)
    private fun pct(v: String) = s(R.string.norming_value_percent, v)
    private fun mm(v: String) = s(R.string.norming_value_mm, v)
    private fun shows(vararg texts: String) =
        texts.forEach { assertTrue(it, compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty()) }
    private fun tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
    private fun type(label: Int, value: String) =
        compose.onNode(hasSetTextAction() and hasText(s(label))).performScrollTo().performTextReplacement(value)
    private fun pick(label: Int, entry: String) {
        // The field is found by its label alone, without the click-action matcher used by tap.
        compose.onNodeWithText(s(label)).performScrollTo().performClick()
        compose.onNode(hasText(entry) and hasAnyAncestor(isPopup())).performClick()
    }

    private fun openHub() {
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        val title = s(R.string.tool_material_norming_title)
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
        // The intro text identifies the hub screen; open relies on it vanishing after a module is
        // chosen.
        compose.onNodeWithText(s(R.string.norming_hub_intro)).assertExists()
    }

    private fun open(module: NormingModule) {
        openHub()
        compose.onNodeWithText(s(module.titleRes)).performClick()
        compose.onNodeWithText(s(R.string.norming_hub_intro)).assertDoesNotExist()
    }

    @Test
    fun hubListsTheFiveModulesAndBackReturnsHome() {
        openHub()
        // Every module's title and description must be listed, whatever the number of entries.
        NormingModule.entries.forEach { shows(s(it.titleRes), s(it.descRes)) }
        compose.onNodeWithContentDescription(s(R.string.navigate_back)).performClick()
        compose.onNodeWithText(s(R.string.norming_hub_intro)).assertDoesNotExist()
        compose.onNodeWithText(s(R.string.tool_material_norming_title)).assertExists()
    }

    @Test
    fun roundBarDefaultsResyncAndClear() {
        open(NormingModule.ROUND)
        // The figures fit net = 0.240 × 10 = 2.400, waste = 3.760 − 2.400 = 1.360 and utilisation
        // = 2.400 / 3.760 = 63.83 %.
        shows("Ø22", mm("126"), kg("0.240"), kg("2.400"), kg("3.760"), kg("1.360"), pct("63.83"))
        // A geometry edit re-syncs the stock to the suggestion, Ø21.
        type(R.string.norming_field_clean_diameter, "18.0")
        // Net stays 2.400; the Ø21 stock weighs 3.426, so waste is 1.026 and utilisation is 2.400
        // / 3.426 = 70.05 %.
        shows("Ø21", kg("3.426"), kg("1.026"), pct("70.05"))
        tap(s(R.string.norming_clear))
        shows("Ø22", kg("3.760"), pct("63.83"))
    }

    @Test
    fun hexBarPiecemealGroupAndClear() {
        open(NormingModule.HEX)
        // Net 0.470 × 10 = 4.700 against 4.934 gross leaves 0.234 waste and 95.26 %.
        shows("S24", mm("126"), kg("0.470"), kg("4.934"), kg("0.234"), pct("95.26"))
        pick(R.string.norming_field_cut_strategy, s(R.string.norming_cut_group))
        // Group cutting raises gross to 7.832 for the same 4.700 net, giving 60.01 %.
        shows(kg("7.832"), pct("60.01"))
        tap(s(R.string.norming_clear))
        shows(kg("4.934"), pct("95.26"))
    }

    @Test
    fun sheetNestsPartsAndChargesWholeSheets() {
        open(NormingModule.SHEET)
        // 341 is the count placed on one sheet. Net 0.603 × 10 = 6.030 against a 353.250 sheet
        // leaves 347.220 waste, which is 1.71 %.
        shows("341", kg("0.603"), kg("353.250"), kg("347.220"), pct("1.71"))
        type(R.string.norming_field_quantity, "400")
        // 400 parts exceed the 341 that fit one sheet, so two sheets are charged: 2 × 353.250 =
        // 706.500. The net is 0.603 × 400 = 241.200, giving 34.14 %.
        shows(kg("241.200"), kg("706.500"), pct("34.14"))
        tap(s(R.string.norming_clear))
        shows(kg("353.250"), pct("1.71"))
    }

    @Test
    fun tubeFitsTheStandardTube() {
        open(NormingModule.TUBE)
        type(R.string.norming_field_tube_outer, "30")
        shows("Ø32×4")
        type(R.string.norming_field_tube_outer, "35")
        // Net 0.326 × 10 = 3.260 against 5.130 gross leaves 1.870, which is 63.55 %.
        shows("Ø38×5", mm("126"), kg("0.326"), kg("5.130"), kg("1.870"), pct("63.55"))
        type(R.string.norming_field_quantity, "20")
        // Doubling the quantity to 20 doubles the gross to 10.260.
        shows(kg("10.260"))
        tap(s(R.string.norming_clear))
        shows(kg("5.130"))
    }

    @Test
    fun forgingTakesTheTappedAlternative() {
        open(NormingModule.FORGING)
        // Net 1.850 × 10 = 18.500 against 19.703 gross leaves 1.203, which is 93.89 %. The Ø62 ×
        // 85 row is one of the alternatives on offer.
        shows("Ø58", mm("95"), kg("1.850"), kg("19.703"), kg("1.203"), pct("93.89"), "Ø62 × 85 mm", kg("2.014"))
        tap("Ø60 × 90 mm")
        // The tapped alternative becomes the blank: 18.500 / 19.976 = 92.61 %.
        shows("Ø60", mm("90"), kg("19.976"), pct("92.61"))
        tap(s(R.string.norming_reset))
        shows(kg("19.703"), pct("93.89"))
    }
}
