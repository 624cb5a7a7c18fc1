/*
 * Wraps an item layout from which no child view is taken, so the binding holds only its
 * LinearLayout root. bind does no lookups; it only checks the view for null and casts it.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.im_item_history_divider, the line above the first unread message.
 */
public final class ImItemHistoryDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ImItemHistoryDividerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached root; with no parent, the root's layout_* attributes are not resolved.
   */
  @NonNull
  public static ImItemHistoryDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemHistoryDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.im_item_history_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemHistoryDividerBinding bind(@NonNull View rootView) {
    // The parameter is marked @NonNull, but a Java caller can still pass null; this reports it by
    // name at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new ImItemHistoryDividerBinding((LinearLayout) rootView);
  }
}
