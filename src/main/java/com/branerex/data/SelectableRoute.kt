/*
 * Pairs a route with a flag saying whether it is selected.
 */
package com.branerex.data

class SelectableRoute(val route: Route, val selected: Boolean)
