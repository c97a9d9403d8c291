/*
 * Navigates to the EULA consent route, first popping the back stack up to and including HOME.
 */
package com.example.uams_portable.ui.navigation

import androidx.navigation.NavHostController

private fun NavHostController.navigateToEulaConsent() {
    navigate(Routes.EULA_CONSENT) {
        popUpTo(Routes.HOME) { inclusive = true }
    }
}
