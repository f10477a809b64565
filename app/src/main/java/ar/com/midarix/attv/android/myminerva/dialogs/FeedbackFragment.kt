/*
 * A dialog that asks the user to rate the app by tapping one of five face buttons, then shows
 * either a comment box or a Play Store prompt. A tap highlights the face through paintButton and
 * posts its view id to _selectedRatingId. The observer on that id switches the layout and stores
 * the matching rating text in lastCheckedText. Send and Play Store pass the comment and rating
 * text to the shared FeedbackViewModel, save the highlighted id in Store.feedbackState and
 * dismiss. Close, cancel and an outside or back cancel record "not now" instead.
 */
package ar.com.midarix.attv.android.myminerva.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.FragmentFeedbackBinding
import ar.com.midarix.attv.android.myminerva.extensions.setWidthPercent
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FeedbackFragment : DialogFragment() {

    companion object {
        const val WIDTH_PERCENT = 95
    }

    private lateinit var binding: FragmentFeedbackBinding
    /**
     * The one highlighted face; stays null until the first tap, so Send or Play Store then store
     * no rating.
     */
    private var lastPaintedItem: ConstraintLayout? = null
    private val viewModel: FeedbackViewModel by sharedViewModel()

    /**
     * Written with postValue, so the observer runs on the main thread after the click handler
     * returns.
     */
    private val _selectedRatingId = MutableLiveData<Int>()
    val selectedRatingId: LiveData<Int>
        get() = _selectedRatingId
    /**
     * Sent as the rating text if no face was tapped; the observer overwrites it on each tap.
     */
    private var lastCheckedText: CharSequence = "Me encanta"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner


        // Removes the dialog's title bar; the ?. skips this when no dialog exists.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        setupRateButtons()
        setRatingObserver()
        setCommentListener()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes the dialog from WIDTH_PERCENT once the view exists.
        setWidthPercent(WIDTH_PERCENT)
    }

    private fun setCommentListener() {
        binding.edittextFeedbackComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is enabled only for a comment with non-whitespace text, so "   " keeps it
                // disabled; its colour follows, but only while a context is attached.
                val enable = !s.isNullOrBlank()
                binding.textviewFeedbackSend.isEnabled = enable
                if (enable) context?.let { binding.textviewFeedbackSend.setTextColor(it.getColor(R.color.accent)) }
                else context?.let { binding.textviewFeedbackSend.setTextColor(it.getColor(R.color.disabled)) }
            }
        })
    }

    private fun setupRateButtons() {
        (0 until binding.layoutFaceIcons.childCount).map { index ->
            val childView = binding.layoutFaceIcons.getChildAt(index)
            val rateButton =
                (childView as ConstraintLayout)
            rateButton.setOnClickListener { it ->
                paintButton(
                        rateButton,
                        true
                )
                // The posted view id is the key that both the observer and getEquivalentRating
                // switch on.
                _selectedRatingId.postValue(rateButton.id)
            }
            (rateButton.getChildAt(0) as ImageView).isEnabled = false
        }

        binding.textviewFeedbackGotoPlaystore.setOnClickListener {
            sendRateToFirebase()
            context?.let {
                // The Play Store opens only when both a context and an activity are present; the
                // rating is saved and the dialog dismissed inside this block.
                activity?.let {activity->
                    Utils.goToPlaystore(it, activity.packageName)
                    lastPaintedItem?.apply { Store.feedbackState.setRating(this.id) }
                    dismiss()
                }
            }
        }

        binding.textviewFeedbackSend.setOnClickListener {
            sendRateToFirebase()
            lastPaintedItem?.apply { Store.feedbackState.setRating(this.id) }
            // Dismisses first, then shows the confirmation on the hosting activity rather than on
            // this fragment.
            dismiss()
            Utils.showDialogPositive(
                activity as Activity,
                getString(R.string.feedback_message_sent_message),
                getString(R.string.feedback_message_sent_title)
            )
        }

        binding.textviewFeedbackCloseDialog.setOnClickListener {
            // Close and cancel both record "not now" without sending anything.
            Store.feedbackState.setNotNow()
            dismiss()
        }
        binding.textviewFeedbackCancel.setOnClickListener {
            Store.feedbackState.setNotNow()
            dismiss()
        }
    }

    private fun sendRateToFirebase(){
        viewModel.saveInFirebase(
            "ratethisapp",
            binding.edittextFeedbackComment.text.toString(),
            lastCheckedText.toString()
        )
    }

    /**
     * Runs on back press or an outside touch, which bypass the buttons, so "not now" is recorded
     * here too.
     */
    override fun onCancel(dialog: DialogInterface) {
        Store.feedbackState.setNotNow()
        super.onCancel(dialog)
    }

    private fun setRatingObserver() {
        selectedRatingId.observe(viewLifecycleOwner, Observer<Int> { it ->
            when {
                // Angry, sad and poker faces get the comment layout; happy and satisfied faces get
                // the Play Store layout; any other id leaves the layout unchanged.
                it == R.id.layout_angry_face -> setBadRatingLayout()
                it == R.id.layout_sad_face -> setBadRatingLayout()
                it == R.id.layout_poker_face -> setBadRatingLayout()
                it == R.id.layout_happy_face -> setGoodRatingLayout()
                it == R.id.layout_satisfied_face -> setGoodRatingLayout()
            }
            // Updated for every id, so an unknown id sets the text to an empty string.
            lastCheckedText = getEquivalentRating(it)
        })
    }

    /**
     * Maps the five faces in order to rate_message_1 through rate_message_5.
     */
    private fun getEquivalentRating(button: Int): String {
        return when (button) {
            (R.id.layout_angry_face) -> getString(R.string.rate_message_1)
            (R.id.layout_sad_face) -> getString(R.string.rate_message_2)
            (R.id.layout_poker_face) -> getString(R.string.rate_message_3)
            (R.id.layout_happy_face) -> getString(R.string.rate_message_4)
            (R.id.layout_satisfied_face) -> getString(R.string.rate_message_5)
            else -> ""
        }
    }

    /**
     * The recursive call un-highlights the previous face, and clearing lastPaintedItem first stops
     * it from recursing again. For example, tapping sad after angry disables the angry icon, then
     * records and enables sad; tapping the same face twice disables it and enables it again.
     */
    private fun paintButton(item: ConstraintLayout, paint: Boolean) {
        if (lastPaintedItem != null) {
            val last = lastPaintedItem
            lastPaintedItem = null
            paintButton(last!!, false)
        }
        if (paint) {
            lastPaintedItem = item
        }
        (item.getChildAt(0) as ImageView).isEnabled = paint
    }

    /**
     * Hides the comment box and Send, and shows Cancel, the Play Store link and its prompt.
     */
    private fun setGoodRatingLayout() {
        binding.textviewFeedbackCloseDialog.visibility = View.GONE
        binding.textviewSubtitleFeedback.visibility = View.GONE
        binding.layoutFeedbackCommentBox.visibility = View.GONE
        binding.textviewFeedbackSend.visibility = View.GONE
        binding.textviewFeedbackHelpUsImprove.visibility = View.GONE

        binding.textviewFeedbackCancel.visibility = View.VISIBLE
        binding.textviewFeedbackGotoPlaystore.visibility = View.VISIBLE
        binding.textviewFeedbackRequestingComment.visibility = View.VISIBLE
    }

    /**
     * The reverse of setGoodRatingLayout: it shows the comment box, Send and the help-us-improve
     * text, and hides the Play Store views.
     */
    private fun setBadRatingLayout() {
        binding.textviewFeedbackCloseDialog.visibility = View.GONE
        binding.textviewSubtitleFeedback.visibility = View.GONE
        binding.textviewFeedbackGotoPlaystore.visibility = View.GONE
        binding.textviewFeedbackRequestingComment.visibility = View.GONE

        binding.textviewFeedbackCancel.visibility = View.VISIBLE
        binding.layoutFeedbackCommentBox.visibility = View.VISIBLE
        binding.textviewFeedbackSend.visibility = View.VISIBLE
        binding.textviewFeedbackHelpUsImprove.visibility = View.VISIBLE
    }
}
