package ar.com.valrorel.playback.content.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding for episodes_new_cast_tab_seasons_layout, the seasons part of the cast episodes screen. */
public abstract class EpisodesNewCastTabSeasonsLayoutBinding extends ViewDataBinding {
  protected EpisodesNewCastTabSeasonsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
