/*
 * Wires the route-details layout into typed view fields. mapBindings walks the inflated root into
 * a seven-slot array. Six views go to FragmentRouteDetailsBinding's constructor, and the
 * CoordinatorLayout root stays here. With no variables or observed fields, the binding state is a
 * single dirty flag guarded by the instance lock: the constructor's invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package com.branerex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.R;
import com.branerex.components.layouts.MultiRowsHorizontalLinearLayout;
import com.google.android.gms.maps.MapView;

public class FragmentRouteDetailsBindingImpl extends FragmentRouteDetailsBinding {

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
        // Ids take slots 1 to 6, and slot 0 holds the tagged root, so the array needs 7 slots.
        sViewsWithIds.put(R.id.map_view, 1);
        sViewsWithIds.put(R.id.zoom_notice_text_view, 2);
        sViewsWithIds.put(R.id.bottom_sheet, 3);
        sViewsWithIds.put(R.id.title_text_view, 4);
        sViewsWithIds.put(R.id.stop_list, 5);
        sViewsWithIds.put(R.id.button_container, 6);
    }

    /**
     * The constructor casts slot 0 to CoordinatorLayout, so the layout's root element must be that
     * type or the cast throws ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;

    /**
     * No variables: bit 1 only stands for the full rebind that invalidateAll asks for.
     */
    private long mDirtyFlags = -1L;

    public FragmentRouteDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one more than the highest slot, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentRouteDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's order. For example, the bottom sheet comes
        // from slot 3, the button container from 6 and the map from 1. The 0 means no observed
        // local fields.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (MultiRowsHorizontalLinearLayout) bindings[6]
            , (MapView) bindings[1]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the root's tag once it is mapped; setRootTag then ties the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one rebind pending, which executeBindings will only reset.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 replaces the initial -1L; either value makes hasPendingBindings return true.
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

    /**
     * The layout declares no variables; like the generated code, every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is set on the views; clearing the flag is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
}
