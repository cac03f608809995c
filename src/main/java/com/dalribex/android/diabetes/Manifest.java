/*
 * Holds one permission name as a string constant, nested under a permission class.
 */
package com.dalribex.android.diabetes;

public final class Manifest { 
   public static final class permission { 
    public static final String JPUSH_MESSAGE="com.dalribex.android.diabetes.permission.JPUSH_MESSAGE";
 } 
}
