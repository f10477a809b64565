/*
 * Collects user feedback in three steps. Tapping a rating option in ratesContainer highlights it
 * and reveals the option selector. Picking an entry from the single-choice dialog reveals the
 * comment field and the send button. Send passes the comment, the last painted rating label and
 * the chosen option to the view model, and the feedbackSentLiveData observer then shows a dialog
 * that finishes the activity. lastPaintedLayout, lastCheckedText, selectedRadioItem and
 * dialogDisplayed carry the selection state between these listeners.
 */
package ar.com.midarix.attv.android.myminerva

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityFeedbackBinding
import ar.com.midarix.attv.android.myminerva.extensions.showKeyboard
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackActivity : BaseActivity() {

    private val viewModel: FeedbackViewModel by viewModel()

    private lateinit var viewBinding: ActivityFeedbackBinding

    /**
     * Label text of the rating layout last handled by paintButton; it is sent as the rating when
     * the user taps send.
     */
    private var lastCheckedText: CharSequence = "Me encanta"
    /**
     * The single highlighted rating layout, or null; paintButton unpaints it before painting
     * another.
     */
    private var lastPaintedLayout: ConstraintLayout? = null
    /**
     * Index into the opinion_type array; -1 opens the single-choice dialog with no item checked.
     */
    var selectedRadioItem = -1
    /**
     * Stops a second dialog from opening, since the touch listener runs for every touch event of
     * one gesture.
     */
    private var dialogDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        analyticsScreenView = AnalyticsScreenView(this, "")

        actionBar?.setDisplayHomeAsUpEnabled(true)

        // With no key listener the field cannot be typed into and serves only as a tap target for
        // the option dialog.
        viewBinding.selectedAboutLayout.keyListener = null

        setupObservers()
        setupListeners()
        setupRateButtons()
    }

    private fun setupObservers() {
        // Any emission shows the dialog, whatever its value; accepting it closes the activity.
        viewModel.feedbackSentLiveData.observe(this) { sent ->
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.feedback_message_sent_title))
                .setMessage(getString(R.string.feedback_message_sent_message))
                .setPositiveButton(getString(R.string.accept)) { _, _ ->
                    finish()
                }
                .create()
                .show()
        }
    }

    private fun setupListeners() {
        viewBinding.feedbackComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables send only when the comment has a non-whitespace character, so "  " keeps
                // it disabled.
                viewBinding.btnSend.isEnabled = (s?.isNotEmpty() == true) && !s.isBlank()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The lambda returns postDelayed's Boolean, which is true when the runnable is queued, so
        // the touch is normally consumed; the click runs 100 ms after the keyboard is requested.
        viewBinding.feedbackComment.setOnTouchListener { v, event ->
            showKeyboard(this)
            Handler().postDelayed({
                viewBinding.feedbackComment.performClick()
            }, 100)
        }
        viewBinding.feedbackComment.setOnClickListener {
            // Scrolls to the bottom edge of the scroll view's last child, or to 0 when it has no
            // children.
            viewBinding.scrollView.smoothScrollTo(
                0,
                viewBinding.scrollView.getChildAt(viewBinding.scrollView.childCount - 1)?.bottom ?: 0
            )

            // Posting defers the focus request until after the scroll view's queued work.
            viewBinding.scrollView.post {
                viewBinding.feedbackComment.requestFocus()
            }
        }

        viewBinding.selectedAboutLayout.setOnTouchListener { _, _ ->
            showRadioButtonListDialog()
            // Returning false leaves the touch event unconsumed, so the field's own handling still
            // runs.
            false
        }

        viewBinding.btnSend.setOnClickListener {
            val comment = viewBinding.feedbackComment.text.toString()
            val lastSelectedText = lastCheckedText.toString()
            val selectedOption = viewBinding.txtSelectOption.text.toString()
            viewModel.saveInFirebase("feedback", comment, lastSelectedText, selectedOption)
            hideKeyboard(this)
        }

    }

    private fun showRadioButtonListDialog() {
        if (!dialogDisplayed) {
            dialogDisplayed = true

            val mainOptions = resources.getStringArray(R.array.opinion_type)

            val materialAlertDialogBuilder = AlertDialog.Builder(this)
            materialAlertDialogBuilder.setTitle(getString(R.string.select_option))
                .setSingleChoiceItems(
                    mainOptions, selectedRadioItem
                ) { dialogInterface, which ->
                    selectedRadioItem = which
                    // which is a position in mainOptions, so it indexes that same array.
                    viewBinding.txtSelectOption.text = mainOptions[selectedRadioItem]

                    dialogInterface.dismiss()

                    viewBinding.txtTellUsMore.setIsVisible(true)
                    viewBinding.textInputLayout.setIsVisible(true)
                    viewBinding.btnSend.setIsVisible(true)

                    // Cleared on both selection and cancel, so the dialog can be opened again.
                    dialogDisplayed = false
                }.setOnCancelListener {
                    dialogDisplayed = false
                }
                .show()
        }
    }

    private fun setupRateButtons() {
        for (i in 0 until viewBinding.ratesContainer.childCount) {
            val layout: ConstraintLayout =
                viewBinding.ratesContainer.getChildAt(i) as ConstraintLayout
            layout.setOnClickListener {
                viewBinding.contentSelectOption.setIsVisible(true)
                paintButton(layout, true)
            }
            (layout.getChildAt(0) as ImageView).isEnabled = false
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home arrow behaves like the back button.
            onBackPressed()
            return true
        }
        return false
    }

    private fun paintButton(btnLayout: ConstraintLayout, paint: Boolean) {
        hideKeyboard(this)
        viewBinding.feedbackComment.clearFocus()

        // Nulling the field before the recursive unpaint keeps that call from recursing again.
        lastPaintedLayout?.let {
            lastPaintedLayout = null
            paintButton(it, false)
        }

        if (paint) {
            lastPaintedLayout = btnLayout
        }

        val iconView = (btnLayout.getChildAt(0) as ImageView).apply {
            this.isEnabled = paint
        }
        val textView = (btnLayout.getChildAt(1) as TextView).apply {
            this.visibility = if (paint) View.VISIBLE else View.INVISIBLE
        }

        // This runs for both the unpaint and the paint call, and the outer call finishes last. If
        // A is painted and B is tapped, A's text is stored first and then B's, so the tapped label
        // wins.
        lastCheckedText = textView.text

    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard(this)
    }
}
