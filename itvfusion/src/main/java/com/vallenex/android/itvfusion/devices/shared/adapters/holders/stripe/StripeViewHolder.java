/*
 * Base holder for one stripe row. It binds a category's paging promise to a horizontal list and
 * switches between the list, a delayed loading indicator and a no-content message. bind first
 * unbinds, then subscribes one recurring callback to the category's promise, and swaps in the
 * adapter only when it differs. While the promise is running the list is hidden and the holder
 * posts itself on the loading view; run shows the indicator only if loading is still running after
 * the delay. Every arrival or error reaches updateVisibility, which subclasses extend, and unbind
 * unsubscribes and cancels the pending indicator.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.adapters.RecyclerAdapter;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.utils.async.Promise;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class StripeViewHolder extends RecyclerView.ViewHolder implements Runnable {
    private static final String TAG = "StripeViewHolder";
    /**
     * One second, so loads that finish sooner never show the indicator.
     */
    private static final long LOADING_INDICATOR_DELAY = TimeUnit.SECONDS.toMillis(1);

    public final RecyclerView recyclerView;
    private final View loading;
    final TextView errorTextView;
    /**
     * Created once per holder, so the same instance can be subscribed and unsubscribed across
     * binds.
     */
    private final Promise.Callback<List<CommonInfo>> visibilityCallback;
    final Context context;
    Stripe stripe;
    private final Promise.Holder hopes;
    /**
     * The promise currently subscribed to. It is null while unbound, which also turns run into a
     * no-op.
     */
    private Promise<List<CommonInfo>> visibilityPromise;

    public StripeViewHolder(View itemView, int stripeType, String noContentText, Promise.Holder hopes) {
        super(itemView);
        this.hopes = hopes;
        context = itemView.getContext();
        FrameLayout stripeContainer = itemView.findViewById(R.id.stripe_container);
        recyclerView = itemView.findViewById(R.id.stripe_recycler_view);
        errorTextView = itemView.findViewById(R.id.stripe_no_results);
        errorTextView.setText(noContentText);
        loading = itemView.findViewById(R.id.stripe_loading_indicator);
        visibilityCallback = makeCallback();

        ViewGroup.LayoutParams lp = stripeContainer.getLayoutParams();
        // The container height depends only on the stripe type, which is fixed for the holder's
        // lifetime.
        lp.height = AppUtils.getStripeHeight(context, stripeType);
        stripeContainer.setLayoutParams(lp);
    }

    public void bind(Stripe stripe, RecyclerAdapter<CommonInfo> adapter, final int index) {
        // Dropping the previous subscription first keeps a recycled holder from reacting to its
        // old category.
        unbind();
        final ItvParentObject category = stripe.category;
        this.stripe = stripe;
        subscribe(category.getPagingPromise());
        // Tags, adapter and top margin are set only when the adapter changes, so rebinding the
        // same adapter keeps them as they are.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setTag(R.id.vod_subcategory, category);
            recyclerView.setTag(R.id.index, index);
            recyclerView.setAdapter(adapter);
            int superHeroTopOffset = 0;
            // Superhero stripes after the first get a top margin, while index 0 and other styles
            // get 0.
            if (stripe.style.isSuperhero() && index > 0) {
                superHeroTopOffset = (int) recyclerView.getResources().getDimension(R.dimen.stripe_see_all_margin_top);
            }
            // reset margin of recycler view
            ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(0, superHeroTopOffset, 0, 0);
        }
    }

    public void unbind() {
        if (visibilityPromise != null) {
            visibilityPromise.unsubscribe(visibilityCallback);
            visibilityPromise = null;
        }
        stopLoading();
    }

    private void subscribe(@NonNull PagerPromise<List<CommonInfo>> promise) {
        visibilityPromise = promise;
        promise.subscribeRecurring(visibilityCallback);
        // While loading, the list is hidden but keeps its space, and nothing else shows until the
        // delayed run fires.
        if (promise.isRunning()) {
            loading.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            loading.postDelayed(this, LOADING_INDICATOR_DELAY);
        }
    }

    private void stopLoading() {
        // Removes the pending delayed run, so the indicator cannot appear after loading stopped or
        // the holder was unbound.
        loading.removeCallbacks(this);
        loading.setVisibility(View.GONE);
    }

    private Promise.Callback<List<CommonInfo>> makeCallback() {
        return new Promise.UICallback<List<CommonInfo>>(hopes.getFragile()) {
            @Override
            protected void onArrival(@Nullable List<CommonInfo> items) {
                updateVisibility(items);
            }

            @Override
            protected void onError(@NonNull Exception e) {
                // Errors are treated like an empty result, so the no-content message appears.
                updateVisibility(Collections.emptyList());
            }

            private void updateVisibility(List<CommonInfo> items) {
                // The call is qualified because an unqualified call would resolve to this inner
                // method and call itself.
                StripeViewHolder.this.updateVisibility(items);
            }
        };
    }

    void updateVisibility(List<CommonInfo> items) {
        stopLoading();
        if (items.isEmpty()) {
            // INVISIBLE keeps the list's height, so the row does not collapse when empty.
            recyclerView.setVisibility(View.INVISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void run() {
        // Rechecks the promise, because it may have finished or been unbound during the delay.
        if (visibilityPromise != null && visibilityPromise.isRunning()) {
            loading.setVisibility(View.VISIBLE);
        }
    }
}
