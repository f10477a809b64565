package com.vallenex.android.itvfusion.devices.shared.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The ItemDecoration implementation that will add offset to item
 * <p/>
 * Offset can be provided via resource from constructor
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mItemOffset;

    /**
     * The offset is in pixels and is resolved once, so later resource changes are not picked up.
     */
    private ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //TODO: Add the "if" with column count
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        } else {
            outRect.set(mItemOffset, 0, mItemOffset, 0);

        }
    }
}
