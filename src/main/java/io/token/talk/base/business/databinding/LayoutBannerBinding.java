/*
 * Binds a layout made of one ImageView. bind takes the inflated view itself as bannerRiv instead
 * of searching for a child, so the root and bannerRiv are a single object.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.business.R;

public final class LayoutBannerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same reference as rootView, and it is returned by getRoot.
   */
  @NonNull
  public final ImageView bannerRiv;

  private LayoutBannerBinding(@NonNull ImageView rootView, @NonNull ImageView bannerRiv) {
    this.rootView = rootView;
    this.bannerRiv = bannerRiv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view is attached only when the
    // flag asks for it.
    View root = inflater.inflate(R.layout.layout_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerBinding bind(@NonNull View rootView) {
    // The annotation gives no run-time check, so a null view is caught here before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException results if the supplied root is not an ImageView.
    ImageView bannerRiv = (ImageView) rootView;

    return new LayoutBannerBinding((ImageView) rootView, bannerRiv);
  }
}
