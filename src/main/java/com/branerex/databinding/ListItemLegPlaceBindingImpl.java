/*
 * Drives the leg-place row from its click listener and Place. Setters store the value, set a dirty
 * bit under the object lock, notify listeners and request a rebind. executeBindings later copies
 * and clears those bits and updates the LegPlaceView. Bit 1 is the listener, bit 2 the place, and
 * bit 4 the full refresh set by invalidateAll, which the constructor calls so the first pass binds
 * everything. The LinearLayout root is mapped and untagged but not bound.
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
import com.branerex.components.LegPlaceView;
import com.branerex.data.Place;

public class ListItemLegPlaceBindingImpl extends ListItemLegPlaceBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Root of the layout, used here only to clear its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The single bound view; both the listener and the place go to it.
     */
    @NonNull
    private final LegPlaceView mboundView1;
    /**
     * Replaced by 4 in the constructor before any binding.
     */
    private long mDirtyFlags = -1L;

    public ListItemLegPlaceBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Index 0 is the root LinearLayout and index 1 the LegPlaceView; the null includes and id
        // map mean nothing else is collected.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }

    private ListItemLegPlaceBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0);
        this.mboundView0 = ((LinearLayout)_bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((LegPlaceView)_bindings[1]);
        this.mboundView1.setTag(null);
        this.setRootTag(_root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, since 4 already makes both checks in executeBindings pass.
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
     * Recognises 9 for the click listener and 8 for the place; other ids return false and change
     * nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else {
            if (8 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setPlace((Place)variable);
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

    public void setPlace(@Nullable Place Place) {
        this.mPlace = Place;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing in one locked block keeps a concurrent setter's bit for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        View.OnClickListener clickListener = this.mClickListener;
        Place place = this.mPlace;
        // 6 covers place bit 2 and refresh bit 4; 5 covers listener bit 1 and refresh bit 4.
        // Example: after invalidateAll the flags are 4, so both masks hit and the view gets both
        // the listener and the place.
        long dirtyFlagsBits = dirtyFlags & 6L;
        long bits = 5L & dirtyFlags;
        if (bits != 0L) {
            this.mboundView1.setOnClickListener(clickListener);
        }

        if (dirtyFlagsBits != 0L) {
            // A null place is passed through when none has been set.
            LegBindingAdaptersKt.bindPlace(this.mboundView1, place);
        }

    }

    /**
     * No observable fields are watched, matching the 0 local field count passed to super.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
