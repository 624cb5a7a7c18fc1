/*
 * Reports whether a call comes within DOUBLE_TIME of the last call it accepted, using one static
 * timestamp shared by all callers.
 */
package com.app.common.utils;

import android.annotation.SuppressLint;

import org.jetbrains.annotations.NotNull;

@SuppressLint("StaticFieldLeak")
public final class ClickDoubleUtil {
   @NotNull
   public static final ClickDoubleUtil INSTANCE = new ClickDoubleUtil();
   private static final long DOUBLE_TIME = 500L;
   private static long lastTime;

   private ClickDoubleUtil() {
   }

   public static boolean isDouble() {
      long now = DateUtils.getTimeStamp();
      // A call that returns true leaves lastTime alone: after one accepted at 1000, a call at 1400
      // returns true, and one at 1600 returns false and becomes the new mark.
      if (now - lastTime <= DOUBLE_TIME) {
         return true;
      } else {
         lastTime = now;
         return false;
      }
   }
}
