/*
 * Abstract data binding that holds final, non-null handles to the views of the cast episodes
 * screen, including the nested seasons layout as its own binding. A concrete subclass finds the
 * views and passes them through the constructor, which stores each one once. Nothing in this class
 * binds data or reacts to changes; it only exposes the views to the code that drives the screen.
 */
package ar.com.valrorel.playback.content.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding for fragment_new_cast_episodes: the cast episodes screen's views and its seasons layout. */
public abstract class FragmentNewCastEpisodesBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glFragmentNewCastEpisodesHeader;

  /**
   * The included seasons layout is exposed as its binding, not as a view, so its inner views are
   * reached through that binding.
   */
  @NonNull
  public final EpisodesNewCastTabSeasonsLayoutBinding iFragmentNewCastEpisodesSeasonsLayout;

  @NonNull
  public final ImageView ivFragmentNewCastEpisodesBackButton;

  @NonNull
  public final ImageView ivFragmentNewCastEpisodesTitle;

  @NonNull
  public final RecyclerView rvFragmentNewCastEpisodes;

  @NonNull
  public final TextView tvFragmentNewCastEpisodesTitleTab;

  @NonNull
  public final View vlFragmentNewCastEpisodesLine;

  /**
   * Receives every view already found by the subclass. The binding component, root and local field
   * count go straight to ViewDataBinding.
   */
  protected FragmentNewCastEpisodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline glFragmentNewCastEpisodesHeader,
      EpisodesNewCastTabSeasonsLayoutBinding iFragmentNewCastEpisodesSeasonsLayout,
      ImageView ivFragmentNewCastEpisodesBackButton, ImageView ivFragmentNewCastEpisodesTitle,
      RecyclerView rvFragmentNewCastEpisodes, TextView tvFragmentNewCastEpisodesTitleTab,
      View vlFragmentNewCastEpisodesLine) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each handle is assigned only here and is final, so it stays the view given at construction
    // for the binding's whole life.
    this.glFragmentNewCastEpisodesHeader = glFragmentNewCastEpisodesHeader;
    this.iFragmentNewCastEpisodesSeasonsLayout = iFragmentNewCastEpisodesSeasonsLayout;
    this.ivFragmentNewCastEpisodesBackButton = ivFragmentNewCastEpisodesBackButton;
    this.ivFragmentNewCastEpisodesTitle = ivFragmentNewCastEpisodesTitle;
    this.rvFragmentNewCastEpisodes = rvFragmentNewCastEpisodes;
    this.tvFragmentNewCastEpisodesTitleTab = tvFragmentNewCastEpisodesTitleTab;
    this.vlFragmentNewCastEpisodesLine = vlFragmentNewCastEpisodesLine;
  }
}
