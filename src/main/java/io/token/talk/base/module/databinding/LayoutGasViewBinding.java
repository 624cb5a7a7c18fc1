/*
 * Gives typed access to the views of one tree inflated from R.layout.layout_gas_view. Both inflate
 * methods build the tree and hand it to bind, which looks up each required child by id under the
 * root and passes all of them to the private constructor. bind can also be called on a tree
 * inflated elsewhere from the same layout. The fields are final and set once, so a binding stays
 * tied to the single tree it was made from.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.layout_gas_view, the network fee line of a transaction with its refresh countdown and error.
 */
public final class LayoutGasViewBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; its type is LinearLayout because bind casts the root to
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llGasFee;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlGasFee;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvGasFee;

  @NonNull
  public final TextView tvGasFeeLabel;

  @NonNull
  public final TextView tvGasFeeTitle;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way in and every binding holds all ten child views, none of them
   * null.
   */
  private LayoutGasViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llGasFee, @NonNull ProgressBar loadProgress,
      @NonNull ProgressBar progress, @NonNull RelativeLayout rlGasFee, @NonNull TextView tvError,
      @NonNull TextView tvGasFee, @NonNull TextView tvGasFeeLabel, @NonNull TextView tvGasFeeTitle,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llGasFee = llGasFee;
    this.loadProgress = loadProgress;
    this.progress = progress;
    this.rlGasFee = rlGasFee;
    this.tvError = tvError;
    this.tvGasFee = tvGasFee;
    this.tvGasFeeLabel = tvGasFeeLabel;
    this.tvGasFeeTitle = tvGasFeeTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGasViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against a container,
    // and the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGasViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is left to
    // the addView below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gas_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGasViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Children are looked up in field order, so when several are missing only the first one's id
    // reaches the exception.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.llGasFee;
      LinearLayout llGasFee = ViewBindings.findChildViewById(rootView, id);
      if (llGasFee == null) {
        break missingId;
      }

      id = R.id.loadProgress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rlGasFee;
      RelativeLayout rlGasFee = ViewBindings.findChildViewById(rootView, id);
      if (rlGasFee == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvGasFee;
      TextView tvGasFee = ViewBindings.findChildViewById(rootView, id);
      if (tvGasFee == null) {
        break missingId;
      }

      id = R.id.tvGasFeeLabel;
      TextView tvGasFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGasFeeLabel == null) {
        break missingId;
      }

      id = R.id.tvGasFeeTitle;
      TextView tvGasFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGasFeeTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws ClassCastException.
      return new LayoutGasViewBinding((LinearLayout) rootView, ivArrow, llGasFee, loadProgress,
          progress, rlGasFee, tvError, tvGasFee, tvGasFeeLabel, tvGasFeeTitle, tvTime);
    }
    // getResourceName gives the id as a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
