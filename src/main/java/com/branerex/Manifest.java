/*
 * Exposes the custom MAPS_RECEIVE permission name as a constant string for code to reference.
 */
package com.branerex;

public final class Manifest
{
    public final static class permission
    {
        public final static String MAPS_RECEIVE = "com.branerex.permission.MAPS_RECEIVE";
    }
}
