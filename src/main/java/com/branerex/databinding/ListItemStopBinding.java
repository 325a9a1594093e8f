/*
 * Declares the binding for the list_item_stop row, which holds the bindable click listener, Stop
 * and Route and leaves their setters abstract for the implementing class. Unlike the route row, it
 * exposes no view fields. Its static inflate and bind overloads get an instance through
 * DataBindingUtil and use the default DataBindingComponent when none is given.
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

public abstract class ListItemStopBinding extends ViewDataBinding {
  /**
   * These are protected so the implementing class's executeBindings can read the current values
   * directly. The getters return them as last set, which is null before any setter runs.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  @Bindable
  protected com.branerex.data.Stop mStop;

  @Bindable
  protected com.branerex.data.Route mRoute;

  /**
   * No views are passed up, because the implementing class keeps its own references to the row's
   * views.
   */
  protected ListItemStopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setStop(@Nullable com.branerex.data.Stop Stop);

  @Nullable
  public com.branerex.data.Stop getStop() {
    return mStop;
  }

  public abstract void setRoute(@Nullable com.branerex.data.Route Route);

  @Nullable
  public com.branerex.data.Route getRoute() {
    return mRoute;
  }

  @NonNull
  public static ListItemStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true the inflated row is added to root, and the binding is returned in
    // either case.
    return (ListItemStopBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_stop, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller must attach the root view.
    return (ListItemStopBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_stop, null, false, component);
  }

  public static ListItemStopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemStopBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast expects the view to have been inflated from list_item_stop.
    return (ListItemStopBinding)bind(component, view, R.layout.list_item_stop);
  }
}
