package com.example.uams_portable.ui.navigation

// Not in the build yet (left out of the kotlin <sourceDirs> in pom.xml): the tool destinations of
// UamsNavHost, whose screens come with later issues. Each tool's issue moves its entries back into
// the NavHost block of UamsNavHost.kt once its screen compiles.

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.example.uams_portable.data.settings.AppSettings
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.example.uams_portable.ui.angles.AnglesScreen
import com.example.uams_portable.ui.components.KeepScreenOn
import com.example.uams_portable.ui.cuttingmodes.CuttingModesScreen
import com.example.uams_portable.ui.lathechamfer.LatheChamferScreen
import com.example.uams_portable.ui.metalweight.MetalWeightScreen
import com.example.uams_portable.ui.microcam.MicroCamScreen
import com.example.uams_portable.ui.millchamfer.MillChamferScreen
import com.example.uams_portable.ui.norming.ForgingNormingScreen
import com.example.uams_portable.ui.norming.HexNormingScreen
import com.example.uams_portable.ui.norming.NormingHubScreen
import com.example.uams_portable.ui.norming.RoundNormingScreen
import com.example.uams_portable.ui.norming.SheetNormingScreen
import com.example.uams_portable.ui.norming.TubeNormingScreen
import com.example.uams_portable.ui.roughness.RoughnessScreen
import com.example.uams_portable.ui.threads.ThreadsScreen
import com.example.uams_portable.ui.tolerances.TolerancesScreen

fun NavGraphBuilder.toolDestinations(navController: NavHostController, settings: AppSettings) {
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
}
