/*
 * Turns a layout resource id and its inflated root view into the matching binding object, and
 * converts between tag strings, layout ids and property ids. Each R.layout id is first reduced to
 * a small private number by INTERNAL_LAYOUT_ID_LOOKUP, and getDataBinder switches on that number
 * and checks the root view's tag before building the binding class. getLayoutId goes the other
 * way, from a tag to a layout id, through InnerLayoutIdLookup, and convertBrIdToString turns a BR
 * constant back into its name through InnerBrLookup. The static tables must stay in step with each
 * other and with BR.
 */
package com.branerex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branerex.databinding.ActivityMainBindingImpl;
import com.branerex.databinding.FragmentAboutBindingImpl;
import com.branerex.databinding.FragmentHomeBindingImpl;
import com.branerex.databinding.FragmentItineraryDetailsBindingImpl;
import com.branerex.databinding.FragmentPickPointBindingImpl;
import com.branerex.databinding.FragmentPlannerBindingImpl;
import com.branerex.databinding.FragmentRouteDetailsBindingImpl;
import com.branerex.databinding.FragmentRoutesBindingImpl;
import com.branerex.databinding.FragmentSplashBindingImpl;
import com.branerex.databinding.ListItemItineraryBindingImpl;
import com.branerex.databinding.ListItemLegBindingImpl;
import com.branerex.databinding.ListItemLegPlaceBindingImpl;
import com.branerex.databinding.ListItemPlaceBindingImpl;
import com.branerex.databinding.ListItemRouteBindingImpl;
import com.branerex.databinding.ListItemStopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTABOUT = 2;

  private static final int LAYOUT_FRAGMENTHOME = 3;

  private static final int LAYOUT_FRAGMENTITINERARYDETAILS = 4;

  private static final int LAYOUT_FRAGMENTPICKPOINT = 5;

  private static final int LAYOUT_FRAGMENTPLANNER = 6;

  private static final int LAYOUT_FRAGMENTROUTEDETAILS = 7;

  private static final int LAYOUT_FRAGMENTROUTES = 8;

  private static final int LAYOUT_FRAGMENTSPLASH = 9;

  private static final int LAYOUT_LISTITEMITINERARY = 10;

  private static final int LAYOUT_LISTITEMLEG = 11;

  private static final int LAYOUT_LISTITEMLEGPLACE = 12;

  private static final int LAYOUT_LISTITEMPLACE = 13;

  private static final int LAYOUT_LISTITEMROUTE = 14;

  private static final int LAYOUT_LISTITEMSTOP = 15;

  /**
   * Maps each of the 15 R.layout ids to its private number, and the initial capacity matches that
   * entry count.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // A layout added here also needs a case in getDataBinder and an entry in InnerLayoutIdLookup.
    // Without the case, getDataBinder reaches the final return null, and without the entry,
    // getLayoutId returns 0 for its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_itinerary_details, LAYOUT_FRAGMENTITINERARYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pick_point, LAYOUT_FRAGMENTPICKPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_planner, LAYOUT_FRAGMENTPLANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_details, LAYOUT_FRAGMENTROUTEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_routes, LAYOUT_FRAGMENTROUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_itinerary, LAYOUT_LISTITEMITINERARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_leg, LAYOUT_LISTITEMLEG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_leg_place, LAYOUT_LISTITEMLEGPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_place, LAYOUT_LISTITEMPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_route, LAYOUT_LISTITEMROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_stop, LAYOUT_LISTITEMSTOP);
  }

  /**
   * Builds the binding for a single inflated root view. For example, R.layout.fragment_home looks
   * up to 3, so the switch picks LAYOUT_FRAGMENTHOME. The view's tag must then equal
   * "layout/fragment_home_0", or an IllegalArgumentException naming the received tag is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not in the table, so the tag check is skipped and the method
    // returns null.
    if(localizedLayoutId > 0) {
      // When the layout is known but its root view carries no tag, a RuntimeException is thrown
      // before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Because equals is called on the string literal, a tag of another type, or another
          // string, fails the match and reaches the throw.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITINERARYDETAILS: {
          if ("layout/fragment_itinerary_details_0".equals(tag)) {
            return new FragmentItineraryDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_itinerary_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICKPOINT: {
          if ("layout/fragment_pick_point_0".equals(tag)) {
            return new FragmentPickPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pick_point is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLANNER: {
          if ("layout/fragment_planner_0".equals(tag)) {
            return new FragmentPlannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_planner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTEDETAILS: {
          if ("layout/fragment_route_details_0".equals(tag)) {
            return new FragmentRouteDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTES: {
          if ("layout/fragment_routes_0".equals(tag)) {
            return new FragmentRoutesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_routes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMITINERARY: {
          if ("layout/list_item_itinerary_0".equals(tag)) {
            return new ListItemItineraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_itinerary is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLEG: {
          if ("layout/list_item_leg_0".equals(tag)) {
            return new ListItemLegBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_leg is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLEGPLACE: {
          if ("layout/list_item_leg_place_0".equals(tag)) {
            return new ListItemLegPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_leg_place is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPLACE: {
          if ("layout/list_item_place_0".equals(tag)) {
            return new ListItemPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_place is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMROUTE: {
          if ("layout/list_item_route_0".equals(tag)) {
            return new ListItemRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_route is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSTOP: {
          if ("layout/list_item_stop_0".equals(tag)) {
            return new ListItemStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_stop is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because every case in the
    // switch either returns or throws.
    return null;
  }

  /**
   * Handles a layout whose content is several root views. It returns null on every path and throws
   * only when the layout is known and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null here, before views[0] is read, since reading it would
    // fail on such input.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Converts a root-view tag back into its R.layout id, and returns 0 for a null or unknown tag.
   * For example, "layout/list_item_leg_0" gives R.layout.list_item_leg, while
   * "layout/list_item_leg_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds Integer values, so a missing key comes back as null. That null is caught
    // before unboxing, because unboxing null would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id, such as "stop" for 4. An id outside InnerBrLookup, such
   * as 11, yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the one further mapper, from the data binding base adapters library, that this mapper
   * depends on. A fresh list and instance are built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the tables in nested classes means each one is filled only when its sKeys is first
   * read, through ordinary Java class initialization.
   */
  private static class InnerBrLookup {
    /**
     * Each key equals the value of the BR constant it names, 0 through 10, and each string must
     * match that BR field name exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "detailClickListener");
      sKeys.put(2, "routeColor");
      sKeys.put(3, "route");
      sKeys.put(4, "stop");
      sKeys.put(5, "iconResource");
      sKeys.put(6, "isSelected");
      sKeys.put(7, "itinerary");
      sKeys.put(8, "place");
      sKeys.put(9, "clickListener");
      sKeys.put(10, "leg");
    }
  }

  /**
   * Keys are the exact tag strings that getDataBinder compares against, so a tag changed in one
   * place must change in the other.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_itinerary_details_0", R.layout.fragment_itinerary_details);
      sKeys.put("layout/fragment_pick_point_0", R.layout.fragment_pick_point);
      sKeys.put("layout/fragment_planner_0", R.layout.fragment_planner);
      sKeys.put("layout/fragment_route_details_0", R.layout.fragment_route_details);
      sKeys.put("layout/fragment_routes_0", R.layout.fragment_routes);
      sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
      sKeys.put("layout/list_item_itinerary_0", R.layout.list_item_itinerary);
      sKeys.put("layout/list_item_leg_0", R.layout.list_item_leg);
      sKeys.put("layout/list_item_leg_place_0", R.layout.list_item_leg_place);
      sKeys.put("layout/list_item_place_0", R.layout.list_item_place);
      sKeys.put("layout/list_item_route_0", R.layout.list_item_route);
      sKeys.put("layout/list_item_stop_0", R.layout.list_item_stop);
    }
  }
}
