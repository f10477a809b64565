/*
 * Shows a three-page onboarding dialog for bundles whose page state lives in
 * DialogOnboardingBundlesViewModel. Button clicks go to the ViewModel, which moves its page
 * counter between 0 and 2 and posts either UpdateContent with the new page or CloseDialog. The
 * fragment observes those events and then either updates the indicator and texts or dismisses
 * itself. The binding is set in onCreateView, which runs before onViewCreated wires the listeners
 * and the observer.
 */
package ar.com.midarix.attv.android.myminerva.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.FragmentDialogOnboardingBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * DialogOnboardingBundlesFragment
 *
 * DialogFragment encargado de mostrar el onboarding de paquetes (Bundles).
 */
class DialogOnboardingBundlesFragment : DialogFragment() {

    private lateinit var binding: FragmentDialogOnboardingBinding
    /**
     * The ViewModel outlives view recreation, so pageCounter keeps the current page across
     * configuration changes.
     */
    private val viewModel: DialogOnboardingBundlesViewModel by viewModel() // Uso de Koin

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the DialogFragment adds the returned root to its window
        // itself.
        binding = FragmentDialogOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        // Configuración de listeners de botones
        binding.btnExitDialog.setOnClickListener {
            // Marks the onboarding as shown this session and sets the usage counter to 4, unlike
            // the normal close, which only adds one.
            viewModel.closeDialogForever()
        }

        binding.btnPositiveDialog.setOnClickListener {
            // Pages 0 and 1 advance; page 2 closes the dialog and increments the counter.
            viewModel.onPositiveClicked()
        }

        binding.btnNegativeDialog.setOnClickListener {
            // Page 0 closes the dialog instead of going back.
            viewModel.onNegativeClicked()
        }

        // Configuración del indicador (3 páginas)
        binding.indicatorOnboardingBundles.setCount(3)
    }

    override fun onStart() {
        super.onStart()
        // Window sizing waits for onStart, when the dialog window exists; on a 1920 px wide screen
        // this gives 1824 px.
        val width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Observa los eventos emitidos por el ViewModel para actualizar la UI del Diálogo.
     */
    private fun observeViewModel() {
        // Scoped to the view lifecycle, so a recreated view receives the latest event again and
        // restores the current page.
        viewModel.dialogEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is DialogOnboardingBundlesViewModel.DialogEvent.CloseDialog -> {
                    dismiss()
                }
                is DialogOnboardingBundlesViewModel.DialogEvent.UpdateContent -> {
                    updateDialogContent(event.page)
                }
            }
        }
    }

    /**
     * Actualiza los textos e indicadores del diálogo según la página actual.
     */
    private fun updateDialogContent(currentPage: Int) {
        // Actualiza el indicador de página
        binding.indicatorOnboardingBundles.setSelection(currentPage)

        // Actualiza textos según la página
        when (currentPage) {
            // The ViewModel only posts pages 0 to 2, so every posted page matches one of these
            // branches.
            0 -> {
                binding.btnPositiveDialog.text = getString(R.string.onboarding_btn_positive1)
                binding.btnNegativeDialog.text = getString(R.string.onboarding_btn_negative1)
                binding.txtTitleDialog.text = getString(R.string.onboarding_bundles_title1)
                binding.txtDescriptionDialog.text = getString(R.string.onboarding_bundles_description1)
            }
            1 -> {
                binding.btnPositiveDialog.text = getString(R.string.onboarding_btn_positive2)
                binding.btnNegativeDialog.text = getString(R.string.onboarding_btn_negative2)
                binding.txtTitleDialog.text = getString(R.string.onboarding_bundles_title2)
                binding.txtDescriptionDialog.text = getString(R.string.onboarding_bundles_description2)
            }
            2 -> {
                binding.btnPositiveDialog.text = getString(R.string.onboarding_btn_positive3)
                binding.btnNegativeDialog.text = getString(R.string.onboarding_btn_negative3)
                binding.txtTitleDialog.text = getString(R.string.onboarding_bundles_title3)
                binding.txtDescriptionDialog.text = getString(R.string.onboarding_bundles_description3)
            }
        }
    }
}
