package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the avatar grid: whether a fragment of the graph opened it (the choice goes back to
 * it); true when the key is missing, as the graph's default.
 */
data class SelectAvatarIconFragmentArgs(
    val comeFromFragment: Boolean = true
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectAvatarIconFragmentArgs {
            bundle.classLoader = SelectAvatarIconFragmentArgs::class.java.classLoader
            return SelectAvatarIconFragmentArgs(
                if (bundle.containsKey("comeFromFragment")) bundle.getBoolean("comeFromFragment") else true
            )
        }
    }
}
