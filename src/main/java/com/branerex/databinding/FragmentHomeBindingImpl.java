/*
 * Concrete binding for fragment_home, a layout without variables or expressions. sViewsWithIds
 * gives each of the nine views with an id its own slot from 1 to 9. mapBindings fills a 10-slot
 * array with the CoordinatorLayout root in slot 0, and the constructor hands the other slots to
 * the parent in its parameter order. invalidateAll sets bit 1 and requests a rebind, in which
 * executeBindings only clears that bit.
 */
package com.branerex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.google.android.gms.maps.MapView;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The layout has no expressions: its root is bindings[0] by its tag, the other views are
     * found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots must be unique and below the count given to mapBindings; a tenth view would take
        // slot 10 and raise the count to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_view, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.zoom_notice_text_view, 3);
        sViewsWithIds.put(R.id.button_container, 4);
        sViewsWithIds.put(R.id.make_origin_buton, 5);
        sViewsWithIds.put(R.id.make_destination_button, 6);
        sViewsWithIds.put(R.id.bottom_sheet, 7);
        sViewsWithIds.put(R.id.background_view, 8);
        sViewsWithIds.put(R.id.planner_container, 9);
    }

    @NonNull
    private final CoordinatorLayout mboundView0;

    /**
     * No variables: bit 1 only stands for the full rebind that invalidateAll asks for.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root plus the nine views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast to their view types in the parent's parameter order; for example slot 8,
        // background_view, goes first because backgroundView is the parent's first view parameter.
        super(bindingComponent, root, 0
            , (View) bindings[8]
            , (FrameLayout) bindings[7]
            , (LinearLayout) bindings[4]
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (MapView) bindings[1]
            , (FrameLayout) bindings[9]
            , (Toolbar) bindings[2]
            , (TextView) bindings[3]);
        // Slot 0 is the root, found through its tag rather than through the id table.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, so one binding pass follows construction.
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
            // Taken under the same lock as the writes in invalidateAll and executeBindings.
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
            // No expressions to evaluate; clearing ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
