/*
 * Supplies a fragment's host activity through a no-argument function, calling requireActivity each
 * time it is invoked rather than caching the result.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

class ActivityOwnerProvider(
    private val owner: Fragment
) : Lambda<FragmentActivity>(0),
    Function0<FragmentActivity> {
    override operator fun invoke(): FragmentActivity = owner.requireActivity()
}
