/*
 * Shows a grid of avatar ids and routes the user's pick in one of two ways, chosen by the
 * comeFromFragment navigation argument. When that argument is true, the pick is written into the
 * activity-scoped AddProfileViewModel and the screen pops back. Otherwise, the pick travels in a
 * bundle to a new AddProfileFragment that replaces the content of R.id.container. The toolbar's
 * back arrow follows the same split.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.AvatarIconsAdapter
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSelectAvatarIconBinding
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.viewmodel.AddProfileViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SelectAvatarIconFragment : Fragment() {

    /**
     * Set in onCreateView; the setup methods reach it through safe calls, so they do nothing while
     * it is null.
     */
    private var binding: FragmentSelectAvatarIconBinding? = null
    /**
     * Scoped to the activity, so the previous screen reads the same instance that
     * setAvatarSelected writes to.
     */
    private val viewModel: AddProfileViewModel by activityViewModel()
    private val args: SelectAvatarIconFragmentArgs by navArgs()

    /**
     * These ten ids fill a grid three columns wide: rows of 3, 3 and 3, then a last row holding 1.
     */
    private val images = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentSelectAvatarIconBinding.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupToolbar() {

        with(binding?.toolbar) {
            // The toolbar is made the action bar first, so the home and up flags apply to it.
            requireActivityAsAppCompatActivity().run {
                this.setSupportActionBar(this@with)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
            // The icon is set after the action bar calls, so this drawable is the one left
            // showing.
            this?.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        }
        binding?.toolbar?.setNavigationOnClickListener {
            if (args.comeFromFragment)
                findNavController().navigateUp()
            else
                requireActivity().onBackPressed()
        }
    }

    private fun setupRecyclerView() {

        val avatarAdapter = AvatarIconsAdapter(activity, images, object : AvatarIconSelectedListener{
            override fun onClick(avatarId: Int, context:FragmentActivity) {
                if (args.comeFromFragment) {
                    viewModel.setAvatarSelected(avatarId)
                    findNavController().navigateUp()

                } else {
                    // The chosen id is stored under SELECTED_AVATAR, "avatarId", in this
                    // fragment's own arguments. The same bundle is then handed to the new
                    // fragment.
                    arguments = bundleOf(SELECTED_AVATAR to avatarId)
                    val addProfileFragment = AddProfileFragment()
                    addProfileFragment.arguments = arguments

                    // The replace is not added to the back stack, and the tag "AddProfileFragment"
                    // lets the fragment be found again.
                    activity?.supportFragmentManager?.beginTransaction()?.replace(
                        R.id.container,
                        addProfileFragment,
                        "AddProfileFragment"
                    )?.commit()
                }
            }
        })

        binding?.recyclerAvatars?.layoutManager =
            GridLayoutManager(context, SELECT_AVATAR_SPAN_COUNT)
        binding?.recyclerAvatars?.adapter = avatarAdapter


    }


    companion object {

        const val TAG = "SelectAvatarIconFragment"

        /**
         * The key under which AddProfileFragment receives the chosen avatar id.
         */
        const val SELECTED_AVATAR = "avatarId"
        /**
         * The number of columns in the avatar grid.
         */
        const val SELECT_AVATAR_SPAN_COUNT = 3
    }
}
