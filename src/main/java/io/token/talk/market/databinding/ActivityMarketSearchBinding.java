/*
 * Wraps an inflated activity_market_search layout whose root must be a LinearLayout. No child
 * views are looked up, so the binding exposes only that root. Every inflate route ends in bind.
 */
package io.token.talk.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.market.R;

public final class ActivityMarketSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityMarketSearchBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. A true attachToParent then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_market_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketSearchBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check before the cast. A null root throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMarketSearchBinding((LinearLayout) rootView);
  }
}
