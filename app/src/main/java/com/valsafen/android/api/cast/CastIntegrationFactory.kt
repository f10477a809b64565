/*
 * Decides whether casting can be set up for a view and builds the integration only if so,
 * returning null otherwise. Three checks run in order: the player's cast strategy is not DISABLED,
 * the manifest names an instantiable OptionsProvider, and Play services report SUCCESS while the
 * shared CastContext can be obtained. The first check that fails logs its reason and skips the
 * rest.
 */
package com.valsafen.android.api.cast

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.player.Player
import com.valsafen.android.internal.cast.c
import com.valsafen.android.internal.h1.b
import kotlin.jvm.JvmStatic

object CastIntegrationFactory {
    private const val TAG = "CastIntegration"

    private fun canUseChromecast(valsafenView: ValsaFenView): Boolean {
        if (!isCastStrategyEnabled(valsafenView.player)) {
            Log.w(TAG, "Creating CastIntegration failed because CastStrategy was set to DISABLED.")
            return false
        }
        if (!hasCastOptionsProvider(valsafenView.context)) {
            Log.w(TAG, "Creating CastIntegration failed because OptionsProvider was not found in AndroidManifest.xml.")
            return false
        }
        if (!isGooglePlayServicesAvailable(valsafenView.context)) {
            Log.w(TAG, "Creating CastIntegration failed because GooglePlayServices is not available.")
            return false
        }
        return true
    }

    @JvmStatic
    fun createCastIntegration(valsafenView: ValsaFenView): CastIntegration? {
        // Null means casting is unavailable, and callers must handle it because no exception is
        // raised.
        if (!canUseChromecast(valsafenView)) {
            return null
        }
        return c(valsafenView)
    }

    // True only when the manifest names a class that can be instantiated as an OptionsProvider.
    private fun hasCastOptionsProvider(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            val appInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing metadata bundle, missing key, unknown class or failing constructor throws
            // into the catch. A class of another type yields null from as?, and every one of these
            // ends in false.
            appInfo.metaData?.let { metaData ->
                metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
            }?.let { optionsProviderClassName ->
                Class.forName(optionsProviderClassName).newInstance() as? OptionsProvider
            } != null
        } catch (e: Exception) {
            false
        }
    }

    private fun isCastStrategyEnabled(player: Player): Boolean {
        // Throws ClassCastException for a player of another concrete type, and this function does
        // not catch it.
        val castStrategy = (player as b).config.castStrategy
        return castStrategy != CastStrategy.DISABLED
    }

    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val isAvailable =
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        return if (isAvailable) {
            // getSharedInstance can throw; any Exception counts as unavailable, and on success the
            // shared context stays created.
            try {
                CastContext.getSharedInstance(context)
                true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }
}
