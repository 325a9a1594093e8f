/*
 * Declares the data binding contract for the list_item_place layout. It exposes the icon ImageView
 * and the title and subtitle TextViews, and it holds four bindable values: a click listener, a
 * Place, a route colour and an icon resource. The setters are abstract so a concrete binding can
 * record which value changed and refresh the views, while the getters return the stored fields.
 * The static inflate and bind overloads all resolve R.layout.list_item_place and cast the result
 * to this type.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.branerex.data.Place;

public abstract class ListItemPlaceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView placeItemIcon;

    @NonNull
    public final TextView placeItemSubtitle;

    @NonNull
    public final TextView placeItemTitle;

    /**
     * Null until a listener is set; getClickListener returns it as stored.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected Place mPlace;

    /**
     * A plain int, so it reads 0 until setRouteColor is called; no check is made on the value
     * here.
     */
    @Bindable
    protected int mRouteColor;

    /**
     * Also 0 until setIconResource is called; no range or resource check is made here.
     */
    @Bindable
    protected int mIconResource;

    /**
     * A subclass passes in the three views it located in the inflated layout; ViewDataBinding's
     * constructor receives the component, the root and the observable field count.
     */
    protected ListItemPlaceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView placeItemIcon, TextView placeItemSubtitle, TextView placeItemTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.placeItemIcon = placeItemIcon;
        this.placeItemSubtitle = placeItemSubtitle;
        this.placeItemTitle = placeItemTitle;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setPlace(@Nullable Place place);

    @Nullable
    public Place getPlace() {
        return mPlace;
    }

    /**
     * Takes a primitive parameter, so unlike the object variables this value cannot be cleared to
     * null.
     */
    public abstract void setRouteColor(int routeColor);

    public int getRouteColor() {
        return mRouteColor;
    }

    public abstract void setIconResource(int iconResource);

    public int getIconResource() {
        return mIconResource;
    }

    @NonNull
    public static ListItemPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is false the parent only supplies layout params; the cast requires this
     * layout's binding to be of this type.
     */
    @NonNull
    public static ListItemPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemPlaceBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_place, root, attachToRoot, bindingComponent));
    }

    @NonNull
    public static ListItemPlaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root gets no container layout params.
     */
    @NonNull
    public static ListItemPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemPlaceBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_place, null, false, bindingComponent));
    }

    public static ListItemPlaceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from list_item_place instead of creating a new one.
     */
    public static ListItemPlaceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemPlaceBinding)bind(bindingComponent, view, R.layout.list_item_place));
    }
}
