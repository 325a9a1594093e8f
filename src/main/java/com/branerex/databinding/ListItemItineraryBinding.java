/*
 * Declares the Android data binding contract for the list_item_itinerary layout. It exposes the
 * duration TextView and the ItineraryView as fields and holds the click listener and Itinerary
 * variables that the layout binds. Their setters are left to a subclass that reacts to changes.
 * The static inflate and bind overloads all go through DataBindingUtil or ViewDataBinding.bind
 * with R.layout.list_item_itinerary and cast the result, so callers get a typed binding whether
 * they inflate a new row or wrap an existing view.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.branerex.components.ItineraryView;
import com.branerex.data.Itinerary;

public abstract class ListItemItineraryBinding extends ViewDataBinding {
    @NonNull
    public final TextView duration;

    /**
     * Typed as ItineraryView; the constructor fills it from its itineraryView parameter.
     */
    @NonNull
    public final ItineraryView textView;

    /**
     * Starts null; the subclass setter assigns it and getClickListener returns it as stored.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected Itinerary mItinerary;

    /**
     * The view arguments are the ones the subclass located in the inflated layout;
     * _localFieldCount tells ViewDataBinding how many observable fields to track.
     */
    protected ListItemItineraryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView duration, ItineraryView itineraryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.duration = duration;
        this.textView = itineraryView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setItinerary(@Nullable Itinerary itinerary);

    @Nullable
    public Itinerary getItinerary() {
        return mItinerary;
    }

    /**
     * Passing the parent with attachToRoot false lets the row take layout params from the parent
     * without being added to it; the default binding component is used.
     */
    @NonNull
    public static ListItemItineraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemItineraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only when the binding DataBindingUtil creates for this layout is of this
        // type.
        return ((ListItemItineraryBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_itinerary, root, attachToRoot, bindingComponent));
    }

    @NonNull
    public static ListItemItineraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemItineraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent the root view is inflated without layout params from a container.
        return ((ListItemItineraryBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_itinerary, null, false, bindingComponent));
    }

    /**
     * Wraps a view already inflated from list_item_itinerary instead of inflating a new one.
     */
    public static ListItemItineraryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemItineraryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return ((ListItemItineraryBinding)bind(bindingComponent, view, R.layout.list_item_itinerary));
    }
}
