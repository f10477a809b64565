/*
 * Shows a help overlay for the home section given by the navigation argument name, choosing a
 * title image and a light or dark color scheme from that name. The name is lowercased and matched
 * against the companion lists of accepted spellings. Kids sections get a white background with
 * black text, and all others get black with white text. Dismissing the overlay, either by back or
 * by a tap on the container, stores a flag and pops back to the home page fragment.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSectionsHoBinding
import ar.com.midarix.attv.android.myminerva.utils.Store

class HelpOverlaySectionsFragment : Fragment() {

    private var binding: FragmentSectionsHoBinding? = null
    /**
     * navArgs reads the arguments lazily, and here they are first read during onViewCreated.
     */
    private val args: HelpOverlaySectionsFragmentArgs by navArgs()


    companion object {

        private const val RC_PROD_MOVIES = "peliculas"
        private const val RC_PROD_MOVIES_2 = "películas"
        private const val RC_PROD_TV_SHOWS = "series"
        private const val RC_PROD_KIDS = "infantiles"
        private const val RC_PROD_SPORTS = "deportes"


        private const val RC_PRE_PROD_MOVIES = "movies"
        private const val RC_PRE_PROD_KIDS = "kids"


        private val MOVIES_HO_BCKG = R.drawable.img_title_movies_ho


        // Each list gathers the lowercase names that count as one section. The movies list holds
        // three spellings, one of them accented, and the kids list holds two.
        val MOVIES_ICONS = listOf(RC_PROD_MOVIES, RC_PRE_PROD_MOVIES, RC_PROD_MOVIES_2)
        val SERIES_ICONS = listOf(RC_PROD_TV_SHOWS)
        val SPORTS_ICONS = listOf(RC_PROD_SPORTS)
        val KIDS_ICONS = listOf(RC_PROD_KIDS, RC_PRE_PROD_KIDS)

    }

    /**
     * The map is keyed by whole lists, so a name cannot be looked up with get. It is found by
     * scanning for the list that contains it.
     */
    private val dictionaryBckgSection = mapOf<List<String>, Int>(
        MOVIES_ICONS to MOVIES_HO_BCKG, SERIES_ICONS to R.drawable.img_title_series_ho,
        SPORTS_ICONS to R.drawable.img_title_sports_ho, KIDS_ICONS to R.drawable.img_title_kids_ho
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSectionsHoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundAndTextColors()
        setListeners()
    }

    private fun setBackgroundAndTextColors() {
        // Kotlin's lowercase uses the invariant locale, so a name such as "Series" becomes
        // "series" and matches its list, which holds only lowercase values.
        val section = args.name.lowercase()
        val isKids = KIDS_ICONS.contains(section)
        setModKidsBackground(isKids)
        // For example, "Deportes" becomes "deportes", which is in SPORTS_ICONS, so the sports
        // title image is chosen. A name found in no list, such as "music", falls back to the
        // movies image.
        val bckgSection = dictionaryBckgSection.filter { it.key.contains(section) }.values.firstOrNull() ?: MOVIES_HO_BCKG
        binding?.imgTitleSection?.setImageDrawable(requireContext().getDrawable(bckgSection))
    }

    private fun setListeners() {
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. While enabled, it replaces the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back and a container tap run the same two steps: the flag is stored first,
                    // and then the stack is popped down to home_page_fragment, keeping that
                    // destination because inclusive is false.
                    Store.putBoolean("HO_SECTIONS_WAS_SHOW", true)
                    findNavController().popBackStack(R.id.home_page_fragment, false)
                }
            }
        )
        binding?.container?.setOnClickListener {
            Store.putBoolean("HO_SECTIONS_WAS_SHOW", true)
            findNavController().popBackStack(R.id.home_page_fragment, false)
        }
    }

    private fun setModKidsBackground(isKids: Boolean){
        // getDrawable on a color resource returns a ColorDrawable, so the container gets a plain
        // fill whose color is the opposite of the text color.
        binding?.container?.background = requireContext().getDrawable(if(isKids) R.color.white else R.color.black)
        binding?.titleSections?.setTextColor(ContextCompat.getColor(requireContext(), if(isKids) R.color.black else R.color.white))
        binding?.descriptionSections?.setTextColor(ContextCompat.getColor(requireContext(), if(isKids) R.color.black else R.color.white))
    }
}
