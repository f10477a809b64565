package ar.com.midarix.attv.android.myminerva.ssoWebView

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the management web view: who opened it (origin). */
data class WebViewGestionFragmentArgs(
    val origin: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("origin", this.origin)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewGestionFragmentArgs =
            WebViewGestionFragmentArgs(bundle.getString("origin").orEmpty())
    }
}
