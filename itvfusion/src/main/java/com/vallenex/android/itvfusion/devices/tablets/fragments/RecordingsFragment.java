package com.vallenex.android.itvfusion.devices.tablets.fragments;

/**
 * The recordings screen on tablets: the whole list at once, sorted as the recordings root says
 * (the phone shows the same list after its sort choice).
 */
public class RecordingsFragment extends com.vallenex.android.itvfusion.devices.phones.fragments.RecordingsFragment {
}
