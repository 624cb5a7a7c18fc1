/*
 * Binds a layout whose root is a RecyclerView, which bind exposes directly as rvList. inflate
 * creates the view and passes it to bind. bind rejects null, casts the root and stores one object
 * in both fields.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.business.R;

public final class LayoutLabelViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView. It is taken from the root itself rather than found by id.
   */
  @NonNull
  public final RecyclerView rvList;

  private LayoutLabelViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLabelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag, and with attachToParent true a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_label_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLabelViewBinding bind(@NonNull View rootView) {
    // Explicit check because the annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView.
    RecyclerView rvList = (RecyclerView) rootView;

    return new LayoutLabelViewBinding((RecyclerView) rootView, rvList);
  }
}
