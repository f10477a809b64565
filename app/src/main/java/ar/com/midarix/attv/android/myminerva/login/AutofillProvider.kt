package ar.com.midarix.attv.android.myminerva.login

import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** What the login's autofill needs from its screen: the screen's context and its AutofillManager (null where there is none). */
interface AutofillProvider {
    val activityContext: Context
    val autofillManager: Any?
}

/**
 * The manager is created once per composition, not on every recomposition; the returned provider
 * is rebuilt only when the context or the manager changes.
 */
@Composable
fun rememberAutofillProvider(): AutofillProvider {
    val context = LocalContext.current
    // The AutofillManager class is looked up by name so older API levels never load it
    val manager: Any? = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val managerClass = Class.forName("android.view.autofill.AutofillManager")
                // getSystemService(Class) is called reflectively. Any failure, such as a missing
                // class or method, yields null instead of crashing.
                Context::class.java.getMethod("getSystemService", Class::class.java)
                    .invoke(context, managerClass)
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
    }
    return remember(context, manager) {
        object : AutofillProvider {
            override val activityContext: Context
                get() = context

            override val autofillManager: Any?
                get() = manager
        }
    }
}

/**
 * Returns null below API 26 or when the stored value is not an AutofillManager, so callers need no
 * version check of their own.
 */
fun AutofillProvider.getAutofillManagerOrNull(): AutofillManager? {
    val manager = autofillManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager is AutofillManager) {
        manager
    } else {
        null
    }
}

/** The provider's AutofillManager, as [getAutofillManagerOrNull] on it. */
@JvmName("autofillManagerOf")
fun getAutofillManagerOrNull(provider: AutofillProvider): AutofillManager? = provider.getAutofillManagerOrNull()
