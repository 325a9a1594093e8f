/*
 * Typed binding for the fragment_pick_point layout, exposing its confirm button and its MapView as
 * final fields that the subclass constructor sets once. PickPointFragment inflates this layout and
 * reads both fields in onCreateView. The static inflate and bind overloads all route through
 * DataBindingUtil with R.layout.fragment_pick_point, using the default component when none is
 * passed.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.google.android.gms.maps.MapView;

public abstract class FragmentPickPointBinding extends ViewDataBinding {
  /**
   * PickPointFragment attaches the confirm click listener to this button.
   */
  @NonNull
  public final Button confirmButton;

  /**
   * Taken by PickPointFragment, which passes its lifecycle on from then on.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Parameters follow alphabetical field order; the subclass passes slot 2 before slot 1 to match.
   */
  protected FragmentPickPointBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.mapView = mapView;
  }

  @NonNull
  public static FragmentPickPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; attachToRoot false still lets root give layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPickPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentPickPointBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_pick_point, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPickPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPickPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates without a parent; the caller attaches the returned view.
    return (FragmentPickPointBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_pick_point, null, false, component);
  }

  public static FragmentPickPointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPickPointBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view that was already inflated from fragment_pick_point.
    return (FragmentPickPointBinding)bind(component, view, R.layout.fragment_pick_point);
  }
}
