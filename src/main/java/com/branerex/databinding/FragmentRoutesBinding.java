/*
 * Gives typed public access to the five views of the routes layout, together with the ways to
 * obtain such a binding. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_routes. Overloads missing a parent pass null and false for attaching, and
 * those missing a component use DataBindingUtil.getDefaultComponent(). The bind overloads wrap a
 * view of that layout that is already inflated. A subclass such as FragmentRoutesBindingImpl
 * locates the views and supplies them to the protected constructor.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.R;
import com.branerex.components.layouts.MultiRowsHorizontalLinearLayout;
import com.google.android.gms.maps.MapView;

public abstract class FragmentRoutesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final MultiRowsHorizontalLinearLayout buttonContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView routeList;

  @NonNull
  public final TextView zoomNoticeTextView;

  /**
   * The views arrive already found, so the fields are final and set once.
   * FragmentRoutesBindingImpl passes 0 for _localFieldCount.
   */
  protected FragmentRoutesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomSheet,
      MultiRowsHorizontalLinearLayout buttonContainer,
      MapView mapView,
      RecyclerView routeList,
      TextView zoomNoticeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.buttonContainer = buttonContainer;
    this.mapView = mapView;
    this.routeList = routeList;
    this.zoomNoticeTextView = zoomNoticeTextView;
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the view to root. A non-null root also gives the top element its
    // layout params.
    return (FragmentRoutesBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_routes, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return (FragmentRoutesBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_routes, null, false, component);
  }

  public static FragmentRoutesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRoutesBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id selects which binding class the library builds for the view; the result is
    // cast to this type.
    return (FragmentRoutesBinding)bind(component, view, R.layout.fragment_routes);
  }
}
