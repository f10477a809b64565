/*
 * Carries a FiltersContractModel to FiltersActivity and back. The filters travel as JSON under
 * FILTERS_MODEL, next to the title and the position. parseResult rebuilds the model from the
 * extras the screen returns.
 */
package ar.com.midarix.attv.android.myminerva.view.ui.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ar.com.midarix.attv.android.myminerva.FiltersActivity
import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.utils.Utils
import com.google.gson.GsonBuilder

/**
 * Opens the filters screen with the grid's filters, title and position; its answer is the filters
 * chosen, or null when it was closed without applying.
 */
class FiltersContract : ActivityResultContract<FiltersContractModel, FiltersContractModel?>() {

    override fun createIntent(context: Context, input: FiltersContractModel): Intent =
        Intent(context, FiltersActivity::class.java)
            .putExtra(FiltersActivity.FILTERS_MODEL, Utils.serializeToJson(input.filters))
            .putExtra(FiltersActivity.TITLE, input.title)
            .putExtra(FiltersActivity.POSITION, input.position)

    override fun parseResult(resultCode: Int, intent: Intent?): FiltersContractModel? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // For a missing extra, fromJson gets null and returns null, and the elvis then returns
        // null, the same as a cancel.
        val filters = GsonBuilder().serializeNulls().create()
            .fromJson(intent.getStringExtra(FiltersActivity.FILTERS_MODEL), FilterContentsModel::class.java)
            ?: return null
        // A missing title becomes empty and a missing position becomes 0.
        return FiltersContractModel(
            filters,
            intent.getStringExtra(FiltersActivity.TITLE).orEmpty(),
            intent.getIntExtra(FiltersActivity.POSITION, 0)
        )
    }
}
