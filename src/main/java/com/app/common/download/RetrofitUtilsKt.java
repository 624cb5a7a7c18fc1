/*
 * Holds one shared LoadFileService, created by RetrofitUtils.create() when the class is
 * initialized, and exposes it.
 */
package com.app.common.download;

import org.jetbrains.annotations.NotNull;

public final class RetrofitUtilsKt {

   @NotNull
   public static final LoadFileService retrofit = RetrofitUtils.create();

   @NotNull
   public static final LoadFileService getRetrofit() {
      return retrofit;
   }
}
