/*
 * Builds the app's navigation graph. Every launch starts at a splash screen, which hands off to
 * either the EULA consent screen or Home, depending on the stored acceptance flag. From Home and
 * the catalog tabs the user moves into the tool screens, most of which keep the display on
 * according to the user's setting and return with popBackStack. Three destinations take a Long id
 * from the route. All destinations share one navController and one settings object read from
 * LocalAppSettings.
 */
package com.example.uams_portable.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.example.uams_portable.Screen
import com.example.uams_portable.data.catalog.CatalogEntry
import com.example.uams_portable.data.catalog.CatalogSection
import com.example.uams_portable.data.settings.LocalAppSettings
import com.example.uams_portable.ui.components.KeepScreenOn
import com.example.uams_portable.ui.angles.AnglesScreen
import com.example.uams_portable.ui.cuttingmodes.CuttingModesScreen
import com.example.uams_portable.ui.eula.EulaConsentScreen
import com.example.uams_portable.ui.home.CatalogSectionScreen
import com.example.uams_portable.ui.home.HomeScreen
import com.example.uams_portable.ui.lathechamfer.LatheChamferScreen
import com.example.uams_portable.ui.microcam.MicroCamScreen
import com.example.uams_portable.ui.millchamfer.MillChamferScreen
import com.example.uams_portable.ui.info.InfoScreen
import com.example.uams_portable.ui.norming.ForgingNormingScreen
import com.example.uams_portable.ui.norming.HexNormingScreen
import com.example.uams_portable.ui.norming.NormingHubScreen
import com.example.uams_portable.ui.norming.RoundNormingScreen
import com.example.uams_portable.ui.norming.SheetNormingScreen
import com.example.uams_portable.ui.norming.TubeNormingScreen
import com.example.uams_portable.ui.metalweight.MetalWeightScreen
import com.example.uams_portable.ui.roughness.RoughnessScreen
import com.example.uams_portable.ui.measurementprotocol.MeasurementProtocolScreen
import com.example.uams_portable.ui.measurementprotocol.QcProtocolDetailScreen
import com.example.uams_portable.ui.measurementprotocol.QcProtocolRunScreen
import com.example.uams_portable.ui.settings.SettingsScreen
import com.example.uams_portable.ui.splash.BrandSplashScreen
import com.example.uams_portable.ui.threads.ThreadsScreen
import com.example.uams_portable.ui.tolerances.TolerancesScreen
import com.example.uams_portable.ui.workjournal.WorkJournalScreen
import com.example.uams_portable.ui.workjournal.WorkJournalShiftScreen

/**
 * The app's root NavHost. It shares [navController] with the bottom bar; [contentPadding] keeps
 * the screens clear of the bar.
 */
@Composable
fun UamsNavHost(navController: NavHostController, contentPadding: PaddingValues) {
    // The lambdas below capture this settings instance. That means eulaAccepted is read when a
    // callback or a destination runs, not once here. inGraph is also checked lazily, each time a
    // screen asks about an entry. An entry with a null route gives false because let is skipped
    // and null != null is false.
    val settings = LocalAppSettings.current
    // A catalog entry opens only when its route is in this graph; the tool routes join it with their screens.
    val inGraph: (CatalogEntry) -> Boolean = { entry -> entry.route?.let { navController.graph.findNode(it) } != null }
    // The graph is set up here and inGraph looks it up later, so catalog availability follows
    // exactly the composable routes declared in this block.
    NavHost(
        navController = navController,
        startDestination = Routes.SPLASH,
        // Only the bottom bar's height: the screens take the status-bar inset themselves (top bars,
        // statusBarsPadding), so their top colour runs behind the transparent status bar.
        modifier = Modifier
            .padding(bottom = contentPadding.calculateBottomPadding())
            .consumeWindowInsets(PaddingValues(bottom = contentPadding.calculateBottomPadding())),
    ) {
        composable(Routes.SPLASH) {
            // When the splash finishes, it picks HOME if the EULA was accepted and EULA_CONSENT
            // otherwise.
            BrandSplashScreen(
                onFinished = {
                    val next = if (settings.eulaAccepted) Routes.HOME else Routes.EULA_CONSENT
                    navController.navigate(next) {
                        // Removing SPLASH from the back stack, inclusive, means Back on the next
                        // screen never shows the splash again.
                        popUpTo(Routes.SPLASH) { inclusive = true }
                    }
                },
            )
        }
        composable(Routes.EULA_CONSENT) {
            // acceptEula is called before navigate, so the acceptance is requested before HOME's
            // guard below reads eulaAccepted.
            EulaConsentScreen(
                onAccepted = {
                    settings.acceptEula()
                    navController.navigate(Routes.HOME) {
                        // Popping the consent screen leaves HOME at the root, so Back from HOME
                        // does not reopen the consent screen.
                        popUpTo(Routes.EULA_CONSENT) { inclusive = true }
                    }
                },
            )
        }
        composable(Routes.HOME) {
            // This guard covers any path into HOME while the EULA is unaccepted, not only the
            // splash. The redirect runs inside LaunchedEffect so navigation happens as a side
            // effect rather than during composition, and popping HOME inclusive keeps it off the
            // stack.
            if (!settings.eulaAccepted) {
                // EULA not accepted yet: back to the consent screen.
                LaunchedEffect(Unit) { navController.navigate(Routes.EULA_CONSENT) { popUpTo(Routes.HOME) { inclusive = true } } }
            } else {
            // Each callback pushes a new destination on top of HOME, so Back on that screen
            // returns here. isAvailable lets Home tell which entries have a destination in this
            // graph.
            HomeScreen(
                onNavigate = { route -> navController.navigate(route) },
                onOpenInfo = { navController.navigate(Routes.INFO) },
                onOpenSettings = { navController.navigate(Routes.SETTINGS) },
                isAvailable = inGraph,
            )
            }
        }
        // INFO and SETTINGS do not call KeepScreenOn, so the keep-screen-on setting does not apply
        // to them.
        composable(Routes.INFO) {
            InfoScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.SETTINGS) {
            SettingsScreen(onBack = { navController.popBackStack() })
        }
        // Each tool destination passes the current keepScreenOn setting to KeepScreenOn before
        // composing its screen.
        composable(Routes.MICRO_CAM) {
            KeepScreenOn(settings.keepScreenOn)
            MicroCamScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.LATHE_CHAMFER) {
            KeepScreenOn(settings.keepScreenOn)
            LatheChamferScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.MILL_CHAMFER) {
            KeepScreenOn(settings.keepScreenOn)
            MillChamferScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.MATERIAL_NORMING) {
            KeepScreenOn(settings.keepScreenOn)
            // Sections opened from the hub are pushed above it, so Back from a section such as
            // MATERIAL_NORMING_ROUND returns to the hub.
            NormingHubScreen(
                onBack = { navController.popBackStack() },
                onOpenSection = { route -> navController.navigate(route) },
            )
        }
        composable(Routes.MATERIAL_NORMING_ROUND) {
            KeepScreenOn(settings.keepScreenOn)
            RoundNormingScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.MATERIAL_NORMING_HEX) {
            KeepScreenOn(settings.keepScreenOn)
            HexNormingScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.MATERIAL_NORMING_SHEET) {
            KeepScreenOn(settings.keepScreenOn)
            SheetNormingScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.MATERIAL_NORMING_TUBE) {
            KeepScreenOn(settings.keepScreenOn)
            TubeNormingScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.MATERIAL_NORMING_FORGING) {
            KeepScreenOn(settings.keepScreenOn)
            ForgingNormingScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.ANGLES) {
            KeepScreenOn(settings.keepScreenOn)
            AnglesScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.METAL_WEIGHT) {
            KeepScreenOn(settings.keepScreenOn)
            MetalWeightScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.CUTTING_MODES) {
            KeepScreenOn(settings.keepScreenOn)
            CuttingModesScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.TOLERANCES) {
            KeepScreenOn(settings.keepScreenOn)
            TolerancesScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.ROUGHNESS) {
            KeepScreenOn(settings.keepScreenOn)
            RoughnessScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.THREADS) {
            KeepScreenOn(settings.keepScreenOn)
            ThreadsScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.WORK_JOURNAL) {
            KeepScreenOn(settings.keepScreenOn)
            // Opening a shift navigates by the route that Routes.workJournalShift builds for the
            // given id, and that route lands on the WORK_JOURNAL_SHIFT destination below.
            WorkJournalScreen(
                onBack = { navController.popBackStack() },
                onOpen = { id -> navController.navigate(Routes.workJournalShift(id)) },
            )
        }
        // Declaring logId as LongType makes Navigation parse that path segment into a Long before
        // it is read below.
        composable(
            route = Routes.WORK_JOURNAL_SHIFT,
            arguments = listOf(navArgument("logId") { type = NavType.LongType }),
        ) { entry ->
            KeepScreenOn(settings.keepScreenOn)
            // The elvis applies only when the arguments bundle is null. In that case nothing is
            // composed after KeepScreenOn, which has already run. With a bundle holding logId =
            // 42, id is 42.
            val id = entry.arguments?.getLong("logId") ?: return@composable
            WorkJournalShiftScreen(logId = id, onBack = { navController.popBackStack() })
        }
        // The Calculators, Reference and Tools tabs: their section of the catalog.
        listOf(
            Screen.Calculators to CatalogSection.CALCULATORS,
            Screen.Reference to CatalogSection.REFERENCES,
            Screen.Tools to CatalogSection.TOOLS,
        ).forEach { (screen, section) ->
            composable(screen.route) {
                // The loop registers one destination per tab, each under its Screen route. All
                // three reuse CatalogSectionScreen with their own CatalogSection and the same
                // inGraph check as Home.
                CatalogSectionScreen(section, onNavigate = { route -> navController.navigate(route) }, isAvailable = inGraph)
            }
        }
        composable(Routes.MEASUREMENT_PROTOCOL) {
            KeepScreenOn(settings.keepScreenOn)
            // A protocol chosen in the list opens its detail screen through
            // Routes.qcProtocolDetail, not the run screen.
            MeasurementProtocolScreen(
                onBack = { navController.popBackStack() },
                onOpen = { id -> navController.navigate(Routes.qcProtocolDetail(id)) },
            )
        }
        composable(
            route = Routes.QC_PROTOCOL_RUN,
            arguments = listOf(navArgument("protocolId") { type = NavType.LongType }),
        ) { entry ->
            KeepScreenOn(settings.keepScreenOn)
            // Same rule as logId: a null arguments bundle leaves this destination showing nothing
            // beyond the KeepScreenOn call.
            val id = entry.arguments?.getLong("protocolId") ?: return@composable
            // onOpen receives its own id, named opened, which may differ from protocolId. The
            // detail screen is pushed above the run screen, so Back returns to the run.
            QcProtocolRunScreen(
                protocolId = id,
                onBack = { navController.popBackStack() },
                onOpen = { opened -> navController.navigate(Routes.qcProtocolDetail(opened)) },
            )
        }
        composable(
            route = Routes.QC_PROTOCOL_DETAIL,
            arguments = listOf(navArgument("protocolId") { type = NavType.LongType }),
        ) { entry ->
            KeepScreenOn(settings.keepScreenOn)
            // The detail destination reads protocolId the same way as QC_PROTOCOL_RUN, so both
            // routes must carry the Long under that exact name.
            val id = entry.arguments?.getLong("protocolId") ?: return@composable
            QcProtocolDetailScreen(protocolId = id, onBack = { navController.popBackStack() })
        }
    }
}
