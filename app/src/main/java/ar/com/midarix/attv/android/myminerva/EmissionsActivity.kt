/*
 * Shows a vertical list of emissions from an EmissionsViewModel and reacts to each UI state it
 * publishes. Koin builds the view model from the intent extras plus three string parameters. Each
 * state takes one branch: a pending dialog is shown, or else a requested emission starts playback
 * when the network is up, or else the list adapter is updated. Dialog and playback states are
 * reported back to the view model at once, and the options menu carries a cast button.
 */
package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.midarix.attv.android.myminerva.adapters.EmissionsAdapter
import ar.com.midarix.attv.android.myminerva.cast.CastInstance
import ar.com.midarix.attv.android.myminerva.databinding.ActivityOtherEmissionsBinding
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.EmissionsViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.DialogUiState
import com.google.android.gms.cast.framework.CastButtonFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmissionsActivity : CastInstance() {
    private lateinit var viewBinding: ActivityOtherEmissionsBinding
    private val viewModel: EmissionsViewModel by viewModel { parametersOf(intent.extras, "vm1", "vm2", "vm3") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityOtherEmissionsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The screen view is created with an empty name.
        analyticsScreenView = AnalyticsScreenView(this, "")
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.other_emmisions)
        // Sets the entry animation; finish sets the matching exit one.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        setupUI()
        setupDataObservers()
    }

    private fun setupUI() {
        viewBinding.otherEmissionsRecyclerView?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Attaches a new adapter bound to the given click listener and returns it so the caller can
     * push the first state into it.
     */
    private fun setupEmissionsAdapter(emissionItemClickListener: EmissionsAdapter.EmissionItemClickListener): EmissionsAdapter {
        val emissionsAdapter = EmissionsAdapter(emissionItemClickListener)
        viewBinding.otherEmissionsRecyclerView?.adapter = emissionsAdapter
        return emissionsAdapter
    }

    private fun setupDataObservers() {
        viewModel.emissionsUiState.observe(this) {
            // Dialog takes priority over playback and list updates, so a state with both a dialog
            // and an emission only shows the dialog.
            if (it.dialog != null) {
                showEmissionDialog(it.dialog)
                viewModel.onDialogShown()
            } else if (it.emissionPlay != null) {
                // The emission is read into a local before onEmissionPlayed is called, so playback
                // uses the value from this state.
                val emission = it.emissionPlay
                viewModel.onEmissionPlayed()
                if (NetworkConnectivityManager.isNetworkAvailable()) {
                    ApiRunner.startContentPlayback(this, emission, false, true)
                } else {
                    noNetworkDialog(this)
                }
            } else {
                // Reuse the existing adapter if one is already attached
                val emissionsAdapter = viewBinding.otherEmissionsRecyclerView?.adapter
                // The cast assumes the attached adapter is an EmissionsAdapter, and only
                // setupEmissionsAdapter attaches one here.
                if (emissionsAdapter != null) {
                    (emissionsAdapter as EmissionsAdapter).updateUiState(it)
                } else {
                    // Only the first list state's click listener is bound; later states reuse this
                    // adapter and keep that listener.
                    setupEmissionsAdapter(it.emissionItemClickListener).updateUiState(it)
                }
            }
        }
    }

    private fun showEmissionDialog(dialogUiState: DialogUiState) {
        // If positiveButton is null, no dialog is shown at all. In the positive-only case the
        // button id is passed as is, not resolved with getString.
        if (dialogUiState.positiveButton != null && dialogUiState.negativeButton == null) {
            Utils.showDialogPositive(
                this,
                getString(dialogUiState.message),
                getString(dialogUiState.title),
                dialogUiState.positiveCallback,
                dialogUiState.positiveButton
            )
        } else if (dialogUiState.positiveButton != null && dialogUiState.negativeButton != null) {
            Utils.showDialog(
                this,
                getString(dialogUiState.message),
                getString(dialogUiState.title),
                getString(dialogUiState.positiveButton),
                dialogUiState.positiveCallback,
                getString(dialogUiState.negativeButton),
                dialogUiState.negativeCallback
            )
        }
    }

    override fun onResume() {
        // Forces the menu, and with it the cast button, to be rebuilt each time the screen
        // resumes.
        invalidateOptionsMenu()
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.episodes, menu)
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu,
            R.id.castEpisodes
        )
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide-left exit animation applies to this activity
        // closing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }
}
