/*
 * Shows the cancellation landing for a single pack. It reads a PackModel from the intent and
 * pushes that pack's CancelLanding texts, or string-resource defaults, into
 * PackCancellationViewModel. The data-bound layout displays those texts, while the image is loaded
 * straight into the binding with Picasso. onCreate order matters: setupUi needs both the binding
 * and packModel, so the binding is created and the intent extras are read before it runs. Tapping
 * the legal text opens a browser, but only for Disney-group packs.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window

import androidx.databinding.DataBindingUtil

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityPackCancellationBinding
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.squareup.picasso.Picasso

import org.koin.androidx.viewmodel.ext.android.viewModel

class PackCancellationActivity : BaseActivity() {

    private val viewModel: PackCancellationViewModel by viewModel()

    private var packModel: PackModel? = null
    private var viewDataBinding: ActivityPackCancellationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate because requestFeature must be called before any content is
        // set; calling it later throws.
        setupTransitionAnimations()
        super.onCreate(savedInstanceState)
        initBaseView()
        initActionbar()
        getIntentExtras()
        setupUi()
        initListeners()
    }

    private fun setupTransitionAnimations() {
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // The container transform morphs this root view, so the launching screen's shared element
        // has to carry the same transition name.
        findViewById<View>(android.R.id.content).transitionName = "shared_element_container"
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 900
        }
        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            // A zero return duration means going back shows no morph animation.
            duration = 0
        }
    }

    private fun initBaseView() {
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pack_cancellation)
        viewDataBinding?.viewmodel = viewModel
        // Without a lifecycle owner, the binding would not observe the view model's LiveData, and
        // the texts would never show.
        viewDataBinding?.lifecycleOwner = this
    }

    private fun initActionbar() {
        setSupportActionBar(viewDataBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
    }

    private fun getIntentExtras() {
        // If the bundle or the parcelable is missing, packModel stays null, and both setupUi and
        // the legal link then do nothing.
        val bundle = intent.getBundleExtra("BundlePack")
        packModel = bundle?.getParcelable("packModel")
    }

    private fun setupUi() {
        viewDataBinding?.let { view ->
            packModel?.let { pack ->
                val toolbarTitle = getString(R.string.email_pack_name, pack.name)
                viewModel.setToolbarTitle(toolbarTitle)

                // The image loads only when imgUri is non-null; otherwise mainImage keeps whatever
                // the layout gives it.
                pack.cancelLanding?.imgUri?.let { imgUrl ->
                    Picasso.get().load(imgUrl).into(view.mainImage)
                }

                // The fallback applies only to null: an empty title from the JSON is shown as an
                // empty string. A pack whose cancelLanding is null gets the resource defaults for
                // title, subtitle and phone, and no image.
                val title: String = pack.cancelLanding?.title ?: getString(R.string.landing_cancel_subscription_title)
                viewModel.setScreenTitle(title)

                val subtitle: String = pack.cancelLanding?.subtitle ?: getString(R.string.landing_cancel_subscription_subtitle)
                viewModel.setScreenSubtitle(subtitle)

                val phone: String = pack.cancelLanding?.phone ?: getString(R.string.landing_cancel_subscription_phone)
                viewModel.setScreenPhone(phone)
            }
        }
    }

    private fun initListeners() {
        viewDataBinding?.textViewLegal?.setOnClickListener {
            openLegalUrl(this, it)
        }
    }

    private fun openLegalUrl(activity: PackCancellationActivity, view: View) {
        packModel?.let {
            // For packs outside the Disney group, the tap is consumed and does nothing.
            if (!it.isDisneyGroup()) return

            // Falls back to FlowURL.midaRixURL when the config has no flow URL or legal URL.
            val url = ConfigManager
                .getConfig()
                .flowUrl
                ?.legalUrl ?: FlowURL.midaRixURL
            // The URL is the configured flowUrl.legalUrl when present; otherwise it is
            // FlowURL.midaRixURL.
            Utils.runWithBrowser(activity, url)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Treats the toolbar's up arrow as back, and returns true to mark the item as handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
