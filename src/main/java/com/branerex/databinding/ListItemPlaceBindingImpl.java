/*
 * Binds one Place-list row by pushing a click listener, an icon resource and a Place into the
 * row's LinearLayout, its icon ImageView and two TextViews. Each setter stores its value, sets one
 * bit in mDirtyFlags under the instance lock and requests a rebind. executeBindings then takes and
 * clears those bits and updates only the views whose bits are set. Bit 0x10, set by invalidateAll,
 * forces every view to refresh, and that is how the first pass after construction fills all the
 * views.
 */
package com.branerex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemPlaceBindingImpl extends ListItemPlaceBinding {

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

    public ListItemPlaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four tagged views into an array indexed 0 to 3 (root, icon,
        // title, subtitle), and the private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemPlaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once mapBindings has found it, and setRootTag then links this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.placeItemIcon.setTag(null);
        this.placeItemSubtitle.setTag(null);
        this.placeItemTitle.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, and narrows it to
        // 0x10. That value still matches every mask in executeBindings, so the first pass writes
        // all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed in, because 0x10 alone already selects
                // every view group.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit 0x10, means executeBindings still has
            // work to do.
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
        // returns false without changing any state. Ids 2 and 5 are unboxed into int, so a null
        // variable for them throws NullPointerException.
        if (9 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setRouteColor((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setIconResource((java.lang.Integer) variable);
        }
        else if (8 == variableId) {
            setPlace((com.branerex.data.Place) variable);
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
    public void setRouteColor(int RouteColor) {
        // Only the field is written here: no dirty bit is set, no change is announced, and
        // executeBindings never reads mRouteColor, so no view changes.
        this.mRouteColor = RouteColor;
    }
    @Override
    public void setIconResource(int IconResource) {
        this.mIconResource = IconResource;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setPlace(@Nullable com.branerex.data.Place Place) {
        this.mPlace = Place;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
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
            // The flags are copied and zeroed under the lock, so a setter that runs while the
            // views update sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        int iconResource = mIconResource;
        java.lang.String placeDisplayAddress = null;
        com.branerex.data.Place place = mPlace;
        java.lang.String placeDisplayName = null;

        // Mask 0x18 is the place bit 0x8 plus the full-refresh bit 0x10. If place is null, both
        // strings stay null and the TextViews show empty text.
        if ((dirtyFlags & 0x18L) != 0) {



                if (place != null) {
                    // read place.getDisplayAddress()
                    placeDisplayAddress = place.getDisplayAddress();
                    // read place.getDisplayName()
                    placeDisplayName = place.getDisplayName();
                }
        }
        // Mask 0x11 is the click bit 0x1 plus 0x10, and a null listener is passed straight through
        // to the root layout.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        // Mask 0x14 is the icon bit 0x4 plus 0x10. For example, after only setIconResource,
        // dirtyFlags is 0x4: it matches 0x14 but not 0x18 or 0x11, so only the icon is rebound.
        if ((dirtyFlags & 0x14L) != 0) {

            com.branerex.adapters.PlaceBindingAdaptersKt.bindSrcCompat(this.placeItemIcon, iconResource);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.placeItemSubtitle.setText(placeDisplayAddress);
            this.placeItemTitle.setText(placeDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): routeColor
        flag 2 (0x4L): iconResource
        flag 3 (0x8L): place
        flag 4 (0x10L): null
    flag mapping end*/
}
