/*
 * Provides one shared composable lambda that draws a section's error state.
 */
package ar.com.midarix.attv.android.myminerva.section

import androidx.compose.runtime.Composable
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.compose.errorState.ErrorState

internal object ComposableSingletonsSectionFragmentKt {
  val errorStateContent: @Composable () -> Unit = @Composable {
    // Shows the disconnect icon, the cannot-load-contents title and a subtitle pointing to other
    // sections.
    ErrorState(
      iconResource = R.drawable.icn_flow_disconnect,
      titleResource = R.string.cant_load_contents,
      subtitleResource = R.string.you_can_explore_contents_of_another_sections,
    )
  }
}
