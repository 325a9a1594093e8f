/*
 * Wires the planner fragment's layout into typed view fields. The constructor has mapBindings walk
 * the inflated root into a ten-slot array, passes nine of those views to the
 * FragmentPlannerBinding constructor and keeps the root LinearLayout here. There are no variables
 * and no observed fields, so all binding state is one dirty flag, read and written under the
 * instance lock. invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings only clears it.
 */
package com.branerex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.R;
import com.branerex.components.PlacesFormView;

public class FragmentPlannerBindingImpl extends FragmentPlannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The layout has no expressions: its root is bindings[0] by its tag, the other views are
     * found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array. Slot 0 is taken by the tagged root, so
        // the nine ids use slots 1 to 9.
        sViewsWithIds.put(R.id.form_view, 1);
        sViewsWithIds.put(R.id.button_container, 2);
        sViewsWithIds.put(R.id.pick_from_map_button, 3);
        sViewsWithIds.put(R.id.use_current_location_button, 4);
        sViewsWithIds.put(R.id.spinner, 5);
        sViewsWithIds.put(R.id.nested_scrolling_view, 6);
        sViewsWithIds.put(R.id.place_list, 7);
        sViewsWithIds.put(R.id.recent_place_list, 8);
        sViewsWithIds.put(R.id.itineraries_list, 9);
    }

    /**
     * The layout root from slot 0; its tag is cleared in the constructor.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * No variables: bit 1 only stands for the full rebind that invalidateAll asks for.
     */
    private long mDirtyFlags = -1L;

    public FragmentPlannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is one more than the highest slot (9) in sViewsWithIds, so every index fits
        // the array mapBindings fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentPlannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not slot order: bindings[2],
        // the button container, comes first. The 0 is the number of observed local fields, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (PlacesFormView) bindings[1]
            , (RecyclerView) bindings[9]
            , (NestedScrollView) bindings[6]
            , (Button) bindings[3]
            , (RecyclerView) bindings[7]
            , (RecyclerView) bindings[8]
            , (ProgressBar) bindings[5]
            , (Button) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared once the views are mapped; setRootTag then ties the root view
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one rebind pending. Because executeBindings sets nothing on the views, that
        // rebind only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than OR-ing into them; with a single bit the result
            // is the same. The initial -1L also counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the next executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    /**
     * The layout declares no variables; like the generated code, every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and there is never a
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so clearing the flag is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
