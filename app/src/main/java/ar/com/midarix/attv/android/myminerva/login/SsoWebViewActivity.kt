/*
 * Shows the account activation page in a WebView and hands SSO login over to LoginSSOActivity. The
 * id token arrives encrypted along with its key. It is decrypted lazily, and the decrypted value
 * is put into the configured activation URL. The WebView client watches each page start, and a
 * known SSO deep link ends this screen.
 */
package ar.com.midarix.attv.android.myminerva.login

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.ActivitySsoWebViewBinding
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard
import ar.com.midarix.attv.android.myminerva.utils.getSerializable
import javax.crypto.SecretKey

class SsoWebViewActivity : AppCompatActivity() {
    /**
     * Reads the key passed under "secret_key". It is lazy, so it is read on first use, which can
     * happen during fetchIdToken.
     */
    val key by lazy { intent.getSerializable("secret_key", SecretKey::class.java) }
    /**
     * Holds the decrypted token, or null when the "idToken" extra is absent.
     */
    val idToken by lazy { fetchIdToken() }

    private lateinit var binding: ActivitySsoWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupUi and loadUrl, which both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sso_web_view)
        setupUi()
        loadUrl()
    }

    private fun setupUi() {
        binding.webView.settings.apply {
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            allowFileAccess = true
            useWideViewPort = false
            domStorageEnabled = true
        }
    }

    private fun loadUrl() {
        // The client is set before loadUrl, so the first page load is watched as well.
        getActivationUrl()?.let { url ->
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    url?.let {
                        when (it) {
                            // Matching is by exact string, so a URL differing only in a trailing
                            // slash or extra query text does not redirect.
                            DEEPLINK, DEEPLINK_ORIGIN, DEEPLINK_PREPRO, DEEPLINK_PREPRO_ORIGIN -> {
                                Intent(this@SsoWebViewActivity, LoginSSOActivity::class.java)
                                    .apply {
                                        putExtra("secret_key", key)
                                        // Passes the decrypted token together with the same key.
                                        putExtra("idToken", idToken)
                                        startActivity(this)
                                        // Finishing removes this page from the back stack, so Back
                                        // does not return to it.
                                        finish()
                                    }
                            }
                            else -> {
                                // No se redirige
                            }
                        }
                    }
                }
            }
            binding.webView.loadUrl(url)
        } ?: run {
            // Without a usable URL the screen closes at once through the back dispatcher.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun getActivationUrl(): String? {
        // Null if the token is null or the activateAccountUrl config is missing. Otherwise every
        // "{JWT}" placeholder is replaced by the token.
        return idToken?.let { token ->
            ConfigManager.config.flowUrl?.activateAccountUrl
                ?.replace("{JWT}", token)
        }
    }

    private fun fetchIdToken(): String? {
        return intent.getStringExtra("idToken")?.let {
            // Decryption needs the key, so the key's lazy read happens here first.
            CryptoGuard().decryptValues(it, key)
        }
    }

    companion object {
        const val DEEPLINK = "https://portal.example/login/sso"
        const val DEEPLINK_ORIGIN = "https://portal.example/login/sso&origin=android"
        const val DEEPLINK_PREPRO = "https://staging.portal.example/login/sso"
        const val DEEPLINK_PREPRO_ORIGIN = "https://staging.portal.example/login/sso&origin=android"
    }
}
