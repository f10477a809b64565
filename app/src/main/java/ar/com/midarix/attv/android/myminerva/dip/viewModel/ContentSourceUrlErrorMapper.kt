/*
 * Maps any network error to no URL by always returning null.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.valrorel.core.common.utils.ErrorNetwork

internal object ContentSourceUrlErrorMapper : (ErrorNetwork) -> String? {
    override fun invoke(error: ErrorNetwork) = null
}
