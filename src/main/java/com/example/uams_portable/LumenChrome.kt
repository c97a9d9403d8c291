/*
 * Holds the bottom navigation chrome: the destination set, the tab and icon descriptors, a
 * route-root helper, and the + button and bar composables. currentRouteRoot turns the live back
 * stack into a route root. Callers can test that root against FAB_HIDDEN_ROUTES or pass it as
 * currentRoute, so tab highlighting follows navigation. The bar keeps no state of its own:
 * selection, badge and enabled flags come in as parameters, and every tap goes out through a
 * callback.
 */
package com.example.uams_portable

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.example.uams_portable.ui.navigation.Routes

/** The bottom bar's destinations. */
sealed class Screen(val route: String) {
    /**
     * Main and Settings take their routes from Routes; the other three use literal route strings.
     */
    data object Main : Screen(Routes.HOME)
    data object Calculators : Screen("calculators")
    data object Reference : Screen("reference")
    data object Tools : Screen("tools")
    data object Settings : Screen(Routes.SETTINGS)
}

/**
 * One bottom-bar tab: the route compared for selection and passed to onTabSelected, a string
 * resource id for its label, and its icon.
 */
data class LumenTabSpec(val route: String, @StringRes val labelRes: Int, val icon: LumenIcon)

/**
 * Maps each icon name to a Material vector; Calculator draws the date-range glyph, and Book draws
 * the auto-mirrored list glyph, which flips in right-to-left layouts.
 */
enum class LumenIcon(val vector: ImageVector) {
    Plus(Icons.Filled.Add),
    Home(Icons.Filled.Home),
    Calculator(Icons.Filled.DateRange),
    Book(Icons.AutoMirrored.Filled.List),
    Tool(Icons.Filled.Build),
    Settings(Icons.Filled.Settings),
}

/** Route roots on which the + button is hidden (null: nothing shown yet). */
val FAB_HIDDEN_ROUTES: Set<String?> = setOf(null, Routes.SPLASH, Routes.EULA_CONSENT, Routes.INFO, Routes.SETTINGS)

/** The current destination's route up to its first argument ("work_journal_shift/{logId}" -> "work_journal_shift"). */
@Composable
fun currentRouteRoot(navController: NavHostController): String? {
    // Delegating to the State makes the caller recompose whenever the back stack entry changes.
    val entry by navController.currentBackStackEntryAsState()
    // Null when there is no entry yet or its destination has no route; a route with no '/' comes
    // back whole.
    return entry?.destination?.route?.substringBefore('/')
}

@Composable
fun LumenFab(icon: LumenIcon, contentDescription: String, onClick: () -> Unit) {
    // The icon's only accessible label is the caller's contentDescription.
    FloatingActionButton(onClick = onClick) {
        Icon(icon.vector, contentDescription)
    }
}

/** The tabs, then the support button (badged when [supportBadge]) that opens the upgrade sheet. */
@Composable
fun LumenBottomBar(
    currentRoute: String?,
    tabs: List<LumenTabSpec>,
    onTabSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    supportBadge: Boolean,
    supportEnabled: Boolean,
    onSupportTap: () -> Unit,
) {
    NavigationBar(modifier = modifier) {
        // A tab is selected only when currentRoute equals its route exactly, so a route still
        // carrying arguments selects no tab; a root from currentRouteRoot avoids that. Tab icons
        // get no description because the label text names them.
        tabs.forEach { tab ->
            NavigationBarItem(
                selected = currentRoute == tab.route,
                onClick = { onTabSelected(tab.route) },
                icon = { Icon(tab.icon.vector, contentDescription = null) },
                label = { Text(stringResource(tab.labelRes), maxLines = 1, overflow = TextOverflow.Ellipsis) },
            )
        }
        // The support item comes after every tab, is never shown as selected, has no label, and is
        // disabled when supportEnabled is false.
        NavigationBarItem(
            selected = false,
            onClick = onSupportTap,
            enabled = supportEnabled,
            icon = {
                BadgedBox(badge = { if (supportBadge) Badge() }) {
                    // The star's description is the pro-section string, and the badge is a plain
                    // dot.
                    Icon(Icons.Filled.Star, contentDescription = stringResource(R.string.info_section_pro))
                }
            },
        )
    }
}
