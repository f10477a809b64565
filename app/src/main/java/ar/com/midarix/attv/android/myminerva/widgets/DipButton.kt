/*
 * A compound button that inflates an icon, a label and a download progress ring into itself. It
 * takes their starting drawable, text and ring visibility from the view's XML attributes. After
 * that, callers change each child through setters that pass values straight to the bound views.
 * Every setter uses the binding created in the primary constructor, so none of them works before
 * construction finishes.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.DipButtonBinding

class DipButton : LinearLayout {

    private lateinit var bindingDipButton: DipButtonBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        bindingDipButton = DipButtonBinding.inflate(LayoutInflater.from(context), this, true)
        val imageView = bindingDipButton.imgDipButtons
        val textView = bindingDipButton.txtDipButtons
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DipButton)
        imageView.setImageDrawable(attributes.getDrawable(R.styleable.DipButton_dipIcon))
        textView.text = attributes.getString(R.styleable.DipButton_dipText)
        // The attribute is read as a raw integer and used directly as a View visibility, so it is
        // expected to hold VISIBLE, INVISIBLE or GONE. When the attribute is absent, the ring
        // defaults to GONE.
        bindingDipButton.ringDownloadDip.visibility = attributes.getInteger(R.styleable.DipButton_ringVisibility, View.GONE)
        // The TypedArray is recycled only after all three reads, because it must not be read once
        // recycled.
        attributes.recycle()
    }

    /**
     * This constructor first runs the primary one, so the binding exists before the tint is
     * applied.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        color: Int
    ) : this(context, attrs) {
        setImageColor(color)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a name
     * it does not know or a malformed hex value.
     */
    fun setImageColor(color: String) {
        bindingDipButton.imgDipButtons.setColorFilter(Color.parseColor(color))
    }

    fun setImageColor(color: Int) {
        bindingDipButton.imgDipButtons.setColorFilter(color)
    }

    fun setIcon(resId: Int) {
        bindingDipButton.imgDipButtons.setImageResource(resId)
    }

    fun setText(text: String) {
        bindingDipButton.txtDipButtons.text = text
    }

    /**
     * The value goes to TextView.setTextColor(Int), which takes a resolved colour value rather
     * than a resource id.
     */
    fun setTextColor(colorId: Int) {
        bindingDipButton.txtDipButtons.setTextColor(colorId)
    }

    fun setIconVisibility(visibilityType: Int) {
        bindingDipButton.imgDipButtons.visibility = visibilityType
    }

    fun setRingVisibility(visibilityType: Int) {
        bindingDipButton.ringDownloadDip.visibility = visibilityType
    }

    fun setRingProgress(progress: Int) {
        bindingDipButton.ringDownloadDip.progress = progress
    }

}
