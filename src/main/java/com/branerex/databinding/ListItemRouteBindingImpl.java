/*
 * Binds one route-list row by writing a row click listener, a detail-button listener, a Route and
 * a selection flag into the ConstraintLayout root, the detail ImageButton, two TextViews and a
 * selection View. Each setter sets one bit in mDirtyFlags under the instance lock, announces the
 * change and requests a rebind. executeBindings takes and clears those bits and touches only the
 * views whose mask matches. Route fields are read only when the route bit or the full-refresh bit
 * 0x10 is set, and the selection view receives the negated isSelected value.
 */
package com.branerex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemRouteBindingImpl extends ListItemRouteBinding {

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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemRouteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers five tagged views, with the root at 0, selectionView at 1, idText at
        // 2, titleTextView at 3 and detailButton at 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemRouteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.detailButton.setTag(null);
        this.idText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectionView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // This is called after the field initializer has filled mDirtyFlags with ones, and it
        // leaves only 0x10. That bit matches every mask, so the first pass sets all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // These ids are the same ones the setters pass to notifyPropertyChanged, and an unknown id
        // returns false. Id 6 is unboxed to boolean, so a null variable for it throws
        // NullPointerException.
        if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (3 == variableId) {
            setRoute((com.branerex.data.Route) variable);
        }
        else if (1 == variableId) {
            setDetailClickListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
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
    public void setDetailClickListener(@Nullable android.view.View.OnClickListener DetailClickListener) {
        this.mDetailClickListener = DetailClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setIsSelected(boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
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
            // The flags are snapshotted and cleared under the lock, so a setter that runs during
            // the view updates marks bits for a later pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        int routeRouteColor = 0;
        java.lang.String routeName = null;
        java.lang.String routeTheId = null;
        com.branerex.data.Route route = mRoute;
        android.view.View.OnClickListener detailClickListener = mDetailClickListener;
        boolean isSelectedBoolean = mIsSelected;

        boolean isSelectedBooleanFalse = false;

        // Mask 0x12 is the route bit 0x2 plus 0x10. If route is null, the color stays 0 (fully
        // transparent) and both strings stay null.
        if ((dirtyFlags & 0x12L) != 0) {



                if (route != null) {
                    // read route.routeColor
                    routeRouteColor = route.getRouteColor();
                    // read route.name
                    routeName = route.getName();
                    // read route.theId
                    routeTheId = route.getTheId();
                }
        }
        // Mask 0x18 is the isSelected bit 0x8 plus 0x10. The value computed here is the negation
        // of isSelected, so it is true when the row is not selected.
        if ((dirtyFlags & 0x18L) != 0) {

                // read !isSelected
                isSelectedBooleanFalse = (isSelectedBoolean) == (false);
        }
        // Mask 0x14 is the detail-listener bit 0x4 plus 0x10. After only setDetailClickListener,
        // dirtyFlags is 0x4, and of the masks 0x14, 0x12, 0x11 and 0x18 only 0x14 matches, so only
        // the detail button is updated.
        if ((dirtyFlags & 0x14L) != 0) {

            this.detailButton.setOnClickListener(detailClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The id text takes the Route's own color int, so each route's id is drawn in that
            // color.
            this.idText.setTextColor(routeRouteColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, routeTheId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, routeName);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The adapter receives the negated flag, so setIsSelected(true) passes false.
            com.branerex.adapters.RouteBindingAdaptersKt.bindIsGone(this.selectionView, isSelectedBooleanFalse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): route
        flag 2 (0x4L): detailClickListener
        flag 3 (0x8L): isSelected
        flag 4 (0x10L): null
    flag mapping end*/
}
