/*
 * Each constant is an integer property id, from 0 through 10, which DataBinderMapperImpl turns
 * back into the same field name through InnerBrLookup.
 */
package com.branerex;

public class BR {
  public static final int _all = 0;

  public static final int detailClickListener = 1;

  public static final int routeColor = 2;

  public static final int route = 3;

  public static final int stop = 4;

  public static final int iconResource = 5;

  public static final int isSelected = 6;

  public static final int itinerary = 7;

  public static final int place = 8;

  public static final int clickListener = 9;

  public static final int leg = 10;
}
