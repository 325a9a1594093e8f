/*
 * Declares the binding for the list_item_route row, which holds its four views and four bindable
 * values: the row click listener, the detail-button listener, a Route and a selection flag. The
 * setters are left abstract so the implementing class can mark its views for rebinding. The static
 * inflate and bind overloads get an instance through DataBindingUtil for that layout and use the
 * default DataBindingComponent when none is given.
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

public abstract class ListItemRouteBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton detailButton;

  @NonNull
  public final TextView idText;

  @NonNull
  public final View selectionView;

  @NonNull
  public final android.widget.TextView titleTextView;

  /**
   * The getters below read these fields and the subclass setters write them. They are protected so
   * the subclass's executeBindings can read them directly.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  @Bindable
  protected android.view.View.OnClickListener mDetailClickListener;

  @Bindable
  protected com.branerex.data.Route mRoute;

  @Bindable
  protected boolean mIsSelected;

  /**
   * Stores the views the subclass has already resolved from the layout, and they are final so they
   * are never reassigned.
   */
  protected ListItemRouteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton detailButton, TextView idText, View selectionView,
      android.widget.TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailButton = detailButton;
    this.idText = idText;
    this.selectionView = selectionView;
    this.titleTextView = titleTextView;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setDetailClickListener(@Nullable
      android.view.View.OnClickListener DetailClickListener);

  @Nullable
  public android.view.View.OnClickListener getDetailClickListener() {
    return mDetailClickListener;
  }

  public abstract void setRoute(@Nullable com.branerex.data.Route Route);

  @Nullable
  public com.branerex.data.Route getRoute() {
    return mRoute;
  }

  public abstract void setIsSelected(boolean IsSelected);

  /**
   * The field is a primitive, so this returns false before setIsSelected is first called.
   */
  public boolean getIsSelected() {
    return mIsSelected;
  }

  @NonNull
  public static ListItemRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ListItemRouteBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_route, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // The row is inflated with no parent and is not attached, so the caller must add the returned
    // root view to a container.
    return (ListItemRouteBinding)DataBindingUtil.inflate(inflater, R.layout.list_item_route, null, false, component);
  }

  public static ListItemRouteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemRouteBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds to a view that is already inflated, and the cast expects that view to come from
    // list_item_route.
    return (ListItemRouteBinding)bind(component, view, R.layout.list_item_route);
  }
}
