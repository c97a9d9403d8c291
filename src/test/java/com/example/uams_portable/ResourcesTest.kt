/*
 * Checks that string resources resolve by their generated ids to the expected English texts,
 * format arguments included, and that a context switched to the "uk" locale returns the Ukrainian
 * text.
 */
package com.example.uams_portable

import android.content.Context
import android.content.res.Configuration
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** aapt links res/ with the committed R.java ids; the strings resolve by those ids, in both languages. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun stringsResolveThroughCommittedIds() {
        // Robolectric's application context uses the default configuration, so these lookups
        // return the English texts.
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("UAMS portable", context.getString(R.string.app_name))
        assertEquals("Main", context.getString(R.string.nav_main))
        // Nested lookup: the unit string is resolved first and passed as the second format
        // argument, giving "12.5" plus the unit.
        assertEquals("12.5 mm", context.getString(R.string.value_with_unit, "12.5", context.getString(R.string.unit_mm)))
        assertEquals("Enter a size above 0 and up to 3150 mm", context.getString(R.string.tolerances_nominal_error, 3150))
        assertEquals("78 %", context.getString(R.string.norming_value_percent, "78"))

        // The configuration is copied before setLocale so the shared application configuration
        // stays English.
        val uk = Configuration(context.resources.configuration).apply { setLocale(Locale.forLanguageTag("uk")) }
        val ukContext = context.createConfigurationContext(uk)
        assertEquals("Отвір H7", ukContext.getString(R.string.tolerances_result_hole, "H7"))
    }
}
