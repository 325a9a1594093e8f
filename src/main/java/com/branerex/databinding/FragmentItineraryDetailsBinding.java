/*
 * Typed binding for the fragment_itinerary_details layout, exposing its map, its bottom sheet with
 * background view and the leg list. The subclass constructor sets these four final fields once
 * from the mapped slots. Every static inflate and bind overload resolves to DataBindingUtil with
 * R.layout.fragment_itinerary_details and uses the default component when none is given.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.R;
import com.google.android.gms.maps.MapView;

public abstract class FragmentItineraryDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * The RecyclerView shows nothing until an owner gives it a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView legList;

  @NonNull
  public final MapView mapView;

  /**
   * The view parameters are in alphabetical order by field name, which differs from the slot order
   * in the subclass.
   */
  protected FragmentItineraryDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View backgroundView,
      FrameLayout bottomSheet,
      RecyclerView legList,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.bottomSheet = bottomSheet;
    this.legList = legList;
    this.mapView = mapView;
  }

  @NonNull
  public static FragmentItineraryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component; attachToRoot chooses whether root also becomes the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentItineraryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentItineraryDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_itinerary_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentItineraryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentItineraryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // No parent, so the returned root is not attached anywhere.
    return (FragmentItineraryDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_itinerary_details, null, false, component);
  }

  public static FragmentItineraryDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentItineraryDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds an already inflated fragment_itinerary_details hierarchy instead of inflating one.
    return (FragmentItineraryDetailsBinding)bind(component, view, R.layout.fragment_itinerary_details);
  }
}
