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
import com.example.uams_portable.ui.components.KeepScreenOn
import com.example.uams_portable.ui.workjournal.WorkJournalScreen
import com.example.uams_portable.ui.workjournal.WorkJournalShiftScreen

fun NavGraphBuilder.toolDestinations(navController: NavHostController, settings: AppSettings) {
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
}
