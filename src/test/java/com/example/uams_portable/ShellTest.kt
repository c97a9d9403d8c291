/*
 * Drives MainActivity through the Compose test rule, on a fixed 411x891 dp screen with native
 * graphics, the way a user moves through the app shell: EULA consent, home catalog, info,
 * settings, bottom bar, language, upgrade sheet and the ad slot. The helpers resolve string ids
 * through the current activity, so after a language switch they look up texts in the new locale.
 * Most tests tap Accept first, because a first run shows the consent screen before home. Stored
 * state is checked through AppSettings, LocaleSettings and the application's stub access manager.
 * Theme colours are checked by drawing the decor view into a bitmap.
 */
package com.example.uams_portable

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.access.AccessTier
import com.example.uams_portable.access.StubAccessManager
import com.example.uams_portable.data.catalog.CatalogSection
import com.example.uams_portable.data.catalog.catalogFor
import com.example.uams_portable.data.settings.AppLanguage
import com.example.uams_portable.data.settings.AppSettings
import com.example.uams_portable.data.settings.LocaleSettings
import com.example.uams_portable.data.settings.ThemeMode
import com.example.uams_portable.ui.ads.AdBannerSlot
import com.example.uams_portable.ui.theme.UAMS_portableTheme
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app shell driven from MainActivity as a user does: one test per job of issue 4. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ShellTest {
    /**
     * Launches MainActivity before each test; compose.activity always returns the current
     * instance, including after it has been recreated.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<UamsApplication>()
    private fun s(id: Int) = compose.activity.getString(id)
    private fun text(id: Int) = compose.onNodeWithText(s(id))
    /**
     * Matching on both text and click action picks the clickable node, such as a bottom bar tab,
     * rather than a plain label with the same text.
     */
    private fun tap(id: Int) = compose.onNode(hasText(s(id)) and hasClickAction()).performClick()
    /**
     * Waits for pending composition first, then sends Back on the UI thread, where the dispatcher
     * has to be called.
     */
    private fun back() = compose.waitForIdle().also { compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() } }
    private fun accept() = text(R.string.eula_accept_button).performClick()

    @Test
    fun eulaReaderThenConsentIsKept() {
        // Opens the license reader from the consent screen, then the privacy text, to show that
        // both return to consent.
        text(R.string.eula_link_license).performClick()
        text(R.string.eula_document_title).assertExists()
        text(R.string.eula_close).performClick()
        text(R.string.eula_link_privacy).performClick()
        text(R.string.info_privacy_body).assertExists()
        back()
        text(R.string.eula_consent_annotation).assertExists()
        // At this point consent is the root screen, so Back must neither finish the activity nor
        // move on.
        back() // swallowed: only Accept leads on
        text(R.string.eula_consent_annotation).assertExists()
        assertFalse(compose.activity.isFinishing)

        accept()
        text(R.string.home_tagline).assertExists()
        // A new AppSettings built on the application reads the stored flag, which shows that
        // acceptance was saved and not only shown.
        assertTrue(AppSettings(app).eulaAccepted)
        // A restarted MainActivity goes from the splash straight home.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Two MainActivity instances now exist, the rule's and the restarted one, and both
            // show home, so the tagline appears twice.
            compose.onAllNodesWithText(s(R.string.home_tagline)).assertCountEquals(2)
            text(R.string.eula_accept_button).assertDoesNotExist()
        }
    }

    @Test
    fun homeCatalogInfoSettingsAndExitDialog() {
        accept()
        // The single node with a scroll-to-index action is the home list; performScrollToNode
        // fails the test if no matching entry is found.
        val list = compose.onNode(hasScrollToIndexAction())
        // Scrolls to every section header and then to each catalog entry of that section, which
        // proves that all of them are listed.
        CatalogSection.entries.forEach { section ->
            list.performScrollToNode(hasText(s(section.labelRes)))
            catalogFor(section).forEach { list.performScrollToNode(hasText(s(it.labelRes))) }
        }
        // Every tool's route is in the graph: no entry shows "soon".
        assertTrue(compose.onAllNodesWithText(s(R.string.home_badge_soon)).fetchSemanticsNodes().isEmpty())
        // Returns the list to its header item before the toolbar icons are used.
        list.performScrollToNode(hasText(s(R.string.home_tagline)))

        compose.onNodeWithContentDescription(s(R.string.home_info_description)).performClick()
        text(R.string.info_rate_title).assertExists()
        compose.onNodeWithContentDescription(s(R.string.navigate_back)).performClick()

        compose.onNodeWithContentDescription(s(R.string.home_menu_description)).performClick()
        // Limits the match to the dropdown popup so a node with the same text elsewhere on screen
        // is not clicked.
        compose.onNode(hasText(s(R.string.menu_settings)) and hasAnyAncestor(isPopup())).performClick()
        // Clicking the row title turns exit confirmation on, so the next Back on home opens the
        // exit dialog.
        text(R.string.settings_exit_confirmation_title).performClick()
        compose.onNodeWithContentDescription(s(R.string.navigate_back)).performClick()
        back()
        // Back on home now asks for confirmation instead of finishing.
        text(R.string.exit_dialog_message).assertExists()
        text(R.string.exit_dialog_cancel).performClick()
        text(R.string.exit_dialog_message).assertDoesNotExist()
        assertFalse(compose.activity.isFinishing)
        // The dialog opens again on a second Back; Confirm is the only path that finishes the
        // activity.
        back()
        text(R.string.exit_dialog_confirm).performClick()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun bottomBarTabsOpenTheirDestinations() {
        accept()
        // The add button is expected on the tool tabs and must be gone on the settings tab.
        val add = compose.onNodeWithContentDescription(s(R.string.cd_add))
        add.assertExists()
        tap(R.string.section_calculators)
        text(R.string.calc_metal_weight_title).assertExists()
        // Each tab shows only its own entries: the calculators tab shows no reference entry, and
        // the same check is repeated for the next two tabs.
        text(R.string.ref_tolerances_title).assertDoesNotExist()
        tap(R.string.section_calculators) // reselected: not stacked, so Back goes home
        back()
        text(R.string.home_tagline).assertExists()
        tap(R.string.section_references)
        text(R.string.ref_threads_title).assertExists()
        text(R.string.calc_angles_title).assertDoesNotExist()
        tap(R.string.section_tools)
        text(R.string.tool_micro_cam_title).assertExists()
        text(R.string.tool_work_journal_title).assertDoesNotExist()
        add.assertExists()
        tap(R.string.settings_title)
        text(R.string.settings_theme_title).assertExists()
        add.assertDoesNotExist()
        tap(R.string.nav_main)
        text(R.string.home_tagline).assertExists()
    }

    @Test
    fun settingsApplyAtOnceAndAreKept() {
        accept()
        tap(R.string.settings_title)
        text(R.string.theme_dark).performClick()
        // backgroundLuma is about 0 for black and 1 for white, so the thresholds 0.2 and 0.8
        // separate dark from light without needing exact theme colours.
        assertTrue(backgroundLuma() < 0.2)
        text(R.string.theme_light).performClick()
        assertTrue(backgroundLuma() > 0.8)
        text(R.string.settings_keep_screen_on_title).performClick()
        text(R.string.settings_exit_confirmation_title).performClick()
        // Reads the values back from storage: the last theme clicked and both toggles, each tapped
        // once from its default.
        with(AppSettings(app)) {
            assertEquals(ThemeMode.LIGHT, themeMode)
            assertTrue(keepScreenOn)
            assertTrue(exitConfirmation)
        }
    }

    @Test
    fun languageSwitchRecreatesTheTextsInUkrainian() {
        // The expected Ukrainian texts come from a separate context built for "uk", independent of
        // the locale the activity currently uses.
        val uk = app.createConfigurationContext(Configuration().apply { setLocale(Locale.forLanguageTag("uk")) })
        accept()
        tap(R.string.settings_title)
        // Choosing Ukrainian recreates the activity, and the new texts must appear without a
        // restart.
        text(R.string.language_uk).performClick()
        compose.onNodeWithText(uk.getString(R.string.settings_theme_title)).assertExists()
        compose.onNodeWithText(uk.getString(R.string.nav_main)).assertExists()
        assertEquals(AppLanguage.UKRAINIAN, LocaleSettings.current(app))
        // s() now reads from the recreated Ukrainian activity, so this finds the language_en label
        // as the Ukrainian texts spell it.
        text(R.string.language_en).performClick()
        // The application context still gives the English texts, which the recreated screen must
        // show again.
        compose.onNodeWithText(app.getString(R.string.settings_theme_title)).assertExists()
    }

    @Test
    fun infoSectionsVersionAndContact() {
        accept()
        compose.onNodeWithContentDescription(s(R.string.home_info_description)).performClick()
        text(R.string.info_about_body).assertExists()
        // The expected text is the package versionName, or the literal fallback when that is null
        // or blank.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty().ifBlank { "0.9.0" }
        compose.onNodeWithText(version).assertExists()
        text(R.string.info_contact_button).performScrollTo().performClick()
        // Robolectric records the intent the contact button started instead of launching it; it
        // must be a SENDTO mail intent with this exact URI.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@contact.example", mail.dataString)

        // Each section tap replaces the body, so the about text is gone once the disclaimer shows.
        tap(R.string.info_section_disclaimer)
        text(R.string.info_disclaimer_body).assertExists()
        text(R.string.info_about_body).assertDoesNotExist()
        tap(R.string.info_section_privacy)
        text(R.string.info_privacy_body).assertExists()
        compose.onNodeWithContentDescription(s(R.string.navigate_back)).performClick()
        text(R.string.home_tagline).assertExists()
    }

    @Test
    fun upgradeSheetOpensFromTheSupportButtonOnceSupported() {
        accept()
        val support = compose.onNodeWithContentDescription(s(R.string.info_section_pro))
        // While the tier is FREE the support button is shown but disabled.
        support.assertIsNotEnabled() // the stub answers FREE
        (app.accessManager as StubAccessManager).debugSetSupported(true)
        tap(R.string.section_tools) // the bar reads the tier again
        // After switching tabs the bar reads the SUPPORTED tier, so the same button is now enabled
        // and opens the upgrade sheet.
        support.assertIsEnabled().performClick()
        text(R.string.info_pro_pitch).assertExists()
        text(R.string.info_section_pro).assertExists() // the current tier
        text(R.string.upgrade_restore).performClick()
        text(R.string.info_get_full).performClick()
        // Neither restore nor the purchase button lowers the tier that was set by the debug call.
        assertEquals(AccessTier.SUPPORTED, app.accessManager.tier.value)
        text(R.string.eula_close).performClick()
        text(R.string.info_pro_pitch).assertDoesNotExist()
    }

    @Test
    fun adSlotComposesOnlyForFreeTierWhenReady() {
        // Replaces the activity's content with two bare slots so that only AdBannerSlot's own rule
        // decides what composes.
        compose.runOnUiThread {
            compose.activity.setContent {
                UAMS_portableTheme {
                    Column {
                        AdBannerSlot(adReady = true) { Text("ad") }
                        AdBannerSlot { Text("not ready") }
                    }
                }
            }
        }
        // Only the slot given adReady = true composes its content; the slot left at its default
        // shows nothing.
        compose.onNodeWithText("ad").assertExists()
        compose.onNodeWithText("not ready").assertDoesNotExist()
        (app.accessManager as StubAccessManager).debugSetSupported(true)
        // The slot follows the tier: once the stub reports SUPPORTED, the ready ad is removed as
        // well.
        compose.onNodeWithText("ad").assertDoesNotExist()
    }

    /** Luma (0..1) of the screen background at the left edge, half way down. */
    private fun backgroundLuma(): Double {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        // The bitmap matches the decor view's size; it is drawn on the UI thread, which the view
        // requires.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        // Samples x = 4, just inside the left edge, at half the height, where the page background
        // should show.
        val p = bitmap.getPixel(4, view.height / 2)
        // Rec. 601 luma of red, green and blue: white 0xFFFFFFFF gives (0.299 + 0.587 + 0.114) ×
        // 255 / 255 = 1.0, and black gives 0.
        return (0.299 * (p shr 16 and 0xFF) + 0.587 * (p shr 8 and 0xFF) + 0.114 * (p and 0xFF)) / 255
    }
}
