/*
 * Binds one stop-list row: the click listener goes to the LinearLayout root, and the Stop and the
 * Route's color go to a StopView through binding adapter functions. Each setter records one bit in
 * mDirtyFlags under the instance lock, announces the change and requests a rebind. executeBindings
 * takes and clears those bits and updates only the matching targets. Bit 0x8, set by
 * invalidateAll, stands for a full refresh and matches every mask.
 */
package com.branerex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemStopBindingImpl extends ListItemStopBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.branerex.components.StopView mboundView1;

    public ListItemStopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views are mapped: the root layout at 0 and the StopView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemStopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.branerex.components.StopView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This runs after mDirtyFlags has been initialised to all ones and sets it to 0x8. That
        // value matches all three masks, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids are the same ones the setters send to notifyPropertyChanged, and an unknown id
        // returns false and changes nothing.
        if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setRoute((com.branerex.data.Route) variable);
        }
        else if (4 == variableId) {
            setStop((com.branerex.data.Stop) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setRoute(@Nullable com.branerex.data.Route Route) {
        this.mRoute = Route;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setStop(@Nullable com.branerex.data.Stop Stop) {
        this.mStop = Stop;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing happen in one locked step, so a setter that runs while the
            // views update marks bits for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        int routeRouteColor = 0;
        com.branerex.data.Route route = mRoute;
        com.branerex.data.Stop stop = mStop;

        // Mask 0xa is the route bit 0x2 plus 0x8. Only the Route's color is read, and if route is
        // null the color passed on is 0.
        if ((dirtyFlags & 0xaL) != 0) {



                if (route != null) {
                    // read route.routeColor
                    routeRouteColor = route.getRouteColor();
                }
        }
        // Mask 0x9 is the click bit 0x1 plus the full-refresh bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        // Mask 0xc is the stop bit 0x4 plus 0x8, and a null Stop is passed to the adapter as is.
        // For example, after setStop alone, dirtyFlags is 0x4, which matches 0xc but neither 0xa
        // nor 0x9.
        if ((dirtyFlags & 0xcL) != 0) {

            com.branerex.adapters.StopBindingAdaptersKt.bindStop(this.mboundView1, stop);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // This shares the route mask, so a new Route updates the color even when the Stop is
            // unchanged.
            com.branerex.adapters.StopBindingAdaptersKt.bindRouteColor(this.mboundView1, routeRouteColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): route
        flag 2 (0x4L): stop
        flag 3 (0x8L): null
    flag mapping end*/
}
