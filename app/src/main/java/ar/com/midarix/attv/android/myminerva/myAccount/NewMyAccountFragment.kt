/*
 * Shows the account screen: the stored email, an optional multi-account notice, links that open
 * account web pages in a browser, and a parental-control switch. onCreateView inflates the
 * binding, and onViewCreated then fills it and wires the listeners and observers. With no network,
 * the activity is finished, the user is routed to My Contents, and the switch is never wired. The
 * switch follows the activity-scoped ProfilesViewModel's parental flow, and its checked-change
 * listener is swapped depending on whether parental control is enabled. The rejectSwitch flag,
 * shared by the dialog callbacks and that listener, stops a switch that code turns back on from
 * being treated as a user activation.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogAction
import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogData
import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogFragment
import ar.com.midarix.attv.android.myminerva.componentsUi.generic.GenericDialogViewModel
import ar.com.midarix.attv.android.myminerva.databinding.FragmentNewMyAccountBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.DialogActivateParentalControlFragment
import ar.com.midarix.attv.android.myminerva.myAccount.settings.DialogConfigPinFragment
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.SnackBarManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.view.ui.CustomProgress
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import ar.com.midarix.attv.android.myminerva.viewmodel.ProfilesViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NewMyAccountFragment : Fragment() {

    /**
     * Assigned in onCreateView, and every other method reads it, so none of them may run before
     * the view exists.
     */
    lateinit var binding: FragmentNewMyAccountBinding

    private var parentalConfigWeb = false

    /**
     * A one-shot flag set just before code checks the switch. The next checked-change event with
     * isChecked true clears it and skips doActivatedPin(true) and its analytics event.
     */
    var rejectSwitch = false

    /**
     * Activity-scoped through Koin, so other fragments in the same activity that use
     * activityViewModel get this same instance and its state.
     */
    val viewModel: ProfilesViewModel by activityViewModel()
    /**
     * Also activity-scoped, so dialog results posted to this instance's action are observed here.
     */
    private val genericDialogViewModel: GenericDialogViewModel by activityViewModel()

    /**
     * Each redirect shows a spinner through this handler, and onResume hides it again when the
     * user comes back from the browser.
     */
    private val fullScreenProgressHandler =
        FullScreenProgressHandler(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewMyAccountBinding.inflate(inflater, container, false)
        // Lets data-binding expressions in the layout observe LiveData on the view's lifecycle
        // rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        Analytics.logScreenViewEvent(requireActivity(), "Mi_cuenta")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties the progress handler to the view lifecycle, so it is re-registered each time the
        // view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(fullScreenProgressHandler)
        binding.textEmail.text = Store.getString("email")
        // setupSwitch is skipped without network, but the alert, click listeners and observers are
        // still set up after finish() is requested.
        if (!NetworkConnectivityManager.isNetworkAvailable()) {
            notNetworkAction()
        } else {
            setupSwitch()
        }
        setupAlertNewMyAccount()
        setupClickListeners()
        setupObservers()

    }
    override fun onResume() {
        super.onResume()
        fullScreenProgressHandler.hideProgress()
    }

    private fun notNetworkAction() {
        activity?.finish()
        Router.goToMyContents(
            requireContext()
        )
    }

    private fun setupAlertNewMyAccount() {
        val flagMultipleFlowId =
            ConfigManager.isFeatureFlagEnabled("MULTIPLE_FLOWID")
        // The notice appears only when the user has two flow ids and the MULTIPLE_FLOWID flag is
        // on; otherwise it keeps its layout visibility.
        if (Utils.userHasTwoFlowId() && flagMultipleFlowId) {
            binding.alertNewMyAccount.apply {
                setCustomText(getString(R.string.alert_new_my_account, Utils.getAccountNumber()))
                setVisible(true)
            }
        }
    }

    private fun setupClickListeners() {
        binding.myPlanBtn.setOnClickListener {
            val baseUrl = "https://portal.example/productos-servicios?serviceId=xxxxxxxx&utm_source=flow&utm_medium=seccionppyss&utm_campaign=flowappppyss"
            val accountId = Store.getAccountId()
            // The serviceId placeholder is filled with the user's account id
            val urlFinal = baseUrl.replace("xxxxxxxx", accountId)
            Utils.runWithBrowser(requireActivity(), urlFinal)
        }

        binding.closeBtn.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.lastInvoiceContainer.setOnClickListener {
            Analytics.logAction(
                "Mi_Cuenta",
                "Mi_ultima_factura"
            )
            Analytics.logScreenViewEvent(requireActivity(), "Redireccion_Ultima_Factura")
            val customProgress = CustomProgress(
                animation = R.raw.spinner,
                message = getString(R.string.redirect_message)
            )
            fullScreenProgressHandler.showProgress(customProgress)
            // Falls back to FlowURL.midaRixURL when the config has no lastBill URL.
            Utils.runWithBrowser(
                requireContext(),
                ConfigManager.getConfig().flowUrl?.lastBill
                    ?: FlowURL.midaRixURL
            )
            fullScreenProgressHandler.hideProgress()
        }

        binding.settingsContainer.setOnClickListener {
            Analytics.logAction(
                "Mi_Cuenta",
                "Configuracion_cuenta"
            )
            val customProgress = CustomProgress(
                animation = R.raw.spinner,
                message = getString(R.string.redirect_message)
            )
            fullScreenProgressHandler.showProgress(customProgress)
            Analytics.logScreenViewEvent(
                requireActivity(),
                "Redireccion_Sitio_Gestion"
            )
            // The admin URL is passed to getFlowUrlWithFat as is, so it may be null; unlike the
            // invoice and delete links, there is no FlowURL fallback here.
            Utils.runWithBrowser(
                requireContext(),
                viewModel.getFlowUrlWithFat(ConfigManager.getConfig().flowUrl?.adminUrl)
            )
            fullScreenProgressHandler.hideProgress()
        }

        binding.deleteAccountBtn.setOnClickListener {
            Analytics.logAction(
                "Mi_Cuenta",
                "Dar_de_baja_mi_cuenta"
            )
            val customProgress = CustomProgress(
                animation = R.raw.spinner,
                message = getString(R.string.redirect_message)
            )
            fullScreenProgressHandler.showProgress(customProgress)
            // Falls back to FlowURL.midaRixURL when the config has no lowAccount URL.
            Utils.runWithBrowser(
                requireContext(),
                ConfigManager.getConfig().flowUrl?.lowAccount
                    ?: FlowURL.midaRixURL
            )
            fullScreenProgressHandler.hideProgress()
        }
    }

    private fun setupObservers() {
        // Whatever the value, doActivatedPin(null) is called first. The dialog is shown only for
        // true, and false is then passed to goToUpdatePin.
        viewModel.updatePin.observe(viewLifecycleOwner, {
            viewModel.doActivatedPin(null)
            val updateProfileDialog = GenericDialogFragment.newInstance(
                GenericDialogData(
                    getString(R.string.pin_remember),
                    getString(R.string.update_pin_in_account),
                    getString(R.string.update_pin),
                    getString(R.string.back),
                    type = "goto_site"
                )
            )
            if (it) {
                updateProfileDialog.show(parentFragmentManager, tag)
                viewModel.goToUpdatePin(false)
            }
        })

        viewModel.activatedPin.observe(viewLifecycleOwner, {
            // A null value means there is nothing to report. After either snackbar, the value is
            // set back through doActivatedPin(null).
            if (it != null) {
                if (it) {
                    SnackBarManager.showSuccessSnackBar(
                        SnackBarManager.SnackBarParams(
                            requireView(),
                            getString(R.string.parental_control_activated),
                            requireContext()
                        )
                    )
                } else {
                    SnackBarManager.showSuccessSnackBar(
                        SnackBarManager.SnackBarParams(
                            requireView(),
                            getString(R.string.parental_control_deactivated),
                            requireContext()
                        )
                    )
                }
                viewModel.doActivatedPin(null)
            }
        })

        genericDialogViewModel.action.observe(viewLifecycleOwner, {
            // Each action is a pair of the dialog type and the button pressed. Only "goto_site" is
            // handled, and any other type is ignored.
            val (type, action) = it
            when (type) {
                "goto_site" -> {
                    // Setting the flag before re-checking makes the checked-change listener
                    // swallow this programmatic check, so for every button the switch ends up on
                    // without a new activation.
                    rejectSwitch = true
                    binding.parentalControlSwitch.isChecked = true
                    when (action) {
                        GenericDialogAction.POSITIVE -> {
                            analyticsPositiveDoNotRememberPin()
                            goToConfigPinSite()
                        }

                        GenericDialogAction.NEGATIVE -> {
                            analyticsNegativeDoNotRememberPin()
                        }

                        GenericDialogAction.DISMISS -> {}
                    }
                }
            }
        })
    }

    private fun setupSwitch() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest re-runs this block for each parental value and installs a new listener
            // each time; null values leave the switch untouched.
            viewModel.parental.collectLatest { parental ->
                if (parental == null) return@collectLatest
                // The listener is removed first so that setting isChecked below does not trigger
                // the dialogs or analytics.
                binding.parentalControlSwitch.setOnCheckedChangeListener(null)
                // For example, enabled true with temporalAccess true leaves the switch off, and
                // enabled true with temporalAccess null turns it on.
                binding.parentalControlSwitch.isChecked =
                    parental.parentalControlEnable == true && parental.temporalAccess != true
                if (parental.parentalControlEnable == true) {
                    binding.parentalControlSwitch.setOnClickListener(null)
                    binding.parentalControlSwitch.setOnCheckedChangeListener { _, isChecked ->
                        if (!isChecked) {
                            // Turning the switch off does not deactivate anything directly; it
                            // opens the PIN dialog, whose callbacks decide what happens.
                            goToDialogParentalPIN()
                        } else {
                            // For example, after a negative result from the PIN dialog,
                            // rejectSwitch is true, so this branch only clears it and skips the
                            // activation.
                            if (!rejectSwitch) {
                                viewModel.doActivatedPin(true)
                                Analytics.logEvent(
                                    "My_Account",
                                    Pair("Action", "Active"),
                                    Pair("Item", "Parental_Control")
                                )
                            } else {
                                rejectSwitch = false
                            }
                            // Called on every re-check, whether the user did it or code did it
                            // through rejectSwitch.
                            viewModel.changeSwitch(false)
                        }
                    }
                } else {
                    // When parental control is not enabled, turning the switch on opens the
                    // config-pin dialog instead of changing state.
                    binding.parentalControlSwitch.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) showNewAlertDialogUi()
                    }
                }
            }
        }
    }

    private fun goToConfigPinSite() {
        fullScreenProgressHandler.showProgress(
            CustomProgress(
                animation = R.raw.spinner,
                message = getString(R.string.redirect_message),
            )
        )
        Utils.runWithBrowser(
            requireContext(),
            viewModel.getFlowUrlWithFat(ConfigManager.getConfig().flowUrl?.parentalControlUrl)
        )
        parentalConfigWeb = true
    }

    fun showNewAlertDialogUi() {

        // Turning the switch on here only opens the dialog, so it is reverted at once. In this
        // branch's listener, false does nothing, so this does not loop.
        binding.parentalControlSwitch.isChecked = false
        val newFragment = DialogConfigPinFragment.newInstance()
        // This callback reads the string and context from the dialog fragment, not from this
        // fragment.
        newFragment.setPositiveActionCallback {
            fullScreenProgressHandler.showProgress(
                CustomProgress(
                    animation = R.raw.spinner,
                    message = newFragment.getString(R.string.redirect_message),
                )
            )
            goToConfigPinAnalytics()
            Utils.runWithBrowser(
                newFragment.requireContext(),
                viewModel.getFlowUrlWithFat(ConfigManager.getConfig().flowUrl?.parentalControlUrl)
            )
            parentalConfigWeb = true
        }
        newFragment.setNegativeActionCallback {
            cancelConfigPinModalAnalytics()
        }
        newFragment.show(parentFragmentManager, tag)
    }

    fun goToDialogParentalPIN() {
        val newFragment = DialogActivateParentalControlFragment.newInstance()
        // When the user confirms, changeSwitch(true) is called and the switch stays off.
        newFragment.setPositiveActionCallback {
            viewModel.changeSwitch(true)
        }
        newFragment.setNegativeActionCallback {
            // When the user cancels, the switch is turned back on, and the flag keeps the listener
            // from treating this as a new activation.
            rejectSwitch = true
            binding.parentalControlSwitch.isChecked = true
        }
        newFragment.show(parentFragmentManager, tag)
    }

    private fun analyticsPositiveDoNotRememberPin() {
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Modal", "Olvidaste_PIN"),
            Pair("Action", "Modificar_PIN")
        )
    }

    private fun analyticsNegativeDoNotRememberPin() {
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Modal", "Olvidaste_PIN"),
            Pair("Action", "Volver")
        )
    }

    /**
     * Two separate events are logged, one tagged as Modal and one tagged as Action, with the same
     * value.
     */
    private fun goToConfigPinAnalytics() {
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Modal", "Ir_a_configuracion")
        )
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Action", "Ir_a_configuracion")
        )
    }

    private fun cancelConfigPinModalAnalytics() {
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Action", "Volver")
        )
    }
}
