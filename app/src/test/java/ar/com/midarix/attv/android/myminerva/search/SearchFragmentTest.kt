package ar.com.midarix.attv.android.myminerva.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The search opened from the home's top bar: a term lists its matches from the stand-in's
 * catalogue; a term with no match shows the no-result state; a term searched is offered again in
 * the history.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest : WithStandIn() {
    @Test
    fun aTermListsItsMatchesAndATermWithNoMatchShowsTheEmptyState() {
        val activity = TestSignIn.home(server)
        val root = activity.window.decorView
        root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.searchHome, 0)
        waitFor({ root }, activity.getString(R.string.search_initial_state))
        val field = root.findViewById<EditText>(R.id.txtToolbarSearch)

        field.setText("montana")
        val found = waitFor({ root }, "Montaña roja")
        assertTrue(found.toString(), found.contains("Montaña roja"))
        assertFalse(found.contains(activity.getString(R.string.search_no_results)))

        field.setText("zzz")
        val none = waitFor({ root }, activity.getString(R.string.search_no_results))
        assertTrue(none.toString(), none.contains(activity.getString(R.string.search_no_results)))
        assertFalse(none.contains("Montaña roja"))

        field.setText("montaña")
        waitFor({ root }, "Montaña roja")
        root.findViewById<View>(R.id.imgToolbarSearch).performClick()
        waitFor({ root }, "Featured")
        root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.searchHome, 0)
        val history = waitFor({ root }, "montaña")
        assertTrue(history.toString(), history.contains("montaña"))
        // A keyboard's Go key: an editor action that comes with no key event.
        root.findViewById<EditText>(R.id.txtToolbarSearch).onEditorAction(EditorInfo.IME_ACTION_GO)
    }
}
