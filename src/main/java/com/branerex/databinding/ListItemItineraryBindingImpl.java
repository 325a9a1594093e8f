/*
 * Keeps the itinerary row's views in step with its two variables. Each setter stores the value,
 * sets its bit in mDirtyFlags under the object lock, notifies property listeners and asks for a
 * rebind. executeBindings later reads and clears the flags and updates only the views whose inputs
 * changed. Bit 1 marks the click listener, bit 2 the itinerary, and bit 4, set by invalidateAll,
 * forces both. The constructor maps the three layout views, clears their tags and calls
 * invalidateAll, so the first pass binds everything.
 */
package com.branerex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branerex.adapters.ItineraryBindingAdaptersKt;
import com.branerex.components.ItineraryView;
import com.branerex.data.Itinerary;

public class ListItemItineraryBindingImpl extends ListItemItineraryBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public ListItemItineraryBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // mapBindings returns three views by index: 0 the ConstraintLayout root, 1 the duration
        // TextView, 2 the ItineraryView; the null includes and id map mean no included layouts or
        // id-only views are collected.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemItineraryBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Zero local fields matches onFieldChange returning false: no observable objects are
        // watched.
        super(_bindingComponent, _root, 0, ((TextView)_bindings[1]), ((ItineraryView)_bindings[2]));
        this.duration.setTag(null);
        this.mboundView0 = ((ConstraintLayout)_bindings[0]);
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.setRootTag(_root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping pending bits, since 4 already passes both checks
            // in executeBindings.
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
     * Returns false for any id other than 9 (click listener) or 7 (itinerary) so the caller knows
     * this layout has no such variable; the cast throws if the value has the wrong type.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else {
            if (7 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setItinerary((Itinerary)variable);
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

    public void setItinerary(@Nullable Itinerary Itinerary) {
        this.mItinerary = Itinerary;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter running on another thread during
        // binding leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        View.OnClickListener clickListener = this.mClickListener;
        Itinerary itinerary = this.mItinerary;
        // 5 is listener bit 1 plus refresh bit 4. Example: after setItinerary alone the flags are
        // 2, so 2 & 6 updates the itinerary views while 2 & 5 is 0 and the listener is not
        // reapplied.
        long dirtyFlagsBits = 5L & dirtyFlags;
        if ((dirtyFlags & 6L) != 0L) {
            // Both views get the same itinerary, including null when none has been set.
            ItineraryBindingAdaptersKt.bindItinerary(this.duration, itinerary);
            this.textView.setItinerary(itinerary);
        }

        if (dirtyFlagsBits != 0L) {
            // The listener goes on the root, so a tap anywhere on the row triggers it.
            this.mboundView0.setOnClickListener(clickListener);
        }

    }

    /**
     * No observable fields are registered, so there is no change to handle here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
