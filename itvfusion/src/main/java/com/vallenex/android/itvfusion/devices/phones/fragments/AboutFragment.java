/*
 * Phone About screen. Building the view is handed entirely to AppUtils, which gets the parent
 * object (a pair of strings) and the inherited branding manager.
 */
package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;

public class AboutFragment extends SharedFragment<Pair<String, String>> {


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return AppUtils.getAboutFragmentView(inflater, container, getParentObject(), brandingDataManager);
	}

	@Override
	public ItvFragmentType getType() {
		return ItvFragmentType.ABOUT;
	}

	/**
	 * onCreateView builds the whole view, so this fragment supplies no separate title or content
	 * view.
	 */
	@Override
	protected View getTitleView(ViewGroup viewGroup) {
		return null;
	}

	@Override
	protected View getContentView(ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void refresh() {
		//not implemented in phones
	}
}
