/*
 * Binds layout_moment_view to its LinearLayout root and five descendants: two image views, a
 * MomentTextView and two text views. Callers go through one of the two inflate overloads or call
 * bind on a tree they already hold. bind finds each view by id in order and constructs the binding
 * only if all five are found. Otherwise it throws NullPointerException naming the first one
 * missing.
 */
package io.token.talk.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.moment.R;
import io.token.talk.moment.widget.MomentTextView;

public final class LayoutMomentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final MomentTextView mtvContent;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvLikeCount;

  private LayoutMomentViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCollect,
      @NonNull ImageView ivForward, @NonNull MomentTextView mtvContent,
      @NonNull TextView tvComment, @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.ivCollect = ivCollect;
    this.ivForward = ivForward;
    this.mtvContent = mtvContent;
    this.tvComment = tvComment;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMomentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout params and no attaching; both are the caller's
    // job afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMomentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach so that it returns this layout's root; when
    // attachToParent is true, the addView below does it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_moment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMomentViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Order is ivCollect, ivForward, mtvContent, tvComment, tvLikeCount; if mtvContent alone is
    // missing, the two image views are found, id ends at R.id.mtvContent and the two text views
    // are never looked up.
    missingId: {
      id = R.id.ivCollect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivForward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.mtvContent;
      // The found view must be a MomentTextView, since the generic lookup's result is cast on
      // assignment; a plain TextView under this id throws ClassCastException.
      MomentTextView mtvContent = ViewBindings.findChildViewById(rootView, id);
      if (mtvContent == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      // Reached only with all five views present; the cast requires the layout's root to be a
      // LinearLayout.
      return new LayoutMomentViewBinding((LinearLayout) rootView, ivCollect, ivForward, mtvContent,
          tvComment, tvLikeCount);
    }
    // Resolving the id to its resource name makes the message show which entry in
    // layout_moment_view lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
