/*
 * Shows the Option array passed as "options" as a vertical list of text rows built in code, with
 * the selected one marked by a bullet. Tapping a row stores that Option in the previous back-stack
 * entry's saved state and pops the dialog.
 */
package ar.com.midarix.attv.android.myminerva.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

/**
 * The page picker: the navigation panel's items, the current one marked. A choice is left for
 * the page under it as "OPTION_SELECTED_RESULT_KEY", and the picker closes.
 */
class PagePickerDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast to an array of Option can't be checked at run time. A missing argument gives an
        // empty array, so the dialog shows no rows.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val options = (requireArguments().getSerializable("options") as Array<Option>?).orEmpty()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            options.forEach { option ->
                addView(TextView(context).apply {
                    // For example, a selected option titled Home shows as "• Home".
                    text = if (option.isSelected) "• ${option.title}" else option.title
                    textSize = 18f
                    setPadding(32, 24, 32, 24)
                    setOnClickListener { choose(option) }
                })
            }
        }
    }

    private fun choose(option: Option) {
        val navController = findNavController()
        // The result is set before popping so the page below can read it. With no previous entry
        // nothing is stored, but the dialog still closes.
        navController.previousBackStackEntry?.savedStateHandle?.set(OPTION_SELECTED_RESULT_KEY, option)
        navController.popBackStack()
    }

    companion object {
        const val OPTION_SELECTED_RESULT_KEY = "OPTION_SELECTED_RESULT_KEY"
    }
}
