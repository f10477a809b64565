/*
 * Draws one dot per adapter item of a followed RecyclerView, white for the first completely
 * visible item and gray for the rest. Attaching hooks a scroll listener and an adapter data
 * observer that both call update, which refreshes the item count and the selected position and
 * then invalidates. onDraw reads only those two fields, so the dots change only after update runs.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per item of a paging RecyclerView, with the dot of the item in view
 * highlighted.
 */
public class RecyclerDotsView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView mRecyclerView;
    private int mCount;
    private int mSelected;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            update();
        }
    };

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public RecyclerDotsView(Context context) {
        super(context);
    }

    public RecyclerDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the given list; a list bound before is let go. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            if (mRecyclerView.getAdapter() != null) {
                try {
                    mRecyclerView.getAdapter().unregisterAdapterDataObserver(mDataObserver);
                } catch (IllegalStateException ignored) {
                    // it was not registered
                }
            }
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().registerAdapterDataObserver(mDataObserver);
            }
        }
        // Runs even for a null list, so the count drops to 0 and the dots are cleared.
        update();
    }

    private void update() {
        // With no list or no adapter the count is 0, so onDraw draws nothing.
        mCount = mRecyclerView != null && mRecyclerView.getAdapter() != null ? mRecyclerView.getAdapter().getItemCount() : 0;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final int first = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            // NO_POSITION comes back when no item is completely visible, e.g. midway through a
            // swipe; the previous selection is then kept rather than reset.
            if (first != RecyclerView.NO_POSITION) {
                mSelected = first;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or one item draws no dots at all.
        if (mCount <= 1) {
            return;
        }
        // Dot centers are four radii apart and the row is centered. With a height of 40, the
        // radius is 10 and the step is 40. For a width of 400 and 3 items, x starts at (400 - 80)
        // / 2 = 160, so the dots sit at 160, 200 and 240.
        final float radius = getHeight() / 4f;
        final float step = radius * 4;
        float x = (getWidth() - step * (mCount - 1)) / 2f;
        final float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, y, radius, mPaint);
            x += step;
        }
    }
}
