/*
 * Gives typed access to a MergeMessageContentView and three text views under a LinearLayout root.
 * Each inflate overload passes its new root to bind, which looks up rvContent, tvDateTime,
 * tvMergeTitle and tvName in that order. It builds the binding only when all four exist and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.widget.MergeMessageContentView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.item_favor_merge.
 */
public final class ItemFavorMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MergeMessageContentView, so the view found for this id in bind must be of that class,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MergeMessageContentView rvContent;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvMergeTitle;

  @NonNull
  public final TextView tvName;

  private ItemFavorMergeBinding(@NonNull LinearLayout rootView, @NonNull MergeMessageContentView rvContent, @NonNull TextView tvDateTime, @NonNull TextView tvMergeTitle, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvDateTime = tvDateTime;
    this.tvMergeTitle = tvMergeTitle;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavorMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavorMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params during inflation but is attached to only
    // through the explicit addView. That call needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_favor_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavorMergeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set; if tvMergeTitle is the first missing view,
    // the thrown message names tvMergeTitle.
    missingId: {
      id = R.id.rvContent;
      MergeMessageContentView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvMergeTitle;
      TextView tvMergeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeTitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemFavorMergeBinding((LinearLayout) rootView, rvContent, tvDateTime, tvMergeTitle, tvName);
    }
    // getResourceName converts the failing numeric id to its package-qualified name before it is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
