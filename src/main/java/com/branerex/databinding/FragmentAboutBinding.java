/*
 * Typed binding for the fragment_about layout, exposing its version text view as a final field.
 * The subclass constructor fills that field once from the mapped views, so it never changes for
 * the life of the binding. The static inflate and bind overloads all route through DataBindingUtil
 * with R.layout.fragment_about and use the default component when none is given.
 */
package com.branerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branerex.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  /**
   * The view with id version_text_view, passed in from slot 1 of the mapped views.
   */
  @NonNull
  public final TextView versionTextView;

  protected FragmentAboutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView versionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.versionTextView = versionTextView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentAboutBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the caller attaches the returned root itself.
    return (FragmentAboutBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAboutBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an already inflated fragment_about view rather than inflating a new one.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
