/*
 * A paging stripe in which the list snaps to one item per swipe and a dots view tracks the
 * position. Stripes styled to auto-advance move to the next item on a timer. One shared static
 * AutoAdvanceHandler keeps weak references to registered holders and sends each one a delayed
 * message every rotationFrequency seconds. Each message scrolls that holder's list forward by one
 * item and schedules the next. Touching the list stops its timer until the finger lifts or the
 * gesture is cancelled, and for wrapping stripes the first data presentation jumps near the middle
 * of the position range.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.MotionEvent;
import android.view.View;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.adapters.RecyclerAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.SuperheroItemAdapter;
import com.vallenex.android.itvfusion.devices.shared.views.RecyclerDotsView;
import com.vallenex.android.utils.async.Promise;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SuperheroStripeViewHolder extends StripeViewHolder implements RecyclerView.OnItemTouchListener, RecyclerAdapter.OnDataPresentedListener {

    private static final String TAG = "SuperheroStripeViewHolder";
    /**
     * Whether the list was visible at the previous timer tick; a stripe that has just become
     * visible waits one more tick before moving.
     */
    private boolean wasShown;
    private final RecyclerDotsView dotsView;

    public SuperheroStripeViewHolder(View itemView, int stripeType, String noContentText, Promise.Holder hopes) {
        super(itemView, stripeType, noContentText, hopes);

        dotsView = itemView.findViewById(R.id.stripe_dots_view);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setClipToPadding(false);
        // PagerSnapHelper settles the list on a single item after each fling or drag.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void bind(Stripe stripe, RecyclerAdapter<CommonInfo> adapter, int index) {
        // The base bind calls unbind first, so the override below has already removed the previous
        // touch listener and timer.
        super.bind(stripe, adapter, index);
        dotsView.attachToRecyclerView(recyclerView);
        adapter.setOnDataPresentedListener(this);
        // Only auto-advancing stripes get the touch listener and a timer.
        if (stripe.style.autoAdvance) {
            recyclerView.addOnItemTouchListener(this);
            AUTO_ADVANCE_HANDLER.add(this);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // Has no effect when the listener was never added, as for stripes without auto-advance.
        recyclerView.removeOnItemTouchListener(this);
        SuperheroItemAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setOnDataPresentedListener(null);
        }
        AUTO_ADVANCE_HANDLER.remove(this);
    }

    private SuperheroItemAdapter getAdapter() {
        // Assumes the bound adapter is a SuperheroItemAdapter, since any other adapter fails the
        // cast. Returns null when no adapter is set.
        return (SuperheroItemAdapter) recyclerView.getAdapter();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Down and move events stop this holder's timer, and up or cancel registers it again,
        // which restarts a full interval. Returning false leaves the gesture to the list.
        if (e.getAction() != MotionEvent.ACTION_UP && e.getAction() != MotionEvent.ACTION_CANCEL) {
            AUTO_ADVANCE_HANDLER.remove(this);
        } else {
            AUTO_ADVANCE_HANDLER.add(this);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDataPresented(ItvParentObject category, int index, int count) {
        // Only the delivery for index 0 of a wrapping stripe moves the list, and only when there
        // is more than one real item.
        if (stripe.style.wrap && index == 0) {
            SuperheroItemAdapter adapter = getAdapter();
            int realCount = adapter.getRealCount();
            if (realCount > 1) {
                // start near the middle of the wrapped range, aligned to the item count
                int position = Integer.MAX_VALUE / 2;
                // The start is rounded down to a multiple of min(9, realCount). For 4 real items,
                // 1073741823 drops to 1073741820, which is 4 × 268435455.
                int aim = Math.min(9, realCount);
                while (position % aim != 0) {
                    position--;
                }
                final int startPosition = position;
                // Deferred with post, so the scroll runs from the view's message queue rather than
                // inside the data callback.
                recyclerView.post(() -> recyclerView.scrollToPosition(startPosition));
            }
        }
    }

    /**
     * Runs on the looper of the thread that creates it, because the no-argument Handler
     * constructor binds to the current thread's looper.
     */
    public static class AutoAdvanceHandler extends Handler {

        static final int AUTO_ADVANCE = 0;
        /**
         * Weak references let registered holders be garbage-collected. Cleared entries are pruned
         * on each message and on resume.
         */
        private final Set<WeakReference<SuperheroStripeViewHolder>> holders = new HashSet<>();

        @Override
        public void handleMessage(Message msg) {
            // Only the registered holder that matches the message advances. A message for a holder
            // no longer in the set does nothing and is not rescheduled.
            if (msg.obj instanceof SuperheroStripeViewHolder) {
                final SuperheroStripeViewHolder ourobj = (SuperheroStripeViewHolder) msg.obj;
                Iterator<WeakReference<SuperheroStripeViewHolder>> iterator = holders.iterator();
                while (iterator.hasNext()) {
                    WeakReference<SuperheroStripeViewHolder> reference = iterator.next();
                    SuperheroStripeViewHolder holder = reference.get();
                    if (holder == null) {
                        iterator.remove();
                    } else if (holder == ourobj) {
                        advance(holder);
                    }
                }
            }
        }

        private void advance(SuperheroStripeViewHolder holder) {
            RecyclerView rv = holder.recyclerView;
            boolean isShown = rv.isShown();
            if (isShown) {
                if (holder.wasShown) {
                    logStripe("Scroll ", holder);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    // Targets the item after the first visible one. At the last item it returns
                    // without rescheduling, so auto-advance stops there.
                    int position = layoutManager.findFirstVisibleItemPosition() + 1;
                    if (position >= rv.getAdapter().getItemCount()) {
                        return;
                    }
                    rv.smoothScrollToPosition(position);
                } else {
                    logStripe("Scroll skipped for visible stripe ", holder);
                }
            } else {
                logStripe("Scroll skipped for hidden stripe ", holder);
            }
            // Recorded after the check, so a change from hidden to visible skips one tick. The
            // hidden tick sets false, the next visible tick is skipped and sets true, and the tick
            // after that scrolls.
            holder.wasShown = isShown;
            scheduleAutoAdvance(holder);
        }

        private void stopAutoAdvance(SuperheroStripeViewHolder holder) {
            logStripe("Stop auto advance for ", holder);
            removeMessages(AUTO_ADVANCE, holder);
        }

        private void scheduleAutoAdvance(SuperheroStripeViewHolder holder) {
            // Cancelling first keeps at most one pending message per holder.
            stopAutoAdvance(holder);
            // rotationFrequency is in seconds, so 5 gives 5000 ms. A null stripe or a rate that is
            // not positive schedules nothing.
            int rate = holder.stripe != null ? (int) TimeUnit.SECONDS.toMillis(holder.stripe.style.rotationFrequency) : 0;
            if (rate > 0) {
                logStripe("Start auto advance for ", holder);
                Message message = obtainMessage(AUTO_ADVANCE);
                message.obj = holder;
                sendMessageDelayed(message, rate);
            }
        }

        void add(SuperheroStripeViewHolder holder) {
            // Marked as shown so that the first tick after registering can scroll at once.
            holder.wasShown = true;
            holders.add(new WeakReference<>(holder));
            scheduleAutoAdvance(holder);
        }

        void remove(SuperheroStripeViewHolder holder) {
            Iterator<WeakReference<SuperheroStripeViewHolder>> iterator = holders.iterator();
            while (iterator.hasNext()) {
                WeakReference<SuperheroStripeViewHolder> reference = iterator.next();
                // Compares referents by identity and drops only the first match, then cancels that
                // holder's pending message.
                if (reference.get() == holder) {
                    iterator.remove();
                    break;
                }
            }
            stopAutoAdvance(holder);
        }

        public void pause() {
            // Cancels every pending tick but keeps the registrations, so resume can restart them
            // with full intervals.
            removeMessages(AUTO_ADVANCE);
        }

        public void resume() {
            Iterator<WeakReference<SuperheroStripeViewHolder>> iterator = holders.iterator();
            while (iterator.hasNext()) {
                WeakReference<SuperheroStripeViewHolder> reference = iterator.next();
                SuperheroStripeViewHolder holder = reference.get();
                if (holder == null) {
                    iterator.remove();
                } else {
                    scheduleAutoAdvance(holder);
                }
            }
        }

        public void clear() {
            // Unlike pause, this also forgets every holder, so a later resume schedules nothing.
            pause();
            holders.clear();
        }
    }

    public static final AutoAdvanceHandler AUTO_ADVANCE_HANDLER = new AutoAdvanceHandler();

    /**
     * The body is empty, so the handler's log calls have no effect.
     */
    static void logStripe(String s, StripeViewHolder holder) {
    }
}
