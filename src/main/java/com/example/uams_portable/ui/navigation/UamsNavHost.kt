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
    val settings = LocalAppSettings.current
    // A catalog entry opens only when its route is in this graph; the tool routes join it with their screens.
    val inGraph: (CatalogEntry) -> Boolean = { entry -> entry.route?.let { navController.graph.findNode(it) } != null }
    NavHost(
        navController = navController,
        startDestination = "splash",
        // Only the bottom bar's height: the screens take the status-bar inset themselves (top bars,
        // statusBarsPadding), so their top colour runs behind the transparent status bar.
        modifier = Modifier
            .padding(bottom = contentPadding.calculateBottomPadding())
            .consumeWindowInsets(PaddingValues(bottom = contentPadding.calculateBottomPadding())),
    ) {
        composable("splash") {
            BrandSplashScreen(
                onFinished = {
                    val next = if (settings.eulaAccepted) "home" else "eula_consent"
                    navController.navigate(next) {
                        // Splash is removed from the back stack, so Back from home or consent
                        // leaves the app instead of replaying the splash.
                        popUpTo("splash") { inclusive = true }
                    }
                },
            )
        }
        composable("eula_consent") {
            EulaConsentScreen(
                onAccepted = {
                    settings.acceptEula()
                    navController.navigate("home") {
                        // The consent screen is dropped once accepted, so Back from home does not
                        // show it again.
                        popUpTo("eula_consent") { inclusive = true }
                    }
                },
            )
        }
        composable("home") {
            // Without acceptance, home is replaced by the consent screen, and "home" is popped
            // inclusively so Back cannot return to it. LaunchedEffect(Unit) makes the navigate
            // call run once when this entry is composed, not on every recomposition.
            if (!settings.eulaAccepted) {
                // EULA not accepted yet: back to the consent screen.
                LaunchedEffect(Unit) { navController.navigate("eula_consent") { popUpTo("home") { inclusive = true } } }
            } else {
            HomeScreen(
                onNavigate = { route -> navController.navigate(route) },
                onOpenInfo = { navController.navigate("info") },
                onOpenSettings = { navController.navigate("settings") },
                isAvailable = inGraph,
            )
            }
        }
        composable("info") {
            InfoScreen(onBack = { navController.popBackStack() })
        }
        composable("settings") {
            SettingsScreen(onBack = { navController.popBackStack() })
        }
        composable("micro_cam") {
            KeepScreenOn(settings.keepScreenOn)
            MicroCamScreen(onBack = { navController.popBackStack() })
        }
        composable("lathe_chamfer") {
            KeepScreenOn(settings.keepScreenOn)
            LatheChamferScreen(onBack = { navController.popBackStack() })
        }
        composable("mill_chamfer") {
            KeepScreenOn(settings.keepScreenOn)
            MillChamferScreen(onBack = { navController.popBackStack() })
        }
        composable("material_norming") {
            KeepScreenOn(settings.keepScreenOn)
            NormingHubScreen(
                onBack = { navController.popBackStack() },
                onOpenSection = { route -> navController.navigate(route) },
            )
        }
        composable("material_norming_round") {
            KeepScreenOn(settings.keepScreenOn)
            RoundNormingScreen(onBack = { navController.popBackStack() })
        }
        composable("material_norming_hex") {
            KeepScreenOn(settings.keepScreenOn)
            HexNormingScreen(onBack = { navController.popBackStack() })
        }
        composable("material_norming_sheet") {
            KeepScreenOn(settings.keepScreenOn)
            SheetNormingScreen(onBack = { navController.popBackStack() })
        }
        composable("material_norming_tube") {
            KeepScreenOn(settings.keepScreenOn)
            TubeNormingScreen(onBack = { navController.popBackStack() })
        }
        composable("material_norming_forging") {
            KeepScreenOn(settings.keepScreenOn)
            ForgingNormingScreen(onBack = { navController.popBackStack() })
        }
        composable("angles") {
            // Tool screens read keepScreenOn when they compose. Home, info and settings never
            // request it.
            KeepScreenOn(settings.keepScreenOn)
            AnglesScreen(onBack = { navController.popBackStack() })
        }
        composable("metal_weight") {
            KeepScreenOn(settings.keepScreenOn)
            MetalWeightScreen(onBack = { navController.popBackStack() })
        }
        composable("cutting_modes") {
            KeepScreenOn(settings.keepScreenOn)
            CuttingModesScreen(onBack = { navController.popBackStack() })
        }
        composable("tolerances") {
            KeepScreenOn(settings.keepScreenOn)
            TolerancesScreen(onBack = { navController.popBackStack() })
        }
        composable("roughness") {
            KeepScreenOn(settings.keepScreenOn)
            RoughnessScreen(onBack = { navController.popBackStack() })
        }
        composable("threads") {
            KeepScreenOn(settings.keepScreenOn)
            ThreadsScreen(onBack = { navController.popBackStack() })
        }
        composable("work_journal") {
            KeepScreenOn(settings.keepScreenOn)
            WorkJournalScreen(
                onBack = { navController.popBackStack() },
                onOpen = { id -> navController.navigate(Routes.workJournalShift(id)) },
            )
        }
        composable(
            route = "work_journal_shift/{logId}",
            arguments = listOf(navArgument("logId") { type = NavType.LongType }),
        ) { entry ->
            KeepScreenOn(settings.keepScreenOn)
            // Bundle.getLong never returns null. The elvis only fires when the entry has no
            // arguments bundle, and then nothing is drawn except the keep-screen-on effect already
            // applied above.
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
                CatalogSectionScreen(section, onNavigate = { route -> navController.navigate(route) }, isAvailable = inGraph)
            }
        }
        composable("measurement_protocol") {
            KeepScreenOn(settings.keepScreenOn)
            MeasurementProtocolScreen(
                onBack = { navController.popBackStack() },
                onOpen = { id -> navController.navigate(Routes.qcProtocolDetail(id)) },
            )
        }
        composable(
            route = "qc_protocol_run/{protocolId}",
            arguments = listOf(navArgument("protocolId") { type = NavType.LongType }),
        ) { entry ->
            KeepScreenOn(settings.keepScreenOn)
            val id = entry.arguments?.getLong("protocolId") ?: return@composable
            // Opening the detail screen pushes it on top of this run screen without popping it, so
            // Back from the detail returns here.
            QcProtocolRunScreen(
                protocolId = id,
                onBack = { navController.popBackStack() },
                onOpen = { opened -> navController.navigate(Routes.qcProtocolDetail(opened)) },
            )
        }
        composable(
            route = "qc_protocol_detail/{protocolId}",
            arguments = listOf(navArgument("protocolId") { type = NavType.LongType }),
        ) { entry ->
            KeepScreenOn(settings.keepScreenOn)
            val id = entry.arguments?.getLong("protocolId") ?: return@composable
            QcProtocolDetailScreen(protocolId = id, onBack = { navController.popBackStack() })
        }
    }
}
