/*
 * Binds a layout whose root is a plain View, exposed as both the root and footView. bind only
 * checks for null and does no cast, so any view type is accepted.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.business.R;

public final class LayoutFootViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The very same reference as rootView.
   */
  @NonNull
  public final View footView;

  private LayoutFootViewBinding(@NonNull View rootView, @NonNull View footView) {
    this.rootView = rootView;
    this.footView = footView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFootViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view keeps no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here, and a true flag needs it to be non-null.
    View root = inflater.inflate(R.layout.layout_foot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFootViewBinding bind(@NonNull View rootView) {
    // A run-time null check, since the @NonNull annotation does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutFootViewBinding(rootView, rootView);
  }
}
