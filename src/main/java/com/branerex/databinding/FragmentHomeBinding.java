/*
 * Typed binding for the fragment_home layout, with one final field for each of its nine views that
 * carry an id: the map, toolbar, zoom notice, the button row with its two buttons, and the bottom
 * sheet with its background and planner container. The subclass constructor fills every field once
 * from the mapped views. The static inflate and bind overloads route through DataBindingUtil with
 * R.layout.fragment_home and fall back to the default component.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;
import com.google.android.gms.maps.MapView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button makeDestinationButton;

  @NonNull
  public final Button makeOriginButon;

  /**
   * A MapView shows nothing until its owner passes on the lifecycle callbacks, as
   * PickPointFragment does for its own map.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout plannerContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView zoomNoticeTextView;

  /**
   * Parameters follow the field names in alphabetical order, not the slot numbers, so the subclass
   * must pass each slot in this order; adding a view means changing both sides.
   */
  protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View backgroundView,
      FrameLayout bottomSheet,
      LinearLayout buttonContainer,
      Button makeDestinationButton,
      Button makeOriginButon,
      MapView mapView,
      FrameLayout plannerContainer,
      Toolbar toolbar,
      TextView zoomNoticeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.bottomSheet = bottomSheet;
    this.buttonContainer = buttonContainer;
    this.makeDestinationButton = makeDestinationButton;
    this.makeOriginButon = makeOriginButon;
    this.mapView = mapView;
    this.plannerContainer = plannerContainer;
    this.toolbar = toolbar;
    this.zoomNoticeTextView = zoomNoticeTextView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot false still lets root give the CoordinatorLayout its layout parameters.
    return (FragmentHomeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent and leaves attaching to the caller.
    return (FragmentHomeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an existing fragment_home view hierarchy.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
