/*
 * Declares the data binding contract for the list_item_leg layout. It exposes the layout's
 * LinearLayout as container and its LegDetailView as legDetail, and it holds the click listener
 * and Leg variables the layout binds. The setters are abstract so a subclass can mark changes and
 * refresh the views, while the getters return the stored values. Every inflate and bind overload
 * resolves R.layout.list_item_leg through DataBindingUtil or ViewDataBinding.bind and casts the
 * result to this type.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.branerex.components.LegDetailView;
import com.branerex.data.Leg;

public abstract class ListItemLegBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Also the layout's root; the subclass takes it from the first mapped view.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Starts null, so getLeg returns null until a leg is set.
     */
    @Bindable
    protected Leg mLeg;

    @NonNull
    public final LegDetailView legDetail;

    /**
     * Views arrive already located by the subclass; the base constructor stores the binding
     * component and root and sizes observable field tracking by _localFieldCount.
     */
    protected ListItemLegBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, LegDetailView legDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.legDetail = legDetail;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setLeg(@Nullable Leg leg);

    @Nullable
    public Leg getLeg() {
        return mLeg;
    }

    @NonNull
    public static ListItemLegBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast only holds when the binding created for the inflated layout is this type.
     */
    @NonNull
    public static ListItemLegBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemLegBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_leg, root, attachToRoot, bindingComponent));
    }

    @NonNull
    public static ListItemLegBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and no attachment, so the returned root has no parent-derived layout
     * params.
     */
    @NonNull
    public static ListItemLegBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemLegBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_leg, null, false, bindingComponent));
    }

    public static ListItemLegBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated list_item_leg view rather than inflating a new one.
     */
    public static ListItemLegBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemLegBinding)bind(bindingComponent, view, R.layout.list_item_leg));
    }
}
