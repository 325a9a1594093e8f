/*
 * Typed binding for the fragment_planner layout. It exposes the places form, the current-location
 * and pick-from-map buttons with their container, a progress spinner, the nested scroll view and
 * three lists: places, recent places and itineraries. The subclass constructor sets each final
 * field once from the mapped views. The static inflate and bind overloads end in DataBindingUtil
 * with R.layout.fragment_planner and use the default component when none is given.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.R;
import com.branerex.components.PlacesFormView;

public abstract class FragmentPlannerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * A custom view type from the app's components package, held like any other view.
   */
  @NonNull
  public final PlacesFormView formView;

  /**
   * Each of the three RecyclerViews needs its own layout manager and adapter before it shows
   * anything.
   */
  @NonNull
  public final RecyclerView itinerariesList;

  /**
   * The name is used as it stands and need not equal its view id.
   */
  @NonNull
  public final NestedScrollView nestedScrollingView;

  @NonNull
  public final Button pickFromMapButton;

  @NonNull
  public final RecyclerView placeList;

  @NonNull
  public final RecyclerView recentPlaceList;

  /**
   * The progress indicator of this layout; this binding does not set its visibility, which is left
   * to the owner.
   */
  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final Button useCurrentLocationButton;

  /**
   * The view parameters follow the field names in alphabetical order; a subclass must pass its
   * mapped slots in that order.
   */
  protected FragmentPlannerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonContainer,
      PlacesFormView formView,
      RecyclerView itinerariesList,
      NestedScrollView nestedScrollingView,
      Button pickFromMapButton,
      RecyclerView placeList,
      RecyclerView recentPlaceList,
      ProgressBar spinner,
      Button useCurrentLocationButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.formView = formView;
    this.itinerariesList = itinerariesList;
    this.nestedScrollingView = nestedScrollingView;
    this.pickFromMapButton = pickFromMapButton;
    this.placeList = placeList;
    this.recentPlaceList = recentPlaceList;
    this.spinner = spinner;
    this.useCurrentLocationButton = useCurrentLocationButton;
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether root becomes the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentPlannerBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_planner, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // With no parent the returned root is unattached and gets no parent layout parameters.
    return (FragmentPlannerBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_planner, null, false, component);
  }

  public static FragmentPlannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPlannerBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view hierarchy already inflated from fragment_planner.
    return (FragmentPlannerBinding)bind(component, view, R.layout.fragment_planner);
  }
}
