/*
 * Builds one collapsible filter category: a header naming the category and a chip group with one
 * chip for each shown value of the FilterModel. Chip clicks send the clicked value to
 * OnChipSelectedListener. Header clicks tell OnCategoryToggled whether the group is open right
 * now. The header click changes nothing itself. setCollapsedViews hides or shows the chips, swaps
 * the arrow icon and, when collapsing, shows the checked chip's text or the placeholder from
 * clearSelectedFilterText.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.FilterModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * Header and chip group are inflated into a separate view that is not attached to this layout, so
 * callers must place view themselves.
 */
class FiltersCategory(
    activity: Activity,
    category: FilterModel,
    listener: OnChipSelectedListener,
    toggleListener: OnCategoryToggled
) : ConstraintLayout(activity) {

    private lateinit var generatedView: View
    private lateinit var chipGroupFilters: ChipGroup

    init {
        generatedView =
            LayoutInflater.from(context).inflate(R.layout.filter_category_item, this, false)
        generatedView.findViewById<TextView>(R.id.txtCategoryFilters).text = category.name
        chipGroupFilters = generatedView.findViewById(R.id.chipGroupFilters)
        // The group takes the category id and each chip takes its value id, so setCollapsedViews
        // can look up checkedChipId inside this group.
        chipGroupFilters.id = category.id

        setupChips(category, listener)

        // A visible chip group means the header click is about to collapse it
        generatedView.findViewById<ConstraintLayout>(R.id.clHeaderCategoryItem).setOnClickListener {
            toggleListener.onToggle(chipGroupFilters.visibility == View.VISIBLE)
        }

    }

    val view: View get() = this.generatedView
    val categoryChipGroup: ChipGroup get() = this.chipGroupFilters


    interface OnChipSelectedListener {
        fun onChipClicked(clickedFilterValue: FilterModel.Value)
    }

    interface OnCategoryToggled {
        fun onToggle(willBeCollapsed: Boolean)
    }

    private fun setupChips(category: FilterModel, chipSelectedListener: OnChipSelectedListener) {
        for (filterValue in category.values) {
            // show is nullable, and both null and false leave the value without a chip.
            if (filterValue.show == true) {
                // The chip is inflated with this as parent only to get layout params and is not
                // attached, so it can be added to the chip group below.
                val chip = LayoutInflater.from(context).inflate(R.layout.filter_item, this, false)
                    .findViewById<Chip>(R.id.chipElement)
                chip.text = filterValue.name
                chip.id = filterValue.id
                // A checked chip shows no check mark icon.
                chip.checkedIcon = null
                chip.setOnClickListener { chipSelectedListener.onChipClicked(filterValue) }

                chipGroupFilters.addView(chip)
            }
        }
    }

    fun setCollapsedViews(willBeCollapsed: Boolean) {

        chipGroupFilters.visibility = if (willBeCollapsed) View.GONE else View.VISIBLE

        val showFiltersImgRes =
            if (willBeCollapsed) R.drawable.ic_arrow_down_black_24dp else R.drawable.ic_arrow_up_black_24dp
        generatedView.findViewById<ImageView>(R.id.imgShowFilters).setImageResource(showFiltersImgRes)

        val selectedFilterTextView = generatedView.findViewById<TextView>(R.id.txtSelectedFilterCategory)
        selectedFilterTextView.visibility = if (willBeCollapsed) View.VISIBLE else View.GONE

        // Expanding only hides the summary and leaves its text as it was. Collapsing with a
        // checked chip named Action shows Action in white. With no chip checked, checkedChipId is
        // View.NO_ID, findViewById returns null and the placeholder appears.
        if (willBeCollapsed) {
            val selectedChip =
                chipGroupFilters.findViewById<Chip?>(chipGroupFilters.checkedChipId)
            if (selectedChip != null) {
                val color = ContextCompat.getColor(context, R.color.white)
                selectedFilterTextView.text = selectedChip.text
                selectedFilterTextView.setTextColor(color)

            } else {
                clearSelectedFilterText()
            }
        }
    }

    /**
     * Resets the summary to the no-filter string in gray; it changes no visibility and unchecks no
     * chip.
     */
    fun clearSelectedFilterText() {
        val selectedFilterTextView = generatedView.findViewById<TextView>(R.id.txtSelectedFilterCategory)
        selectedFilterTextView.text = context.getString(R.string.no_filter_selected)
        selectedFilterTextView.setTextColor(context.getColor(R.color.darkerGray))
    }

}
