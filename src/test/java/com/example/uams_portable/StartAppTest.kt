/*
 * Starts the real app through MainActivity with the Compose clock held, so the brand splash can be
 * seen before the EULA consent screen replaces it. It then lets the clock run, draws the whole
 * window into a bitmap and writes it as a PNG under target/ for inspection.
 */
package com.example.uams_portable

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user does: the manifest's UamsApplication, then MainActivity with the brand
 * splash and, on a first run, the EULA consent. Leaves target/app-start.png (what shows then).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartAppTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithSplashThenConsent() {
        // MainActivity's cast to the manifest's UamsApplication holds (ClassCastException otherwise).
        val app = ApplicationProvider.getApplicationContext<UamsApplication>()
        // With auto-advance off, time stands still, so the splash is still on screen when it is
        // checked.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(app.getString(R.string.splash_tagline)).assertExists()
        compose.onNodeWithText(app.getString(R.string.eula_consent_annotation)).assertDoesNotExist()
        // 3,000 ms of virtual time carries the clock past the splash, after which consent must
        // show and the tagline must be gone.
        compose.mainClock.advanceTimeBy(3_000)
        compose.onNodeWithText(app.getString(R.string.eula_consent_annotation)).assertExists()
        compose.onNodeWithText(app.getString(R.string.splash_tagline)).assertDoesNotExist()
        // Auto-advance is turned back on so waitForIdle can settle any remaining animations before
        // the capture.
        compose.mainClock.autoAdvance = true
        compose.waitForIdle()

        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        // The relative path resolves against the test's working directory; mkdirs creates target/
        // if it does not exist.
        val out = File("target", "app-start.png")
        out.parentFile?.mkdirs()
        // Quality 100 is passed as required, but PNG compression is lossless, so it has no effect.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("app start screen ${bitmap.width}x${bitmap.height} -> ${out.absolutePath}")
    }
}
