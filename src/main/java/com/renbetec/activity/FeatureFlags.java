/*
 * Two static boolean switches, both false at start, shared by the whole process.
 */
package com.renbetec.activity;

@Deprecated
public class FeatureFlags {
    public static boolean flagOne = false;
    public static boolean flagTwo = false;
}
