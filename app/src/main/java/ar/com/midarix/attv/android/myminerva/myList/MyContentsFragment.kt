/*
 * Two view models feed the screen. The favorites state fills the channel and movie columns, and
 * the continue-watching state fills its list, giving each item a remove button. The delete result
 * is shown as a one-off message that is then reset. Each state first empties its area, so every
 * emission redraws that area instead of adding to it.
 */
package ar.com.midarix.attv.android.myminerva.myList

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.viewmodel.ContinueMyContentViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.ContinueMyContentViewModel.ContinueMyContentState
import ar.com.midarix.attv.android.myminerva.viewmodel.FavMyContentViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.FavMyContentViewModel.FavMyContentState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * My contents: the profile's list (its channels, then its movies and series) and what it left
 * part-way (continue watching), where an item can be taken off; the account's recordings open from
 * here.
 */
class MyContentsFragment : Fragment(R.layout.fragment_my_contents) {

    private val favMyContentViewModel: FavMyContentViewModel by viewModel()
    private val continueMyContentViewModel: ContinueMyContentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channels = view.findViewById<LinearLayout>(R.id.myListChannels)
        val vods = view.findViewById<LinearLayout>(R.id.myListVods)
        val myListEmpty = view.findViewById<TextView>(R.id.myListEmpty)
        val watching = view.findViewById<LinearLayout>(R.id.continueWatchingList)
        val watchingEmpty = view.findViewById<TextView>(R.id.continueWatchingEmpty)
        val message = view.findViewById<TextView>(R.id.myContentsMessage)

        favMyContentViewModel.getAllFavorites().observe(viewLifecycleOwner) { state ->
            channels.removeAllViews()
            vods.removeAllViews()
            myListEmpty.visibility = View.GONE
            when (state) {
                is FavMyContentState.ShowFavorites -> {
                    state.data.channels.forEach { channels.addView(title(it)) }
                    state.data.vods.forEach { vods.addView(title(it)) }
                }
                // Empty and no-network share the one text view, each with its own string.
                FavMyContentState.EmptyFavorites -> show(myListEmpty, R.string.my_list_empty)
                FavMyContentState.NoNetwork -> show(myListEmpty, R.string.my_contents_no_network)
            }
        }

        continueMyContentViewModel.getContinueMyContentState().observe(viewLifecycleOwner) { state ->
            watching.removeAllViews()
            // Hidden again on each state; only the three non-list states show it.
            watchingEmpty.visibility = View.GONE
            when (state) {
                is ContinueMyContentState.ShowContinueWatching -> state.data.forEach { content ->
                    watching.addView(LinearLayout(requireContext()).apply {
                        addView(title(content))
                        addView(Button(requireContext()).apply {
                            setText(R.string.continue_watching_remove)
                            setOnClickListener {
                                // Only asks the view model to remove the item; the row goes away
                                // when the state is emitted again without it.
                                continueMyContentViewModel.deleteContentWatching(content.id, content.type, content.seriesId)
                            }
                        })
                    })
                }
                ContinueMyContentState.EmptyContinueWatching -> show(watchingEmpty, R.string.continue_watching_empty)
                ContinueMyContentState.ErrorAccessingContinueWatching -> show(watchingEmpty, R.string.continue_watching_error)
                ContinueMyContentState.NoNetwork -> show(watchingEmpty, R.string.my_contents_no_network)
            }
        }

        view.findViewById<View>(R.id.myContentsRecordings).setOnClickListener {
            findNavController().navigate(R.id.recordings_fragment)
        }

        // Only states flagged to show a message act; the error flag chooses the failure or success
        // string.
        continueMyContentViewModel.showSnackBarDelete.observe(viewLifecycleOwner) { state ->
            if (!state.showSnackBar) return@observe
            show(message, if (state.isError) R.string.continue_watching_remove_error else R.string.continue_watching_removed)
            // Reset after showing, so the same result does not show again when the observer gets
            // the value anew.
            continueMyContentViewModel.onDeleteCWReset()
        }
    }

    /**
     * One plain TextView per item, holding only its title.
     */
    private fun title(content: ContentModel) = TextView(requireContext()).apply { text = content.title }

    private fun show(view: TextView, text: Int) {
        view.setText(text)
        view.visibility = View.VISIBLE
    }
}
