/*
 * Builds one collapsible filter category: a header showing the category name and a ChipGroup
 * holding one chip per shown value, all inflated into a detached view that callers get through
 * getView and attach themselves. Chip taps and header taps are only forwarded to the two
 * listeners. The header tap changes nothing on screen; chip and arrow visibility change only when
 * setCollapsedViews is called. When collapsed, the header summary shows the checked chip's text
 * or, with nothing checked, the no-filter string set by clearSelectedFilterText.
 */
package ar.com.midarix.attv.android.myminerva.filters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ar.com.midarix.attv.android.myminerva.R

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class FiltersCategory(
    activity: Activity,
    category: FilterModel,
    listener: OnChipSelectedListener,
    toggleListener: OnCategoryToggled
) : ConstraintLayout(activity) {

    interface OnChipSelectedListener {
        fun onChipClicked(clickedFilterValue: FilterModel.Value)
    }

    interface OnCategoryToggled {
        fun onToggle(willBeCollapsed: Boolean)
    }

    /**
     * Inflated with attachToRoot false and never added to this layout, so it is shown only where
     * the caller places the result of getView.
     */
    private lateinit var generatedView: View
    private lateinit var chipGroupFilters: ChipGroup

    init {
        generatedView = LayoutInflater.from(context)
            .inflate(R.layout.filter_category_item, this, false)
        generatedView.findViewById<TextView>(R.id.txtCategoryFilters).text = category.name

        chipGroupFilters = generatedView.findViewById(R.id.chipGroupFilters)
        // The group takes the category id and each chip takes its value id, so the group's
        // checkedChipId is the id of a FilterModel.Value.
        chipGroupFilters.id = category.id

        setupChips(category, listener)

        // Tapping the header reports whether the chips are about to be collapsed
        generatedView.findViewById<ConstraintLayout>(R.id.clHeaderCategoryItem)
            .setOnClickListener {
                toggleListener.onToggle(chipGroupFilters.visibility == View.VISIBLE)
            }
    }

    private fun setupChips(category: FilterModel, chipSelectedListener: OnChipSelectedListener) {
        val chipLayout = R.layout.filter_item

        category.values.forEach { value ->
            if (value.show) {
                val chip = LayoutInflater.from(context)
                    .inflate(chipLayout, this, false).findViewById<Chip>(R.id.chipElement)
                chip.text = value.name
                chip.id = value.id
                chip.checkedIcon = null
                chip.setOnClickListener { chipSelectedListener.onChipClicked(value) }
                chipGroupFilters.addView(chip)
            }
        }
    }

    fun getView() = generatedView

    /**
     * For example, setCollapsedViews(true) hides the chips, shows the down arrow and fills the
     * summary. setCollapsedViews(false) shows the chips and the up arrow and hides the summary,
     * leaving its text as it was.
     */
    fun setCollapsedViews(willBeCollapsed: Boolean) {
        chipGroupFilters.visibility = if (willBeCollapsed) View.GONE else View.VISIBLE

        val drawableRes = if (willBeCollapsed) {
            R.drawable.ic_arrow_down_black_24dp
        } else {
            R.drawable.ic_arrow_up_black_24dp
        }
        generatedView.findViewById<ImageView>(R.id.imgShowFilters).setImageResource(drawableRes)

        val txtSelectedFilterCategory =
            generatedView.findViewById<TextView>(R.id.txtSelectedFilterCategory)
        txtSelectedFilterCategory.visibility = if (willBeCollapsed) View.VISIBLE else View.GONE

        if (willBeCollapsed) {
            // With no chip checked, checkedChipId is View.NO_ID and findViewById returns null, so
            // the else branch resets the summary to the no-filter text.
            val chip = chipGroupFilters.findViewById<Chip>(chipGroupFilters.checkedChipId)
            if (chip != null) {
                val bluish = ContextCompat.getColor(context, R.color.white)
                txtSelectedFilterCategory.text = chip.text
                txtSelectedFilterCategory.setTextColor(bluish)
            } else {
                clearSelectedFilterText()
            }
        }
    }

    fun clearSelectedFilterText() {
        val txtSelectedFilterCategory =
            generatedView.findViewById<TextView>(R.id.txtSelectedFilterCategory)
        txtSelectedFilterCategory.text = context.getString(R.string.no_filter_selected)
        val gray = context.getColor(R.color.darkerGray)
        txtSelectedFilterCategory.setTextColor(gray)
    }

    fun getCategoryChipGroup() = chipGroupFilters
}
