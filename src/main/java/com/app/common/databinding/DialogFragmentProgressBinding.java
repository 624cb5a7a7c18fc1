/*
 * Binds the dialog_fragment_progress layout, a FrameLayout root with a LoadingView and a label, to
 * typed fields. Both inflate overloads build the tree from the layout resource and pass it to
 * bind, which requires both children and throws if either is absent.
 */
package com.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.R;
import com.app.common.widget.LoadingView;

public final class DialogFragmentProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView ivLoadingAnim;

  @NonNull
  public final TextView tvLabel;

  private DialogFragmentProgressBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingView ivLoadingAnim, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivLoadingAnim = ivLoadingAnim;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout params, and
    // attaching happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first child not found breaks out here with id still set to it, so the exception reports
    // ivLoadingAnim before tvLabel when both are missing.
    missingId: {
      id = R.id.ivLoadingAnim;
      LoadingView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingAnim == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a FrameLayout; any other type throws
      // ClassCastException.
      return new DialogFragmentProgressBinding((FrameLayout) rootView, ivLoadingAnim, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
