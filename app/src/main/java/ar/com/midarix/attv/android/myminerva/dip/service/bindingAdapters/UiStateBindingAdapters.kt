/*
 * Three adapters each show a view only for one UIState object, Loading, HasData or ErrorState, and
 * set it to GONE otherwise. When one uiState is bound to all three, exactly one view is visible
 * for these states, and all three are hidden for any other state.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.bindingAdapters

import android.view.View

import androidx.databinding.BindingAdapter

import ar.com.midarix.attv.android.myminerva.dip.service.utils.ErrorState
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.dip.service.utils.Loading
import ar.com.midarix.attv.android.myminerva.dip.service.utils.UIState

@BindingAdapter("uiStateLoading")
fun setUiStateForLoading(
    view: View,
    uiState: UIState
) {
    view.visibility = if (uiState == Loading) View.VISIBLE else View.GONE
}

@BindingAdapter("uiStateLoaded")
fun setUiStateForLoadedContent(
    view: View,
    uiState: UIState
) {
    view.visibility = if (uiState == HasData) View.VISIBLE else View.GONE
}

@BindingAdapter("emptyState")
fun setUiStateForEmptyView(
    view: View,
    uiState: UIState
) {
    view.visibility = if (uiState == ErrorState) View.VISIBLE else View.GONE
}
