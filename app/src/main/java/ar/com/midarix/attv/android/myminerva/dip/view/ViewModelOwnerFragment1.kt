/*
 * Returns the fragment it was built with on every invocation, as a no-argument function.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

public class ViewModelOwnerFragment1(public val owner: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override operator fun invoke(): Fragment = owner
}
