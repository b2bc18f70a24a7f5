/*
 * Declares the app's own permission name strings as constants in a nested permission class.
 */
package com.belterix.stafonline;

public final class Manifest {
   public static final class permission {
      public static final String C2D_MESSAGE = "com.belterix.stafonline.permission.C2D_MESSAGE";
      public static final String UA_DATA = "com.belterix.stafonline.permission.UA_DATA";
   }
}
