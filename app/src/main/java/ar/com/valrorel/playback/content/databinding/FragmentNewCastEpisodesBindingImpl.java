/*
 * Connects the new-cast episodes fragment layout to its views. A static table gives each view a
 * slot, and the constructor has mapBindings fill those slots and hands them to the parent binding.
 * The nested seasons-tab binding is attached as an observed child. The layout has no variables, so
 * the work here is bookkeeping on mDirtyFlags. Invalidation, pending checks and executeBindings
 * each also act on the child binding, and each method reads or writes mDirtyFlags while
 * synchronized on this.
 */
package ar.com.valrorel.playback.content.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ar.com.valrorel.playback.content.BR;
import ar.com.valrorel.playback.content.R;

public class FragmentNewCastEpisodesBindingImpl extends FragmentNewCastEpisodesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 is the included seasons-tab binding, and 2 to 7 are the
        // views with ids below. The count must match the 8 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Declares that the root view (slot 0) includes episodes_new_cast_tab_seasons_layout and
        // that its binding goes in slot 1, which the constructor casts to
        // EpisodesNewCastTabSeasonsLayoutBinding.
        sIncludes.setIncludes(0, 
            new String[] {"episodes_new_cast_tab_seasons_layout"},
            new int[] {1},
            new int[] {R.layout.episodes_new_cast_tab_seasons_layout});
        // Maps view ids to slots so mapBindings can place each view it finds. Each slot here must
        // match the index the constructor reads; for example, the RecyclerView id goes to 7 and is
        // read back as bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_fragment_new_cast_episodes_back_button, 2);
        sViewsWithIds.put(R.id.tv_fragment_new_cast_episodes_title_tab, 3);
        sViewsWithIds.put(R.id.gl_fragment_new_cast_episodes_header, 4);
        sViewsWithIds.put(R.id.vl_fragment_new_cast_episodes_line, 5);
        sViewsWithIds.put(R.id.iv_fragment_new_cast_episodes_title, 6);
        sViewsWithIds.put(R.id.rv_fragment_new_cast_episodes, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentNewCastEpisodesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an 8-element array filled according to
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentNewCastEpisodesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, the included binding, which
        // onFieldChange sees as local field 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (ar.com.valrorel.playback.content.databinding.EpisodesNewCastTabSeasonsLayoutBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        // Registers the seasons-tab binding as a child so its change notifications reach
        // onFieldChange as local field 0.
        setContainedBinding(this.iFragmentNewCastEpisodesSeasonsLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, so the views are bound once even
        // if nothing else changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 (flag 1) has no field behind it and serves as the full-refresh mark. The
                // child is invalidated separately right after, because this bit does not cover the
                // child's own flags.
                mDirtyFlags = 0x2L;
        }
        iFragmentNewCastEpisodesSeasonsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too, since executeBindings
        // runs it.
        if (iFragmentNewCastEpisodesSeasonsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variable id is rejected with false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same owner as this binding.
        iFragmentNewCastEpisodesSeasonsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIFragmentNewCastEpisodesSeasonsLayout((ar.com.valrorel.playback.content.databinding.EpisodesNewCastTabSeasonsLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIFragmentNewCastEpisodesSeasonsLayout(ar.com.valrorel.playback.content.databinding.EpisodesNewCastTabSeasonsLayoutBinding IFragmentNewCastEpisodesSeasonsLayout, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1 and returns true to request a rebind;
        // for example, flags 0x2 become 0x3. Any other property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change that arrives while the child is
            // binding sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings now, inside this pass, rather than on its
        // own schedule.
        executeBindingsOn(iFragmentNewCastEpisodesSeasonsLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): iFragmentNewCastEpisodesSeasonsLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
