/*
 * Declares the data binding contract for the list_item_leg_place layout, holding a click listener
 * and a Place for the layout to bind. Unlike the other row bindings here, it exposes no view
 * fields, so callers reach the views through the root. The setters are abstract for a subclass
 * that flags changes and rebinds. The static inflate and bind overloads all resolve
 * R.layout.list_item_leg_place and cast the resulting binding to this type.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.branerex.data.Place;

public abstract class ListItemLegPlaceBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Null until a place is set; getPlace returns it unchanged.
     */
    @Bindable
    protected Place mPlace;

    /**
     * Takes no view arguments because the subclass keeps its views private.
     */
    protected ListItemLegPlaceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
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

    @NonNull
    public static ListItemLegPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated row is added to root; with false, root only supplies
     * layout params.
     */
    @NonNull
    public static ListItemLegPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemLegPlaceBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_leg_place, root, attachToRoot, bindingComponent));
    }

    @NonNull
    public static ListItemLegPlaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Without a parent the root is inflated with no container layout params.
     */
    @NonNull
    public static ListItemLegPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemLegPlaceBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_leg_place, null, false, bindingComponent));
    }

    public static ListItemLegPlaceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing list_item_leg_place view rather than inflating one.
     */
    public static ListItemLegPlaceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemLegPlaceBinding)bind(bindingComponent, view, R.layout.list_item_leg_place));
    }
}
