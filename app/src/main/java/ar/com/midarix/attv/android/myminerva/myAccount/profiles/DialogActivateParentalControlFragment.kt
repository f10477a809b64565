/*
 * A dialog that asks for a four-digit PIN and compares it with the PIN of the stored login model's
 * last selected account. On a match it clears the lock marker, tells the shared ProfilesViewModel
 * the PIN step is done, runs the caller's positive callback and closes. Callers create it with
 * newInstance and swap in callbacks through the setters; the window width comes from the margin
 * argument in onStart. Wrong entries are counted per instance, and from the third one a
 * process-level marker in Store sends the user to PIN update. Cancel, exit and a system cancel all
 * run the negative callback.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.profiles

import android.content.DialogInterface
import android.os.Bundle
import android.os.Process
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import ar.com.midarix.attv.android.myminerva.databinding.FragmentDialogActivateParentalControlBinding
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.ProfilesViewModel

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class DialogActivateParentalControlFragment : DialogFragment() {
    private lateinit var binding: FragmentDialogActivateParentalControlBinding
    private val viewModel: ProfilesViewModel by activityViewModel()
    /**
     * Both defaults only dismiss; the listeners read these fields at click time, so a callback set
     * through the setters after creation is still the one that runs.
     */
    private var positiveButtonCallback: () -> Unit = { dismiss() }
    private var negativeButtonCallback: () -> Unit = { dismiss() }
    private var counter: Int = 0


    companion object {

        const val GOTO_SITE = "goto_site"
        private const val MARGIN_END_START = 25
        private const val MARGIN_DIALOG = "marginDialog"

        /**
         * The margin goes into the arguments so it is kept when the fragment is recreated; it is
         * subtracted from a pixel width, so it acts as pixels per side.
         */
        fun newInstance(marginEndStart: Int = MARGIN_END_START) =
            DialogActivateParentalControlFragment().apply {
                arguments = Bundle().apply {
                    putInt(MARGIN_DIALOG, marginEndStart)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentDialogActivateParentalControlBinding.inflate(inflater, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onStart() {
        dialog?.let { dialog ->
            dialog.window?.attributes?.let { lp ->
                val height = lp.height
                arguments?.let { argument ->
                    val margin = argument.getInt(MARGIN_DIALOG) * 2
                    dialog.window?.setLayout(resources.displayMetrics.widthPixels - margin, height)
                }
            }
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    private fun setListeners() {

        // Analytics is logged after positiveDialog, which may already have dismissed the dialog.
        binding.btnSuccess.setOnClickListener {
            positiveDialog()
            analyticsPositiveAction()
        }

        binding.btnCancel.setOnClickListener {
            analyticsNegativeAction()
            negativeButtonCallback()
            // The dismiss runs after the callback, so the dialog closes even when a caller's
            // callback does not dismiss it.
            dismiss()
        }

        // Exit behaves like cancel but logs no analytics event.
        binding.btnExit.setOnClickListener {
            negativeButtonCallback()
            dismiss()

        }

        binding.txtPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only at exactly four characters, so 3 or 5 disable it.
                // Each edit also clears the error left by a wrong PIN.
                val enable = binding.txtPin.text?.length == 4
                binding.btnSuccess.isEnabled = enable
                binding.txtPinLayout.isErrorEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * A back press or outside touch also runs the negative callback, so callers see it the same
     * way as the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        negativeButtonCallback()
        dismiss()
    }

    fun setNegativeActionCallback(action: () -> Unit) {
        negativeButtonCallback = action
    }

    fun setPositiveActionCallback(action: () -> Unit) {
        positiveButtonCallback = action
    }

    /**
     * Only the right PIN runs the positive callback. The counter lives in this instance, so a new
     * dialog starts again at zero.
     */
    private fun positiveDialog() {
        val pin = binding.txtPin.text.toString()
        // The comparison is an exact string match, so surrounding spaces or a different length
        // fail.
        val isValidatePin =
            pin == Store.getStoredLoginModelOrDefault().lastSelectedAccount.pin
        if (!isValidatePin) {
            // With the test counter > 2, entries one and two only show the error, and the third
            // wrong entry stores the pid.
            counter++
            binding.txtPinLayout.isErrorEnabled = true
            binding.txtPinLayout.error = "Por favor, verificá tu PIN."
            // More than two wrong attempts mark this process as locked
            if (counter > 2) Store.putInt("process_id", Process.myPid())
        } else {
            // A correct PIN removes the marker before the final check runs.
            Store.remove("process_id")
            viewModel.doActivatedPin(false)
            positiveButtonCallback()
            dismiss()
        }

        // The check runs after every attempt. Because the marker is keyed by process id and not by
        // this instance, a marker stored by an earlier dialog in the same process redirects on the
        // next wrong entry, even while counter is 1.
        val pid = Store.getInt("process_id")
        if (pid == Process.myPid()) {
            Utils.hideKeyboard(binding.root)
            viewModel.goToUpdatePin(true)
            dismiss()
        }
    }

    /**
     * Both events name the same modal and differ only in the Action value, Confirmar or Cancelar.
     */
    private fun analyticsPositiveAction() {
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Modal", "Desactivar_Control_Parental"),
            Pair("Action", "Confirmar")
        )
    }

    private fun analyticsNegativeAction() {
        Analytics.logEvent(
            "Mi_perfil",
            Pair("Modal", "Desactivar_Control_Parental"),
            Pair("Action", "Cancelar")
        )
    }
}
