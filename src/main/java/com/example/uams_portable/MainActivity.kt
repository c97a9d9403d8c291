/*
 * Hosts the whole app shell as Compose content: the base context is wrapped for locale before
 * creation, then onCreate installs the splash screen, turns on edge-to-edge drawing and builds the
 * UI. One AppSettings instance is provided to the tree and drives the theme mode, while the
 * application's accessManager feeds the support controls. A Scaffold places a FAB, hidden on some
 * routes, above a five-tab bottom bar and a UamsNavHost, all sharing one nav controller. A local
 * flag, set by the bottom bar's support tap, shows an upgrade sheet drawn after the Scaffold.
 */
package com.example.uams_portable

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.rememberNavController
import com.example.uams_portable.data.settings.AppSettings
import com.example.uams_portable.data.settings.LocaleSettings
import com.example.uams_portable.data.settings.LocalAppSettings
import com.example.uams_portable.ui.navigation.UamsNavHost
import com.example.uams_portable.ui.theme.UAMS_portableTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Runs before onCreate, so every resource lookup by this activity, including the
     * stringResource calls below, goes through whatever configuration the wrapped context carries.
     */
    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped with the locale chosen in the app.
        super.attachBaseContext(LocaleSettings.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, as the splash screen library requires, so it can hand
        // over from the splash theme to the activity theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // The dark style gives light bar icons over a transparent background; content draws behind
        // both bars, which is why the bottom bar applies navigationBarsPadding and the Scaffold
        // passes its inner padding on.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // State created with remember below lives as long as this composition, so it is rebuilt
        // when the activity is recreated.
        setContent {
            // Here this is the activity, so AppSettings receives the locale-wrapped activity
            // context rather than the application context.
            val context = this
            // AppSettings is created once at Activity level and provided to all composables
            // through a CompositionLocal, so that screens do not create their own instances.
            val settings = remember { AppSettings(context) }
            CompositionLocalProvider(LocalAppSettings provides settings) {
                // The theme mode comes from the shared settings, so every screen under it sees the
                // same mode.
                UAMS_portableTheme(mode = settings.themeMode) {
                    // The same controller serves the FAB visibility check, the bottom bar's
                    // current route and tab navigation, and UamsNavHost, which keeps the selected
                    // tab in step with the shown screen.
                    val navController = rememberNavController()
                    // asUams is a plain cast, so this throws ClassCastException if the manifest's
                    // application class is not UamsApplication.
                    val app = (LocalContext.current.applicationContext as Application).asUams()
                    // Plain remember rather than a saved state, so an open sheet closes after a
                    // configuration change; the support tap sets it and onDismiss clears it.
                    var showUpgradeSheet by remember { mutableStateOf(false) }
                    // innerPadding carries the bottom bar height down to UamsNavHost so content
                    // is not hidden under it.
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        floatingActionButton = {
                            // The FAB is hidden on the routes in FAB_HIDDEN_ROUTES.
                            AnimatedVisibility(
                                visible = currentRouteRoot(navController) !in FAB_HIDDEN_ROUTES,
                                enter = fadeIn(),
                                exit = fadeOut(),
                            ) {
                                LumenFab(
                                    icon = LumenIcon.Plus,
                                    contentDescription = stringResource(R.string.cd_add),
                                    onClick = {},
                                )
                            }
                        },
                        bottomBar = {
                            val current = currentRouteRoot(navController)
                            LumenBottomBar(
                                currentRoute = current,
                                tabs = listOf(
                                    LumenTabSpec(Screen.Main.route, R.string.nav_main, LumenIcon.Home),
                                    LumenTabSpec(Screen.Calculators.route, R.string.section_calculators, LumenIcon.Calculator),
                                    LumenTabSpec(Screen.Reference.route, R.string.section_references, LumenIcon.Book),
                                    LumenTabSpec(Screen.Tools.route, R.string.section_tools, LumenIcon.Tool),
                                    LumenTabSpec(
                                        Screen.Settings.route,
                                        R.string.settings_title,
                                        LumenIcon.Settings,
                                    ),
                                ),
                                onTabSelected = { route ->
                                    navController.navigate(route) {
                                        // Pop up to the start destination, so the back stack stays at one level,
                                        // and saveState/restoreState keep each tab's inner state.
                                        popUpTo(navController.graph.findStartDestination().id) {
                                            saveState = true
                                        }
                                        // Stops a second copy of the current tab being pushed when
                                        // its tab is tapped again.
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                },
                                modifier = Modifier.navigationBarsPadding(),
                                supportBadge = app.accessManager.hasSupportedFeatures(),
                                supportEnabled = app.accessManager.hasSupportedFeatures(),
                                onSupportTap = { showUpgradeSheet = true },
                            )
                        },
                    ) { innerPadding ->
                        UamsNavHost(
                            navController = navController,
                            contentPadding = innerPadding,
                        )
                    }
                    // The sheet is outside the Scaffold so that it draws over everything, bottomBar included.
                    if (showUpgradeSheet) {
                        // visible is always true at this point, since the call sits inside the
                        // showUpgradeSheet check; closing works by onDismiss clearing the flag and
                        // dropping the sheet from composition. The tier is collected only while
                        // the sheet is shown.
                        UpgradeSheet(
                            visible = showUpgradeSheet,
                            currentTier = app.accessManager.tier.collectAsState().value,
                            onPurchaseSupport = { app.accessManager.requestSupportPurchase() },
                            onRestore = {
                                CoroutineScope(Dispatchers.Main).launch {
                                    // refresh is a suspend function and the click handler is not,
                                    // so it is launched in a new coroutine on the main dispatcher.
                                    app.accessManager.refresh()
                                }
                            },
                            onDismiss = { showUpgradeSheet = false },
                        )
                    }
                }
            }
        }
    }
}
