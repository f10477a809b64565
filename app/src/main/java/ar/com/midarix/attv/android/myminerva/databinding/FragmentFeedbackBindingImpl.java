/*
 * Completes the feedback binding. One scan of the layout fills a sixteen-slot array, with slot 0
 * as the root and slots 1 to 15 as the id-tagged views. The constructor passes those views to the
 * superclass in that same order. With no variables and no observable fields, the dirty flag only
 * records that a rebind is due, and executeBindings clears it without setting anything on the
 * views.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Values are slots in the array from mapBindings, numbered in the same order as the
        // superclass constructor's view parameters.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textview_feedback_close_dialog, 1);
        sViewsWithIds.put(R.id.textview_subtitle_feedback, 2);
        sViewsWithIds.put(R.id.layout_face_icons, 3);
        sViewsWithIds.put(R.id.layout_angry_face, 4);
        sViewsWithIds.put(R.id.layout_sad_face, 5);
        sViewsWithIds.put(R.id.layout_poker_face, 6);
        sViewsWithIds.put(R.id.layout_happy_face, 7);
        sViewsWithIds.put(R.id.layout_satisfied_face, 8);
        sViewsWithIds.put(R.id.textview_feedback_help_us_improve, 9);
        sViewsWithIds.put(R.id.layout_feedback_comment_box, 10);
        sViewsWithIds.put(R.id.edittext_feedback_comment, 11);
        sViewsWithIds.put(R.id.textview_feedback_requesting_comment, 12);
        sViewsWithIds.put(R.id.textview_feedback_cancel, 13);
        sViewsWithIds.put(R.id.textview_feedback_send, 14);
        sViewsWithIds.put(R.id.textview_feedback_goto_playstore, 15);
    }

    public FragmentFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0 plus the fifteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        ((View) bindings[0]).setTag(null);
        // The root's tag was cleared just above, and setRootTag then stores this binding on the
        // root view so the library can find it again from that view.
        setRootTag(root);
        // Lowers the flags from all ones to 1 and schedules executeBindings, so the binding counts
        // as pending until that runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that the writers hold.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so no variable is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
