/*
 * Runs each G-code generator from the home list and checks that its program text appears and is
 * copied and shared. open accepts the EULA and scrolls the home list to the tool; field and choose
 * then edit inputs by their labels. assertShownCopiedShared compares the exact program string
 * three times: with the on-screen node, with the clipboard's first item, and with the EXTRA_TEXT
 * of the send intent inside the chooser. The program is compared as a single string against one
 * text node, so every line break and every digit of formatting counts.
 */
package com.example.uams_portable

import android.content.ClipboardManager
import android.content.Intent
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
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The G-code tools driven from home as a user does: one test per tool, each with copy and share. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class GcodeToolsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read afresh on every use; the clipboard and the started activities are reached through the
     * application context.
     */
    private val app get() = ApplicationProvider.getApplicationContext<UamsApplication>()
    private fun s(id: Int) = compose.activity.getString(id)
    private fun tap(id: Int) = compose.onNode(hasText(s(id)) and hasClickAction()).performScrollTo().performClick()
    private fun field(id: Int, value: String) =
        compose.onNode(hasText(s(id)) and hasSetTextAction()).performScrollTo().performTextReplacement(value)
    private fun choose(dropdown: Int, option: Int) {
        compose.onNode(hasText(s(dropdown)) and hasClickAction()).performScrollTo().performClick()
        // The option is matched inside the popup so the dropdown field, which may already show a
        // label, is not clicked instead.
        compose.onNode(hasText(s(option)) and hasAnyAncestor(isPopup())).performClick()
    }

    private fun open(title: Int) {
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(s(title)))
        compose.onNodeWithText(s(title)).performClick()
    }

    /** The program is shown, Copy puts exactly it on the clipboard and Share sends it as text/plain. */
    private fun assertShownCopiedShared(gcode: String, copy: Int, share: Int, subject: String) {
        // onNodeWithText matches exact whole text by default, so this fails unless one node holds
        // the entire program.
        compose.onNodeWithText(gcode).performScrollTo()
        tap(copy)
        // Lets the click's handling finish before the clipboard is read.
        compose.waitForIdle()
        assertEquals(gcode, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        tap(share)
        // Share is expected to start a chooser whose EXTRA_INTENT carries the actual ACTION_SEND
        // intent. The next two checks unwrap it.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs a newer API level, so the deprecated untyped
        // call is used and the warning suppressed.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(gcode, send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun millChamferDefaultsGiveTheRectangleProgramAndACircleArcAroundItsCentre() {
        open(R.string.tool_mill_chamfer_title)
        compose.onNodeWithText("3.000 mm").assertExists()
        compose.onNodeWithText("4.000 mm").assertExists()
        compose.onNodeWithText("-4.000 mm").assertExists()
        // The path enters diagonally from X-6 Y6 to X-3 Y3 at depth Z-4 and traces the closed loop
        // X-3…43, Y3…-33. It leaves by the same diagonal and retracts to Z5.
        val rect = """
            (--- MILL CHAMFER: RECT EXT ---)
            (MILL D12.000 TOOL90 CUTD6.000 A45)

            G00 Z5.00
            X-6.00 Y6.00
            G01 Z-4.00 F200.0
            X-3.00 Y3.00
            X43.00 Y3.00
            X43.00 Y-33.00
            X-3.00 Y-33.00
            X-3.00 Y3.00
            X-6.00 Y6.00
            G00 Z5.00
        """.trimIndent()
        assertShownCopiedShared(rect, R.string.mill_chamfer_copy, R.string.mill_chamfer_share, s(R.string.tool_mill_chamfer_title))

        choose(R.string.mill_chamfer_contour, R.string.mill_chamfer_circle_ext)
        field(R.string.mill_chamfer_center_x, "10")
        compose.onNodeWithText("18.000 mm").performScrollTo()
        // The G02 ends at X28 with I-18, so the centre is 28 − 18 = 10, the centre X just typed.
        // The 18.000 mm shown above is that radius. Matching on a substring allows the rest of the
        // program around it.
        compose.onNodeWithText("G02 X28.00 Y0.00 I-18.00 J0.00", substring = true).assertExists()
        field(R.string.mill_chamfer_cutting_d, "14")
        // A cutting diameter of 14 exceeds the 12 mm cutter, so a validation message in Ukrainian
        // replaces the program.
        compose.onNodeWithText("Діаметр нарізання не може перевищувати діаметр фрези.").performScrollTo()
    }

    @Test
    fun latheChamferDefaultsGiveToolPointsAndFiveBlocks() {
        open(R.string.tool_lathe_chamfer_title)
        compose.onNodeWithText("X47.337 Z0.331").performScrollTo()
        compose.onNodeWithText("X50.937 Z-1.000").assertExists()
        // Five lines: rapid approach, feed to the chamfer start, feed along the chamfer to
        // X50.937, feed down to Z-2, and a rapid X retract. They are joined with \n to match the
        // single text node exactly.
        val block = "G0 X47.000 Z1.000\nG1 X47.337 Z0.331 F0.1\nG1 X50.937 Z-1.000\nG1 Z-2.000\nG0 X52.000"
        assertShownCopiedShared(block, R.string.microcam_copy, R.string.microcam_share, s(R.string.tool_lathe_chamfer_title))
    }

    @Test
    fun microCamGeneratesTurningAndMillingProgramsOrTheFieldError() {
        open(R.string.tool_micro_cam_title)
        tap(R.string.microcam_generate)
        // The roughing passes face at Z0, Z-1 and Z-1.8. Each one feeds to X-1.60, then steps Z
        // back 1 mm and rapids out to X52. The finish pass at Z-2 runs at the slower F0.08.
        val facing = """
            (--- MICRO CAM: FACING ISO CODE ---)

            (ROUGHING)
            G00 X52.00 Z0.00
            G01 X-1.60 F0.2
            G00 Z1.00
            X52.00

            Z-1.00
            G01 X-1.60 F0.2
            G00 Z0.00
            X52.00

            Z-1.80
            G01 X-1.60 F0.2
            G00 Z-0.80
            X52.00

            (FINISH)
            Z-2.00
            G01 X-1.60 F0.08
            G00 Z2.00
            X52.00
        """.trimIndent()
        // The share subject here is the literal "Micro CAM", not the tool title resource.
        assertShownCopiedShared(facing, R.string.microcam_copy, R.string.microcam_share, "Micro CAM")

        choose(R.string.microcam_process, R.string.mode_milling)
        tap(R.string.microcam_generate)
        // F is S × FZ × Z = 1273 × 0.12 × 4 ≈ 611.
        compose.onNodeWithText("(CUTTING MODE VC=160.0 FZ=0.12 Z=4 S=1273 F=611)", substring = true).performScrollTo()
        // Emptying the allowance and regenerating must produce the field error asking to check the
        // allowance and ap, instead of a program.
        field(R.string.microcam_allowance, "")
        tap(R.string.microcam_generate)
        compose.onNodeWithText("Перевірте припуск і ap.").performScrollTo()
    }
}
