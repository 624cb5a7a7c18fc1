/*
 * Binds a layout made of a single LinearLayout, which bind exposes as popupLayout. inflate builds
 * the view and passes it to bind. bind checks it for null, casts it, and keeps it as both the root
 * and popupLayout.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.business.R;

public final class LayoutPopwindowDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Identical to rootView, because bind uses the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout popupLayout;

  private LayoutPopwindowDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popupLayout) {
    this.rootView = rootView;
    this.popupLayout = popupLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopwindowDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopwindowDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent at this step. The root is added to parent only when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_popwindow_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopwindowDefaultBinding bind(@NonNull View rootView) {
    // @NonNull alone does not block a null at run time, so the argument is checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    LinearLayout popupLayout = (LinearLayout) rootView;

    return new LayoutPopwindowDefaultBinding((LinearLayout) rootView, popupLayout);
  }
}
