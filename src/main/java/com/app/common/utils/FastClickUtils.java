/*
 * Detects repeated clicks within a time window. All three isFastClick overloads share one
 * last-click time and view id, so a call to one affects the others.
 */
package com.app.common.utils;

import org.jetbrains.annotations.NotNull;

public final class FastClickUtils {
   @NotNull
   public static final FastClickUtils INSTANCE = new FastClickUtils();
   private static long lastClickTime;
   private static int mViewId;

   private FastClickUtils() {
   }

   public static synchronized boolean isFastClick() {
      long time = System.currentTimeMillis();
      // The comparison is strict (< 500), and only a call that returns false moves lastClickTime,
      // so a burst is measured from its first click.
      if (time - lastClickTime < 500L) {
         return true;
      } else {
         lastClickTime = time;
         return false;
      }
   }

   public static boolean isFastClick(int viewId) {
      long time = System.currentTimeMillis();
      long timeD = time - lastClickTime;
      boolean isSame = viewId == mViewId;
      boolean result = timeD <= 500L && isSame;
      // Both fields update on every call, fast or not: clicks at t, t+400 and t+800 on the same id
      // make the second and third calls return true.
      lastClickTime = time;
      mViewId = viewId;
      return result;
   }

   public static boolean isFastClick(int viewId, int time) {
      long currentTime = System.currentTimeMillis();
      long timeD = currentTime - lastClickTime;
      boolean isSame = viewId == mViewId;
      // Works like the single-id overload, but the caller's time is the inclusive window instead
      // of 500.
      boolean result = timeD <= (long)time && isSame;
      lastClickTime = currentTime;
      mViewId = viewId;
      return result;
   }
}
