/*
 * Inflates the detail screen's layout through its generated binding on Robolectric's plain
 * Application, without a parent, and checks that each included part the fragment reads is present.
 * It also checks that the related-content frame starts empty. Nothing is bound or attached, so
 * only the layout's structure is checked, not data or visibility.
 */
package ar.com.midarix.attv.android.myminerva.dip

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import ar.com.midarix.attv.android.myminerva.databinding.FragmentDipBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The detail screen's layout inflates with every part the detail fragment binds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DetailLayoutTest {
    @Test
    fun theDetailScreenHasItsCoverButtonsDockMetadataAndStates() {
        // Material components check the theme of their context when they are inflated, so the
        // layout is inflated under a Material Components theme rather than with the bare
        // application context.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
        )

        // A null parent with attachToRoot false inflates the tree on its own, so no container's
        // layout params are applied.
        val binding = FragmentDipBinding.inflate(LayoutInflater.from(context), null, false)

        // Each include's generated binding exposes its own views, so a missing id inside an
        // include shows up as an unresolved reference at compile time, and a wrong include shows
        // up here.
        assertNotNull(binding.includeImgCover.imgCoverDetail)
        assertNotNull(binding.includeButtons.dipButtonPlay)
        assertNotNull(binding.includeRecRent)
        assertNotNull(binding.includeMetadata)
        assertNotNull(binding.includeScenic)
        assertNotNull(binding.dipEmptyState.txtEmptyStateDipLight)
        assertNotNull(binding.helpOverlayRootContainer.punchingHoleDark)
        // The related-content frame has no children in the layout itself, so anything shown in it
        // must be added after inflation.
        assertEquals(0, binding.frameRelatedDetail.childCount)
    }
}
