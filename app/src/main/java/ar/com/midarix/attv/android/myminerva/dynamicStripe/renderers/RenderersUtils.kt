/*
 * Binds the cover views of a stripe item: progress bar, title and time-left text, parental-control
 * overlay, cover image, item size, poster rounding, and the REVIVÍ, TOP10, continue-watching and
 * temporality tags. Nearly every public binder first checks that the holder's binding is a
 * ContentCoverBinding and does nothing otherwise. Several paths read the
 * "CONTINUE_WATCHING_ENHANCED" feature flag. When it is on for a continue-watching stripe, views
 * come from the binding's nested include instead of the top-level cover views, and the item
 * container is made 180 scaled units taller. Tag sizes are picked from orientation, scaling, the
 * tablet check and screen width in pixels, then written as new RelativeLayout or ConstraintLayout
 * params.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe.renderers

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.ContentCoverBinding
import ar.com.midarix.attv.android.myminerva.dynamicStripe.ContentItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.DynamicStripeAdapter
import ar.com.midarix.attv.android.myminerva.dynamicStripe.HandlerStripeItemLayoutFactory
import ar.com.midarix.attv.android.myminerva.dynamicStripe.ProgressContentItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeConfig
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.extensions.isDeviceTablet
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoaderCallback
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageTransformation
import ar.com.midarix.attv.android.myminerva.models.OnClickAction
import ar.com.midarix.attv.android.myminerva.models.Orientation
import ar.com.midarix.attv.android.myminerva.models.PosterEffects
import ar.com.midarix.attv.android.myminerva.models.PosterScaling
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.view.ui.Padding

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

/**
 * Shows or hides the progress bar and its container. With the enhanced flag on, a
 * continue-watching stripe also makes slotCover visible and uses the include's bar and container.
 * Without the flag, the top-level ones are used and progress is written directly whenever the bar
 * is on. In both paths the container is visible only when the bar is on and progress is nonzero.
 */
fun setupBookmarkOrProgress(
    holder: DynamicStripeAdapter.StripeItemViewHolder,
    stripeConfig: StripeConfig,
    progressContentItem: ProgressContentItem
) {
    val isProgressBarOn = stripeConfig.progressBar.isOn()
    val progress = progressContentItem.getProgress()

    if (holder.binding is ContentCoverBinding) {
        val binding = holder.binding as ContentCoverBinding
        val isCWEnhancedEnabled = ConfigManager.isFeatureFlagEnabled("CONTINUE_WATCHING_ENHANCED")
        if (isCWEnhancedEnabled) {
            // Defaults to the top-level bar; continue-watching stripes swap in the include's bar
            // just below.
            var progressBarContentCover = binding.progressContentCover
            if (stripeConfig.isContinueWatching) {
                holder.binding.slotCover.visibility = View.VISIBLE
                progressBarContentCover = binding.include.progressContentCover
            }
            if (isProgressBarOn) {
                progressBarContentCover.setVisible(true)
                handleProgressBar(progress, progressBarContentCover)
            } else {
                progressBarContentCover.setVisible(false)
            }
            val progressContainerCover = if (stripeConfig.isContinueWatching) binding.include.progressContainerCover else binding.progressContainerCover
            // Example: bar on with progress 45 shows the container; bar on with progress 0 hides
            // it, as does bar off with any progress.
            progressContainerCover.setVisible(isProgressBarOn && progress != 0)
        } else {
            if (isProgressBarOn) {
                holder.binding.progressContentCover.progress = progress
            }
            holder.binding.progressContainerCover.setVisible(isProgressBarOn && progress != 0)
        }
    }
}

private fun updateProgressBar(progressBar: ProgressBar, progress: Int) {
    progressBar.progress = progress
}

/**
 * Forwards only nonzero bookmark positions to the bar.
 */
private fun handleProgressBar(bookmarkPosition: Int, progressBar: ProgressBar) {
    if (bookmarkPosition != 0) {
        updateProgressBar(progressBar, bookmarkPosition)
    }
}

/**
 * Writes the title to both the cover text and the enhanced title. The info line shows the season
 * and episode text when it is non-empty, and otherwise the time left from settingTimeLeft.
 */
fun setupTitle(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeItem: StripeItem) {
    if (holder.binding is ContentCoverBinding) {
        val txtContentCoverTitle = holder.binding.txtContentCoverTitle
        txtContentCoverTitle.text = stripeItem.title()
        BlurMaskFilter((txtContentCoverTitle.textSize)/10, BlurMaskFilter.Blur.SOLID)
        // Clearing the paint's mask filter makes a recycled view draw the title without any filter
        // left from earlier binds.
        holder.binding.txtContentCoverTitle.paint.maskFilter = null

        val context = holder.binding.root.context
        val tvDuration = holder.binding.include.durationOrEpisodeInfoTv
        holder.binding.include.titleEnhancedTv.text = stripeItem.title()
        if (stripeItem.getSeasonAndEpisodeTitle(context) != "") {
            tvDuration.text = stripeItem.getSeasonAndEpisodeTitle(context)
        } else {
            tvDuration.text = settingTimeLeft(stripeItem, context)
        }
    }
}

/**
 * A null time left counts as 0 seconds. Any value up to 60, including 0, gives the single-minute
 * string. Example: 45 gives cw_single_minute_left; 61 gives cw_time_left filled with
 * Utils.compoundDuration(61).
 */
private fun settingTimeLeft(item: StripeItem, context: Context): String {
    return item.getTimeLeft().let { timeLeft ->
        val durationSecond = timeLeft ?: 0
        val duration = Utils.compoundDuration(durationSecond)
        if (durationSecond <= 60) {
            context.getString(R.string.cw_single_minute_left)
        } else context.getString(R.string.cw_time_left, duration)
    }
}

fun setupContentItemParentalControl(holder: DynamicStripeAdapter.StripeItemViewHolder, contentItem: ContentItem) {
    setupParentalControl(holder, contentItem.isRestricted())
}

/**
 * The overlay and lock icon are shown or hidden together. Only the unrestricted case also clears
 * the cover's color filter and makes the cover visible. The restricted case leaves the image
 * untouched.
 */
private fun setupParentalControl(holder: DynamicStripeAdapter.StripeItemViewHolder, rating: Boolean) {
    if (holder.binding is ContentCoverBinding) {
        val restricted: Boolean = rating

        setVisibilityToViews(restricted, holder.binding.restrictedContentLayout, holder.binding.parentalControlLockImg)
        if (!restricted) {
            holder.binding.imgContentCover.colorFilter = null
            holder.binding.imgContentCover.visibility = View.VISIBLE
        }
    }
}

/**
 * Same as binding an unrestricted item.
 */
fun hideParentalControl(holder: DynamicStripeAdapter.StripeItemViewHolder) {
    setupParentalControl(holder, false)
}

/**
 * Resolves the image URL from the item using the stripe's orientation, image tags and home flag,
 * then uses the URL overload.
 */
fun setupImgCover(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig, contentItem: ContentItem, padding: Padding, imageLoader: ImageLoader) {
    setupImgCover(holder, stripeConfig, contentItem.getImageUrl(stripeConfig.orientation, stripeConfig.imageTags, stripeConfig.isHome), padding, imageLoader)
}

/**
 * The old drawable is cleared first, so a recycled holder does not show the previous cover while
 * the new one loads. The placeholder follows the orientation, there is no fade-in, and the padding
 * goes on the root view.
 */
fun setupImgCover(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig, imageUrl: String, padding: Padding, imageLoader: ImageLoader, isBanner: Boolean = false) {
    if (holder.binding is ContentCoverBinding) {
        holder.binding.imgContentCover.setImageDrawable(null)
        val imgContentCover = holder.binding.imgContentCover
        val txtContentCoverTitle = holder.binding.txtContentCoverTitle
        renderContentImageWithPlaceholder(imageUrl, imgContentCover, txtContentCoverTitle, getPlaceholderRes(stripeConfig.orientation), false, imageLoader, isBanner)
        holder.binding.root.setPadding(padding.start, padding.top, padding.end, padding.bottom)
    }
}

fun renderContentImageWithPlaceholder(
    imageURL: String,
    imageView: ImageView,
    titleTextView: TextView,
    placeHolderRes: Int,
    hasAlphaAnimation: Boolean,
    imageLoader: ImageLoader,
    isBanner: Boolean = false,
) {
    imageView.visibility = View.VISIBLE
    setupTitleWhileLoadingImage(titleTextView)
    val transformations = mutableListOf<ImageTransformation>()
    if (isBanner) transformations.add(ImageTransformation.RoundedCorners(16))
    imageLoader.load(
        imageView, imageURL, transformations, placeHolderRes, placeHolderRes,
        object : ImageLoaderCallback {
            override fun onSuccess() {
                titleTextView.visibility = View.GONE
                setupImgAnimationWhenLoadingSuccess(hasAlphaAnimation, imageView)
                imageView.contentDescription = titleTextView.text
            }
        })
}

/**
 * Loads a poster straight through Picasso with a rounded-corners transform; the default radius of
 * 0 gives square corners. On error, the placeholder is set again explicitly.
 */
fun renderPosterBottomSheet(
    imageURL: String,
    imageView: ImageView,
    placeHolderRes: Int,
    hasAlphaAnimation: Boolean,
    cornerRadius: Int = 0
) {
    imageView.visibility = View.VISIBLE
    Picasso.get().load(imageURL)
        .placeholder(placeHolderRes)
        .transform(RoundedCornersTransformation(cornerRadius, 0))
        .into(imageView, object : Callback {
            override fun onSuccess() {
                setupImgAnimationWhenLoadingSuccess(hasAlphaAnimation, imageView)
            }
            override fun onError(e: Exception?) {
                imageView.setImageResource(placeHolderRes)
            }
        })
}

/**
 * The fade runs from alpha 0.1 to 1.0 over 800 ms, and only when the caller asked for it.
 */
private fun setupImgAnimationWhenLoadingSuccess(hasAlphaAnimation: Boolean, imageView: ImageView) {
    if (hasAlphaAnimation) {
        val alphaAnimation = AlphaAnimation(0.1f, 1.0f)
        alphaAnimation.duration = 800
        imageView.startAnimation(alphaAnimation)
    }
}

/**
 * Resets color, visibility and typeface, so a recycled title starts each load in the same state.
 */
private fun setupTitleWhileLoadingImage(titleTextView: TextView) {
    titleTextView.setTextColor(ContextCompat.getColor(titleTextView.context, R.color.textColorPrimaryDark))
    titleTextView.visibility = View.VISIBLE
    titleTextView.typeface = Typeface.DEFAULT
}

/**
 * Exhaustive over Orientation: landscape, custom and 16:9 get the landscape placeholder; square
 * and portrait share the cover placeholder.
 */
fun getPlaceholderRes(orientation: Orientation): Int {
    return when (orientation) {
        Orientation.LANDSCAPE, Orientation.CUSTOM, Orientation.SIXTEEN_NINE -> R.drawable.ic_poster_default_landscape_dark
        Orientation.SQUARE, Orientation.PORTRAIT -> R.drawable.cover_placeholder
    }
}

/**
 * Takes the base size from the layout for the stripe's orientation at its scaling. Enhanced
 * continue-watching stripes add 180 × scaleMultiplier to the height. Example: a multiplier of 1.5
 * adds 270 to the base height.
 */
fun setupViewHolderLayoutParams(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig) {
    val itemLayout = HandlerStripeItemLayoutFactory.create(stripeConfig.orientation)
    val context = holder.itemView.context
    val itemContainerLayoutParams = itemLayout.getLayoutParams(context, stripeConfig.scaling)

    if (holder.binding is ContentCoverBinding) {
        holder.binding.itemContainer.apply {
            // The mutated params are assigned back to the view, so the new size is applied.
            layoutParams = layoutParams.apply {
                height = if(stripeConfig.isContinueWatching &&
                    ConfigManager.isFeatureFlagEnabled("CONTINUE_WATCHING_ENHANCED"))
                    itemContainerLayoutParams.height + (180 * stripeConfig.scaling.scaleMultiplier()).toInt()
                else itemContainerLayoutParams.height
                width = itemContainerLayoutParams.width
            }
        }
    }
}

/**
 * Gives the container the rounded background; its outline clips the children only when the effect
 * is ROUNDED.
 */
fun setupPosterEffectTopTen(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig) {
    if (holder.binding is ContentCoverBinding) {
        holder.binding.itemContainer.apply {
            setBackgroundResource(R.drawable.poster_rounded_bg)
            clipToOutline = stripeConfig.effects == PosterEffects.ROUNDED
        }
    }
}

/**
 * Same background and clipping rule as the TOP10 variant.
 */
fun setupPosterEffect(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig) {
    if (holder.binding is ContentCoverBinding) {
        holder.binding.itemContainer.apply {
            setBackgroundResource(R.drawable.poster_rounded_bg)
            clipToOutline = stripeConfig.effects == PosterEffects.ROUNDED
        }
    }
}

/**
 * Runs only when the stripe's otags contain "REVIVÍ". The size table is (height, width) in dp:
 * landscape MEDIUM and LARGE get 27×86; other landscape sizes and portrait SMALL and MEDIUM get
 * 21×67; portrait LARGE gets 27×86.
 */
fun renderRevivi(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig) {
    val binding = holder.binding
    if(binding is ContentCoverBinding && stripeConfig.imageTags.otags.contains("REVIVÍ")) {
        binding.rlTagRevivi.setVisible(stripeConfig.imageTags.otags.contains("REVIVÍ"))
        val (heightIcon, widthIcon) = if(stripeConfig.orientation == Orientation.LANDSCAPE) {
            when (stripeConfig.scaling) {
                PosterScaling.SMALL -> Pair(21, 67)
                PosterScaling.MEDIUM -> Pair(27, 86)
                PosterScaling.LARGE -> Pair(27, 86)
            }
        } else {
            when (stripeConfig.scaling) {
                PosterScaling.SMALL -> Pair(21, 67)
                PosterScaling.MEDIUM -> Pair(21, 67)
                PosterScaling.LARGE -> Pair(27, 86)
            }
        }
        // The sizes are converted from dp to pixels and passed width first, matching the w, h
        // order of setScalingTagRevivi.
        setScalingTagRevivi(binding.imgTagRevivi, binding.imgTagReviviShadow, Utils.convertDpToPixel(widthIcon).toInt(), Utils.convertDpToPixel(heightIcon).toInt())
    }
}

/**
 * Runs only for stripes tagged "TOP10". It sets the rounded background, picks the autosize range
 * and icon size from the scaling, sizes the tag views, and writes a "#" plus the 1-based position
 * as the ranking text.
 */
fun renderTagTopTen(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig, position: Int) {
    val binding = holder.binding
    if(binding is ContentCoverBinding && stripeConfig.imageTags.otags.contains("TOP10")) {
        setupPosterEffectTopTen(holder, stripeConfig)

        val context = binding.root.context
        val screenWidthPixel = getScreenWidthPixels(context)
        var heightIcon = 0
        var widthIcon = 0
        // These sizes go into the layout params without dp conversion. heightIcon is passed as w
        // and widthIcon as h.
        when (stripeConfig.scaling) {
            PosterScaling.SMALL -> {
                setAutoSizeFontText(binding.txtRankingPosition, 10, 12)
                heightIcon = 64
                widthIcon = 100
            }
            PosterScaling.MEDIUM -> {
                if (binding.root.context.isDeviceTablet()) {
                    // Example: a tablet 600 px wide gives 35 and 48; one 1200 px wide gives 80 and
                    // 125.
                    heightIcon = if (screenWidthPixel <= 600) 35 else 80
                    widthIcon = if (screenWidthPixel <= 600) 48 else 125
                    setAutoSizeFontText(binding.txtRankingPosition, 10, 18)
                } else {
                    heightIcon = if (screenWidthPixel <= 600) 50 else 80
                    widthIcon = if (screenWidthPixel <= 600) 70 else 125
                    setAutoSizeFontText(binding.txtRankingPosition, 10, 14)
                }
            }
            PosterScaling.LARGE -> {
                setAutoSizeFontText(binding.txtRankingPosition, 10, 17)
                heightIcon = 96
                widthIcon = 150
            }
        }
        setScalingTagTopTen(binding.rlTagTopTen, binding.imgTagTopTen, binding.imgShadowTagTopTen, binding.txtRankingPosition, heightIcon, widthIcon)
        val rootContext = holder.binding.root.context
        // The current size is read after the autosize range is set, and is converted from pixels
        // to scaled units.
        val textPositionSize = currentTextSize(rootContext, binding.txtRankingPosition)
        // Example: a text size of 14 sizes "#" at 12/14 ≈ 0.86 of the digits. Position 0 renders
        // as "#1".
        val stringCombineTxt = createFormattedText("#", (position + 1).toString(), (textPositionSize - 2), textPositionSize)

        binding.txtRankingPosition.text = stringCombineTxt

    }
}

/**
 * Divides the pixel size by scaledDensity. Example: 42 px at scaledDensity 3 gives 14.
 */
fun currentTextSize(context: Context, textView: TextView): Float {
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    return textView.textSize / scaledDensity
}

/**
 * Turns on uniform autosizing, then sets its range from min to max in dp with a step of 2.
 */
fun setAutoSizeFontText(textViewToAutoSizeText: TextView, minTextSize: Int, maxTextSize: Int) {
    TextViewCompat.setAutoSizeTextTypeWithDefaults(textViewToAutoSizeText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textViewToAutoSizeText, minTextSize,
        maxTextSize, 2, TypedValue.COMPLEX_UNIT_DIP)
}

/**
 * The first text gets a span scaled by firstTextSize / secondTextSize. The second text is scaled
 * by 1, so it keeps the view's own size.
 */
fun createFormattedText(firstText: String, secondText: String, firstTextSize: Float, secondTextSize: Float): SpannableStringBuilder {
    val combinedText = firstText + secondText
    val stringBuilder = SpannableStringBuilder(combinedText)
    stringBuilder.setSpan(RelativeSizeSpan(firstTextSize / secondTextSize), 0, firstText.length, 0)
    stringBuilder.setSpan(RelativeSizeSpan(secondTextSize / secondTextSize), firstText.length, combinedText.length, 0)
    return stringBuilder
}

/**
 * Raw pixel width, so the 600 thresholds in this file compare against pixels, not dp.
 */
private fun getScreenWidthPixels(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

/**
 * The play icon is shown only on continue-watching stripes whose click action is PLAY, and only
 * while the restricted overlay is not visible. It therefore depends on the parental-control
 * binding having run first.
 */
fun renderPlayIconCw(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig) {
    if (holder.binding is ContentCoverBinding) {
        if (stripeConfig.isContinueWatching) {
            when (stripeConfig.getOnClickValue) {
                OnClickAction.PLAY ->
                    holder.binding.imgIconPlayContent.setVisible(holder.binding.restrictedContentLayout.visibility != View.VISIBLE)
                else -> holder.binding.imgIconPlayContent.setVisible(false)
            }
        } else holder.binding.imgIconPlayContent.setVisible(false)
    }
}
/**
 * Runs only on continue-watching stripes: it applies the rounded background, then sizes the tag by
 * scaling (64×100, 80×125 or 96×150).
 */
fun renderTagContinueWatching(holder: DynamicStripeAdapter.StripeItemViewHolder, stripeConfig: StripeConfig) {
    if(holder.binding is ContentCoverBinding && stripeConfig.isContinueWatching) {
        setupPosterEffectTopTen(holder, stripeConfig)
        when (stripeConfig.scaling) {
            PosterScaling.SMALL -> setScalingTagContinueWatching(holder, 64, 100)
            PosterScaling.MEDIUM -> setScalingTagContinueWatching(holder, 80, 125)
            PosterScaling.LARGE -> setScalingTagContinueWatching(holder, 96, 150)
        }
    }
}

/**
 * Tag and shadow get the same size, with an end margin of 10 and a top margin of 20, in pixels.
 */
fun setScalingTagRevivi(imgTagRevivi: View, imgShadowTagRevivi: View, w: Int, h: Int) {
    val marginEnd = 10
    setScalingTag(imgTagRevivi, w, h, marginEnd, 20)
    setScalingTag(imgShadowTagRevivi, w, h, marginEnd, 20)
}

/**
 * Replaces the view's params with new RelativeLayout params aligned to the parent's end, dropping
 * any earlier rules or margins.
 */
fun setScalingTag(imageTag: View, width: Int, height: Int, marginEnd: Int, marginTop: Int) {
    val layoutParams = RelativeLayout.LayoutParams(width, height)
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
    layoutParams.marginEnd = marginEnd
    layoutParams.topMargin = marginTop
    imageTag.layoutParams = layoutParams
}

/**
 * Adds 180 × scaling to the current height each time it is called, so calling it twice on the same
 * params adds twice.
 */
fun setScalingSlotEnhanced(contentCover: ConstraintLayout, scaling: Float) {
    val layoutParams = contentCover.layoutParams
    layoutParams.height += (180 * scaling).toInt()
    contentCover.layoutParams = layoutParams
}

/**
 * Shows the tag container. The shadow gets the icon size plus an offset from
 * calculateShadowPosition. The icon and the ranking text share the same size, and none of the
 * three have margins.
 */
fun setScalingTagTopTen(rlTagTopTen: ViewGroup, imgTagTopTen: View, imgShadowTagTopTen: View, txtRankingPosition: View, w: Int, h: Int) {
    rlTagTopTen.visibility = View.VISIBLE
    val context = rlTagTopTen.context
    val (shadowTopTenIm, shadowTopTenCp) = calculateShadowPosition(context, w, h)
    setScalingTag(imgShadowTagTopTen, shadowTopTenIm, shadowTopTenCp, 0, 0)
    setScalingTag(imgTagTopTen, w, h, 0, 0)
    setScalingTag(txtRankingPosition, w, h, 0, 0)
}

/**
 * Gives the tag a wrap-content width and a fixed height, starting at the parent's start and
 * sitting above slotCover. The icon is a centered square of ivSize. The parent is cast to
 * ConstraintLayout, so any other parent type throws.
 */
fun setScalingTemporalityTag(rlTagTemporality: ViewGroup, ivIcon: View, heightScaling: Int, marginDp: Int, ivSize: Int, slotCover: FrameLayout) {
    val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, heightScaling)
    params.marginStart = Utils.convertDpToPx(marginDp)
    params.startToStart = ConstraintSet.PARENT_ID
    params.bottomToTop = slotCover.id
    rlTagTemporality.layoutParams = params

    val paramsIcon = ConstraintLayout.LayoutParams(ivSize, ivSize)
    paramsIcon.topToTop = ConstraintSet.PARENT_ID
    paramsIcon.bottomToBottom = ConstraintSet.PARENT_ID
    ivIcon.layoutParams = paramsIcon


    // The clone captures the parent's constraints, including the params just set. connect then
    // adds the dp margin to the bottom link, and applyTo writes the result back to the parent.
    val constraintSet = ConstraintSet()

    (rlTagTemporality.parent as ConstraintLayout).let {
        constraintSet.clone(it)
    }

    constraintSet.connect(rlTagTemporality.id, ConstraintSet.BOTTOM, slotCover.id, ConstraintSet.TOP, Utils.convertDpToPx(marginDp))
    (rlTagTemporality.parent as ConstraintLayout).let {
        constraintSet.applyTo(it)
    }
}


/**
 * The offset is 5 on tablets and 10 on phones for screens up to 600 px wide, and 15 on wider
 * screens. Example: a 1080 px phone with a 100×64 icon gives (115, 79).
 */
private fun calculateShadowPosition(context: Context, widthIcon: Int, heightIcon: Int): Pair<Int, Int> {
    val screenWidthPixels: Int = getScreenWidthPixels(context)
    val heightShadow = when (screenWidthPixels <= 600) {
        true -> if (context.isDeviceTablet()) 5 else 10
        else -> 15
    }

    return Pair(widthIcon + heightShadow, heightIcon + heightShadow)
}

/**
 * With the enhanced flag, only the include's tag is touched: it is visible when the
 * "CONTINUE_WATCHING" flag is on, and w and h are not used. Without it, the top-level tag is shown
 * at w×h, aligned to the parent's end.
 */
fun setScalingTagContinueWatching(holder: DynamicStripeAdapter.StripeItemViewHolder, w: Int, h: Int) {
    if(holder.binding is ContentCoverBinding) {
        if(ConfigManager.isFeatureFlagEnabled("CONTINUE_WATCHING_ENHANCED")) {
            val rlTagContinueWatching = holder.binding.include.rlTagContinueWatching
            rlTagContinueWatching.visibility = if(ConfigManager.isFeatureFlagEnabled("CONTINUE_WATCHING")) View.VISIBLE else View.GONE
        } else {
            holder.binding.rlTagContinueWatching.visibility = View.VISIBLE
            val layoutParams = RelativeLayout.LayoutParams(w, h)
            RelativeLayout.LayoutParams(w + 15, h + 15).addRule(RelativeLayout.ALIGN_PARENT_END)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            holder.binding.rlTagContinueWatching.layoutParams = layoutParams
        }
    }
}
