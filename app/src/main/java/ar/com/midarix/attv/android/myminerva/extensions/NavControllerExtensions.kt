package ar.com.midarix.attv.android.myminerva.extensions

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * Opens the screen a deep link names at the start of its own tab (its graph), the tab's screens
 * above it closed, as a tap on that tab does.
 */
fun NavController.navigateToStartDestinationInAnotherTab(deepLink: Uri) {
    navigate(
        deepLink,
        NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(graph.startDestinationId, false).build()
    )
}
