/*
 * Concrete binding for fragment_itinerary_details, a layout with no variables or expressions. Four
 * ids are given slots 1 to 4, and mapBindings fills a 5-slot array whose slot 0 is the
 * CoordinatorLayout root. The constructor passes the slots to the parent in its parameter order,
 * clears the root tag, stores the binding on the root and invalidates. executeBindings then only
 * clears the dirty bit.
 */
package com.branerex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.R;
import com.google.android.gms.maps.MapView;

public class FragmentItineraryDetailsBindingImpl extends FragmentItineraryDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The layout has no expressions: its root is bindings[0] by its tag, the other views are
     * found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a unique slot below 5, the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_view, 1);
        sViewsWithIds.put(R.id.bottom_sheet, 2);
        sViewsWithIds.put(R.id.background_view, 3);
        sViewsWithIds.put(R.id.leg_list, 4);
    }

    @NonNull
    private final CoordinatorLayout mboundView0;

    /**
     * No variables: bit 1 only stands for the full rebind that invalidateAll asks for.
     */
    private long mDirtyFlags = -1L;

    public FragmentItineraryDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root plus the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentItineraryDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 3 holds background_view and is passed first, matching the parent's
        // first view parameter.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (FrameLayout) bindings[2]
            , (RecyclerView) bindings[4]
            , (MapView) bindings[1]);
        // Slot 0 is the root, located by its tag.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so that one binding pass runs after construction.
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
            // Checked under the lock that guards every write to mDirtyFlags.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so the pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
