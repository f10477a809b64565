/*
 * A view holder that only wraps the given view, with no fields or binding of its own.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DummyViewHolder extends RecyclerView.ViewHolder
{
	public DummyViewHolder(View view)
	{
		super(view);
	}
}
