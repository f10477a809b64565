/*
 * Shows content filters as chip categories, lets the user toggle them, and hands the chosen set
 * back to the screen that opened it. The intent supplies a title, a position and a JSON
 * `FilterContentsModel`. `initFilters` builds categories from the model's original filters, first
 * fetching them from the server when none are stored. Each chip tap runs `refresh`, which updates
 * `appliedFilters` and asks the server which values remain selectable. Apply returns the model as
 * JSON with `RESULT_OK`. The methods share the model, `genreSelected`, `initialFilters` and
 * `categoriesView`.
 */
package ar.com.midarix.attv.android.myminerva

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import ar.com.midarix.attv.android.myminerva.api.APIGateway
import ar.com.midarix.attv.android.myminerva.cast.CastInstance
import ar.com.midarix.attv.android.myminerva.databinding.FiltersDialogBinding
import ar.com.midarix.attv.android.myminerva.interfaces.JsonDeserialization
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.models.FilterModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.widgets.FiltersCategory
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity reads its extras in `onCreate` before any filter is built, because every later step
 * reads `filterContentsModel`.
 */
class FiltersActivity : CastInstance(), JsonDeserialization {
    /**
     * Stays null when the intent carries no model; then `initFilters` does nothing and `refresh`
     * only disables the apply and clean buttons.
     */
    private var filterContentsModel: FilterContentsModel? = null
    private lateinit var content: APIGateway.Content
    /**
     * True while a value of the genre category (filter id 1) is applied; it limits genres to a
     * single choice.
     */
    var genreSelected = false
    /**
     * Read from the intent and returned unchanged in the result.
     */
    private var positionForStore: Int = 0
    /**
     * Snapshot of active plus applied ids when the categories are built. The apply button stays
     * disabled while the current selection matches it.
     */
    private val initialFilters = mutableListOf<Int>()
    private lateinit var viewBinding: FiltersDialogBinding
    /**
     * One entry per visible category. `chipGroups` and both callbacks walk this list.
     */
    val categoriesView = mutableListOf<FiltersCategory>()
    var storeTitle = ""

    companion object {
        const val FILTERS_MODEL = "filterContentsModel"
        const val TITLE = "title"
        const val POSITION = "position"
    }

    override fun deserializeIntent(intent: Intent) {
        // Calling `toString()` on a missing extra turns the title into the text "null".
        storeTitle = intent.getStringExtra(TITLE).toString()
        positionForStore = intent.getIntExtra(POSITION, 0)
        val gson = GsonBuilder().serializeNulls().create()
        if (intent.hasExtra(FILTERS_MODEL)) {
            filterContentsModel = gson.fromJson(
                intent.getStringExtra(FILTERS_MODEL).toString(),
                FilterContentsModel::class.java
            )
            // If active is 0 empty the active list
            filterContentsModel?.let { contentsModel ->
                if (contentsModel.active.isNotEmpty() && contentsModel.active.first() == 0)
                    contentsModel.active.clear()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FiltersDialogBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)
        analyticsScreenView = AnalyticsScreenView(this, "")
        content = APIGateway.getRetrofitInstance().create(APIGateway.Content::class.java)

        val receivedIntent = intent
        deserializeIntent(receivedIntent)

        val closeButton: ImageView = findViewById(R.id.imgCloseFilters)

        closeButton.setOnClickListener {
            finish()
        }

        initFilters()

        viewBinding.btnApplyFilters?.setOnClickListener {
            //If the internet is good to go, return, else, show the error dialogue.
            if (NetworkConnectivityManager.isNetworkAvailable()) {
                returnWithResult()
            } else {
                this.noNetworkDialog(this)
            }
        }

        //Clean the filters
        viewBinding.txtCleanFilters?.setOnClickListener {
            // `chipGroups` rebuilds the list from `categoriesView`, so only categories that have
            // already been built are unchecked.
            chipGroups.forEach { chipGroup ->
                for (i in 0 until chipGroup.childCount) {
                    (chipGroup.getChildAt(i) as Chip).isChecked = false
                }
                refresh(0, 0, true)
            }
        }
    }


    private fun returnWithResult() {
        val resultIntent = Intent()
        resultIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The tv and kids titles are swapped for their transformation strings, and any other title
        // passes through unchanged.
        val sendingTitle = when (storeTitle) {
            getString(R.string.tv_title) -> getString(R.string.tv_transformation_title)
            getString(R.string.kids_title) -> getString(R.string.kids_transformation_title)
            else -> storeTitle
        }


        resultIntent.putExtra(TITLE, sendingTitle)
        resultIntent.putExtra(POSITION, positionForStore)
        // The whole model goes back, including `originalFilters`, so a later opening with this
        // JSON can skip the initial request.
        resultIntent.putExtra(FILTERS_MODEL, Utils.serializeToJson(filterContentsModel))
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Builds the filter categories. When no original filters are known yet,
     * they are first fetched for the active filters and stored as original filters.
     */
    private fun initFilters() {
        filterContentsModel?.let { contentsModel ->
            if (contentsModel.originalFilters.size > 0) {
                processFilters()
            } else {
                // The request sends only the active ids, because nothing has been applied yet on a
                // fresh model.
                content.filter(Store.accountJWT, contentsModel.active)
                    .enqueue(object : Callback<FilterContentsModel> {
                        // On failure the error dialog is shown (not once the screen has stopped and saved its
                        // state) and the screen stays without categories.
                        override fun onFailure(call: Call<FilterContentsModel>, t: Throwable) {
                            if (!supportFragmentManager.isStateSaved) this@FiltersActivity.noNetworkDialog(this@FiltersActivity)
                        }

                        override fun onResponse(
                            call: Call<FilterContentsModel>,
                            response: Response<FilterContentsModel>
                        ) {
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    filterContentsModel = it
                                    // `originalFilters` fixes which categories and chips exist.
                                    // `refresh` later replaces only `filters`, which decides
                                    // whether chips are enabled.
                                    filterContentsModel?.originalFilters = it.filters
                                    processFilters()
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun processFilters() {
        // Active and applied ids are appended without clearing the list first.
        filterContentsModel?.let { initialFilters.addAll(it.active);initialFilters.addAll(it.appliedFilters) }
        // A list of filters IDs to ignore
        val ignoredFilters = ConfigManager.getConfig().ignoredFilters
        filterContentsModel?.originalFilters?.let { originalFilters ->
            originalFilters.forEachIndexed { i, filter ->
                if (filter.id.toString() !in ignoredFilters) {
                    // Only show filters that have at least one value with show == true
                    if (filter.values.any { it.show }) {
                        val filterCategory = FiltersCategory(
                            this@FiltersActivity,
                            filter,
                            object: FiltersCategory.OnChipSelectedListener {
                                override fun onChipClicked(clickedFilterValue: FilterModel.Value) {
                                    refresh(filter.id, clickedFilterValue.id)
                                }
                            },
                            object: FiltersCategory.OnCategoryToggled {
                                override fun onToggle(willBeCollapsed: Boolean) {
                                    // When a category expands, every other category is collapsed.
                                    // When it collapses, only that category changes. Categories
                                    // are matched by comparing the chip group id with the filter
                                    // id.
                                    this@FiltersActivity.categoriesView.forEach { otherFilterInstance ->
                                        if (otherFilterInstance.categoryChipGroup.id != filter.id) {
                                            if (!willBeCollapsed) {
                                                otherFilterInstance.setCollapsedViews(!willBeCollapsed)
                                            }
                                        } else {
                                            otherFilterInstance.setCollapsedViews(willBeCollapsed)
                                        }
                                    }
                                }
                            }
                        )

                        val chipGroup = filterCategory.categoryChipGroup

                        // First pass: if any applied id matches a genre chip, the genre category
                        // is locked to that choice before chip states are set.
                        if (filter.id == 1) {
                            for (i in 0 until chipGroup.childCount) {
                                val chip = chipGroup.getChildAt(i) as Chip
                                if ((filterContentsModel?.appliedFilters)?.contains(chip.id) == true) {
                                    genreSelected = true
                                }
                            }

                        }

                        for (i in 0 until chipGroup.childCount) {
                            val chip = chipGroup.getChildAt(i) as Chip
                            // Genres are on category 1.
                            if (filter.id == 1) {
                                // With no genre chosen, a genre chip is enabled only when some
                                // value in the current `filters` carries its id.
                                if (!genreSelected) {
                                    chip.isEnabled = filterContentsModel.isFilterAvailableForSelection(chip.id)
                                }
                                else {
                                    if ((filterContentsModel?.appliedFilters)?.contains(chip.id) == true) {
                                        chip.isChecked = true
                                    }
                                    else {
                                        // When a genre is chosen, every unchosen genre chip is
                                        // disabled, so only one genre can be picked at a time.
                                        chip.isEnabled = false
                                    }
                                }
                            }
                            else {
                                if ((filterContentsModel?.appliedFilters)?.contains(chip.id) == true) {
                                    chip.isChecked = true
                                }

                                // A non-genre chip is enabled when the server lists its id, or
                                // when the id is already active or applied.
                                chip.isEnabled = filterContentsModel.hasFilter(chip.id)
                            }
                        }
                        // `i` indexes `originalFilters`, and that count includes ignored and
                        // hidden filters. Example: with no applied filters, index 0 gives
                        // `collapse = false`, so that category is expanded and all others are
                        // collapsed. If index 0 is ignored, every category starts collapsed.
                        val collapse = !(i == 0 && filterContentsModel?.appliedFilters?.size == 0)
                        filterCategory.setCollapsedViews(collapse)

                        viewBinding.llContainerFilters?.addView(filterCategory.view)
                        categoriesView.add(filterCategory)
                    }
                }
            }
        }

        filterContentsModel?.let { contentsModel ->
            viewBinding.btnApplyFilters?.isEnabled =  !compareFilters((contentsModel.active + contentsModel.appliedFilters).toMutableList(), initialFilters)
            viewBinding.txtCleanFilters?.isEnabled = !(contentsModel.active + contentsModel.appliedFilters).isEmpty()
        } ?: run {
            viewBinding.btnApplyFilters?.isEnabled = false
            viewBinding.txtCleanFilters?.isEnabled = false
        }
    }

    /**
     * With `removeApplied`, every applied id is dropped. Otherwise `filterId` is toggled.
     * Deselecting a genre clears `genreSelected`, and selecting one sets it.
     */
    private fun refresh(categoryId: Int, filterId: Int, removeApplied: Boolean = false) {
        filterContentsModel?.let { contentsModel ->
            //Update the applied filters
            if (removeApplied) {
                contentsModel.appliedFilters.clear()
                genreSelected = false
            } else if (contentsModel.appliedFilters.contains(filterId)){
                contentsModel.appliedFilters.remove(filterId)
                categoryId.takeIf { it == 1 }?.apply {
                    genreSelected = false
                }
            } else {
                contentsModel.appliedFilters.add(filterId)
                categoryId.takeIf { it == 1 }?.apply {
                    genreSelected = true
                }
            }

            // Example: initial [3], user adds 5, so the lists are [3,5] and [3]. They differ, so
            // apply is enabled. Removing 5 again disables it.
            viewBinding.btnApplyFilters?.isEnabled =  !compareFilters(contentsModel.activeAndAppliedFilters().toMutableList(), initialFilters)
            viewBinding.txtCleanFilters?.isEnabled = !contentsModel.activeAndAppliedFilters().isEmpty()

            // The query sends the full current selection. The button states above are set before
            // the response arrives.
            content.filter(Store.accountJWT, contentsModel.activeAndAppliedFilters())
                .enqueue(object : Callback<FilterContentsModel> {
                    override fun onFailure(call: Call<FilterContentsModel>, t: Throwable) {
                        if (!supportFragmentManager.isStateSaved) this@FiltersActivity.noNetworkDialog(this@FiltersActivity)
                    }

                    override fun onResponse(
                        call: Call<FilterContentsModel>,
                        response: Response<FilterContentsModel>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                // Only the selectable `filters` are replaced. `active`,
                                // `appliedFilters` and `originalFilters` keep their values.
                                contentsModel.filters = it.filters

                                /**
                                 * Ensure at least one active filter for the rentals
                                 * and on-demand store titles
                                 */
                                if ((storeTitle == "Alquileres" || storeTitle == "On Demand") && contentsModel.active.isEmpty()) contentsModel.active.add(0, 702)

                                categoriesView.forEach { filterInstance ->
                                    val chipGroup = filterInstance.categoryChipGroup

                                    for (i in 0 until chipGroup.childCount) {
                                        val chipInGroup = chipGroup.getChildAt(i)

                                        // When a genre is chosen and the tap was in the genre
                                        // category, only the tapped chip stays enabled. Taps in
                                        // other categories leave genre chips as they were.
                                        if (chipGroup.id == 1 && genreSelected) {
                                            if (categoryId == 1) {
                                                chipInGroup.isEnabled = chipInGroup.id == filterId
                                            }
                                        }
                                        else {
                                            // The tapped chip stays enabled even when the response
                                            // omits it, so it can be deselected again.
                                            chipInGroup.isEnabled = (chipInGroup.id == filterId) || it.hasFilter(chipInGroup.id)
                                        }
                                    }

                                    // Only a full clean resets each category's selected-value
                                    // text. Checked state is not changed here.
                                    if (removeApplied) filterInstance.clearSelectedFilterText()
                                }
                            }
                        }
                    }
                })
        } ?: run {
            viewBinding.btnApplyFilters?.isEnabled = false
            viewBinding.txtCleanFilters?.isEnabled = false
        }
    }

    private val chipGroups: List<ChipGroup>
        get() = categoriesView.map { categoryView -> categoryView.categoryChipGroup }
}

/**
 * Sorts both arguments in place, then compares them element by element. [3,1] and [1,3] are equal,
 * but [1,1] and [1] are not, because duplicates count.
 */
fun compareFilters(element1: MutableList<Int>, element2: MutableList<Int>): Boolean {
    element1.sort()
    element2.sort()
    return element1 == element2
}

/**
 * Looks only at the server's `filters`, not at active or applied ids. A null model or null
 * `filters` gives false.
 */
fun FilterContentsModel?.isFilterAvailableForSelection(id: Int): Boolean {
    if (this == null) return false
    return filters?.any { filter ->
        filter.values.any { it.id == id }
    } ?: false
}

/**
 * Checks `filters`, then `active`, then `appliedFilters`, and returns true on the first match. A
 * null model gives false.
 */
fun FilterContentsModel?.hasFilter(id: Int): Boolean {
    this?.filters?.forEach { filter ->
        if (filter.values.any { it.id == id }) return true
    }
    this?.active?.forEach {
        if (it == id) return true
    }
    this?.appliedFilters?.forEach {
        if (it == id) return true
    }
    return false
}
