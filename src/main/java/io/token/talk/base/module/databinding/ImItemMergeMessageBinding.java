/*
 * Wraps an item layout rooted in a LinearLayout, exposing a MergeMessageContentView and a TextView
 * found under it. Both inflate overloads funnel into bind, which resolves rvContent and then
 * tvMergeTitle and builds the binding only when both exist. If either lookup fails, the id that
 * failed is turned into its resource name and thrown inside a NullPointerException.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;
import io.token.talk.base.module.widget.MergeMessageContentView;

/**
 * Binds R.layout.im_item_merge_message, a forwarded chat history: title and first lines.
 */
public final class ImItemMergeMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view type from the module's widget package; the binding only finds and holds it and calls
   * nothing on it.
   */
  @NonNull
  public final MergeMessageContentView rvContent;

  @NonNull
  public final TextView tvMergeTitle;

  private ImItemMergeMessageBinding(@NonNull LinearLayout rootView,
      @NonNull MergeMessageContentView rvContent, @NonNull TextView tvMergeTitle) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvMergeTitle = tvMergeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_* attributes have nothing to be resolved against.
   */
  @NonNull
  public static ImItemMergeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemMergeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; whether the root is added to it
    // depends on attachToParent.
    View root = inflater.inflate(R.layout.im_item_merge_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemMergeMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Order matters for the report: if both views were missing, rvContent is checked first, so
      // only its id would appear in the message.
      id = R.id.rvContent;
      MergeMessageContentView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvMergeTitle;
      TextView tvMergeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeTitle == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ImItemMergeMessageBinding((LinearLayout) rootView, rvContent, tvMergeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
