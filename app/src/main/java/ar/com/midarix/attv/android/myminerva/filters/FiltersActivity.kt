/*
 * Shows filter categories as groups of chips, lets the user toggle filter values, and returns the
 * chosen filters as JSON in the activity result. onCreate reads a FilterContentsModel and a list
 * of FilterModel from JSON intent extras and records which filters are active at the start. It
 * then builds the category views, the button states and a view-model observer, in that order. Each
 * chip tap or clear edits appliedFilters in the shared filterContentsModel and asks
 * FiltersViewModel to filter again. The view model's reply replaces the model's filters and
 * redraws every chip group.
 */
package ar.com.midarix.attv.android.myminerva.filters

import android.content.Intent
import android.os.Bundle
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.FiltersDialogBinding
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.utils.Utils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

class FiltersActivity : BaseActivity() {

    companion object {
        const val FILTERS_OUTPUT = "FILTERS_OUTPUT"
        const val APPLIED_FILTERS_OUTPUT = "APPLIED_FILTERS_OUTPUT"
        const val FILTERS_MODEL = "filterContentsModel"
        const val ALL_FILTERS = "ALL_FILTERS"
    }

    private lateinit var viewBinding: FiltersDialogBinding
    private val categoriesView = mutableListOf<FiltersCategory>()
    /**
     * Holds the ids that were active and applied when the screen opened. setupButtonsState
     * compares the current set against it to decide whether Apply is enabled.
     */
    private var initialFilters: MutableList<Int> = mutableListOf()
    private var allFilters: List<FilterModel>? = null
    private var filterContentsModel: FilterContentsModel? = null

    private val viewModel: FiltersViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FiltersDialogBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)


        setAnalyticsScreenView(AnalyticsScreenView(this@FiltersActivity, ""))

        filterContentsModel = getFilterContentModel(intent)
        allFilters = getAllFilters(intent)
        // Takes this snapshot before any UI exists, so it reflects only the incoming extras.
        initialFilters.addAll(filterContentsModel?.activeAndAppliedFilters() ?: emptyList())

        // These calls rely on filterContentsModel and allFilters being set just above.
        // setupButtonsState also relies on viewBinding being inflated.
        setupClickListeners()
        setupFiltersUI()
        setupButtonsState()
        setupObservers()
    }

    private fun setupClickListeners() {

        viewBinding.imgCloseFilters.setOnClickListener { // Close button.
            finish()
        }

        viewBinding.btnApplyFilters.setOnClickListener {
            returnWithResult()
        }

        viewBinding.txtCleanFilters.setOnClickListener {
            clearAllFilters()
            // clearAllFilters only unchecks the chips. This call empties appliedFilters, passes 0
            // for both ids and sets removeApplied to true for the view model.
            refresh(0, 0, true)
        }
    }

    private fun clearAllFilters() {
        for(chipGroup in getChipGroups()){
            for(i in 0 until chipGroup.childCount){
                val chip = chipGroup.getChildAt(i) as Chip
                chip.isChecked = false
            }
        }
    }

    private fun getFilterContentModel(intent: Intent): FilterContentsModel {
        return getGson().run {
            if (intent?.hasExtra(FILTERS_MODEL) == true) {
                fromJson(intent.getStringExtra(FILTERS_MODEL).toString(), FilterContentsModel::class.java)
            } else {
                FilterContentsModel()
            }
        }
    }

    private fun getAllFilters(intent: Intent): List<FilterModel> {
        return getGson().run {
            if (intent?.hasExtra(ALL_FILTERS) == true) {
                // Parses the extra as a JSON array of FilterModel and wraps it as a list. Without
                // the extra, no category view is built.
                fromJson(intent.getStringExtra(ALL_FILTERS).toString(), Array<FilterModel>::class.java).toList()
            } else {
                emptyList()
            }
        }
    }

    private fun getGson(): Gson {
        return GsonBuilder().apply {
            serializeNulls()
        }.create()
    }

    private fun returnWithResult() {
        val newIntent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Both extras carry JSON lists, and each becomes empty when filterContentsModel is
            // null.
            putExtra(
                APPLIED_FILTERS_OUTPUT,
                Utils.serializeToJson(
                    filterContentsModel?.appliedFilters ?: emptyList()
                )
            )

            putExtra(
                FILTERS_OUTPUT,
                Utils.serializeToJson(
                    filterContentsModel?.filters ?: emptyList()
                )
            )
        }
        setResult(RESULT_OK, newIntent)
        finish()
    }

    private fun setupFiltersUI() {
        allFilters?.forEachIndexed { index, filterModel ->
            if (filterModel.values.any { it.show }) {
                val categoryView = getFiltersCategory(filterModel)
                // The value true means collapsed. Every category after the first is collapsed. The
                // first category starts expanded only when appliedFilters is non-null and empty.
                // For example, at index 0 appliedFilters [] gives false and the category expands,
                // while [5] gives true and it collapses.
                categoryView.setCollapsedViews(
                    index !=0 ||
                            !(index == 0 && filterContentsModel?.appliedFilters?.isEmpty() == true)
                )
                viewBinding.llContainerFilters.addView(categoryView.view)
                categoriesView.add(categoryView)
            }
        }
    }

    private fun getFiltersCategory(filterModel: FilterModel): FiltersCategory {
        val categoryView = FiltersCategory(this, filterModel,
            object : FiltersCategory.OnChipSelectedListener {
                override fun onChipClicked(clickedFilterValue: FilterModel.Value) {
                    refresh(filterModel.id, clickedFilterValue.id)
                }
            },
            object : FiltersCategory.OnCategoryToggled {
                override fun onToggle(willBeCollapsed: Boolean) {
                    // Works as an accordion. The category whose chip group id equals this
                    // filterModel id takes the requested state. When that category expands, every
                    // other category collapses. When it collapses, the others are left as they
                    // are.
                    categoriesView.forEach {
                        if (it.categoryChipGroup.id == filterModel.id) {
                            it.setCollapsedViews(willBeCollapsed)
                        } else {
                            if (!willBeCollapsed) {
                                it.setCollapsedViews(true)
                            }
                        }
                    }
                }
            }
        )

        setupChipsUI(categoryView)
        return categoryView
    }

    private fun setupChipsUI(categoryView: FiltersCategory) {
        val chipGroup = categoryView.categoryChipGroup
        val chipCount = chipGroup.childCount

        val appliedFilters = filterContentsModel?.appliedFilters
        // Is true when any chip in this group is among the applied filters.
        var notAvailableFiltersAsChecked = false
        for (i in 0 until chipCount) {
            val chip = chipGroup.getChildAt(i) as Chip
            if (appliedFilters?.contains(chip.id) == true) {
                notAvailableFiltersAsChecked = true
                break
            }
        }

        // If nothing in the group is applied, each chip is unchecked and enabled only when the
        // model reports it available; a null model leaves it disabled. Otherwise applied chips are
        // checked and all others are disabled. For example, chips 3, 4 and 5 with applied [4] give
        // chip 4 checked and chips 3 and 5 disabled.
        for (i in 0 until chipCount) {
            val chip = chipGroup.getChildAt(i) as Chip
            if (!notAvailableFiltersAsChecked) {
                chip.isChecked = false
                chip.isEnabled = filterContentsModel?.isFilterAvailableForSelection(chip.id) ?: false
            } else {
                if (appliedFilters?.contains(chip.id) == true) {
                    chip.isChecked = true
                } else {
                    chip.isEnabled = false
                }
            }
        }
    }

    /**
     * Toggles filterValueId in appliedFilters, or clears the whole list when removeApplied is
     * true. It then updates the buttons and sends the current active and applied ids to the view
     * model.
     */
    private fun refresh(filterModelId: Int, filterValueId: Int, removeApplied: Boolean = false) {
        filterContentsModel?.let { currentFilterState ->
            when {
                removeApplied -> currentFilterState.appliedFilters.clear()
                currentFilterState.appliedFilters.contains(filterValueId) -> currentFilterState.appliedFilters.remove(filterValueId)
                else -> currentFilterState.appliedFilters.add(filterValueId)
            }

            setupButtonsState()
            viewModel.filter(
                filterModelId,
                filterValueId,
                removeApplied,
                currentFilterState.activeAndAppliedFilters()
            )
        }
    }

    /**
     * Apply is enabled only when the current active and applied ids differ from initialFilters.
     * Clean is enabled whenever any filter is active. With no model, both are disabled.
     */
    private fun setupButtonsState() {
        filterContentsModel?.let {
            viewBinding.btnApplyFilters.isEnabled =
                !compareFilters(
                    it.activeAndAppliedFilters().toMutableList(),
                    initialFilters
                )
            viewBinding.txtCleanFilters.isEnabled = it.activeAndAppliedFilters().isNotEmpty()
        } ?: apply {
            viewBinding.btnApplyFilters.isEnabled = false
            viewBinding.txtCleanFilters.isEnabled = false
        }
    }

    private fun setupObservers() {
        viewModel.filterResponseEvent.observe(this) { filterResponse ->
            filterContentsModel?.let {
                it.filters = filterResponse.filterContentsModel.filters
                categoriesView.forEach { categoryView ->
                    setupChipsUI(categoryView)

                    if (filterResponse.removeApplied) {
                        categoryView.clearSelectedFilterText()
                    }
                }
            }
        }
    }

    private fun compareFilters(element1: MutableList<Int>, element2: MutableList<Int>): Boolean {
        // Sorts both lists in place and then compares them element by element, so order is ignored
        // but duplicates count. For example, [5,3] and [3,5] compare as equal, while [3,3] and [3]
        // do not.
        element1.sort(); element2.sort(); return element1 == element2
    }

    /**
     * Returns the chip groups in the same order that the categories were added.
     */
    private fun getChipGroups() : List<ChipGroup>{
        val groups = mutableListOf<ChipGroup>()
        for(view in categoriesView){
            groups.add(view.categoryChipGroup)
        }
        return groups
    }
}
