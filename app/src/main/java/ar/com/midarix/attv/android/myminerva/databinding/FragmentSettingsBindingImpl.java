/*
 * Concrete settings binding. A static table maps each view id to a slot, and mapBindings walks the
 * root once, filling a 17-entry array with slot 0 for the root ScrollView. The private constructor
 * then hands slots 1 to 16 to the base fields in order. With no variables or observed fields, a
 * rebind only clears the dirty flags, so the views keep whatever state callers give them.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ar.com.midarix.attv.android.myminerva.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts need bindings of their own.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the bindings[] indexes read in the private constructor; a
        // mismatch would cast the wrong view.
        sViewsWithIds.put(R.id.qualityLayout, 1);
        sViewsWithIds.put(R.id.qualityText, 2);
        sViewsWithIds.put(R.id.clSetNetworkUse, 3);
        sViewsWithIds.put(R.id.txtTypeOfNetwork, 4);
        sViewsWithIds.put(R.id.switchWifi, 5);
        sViewsWithIds.put(R.id.txtRateApp, 6);
        sViewsWithIds.put(R.id.txtReceiveNotifications, 7);
        sViewsWithIds.put(R.id.clAboutSettings, 8);
        sViewsWithIds.put(R.id.txtVersion, 9);
        sViewsWithIds.put(R.id.txtBuild, 10);
        sViewsWithIds.put(R.id.txtDeviceId, 11);
        sViewsWithIds.put(R.id.txtPlayer, 12);
        sViewsWithIds.put(R.id.clDebugModeSettings, 13);
        sViewsWithIds.put(R.id.switchDebug, 14);
        sViewsWithIds.put(R.id.countryLabelDebugSettings, 15);
        sViewsWithIds.put(R.id.txtCountryDebugSettings, 16);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 covers slot 0 for the root plus the 16 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Switch) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the plain tag the layout put on the root for mapping; setRootTag then keys this
        // binding onto the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have run by now, so this replaces the all-ones start value of
        // mDirtyFlags with 0x1 and asks for a rebind.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so executing only marks the binding clean;
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
