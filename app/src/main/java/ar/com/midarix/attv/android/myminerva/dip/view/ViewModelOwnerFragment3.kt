/*
 * A no-argument function that returns the fragment it was constructed with each time it is called.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

public class ViewModelOwnerFragment3(public val owner: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override operator fun invoke(): Fragment = owner
}
