/*
 * Declares an empty public class with no fields or methods.
 */
package com.branerex;

public class DataBindingInfo {
}
