/*
 * Refreshes the leg row from its click listener and Leg. Setters record a dirty bit under the
 * object lock, notify listeners and request a rebind. executeBindings then copies and clears the
 * bits and updates only what they mark. Bit 1 is the listener, bit 2 the leg, and bit 4 the full
 * refresh set by invalidateAll. Both variables act on the same LegDetailView, and the container
 * root receives no binding.
 */
package com.branerex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branerex.adapters.LegBindingAdaptersKt;
import com.branerex.components.LegDetailView;
import com.branerex.data.Leg;

public class ListItemLegBindingImpl extends ListItemLegBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The constructor's invalidateAll overwrites this with 4.
     */
    private long mDirtyFlags = -1L;

    public ListItemLegBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Two views are mapped: index 0 the LinearLayout root used as container, index 1 the
        // LegDetailView.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }

    private ListItemLegBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, ((LinearLayout)_bindings[0]), ((LegDetailView)_bindings[1]));
        this.container.setTag(null);
        this.legDetail.setTag(null);
        this.setRootTag(_root);
        // Queues a full first bind so the detail view gets its listener and leg even if neither
        // setter is called.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits because 4 is in both masks used by executeBindings.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Accepts 9 for the click listener and 10 for the leg; any other id returns false without
     * storing anything.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else {
            if (10 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setLeg((Leg)variable);
        }

        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setLeg(@Nullable Leg Leg) {
        this.mLeg = Leg;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags in one locked step means a setter that runs during binding
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        View.OnClickListener clickListener = this.mClickListener;
        Leg leg = this.mLeg;
        // Masks: 6 is leg bit 2 plus refresh bit 4, and 5 is listener bit 1 plus refresh bit 4.
        // Example: setClickListener alone gives flags 1, so only the listener is reapplied and
        // bindLeg is skipped.
        long dirtyFlagsBits = dirtyFlags & 6L;
        long bits = 5L & dirtyFlags;
        if (bits != 0L) {
            this.legDetail.setOnClickListener(clickListener);
        }

        if (dirtyFlagsBits != 0L) {
            // Null is passed through when no leg has been set.
            LegBindingAdaptersKt.bindLeg(this.legDetail, leg);
        }

    }

    /**
     * Nothing observable is tracked, so no field change triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
